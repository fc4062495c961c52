/*
 * Implements LabelComponent for LabelManagerFragment and LabelByPagerListFragment. The Builder
 * takes an optional ManagerModule, defaulting to a new one, and a required ActivityComponent.
 * Construction keeps the module and wraps the NotePresenter and DorneNoPresenter2 factories in
 * DoubleCheck providers. Each injection then pairs a cached presenter with an object requested
 * fresh from the module: a sync manager for LabelByPagerListFragment and an alarm manager for
 * LabelManagerFragment.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.AlarmManagerFactory;
import app.di.module.ManagerModule;
import app.di.module.SyncManagerFactory;

import app.notebook.presenter.DorneNoPresenter2;
import app.notebook.presenter.NotePresenter;
import app.notebook.presenter.HelperProvider;
import app.notebook.presenter.PresenterProvider2;

import app.ui.fragment.LabelByPagerListFragment;
import app.ui.fragment.LabelFragmentInjector;
import app.ui.fragment.LabelManagerFragment;
import app.ui.fragment.LabelManagerFragmentInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLabelComponent implements LabelComponent{
    /**
     * Holds the DorneNoPresenter2 used by LabelByPagerListFragment.
     */
    public Provider<DorneNoPresenter2> adapterProvider;
    /**
     * Read on every injection to obtain the manager handed to each label fragment; it is either
     * the builder's module or the default one.
     */
    public final ManagerModule managerModule;
    /**
     * Cached NotePresenter for LabelManagerFragment, shared by every such fragment that this
     * instance injects.
     */
    public Provider<NotePresenter> viewProvider;

    public DaggerLabelComponent(ManagerModule managerModule, ActivityComponent component) {
        this.managerModule = managerModule;
        initialize(managerModule, component);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(LabelManagerFragment target) {
        injectLabelManagerFragmentMembers(target);
    }

    @Override
    public void inject(LabelByPagerListFragment target) {
        injectLabelByPagerListFragmentMembers(target);
    }

    public final void initialize(ManagerModule managerModuleParam, ActivityComponent component) {
        // The two providers are independent, so the order of these assignments does not matter;
        // each builds its presenter only on its first get().
        this.viewProvider = DoubleCheck.provider(PresenterProvider2.getInstance());
        this.adapterProvider = DoubleCheck.provider(HelperProvider.getInstance());
    }

    public final LabelByPagerListFragment injectLabelByPagerListFragmentMembers(LabelByPagerListFragment fragment) {
        LabelFragmentInjector.injectPresenter(fragment, this.adapterProvider.get());
        // The sync manager goes in through injectAdapter, so this fragment's adapter slot holds
        // whatever provideSyncManager returns for the stored module.
        LabelFragmentInjector.injectAdapter(fragment, SyncManagerFactory.provideSyncManager(this.managerModule));
        return fragment;
    }

    public final LabelManagerFragment injectLabelManagerFragmentMembers(LabelManagerFragment fragment) {
        LabelManagerFragmentInjector.injectLabelPresenter(fragment, this.viewProvider.get());
        // The alarm manager is obtained anew for every injection, while the NotePresenter set just
        // before it is shared.
        LabelManagerFragmentInjector.injectLabelAdapter(fragment, AlarmManagerFactory.provideAlarmManager(this.managerModule));
        return fragment;
    }

    public static final class Builder {
        public ActivityComponent component;
        public ManagerModule managerModule;

        public Builder() {
        }

        @Deprecated
        public Builder activityModule(ActivityModule activityModule) {
            Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder managerModule(ManagerModule managerModule) {
            Preconditions.checkNotNull(managerModule);
            this.managerModule = (ManagerModule) managerModule;
            return this;
        }

        public Builder component(ActivityComponent component) {
            Preconditions.checkNotNull(component);
            this.component = (ActivityComponent) component;
            return this;
        }

        public LabelComponent build() {
            // Example: builder().component(c).build() with no managerModule() call gets new
            // ManagerModule() here, and then c is checked.
            if (this.managerModule == null) {
                this.managerModule = new ManagerModule();
            }
            Preconditions.checkBuilderRequirement(this.component, ActivityComponent.class);
            return new DaggerLabelComponent(this.managerModule, this.component);
        }
    }
}
