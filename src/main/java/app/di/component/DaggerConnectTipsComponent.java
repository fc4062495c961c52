/*
 * Implements ConnectTipsComponent. The Builder needs only an ActivityComponent, which build()
 * checks before calling the constructor. The constructor wraps PenSettingPresenterFactory in a
 * DoubleCheck provider, and inject() passes the ConnectTipsFragment to ConnectTipsFragmentInjector
 * together with that provider's presenter. As a result, every ConnectTipsFragment injected through
 * one instance shares a single PenSettingPresenter.
 */
package app.di.component;

import app.di.module.ActivityModule;

import app.notebook.presenter.PenSettingPresenter;
import app.notebook.presenter.PenSettingPresenterFactory;

import app.ui.fragment.ConnectTipsFragment;
import app.ui.fragment.ConnectTipsFragmentInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerConnectTipsComponent implements ConnectTipsComponent{
    public Provider<PenSettingPresenter> presenterProvider;

    public DaggerConnectTipsComponent(ActivityComponent component) {
        initialize(component);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(ConnectTipsFragment target) {
        injectMembers(target);
    }

    public final void initialize(ActivityComponent component) {
        // The first get() creates the presenter through the factory; later calls, including those
        // from other threads, return that same object.
        this.presenterProvider = DoubleCheck.provider(PenSettingPresenterFactory.getInstance());
    }

    public final ConnectTipsFragment injectMembers(ConnectTipsFragment fragment) {
        ConnectTipsFragmentInjector.injectPresenter(fragment, this.presenterProvider.get());
        return fragment;
    }

    public static final class Builder {
        public ActivityComponent component;

        public Builder() {
        }

        @Deprecated
        public Builder activityModule(ActivityModule activityModule) {
            Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder component(ActivityComponent component) {
            // component(null) throws NullPointerException here, before build() is reached.
            Preconditions.checkNotNull(component);
            this.component = (ActivityComponent) component;
            return this;
        }

        public ConnectTipsComponent build() {
            // Without a prior component() call this throws IllegalStateException, and no component
            // is created.
            Preconditions.checkBuilderRequirement(this.component, ActivityComponent.class);
            return new DaggerConnectTipsComponent(this.component);
        }
    }
}
