/*
 * Dagger module that stores the given context as is and builds a new BookPagerListAdapter on it
 * for each call.
 */
package app.di.module;

import android.content.Context;
import app.note.pager2.BookPagerListAdapter;
import dagger.Module;
import dagger.Provides;

@Module
public class ThemeModule {
    public final Context appContext;

    public ThemeModule(Context context) {
        this.appContext = context;
    }

    @Provides
    public BookPagerListAdapter provideTheme() {
        return new BookPagerListAdapter(appContext);
    }
}
