/*
 * Implements LaunchPageComponent. The Builder needs an ActivityComponent, which build() checks
 * before calling the constructor. The constructor stores a DoubleCheck-wrapped ThemePresenter
 * provider. inject() gives each LaunchPageFragment that presenter through
 * LaunchPageFragmentInjector.injectLaunchPresenter, so every fragment injected by one instance
 * shares the same ThemePresenter, created on the first injection.
 */
package app.di.component;

import app.di.module.ActivityModule;

import app.notebook.presenter.ThemePresenter;
import app.notebook.presenter.ThemePresenterFactory;

import app.ui.fragment.LaunchPageFragment;
import app.ui.fragment.LaunchPageFragmentInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLaunchPageComponent implements LaunchPageComponent{
    public Provider<ThemePresenter> presenterProvider;

    public DaggerLaunchPageComponent(ActivityComponent component) {
        initialize(component);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(LaunchPageFragment target) {
        injectMembers(target);
    }

    public final void initialize(ActivityComponent component) {
        // ThemePresenterFactory is not called here; the wrapper calls it the first time get()
        // runs.
        this.presenterProvider = DoubleCheck.provider(ThemePresenterFactory.getInstance());
    }

    public final LaunchPageFragment injectMembers(LaunchPageFragment fragment) {
        LaunchPageFragmentInjector.injectLaunchPresenter(fragment, this.presenterProvider.get());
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
            // A null argument throws NullPointerException immediately, so build() only ever sees a
            // missing or non-null component.
            Preconditions.checkNotNull(component);
            this.component = (ActivityComponent) component;
            return this;
        }

        public LaunchPageComponent build() {
            // Throws IllegalStateException when no component() call preceded build().
            Preconditions.checkBuilderRequirement(this.component, ActivityComponent.class);
            return new DaggerLaunchPageComponent(this.component);
        }
    }
}
