/*
 * Builds a component from a required ActivityComponent and injects DeviceBindingAboutFragment with
 * a ConnectPresenter through ConnectFragmentInjector. The constructor wraps
 * ConnectPresenterFactory in a DoubleCheck provider, which creates the presenter on its first
 * get() during injection. build() throws IllegalStateException if component() was never called,
 * and component(null) throws NullPointerException at once.
 */
package app.di.component;

import app.di.module.ActivityModule;

import app.notebook.presenter.ConnectPresenter;
import app.notebook.presenter.ConnectPresenterFactory;

import app.note.core.view.fragment.DeviceBindingAboutFragment;
import app.ui.fragment.ConnectFragmentInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * NoteActivityComponent implementation; it injects DeviceBindingAboutFragment despite its name.
 */
public final class DaggerNoteActivityComponent implements NoteActivityComponent{
    /**
     * Cached, so every DeviceBindingAboutFragment from this instance shares one presenter.
     */
    public Provider<ConnectPresenter> presenterProvider;

    public DaggerNoteActivityComponent(ActivityComponent component) {
        initialize(component);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void injectNoteActivity(DeviceBindingAboutFragment target) {
        injectMembers(target);
    }

    public final void initialize(ActivityComponent component) {
        // Runs once per component; a second DaggerNoteActivityComponent gets its own provider and
        // therefore its own ConnectPresenter.
        this.presenterProvider = DoubleCheck.provider(ConnectPresenterFactory.getInstance());
    }

    /**
     * Returns the fragment it was given after setting its presenter, so callers can chain on it;
     * injectNoteActivity ignores the result.
     */
    public final DeviceBindingAboutFragment injectMembers(DeviceBindingAboutFragment fragment) {
        ConnectFragmentInjector.injectPresenter(fragment, this.presenterProvider.get());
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
            Preconditions.checkNotNull(component);
            this.component = (ActivityComponent) component;
            return this;
        }

        public NoteActivityComponent build() {
            Preconditions.checkBuilderRequirement(this.component, ActivityComponent.class);
            return new DaggerNoteActivityComponent(this.component);
        }
    }
}
