/*
 * Implements CloudBackupComponent, holding one BackupModule and two cached presenters. The Builder
 * accepts the module and the ActivityComponent; build() supplies a new BackupModule when none was
 * given but fails without the ActivityComponent. CloudBackupFragment receives a backup adapter and
 * a recovery adapter from the module's factory methods, plus the NoteSyncPresenter;
 * AccountListFragment receives the HomePresenter.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.BackupFactory;
import app.di.module.BackupModule;
import app.di.module.RecoveryFactory;

import app.notebook.presenter.HomePresenter;
import app.notebook.presenter.ModelProvider;
import app.notebook.presenter.NoteSyncPresenter;
import app.notebook.presenter.PresenterProvider;

import app.ui.fragment.AccountListFragment;
import app.ui.fragment.AccountListFragmentInjector;
import app.ui.fragment.BackupAndRecoveryInjector;
import app.ui.fragment.CloudBackupFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCloudBackupComponent implements CloudBackupComponent{
    public Provider<HomePresenter> adapterProvider;
    /**
     * Kept because the backup and recovery adapters are requested from it on each
     * CloudBackupFragment injection, whereas the presenters are cached in providers.
     */
    public final BackupModule backupModule;
    public Provider<NoteSyncPresenter> viewProvider;

    public DaggerCloudBackupComponent(BackupModule backupModule, ActivityComponent component) {
        this.backupModule = backupModule;
        initialize(backupModule, component);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(CloudBackupFragment target) {
        injectCloudBackupFragmentMembers(target);
    }

    @Override
    public void inject(AccountListFragment target) {
        injectAccountListFragmentMembers(target);
    }

    public final void initialize(BackupModule backupModuleParam, ActivityComponent component) {
        // Each DoubleCheck provider builds its presenter on the first get() and returns that same
        // object afterwards, so two AccountListFragments injected by this instance share one
        // HomePresenter.
        this.adapterProvider = DoubleCheck.provider(ModelProvider.getInstance());
        this.viewProvider = DoubleCheck.provider(PresenterProvider.getInstance());
    }

    public final CloudBackupFragment injectCloudBackupFragmentMembers(CloudBackupFragment fragment) {
        // These factory calls run on every injection; nothing here caches their results the way
        // DoubleCheck caches the presenters.
        BackupAndRecoveryInjector.injectBackupAdapter(fragment, BackupFactory.provideBackup(this.backupModule));
        BackupAndRecoveryInjector.injectRecoveryAdapter(fragment, RecoveryFactory.provideRecovery(this.backupModule));
        // The presenter is set after both adapters; all three setters have run before the fragment
        // is returned.
        BackupAndRecoveryInjector.injectBackupAndRecoveryPresenter(fragment, this.viewProvider.get());
        return fragment;
    }

    public final AccountListFragment injectAccountListFragmentMembers(AccountListFragment fragment) {
        AccountListFragmentInjector.injectPresenter(fragment, this.adapterProvider.get());
        return fragment;
    }

    public static final class Builder {
        public BackupModule backupModule;
        public ActivityComponent component;

        public Builder() {
        }

        @Deprecated
        public Builder activityModule(ActivityModule activityModule) {
            Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder backupModule(BackupModule backupModule) {
            Preconditions.checkNotNull(backupModule);
            this.backupModule = (BackupModule) backupModule;
            return this;
        }

        public Builder component(ActivityComponent component) {
            Preconditions.checkNotNull(component);
            this.component = (ActivityComponent) component;
            return this;
        }

        public CloudBackupComponent build() {
            // The default makes backupModule() optional: a builder given only component(c) still
            // builds, using new BackupModule().
            if (this.backupModule == null) {
                this.backupModule = new BackupModule();
            }
            // This check runs after the module default, so a missing ActivityComponent is the only
            // case that makes build() throw IllegalStateException.
            Preconditions.checkBuilderRequirement(this.component, ActivityComponent.class);
            return new DaggerCloudBackupComponent(this.backupModule, this.component);
        }
    }
}
