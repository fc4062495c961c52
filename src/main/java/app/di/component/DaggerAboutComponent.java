/*
 * Implements AboutComponent. A Builder collects the ActivityComponent, build() checks that it is
 * set and constructs the component, and the constructor fills presenterProvider. Both inject
 * overloads pass their fragment to AboutUrlFragmentInjector or AboutFragmentInjector, together
 * with the presenter from that provider. Because DoubleCheck wraps the provider, every fragment
 * injected through one instance receives the same ActivityPresenter, created on the first
 * injection.
 */
package app.di.component;

import app.di.module.ActivityModule;

import app.notebook.presenter.ActivityPresenter;
import app.notebook.presenter.ActivityPresenterFactory;

import app.ui.fragment.AboutFragment;
import app.ui.fragment.AboutFragmentInjector;
import app.ui.fragment.AboutUrlFragment;
import app.ui.fragment.AboutUrlFragmentInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAboutComponent implements AboutComponent{
    public Provider<ActivityPresenter> presenterProvider;

    public DaggerAboutComponent(ActivityComponent activityComponent) {
        initialize(activityComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(AboutUrlFragment target) {
        injectAboutUrlFragmentMembers(target);
    }

    @Override
    public void inject(AboutFragment target) {
        injectAboutFragmentMembers(target);
    }

    public final void initialize(ActivityComponent component) {
        this.presenterProvider = DoubleCheck.provider(ActivityPresenterFactory.getInstance());
    }

    /**
     * Returns the fragment it was given after setting the presenter, so a caller can chain on it;
     * inject() ignores the return value.
     */
    public final AboutUrlFragment injectAboutUrlFragmentMembers(AboutUrlFragment fragment) {
        AboutUrlFragmentInjector.injectPresenter(fragment, this.presenterProvider.get());
        return fragment;
    }

    public final AboutFragment injectAboutFragmentMembers(AboutFragment fragment) {
        AboutFragmentInjector.injectPresenter(fragment, this.presenterProvider.get());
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
            // A null argument throws NullPointerException at this point, not later at build().
            Preconditions.checkNotNull(component);
            this.component = (ActivityComponent) component;
            return this;
        }

        public AboutComponent build() {
            // Throws IllegalStateException when component() was never called, so no AboutComponent
            // can exist without its ActivityComponent.
            Preconditions.checkBuilderRequirement(this.component, ActivityComponent.class);
            return new DaggerAboutComponent(this.component);
        }
    }
}
