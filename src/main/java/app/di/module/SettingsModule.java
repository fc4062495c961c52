/*
 * Dagger module creating a new SearchResultAdapter on the application singleton per call;
 * ThemeComponent builds it by default.
 */
package app.di.module;

import app.notes.adapter.item.SearchResultAdapter;
import com.xp.altenix.AlteNixApplication;
import dagger.Module;
import dagger.Provides;

@Module
public class SettingsModule {
    @Provides
    public SearchResultAdapter provideSettings() {
        return new SearchResultAdapter(AlteNixApplication.getInstance());
    }
}
