/*
 * Dagger module with two bindings of CloudNoteBookAdapter, told apart by the names Backup and
 * Recovery. Each call builds a new adapter on the application singleton.
 */
package app.di.module;

import app.ui.spacing.CloudNoteBookAdapter;
import com.xp.altenix.AlteNixApplication;
import dagger.Module;
import dagger.Provides;
import javax.inject.Named;

@Module
public class BackupModule {
    @Provides
    @Named("Backup")
    public CloudNoteBookAdapter provideBackup() {
        return new CloudNoteBookAdapter(AlteNixApplication.getInstance());
    }

    @Provides
    @Named("Recovery")
    public CloudNoteBookAdapter provideRecovery() {
        return new CloudNoteBookAdapter(AlteNixApplication.getInstance());
    }

}
