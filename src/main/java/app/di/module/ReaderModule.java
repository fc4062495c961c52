/*
 * Dagger module giving a new ScriptLanguagePresenter on the application singleton per call;
 * builders can create it without arguments.
 */
package app.di.module;

import app.script.language.ScriptLanguagePresenter;
import com.xp.altenix.AlteNixApplication;
import dagger.Module;
import dagger.Provides;

@Module
public class ReaderModule {
    @Provides
    public ScriptLanguagePresenter provideReader() {
        return new ScriptLanguagePresenter(AlteNixApplication.getInstance());
    }
}
