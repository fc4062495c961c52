/*
 * Dagger module that accepts the application object, stores nothing and provides no bindings.
 */
package app.di.module;

import com.xp.altenix.AlteNixApplication;
import dagger.Module;

@Module
public class ApplicationModule {

    public ApplicationModule(AlteNixApplication application) {
    }

}
