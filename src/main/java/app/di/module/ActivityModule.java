/*
 * Dagger module that accepts an activity, stores nothing and provides no bindings.
 */
package app.di.module;

import android.app.Activity;
import dagger.Module;

@Module
public class ActivityModule {

    public ActivityModule(Activity activity) {
    }

}
