/*
 * Declares a PerActivity component built on ActivityComponent with ActivityModule and
 * BackupModule; it injects CloudBackupFragment and AccountListFragment, and
 * DaggerCloudBackupComponent implements it.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.BackupModule;

import app.ui.fragment.AccountListFragment;
import app.ui.fragment.CloudBackupFragment;

import com.xp.altenix.di.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = ActivityComponent.class,modules = {ActivityModule.class,BackupModule.class})
public interface CloudBackupComponent {
    void inject(CloudBackupFragment fragment);
    void inject(AccountListFragment fragment);
}
