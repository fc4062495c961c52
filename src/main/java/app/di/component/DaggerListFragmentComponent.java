/*
 * Implements ListFragmentComponent. The Builder must receive an ActivityComponent, and build()
 * checks it before constructing the component. The constructor stores a DoubleCheck-wrapped
 * ListPresenter provider. inject() passes the ListFragment to ListFragmentInjector with that
 * presenter, so every ListFragment injected through one instance gets the same ListPresenter,
 * created lazily on the first injection.
 */
package app.di.component;

import app.di.module.ActivityModule;

import app.notebook.presenter.ListPresenter;
import app.notebook.presenter.ListPresenterFactory;

import app.ui.fragment.ListFragment;
import app.ui.fragment.ListFragmentInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerListFragmentComponent implements ListFragmentComponent{
    public Provider<ListPresenter> presenterProvider;

    public DaggerListFragmentComponent(ActivityComponent activityComponent) {
        initialize(activityComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(ListFragment target) {
        injectMembers(target);
    }

    public final void initialize(ActivityComponent component) {
        // Wrapping in DoubleCheck turns the factory into a per-component cache: the first get()
        // creates the presenter and later calls reuse it.
        this.presenterProvider = DoubleCheck.provider(ListPresenterFactory.getInstance());
    }

    public final ListFragment injectMembers(ListFragment fragment) {
        ListFragmentInjector.injectPresenter(fragment, this.presenterProvider.get());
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
            // component(null) fails here with NullPointerException.
            Preconditions.checkNotNull(component);
            this.component = (ActivityComponent) component;
            return this;
        }

        public ListFragmentComponent build() {
            // Throws IllegalStateException when component() was never called.
            Preconditions.checkBuilderRequirement(this.component, ActivityComponent.class);
            return new DaggerListFragmentComponent(this.component);
        }
    }
}
