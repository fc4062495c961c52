/*
 * Dagger module creating a new DeviceListAdapter per call.
 */
package app.di.module;

import android.content.Context;
import app.ui.device.DeviceListAdapter;
import dagger.Module;
import dagger.Provides;

@Module
public class StorageModule {
    public final Context appContext;

    public StorageModule(Context context) {
        // Keeps the application context rather than the passed one, so an Activity given here is
        // not retained.
        this.appContext = context.getApplicationContext();
    }



    @Provides
    public DeviceListAdapter provideStorage() {
        return new DeviceListAdapter(appContext);
    }
}
