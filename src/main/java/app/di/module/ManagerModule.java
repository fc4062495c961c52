/*
 * Dagger module providing a NotebookPagerAdapter and a LabelManagerAdapter, each newly created on
 * the application singleton at every call. SyncManagerFactory and AlarmManagerFactory wrap these
 * two methods.
 */
package app.di.module;

import app.notebook.NotebookPagerAdapter;
import app.notebook.LabelManagerAdapter;
import com.xp.altenix.AlteNixApplication;
import dagger.Module;
import dagger.Provides;

@Module
public class ManagerModule {
    @Provides
    public NotebookPagerAdapter provideSyncManager() {
        return new NotebookPagerAdapter(AlteNixApplication.getInstance());
    }

    @Provides
    public LabelManagerAdapter provideAlarmManager() {
        return new LabelManagerAdapter(AlteNixApplication.getInstance());
    }

}
