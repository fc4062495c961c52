/*
 * Dagger module that builds a fresh MainNoteAdapter and NoteCenterLayoutManager per request, both
 * on the application context.
 */
package app.di.module;

import android.content.Context;
import app.notes.adapter.item.MainNoteAdapter;
import com.xp.altenix.AlteNixApplication;
import com.xp.altenix.view.adapter.book.NoteCenterLayoutManager;
import dagger.Module;
import dagger.Provides;

@Module
public class LayoutModule {
    /**
     * Read when the module is constructed, so the application singleton must already exist; the
     * constructor's context argument is not consulted.
     */
    public final Context appContext = AlteNixApplication.getInstance().getApplicationContext();

    public LayoutModule(Context context) {
    }

    @Provides
    public MainNoteAdapter provideCenterStore() {
        return new MainNoteAdapter(appContext);
    }

    @Provides
    public NoteCenterLayoutManager provideLayoutManager() {
        return new NoteCenterLayoutManager(appContext);
    }

}
