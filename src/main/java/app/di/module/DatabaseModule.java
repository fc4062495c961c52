/*
 * Dagger module that provides a new LanguageAdapter on the application singleton for each request.
 */
package app.di.module;

import app.language.LanguageAdapter;
import com.xp.altenix.AlteNixApplication;
import dagger.Module;
import dagger.Provides;

@Module
public class DatabaseModule {
    @Provides
    public LanguageAdapter provideDatabase() {
        return new LanguageAdapter(AlteNixApplication.getInstance());
    }
}
