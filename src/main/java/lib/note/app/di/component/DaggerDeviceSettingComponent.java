/*
 * DeviceSettingComponent whose Builder requires an ActivityComponent. Each component instance
 * wraps the presenter factory in DoubleCheck, so every inject call on that instance hands the
 * fragment the same DeviceInfoPresenter.
 */
package lib.note.app.di.component;

import app.di.component.ActivityComponent;
import app.di.module.ActivityModule;
import app.notebook.presenter.DeviceInfoPresenter;
import app.notebook.presenter.DeviceInfoPresenterFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lib.note.app.ui.fragment.DeviceSettingFragment;
import lib.note.app.ui.fragment.DeviceSettingFragmentInjector;

/**
 * DeviceSettingComponent implementation with one cached presenter.
 */
public final class DaggerDeviceSettingComponent implements DeviceSettingComponent {
    /**
     * One cached provider per component instance; a second component makes a second presenter.
     */
    public Provider<DeviceInfoPresenter> presenterProvider;

    public DaggerDeviceSettingComponent(ActivityComponent dependency) {
        initialize(dependency);
    }

    public static Builder builder() {
        return new Builder();
    }

    public final void initialize(ActivityComponent dependency) {
        // The presenter comes only from the factory; the dependency argument is not read here.
        this.presenterProvider = DoubleCheck.provider(DeviceInfoPresenterFactory.getInstance());
    }

    @Override
    public void inject(DeviceSettingFragment fragment) {
        // Calling inject again, for example on a new fragment, passes the same cached presenter.
        DeviceSettingFragmentInjector.injectPresenter(fragment, presenterProvider.get());
    }

    public static final class Builder {
        public ActivityComponent dependency;

        public Builder() {
        }

        /**
         * Null-checked, then ignored.
         */
        @Deprecated
        public Builder withActivityModule(ActivityModule module) {
            Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setDependency(ActivityComponent dependency) {
            // Null is rejected at once, so build's check fails only when this was never called.
            this.dependency = Preconditions.checkNotNull(dependency);
            return this;
        }

        /**
         * Throws IllegalStateException if setDependency was never called.
         */
        public DeviceSettingComponent build() {
            // Requires setDependency to have been called first; withActivityModule has no effect
            // on the result.
            Preconditions.checkBuilderRequirement(dependency, ActivityComponent.class);
            return new DaggerDeviceSettingComponent(dependency);
        }
    }
}
