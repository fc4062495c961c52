/*
 * Implements CurrentDeviceFragmentComponent for the CurrentDeviceFragment from the com.xp.altenix
 * view package. The Builder requires an ActivityComponent, and build() checks it before
 * constructing. The constructor stores a DoubleCheck-wrapped DeviceInfoPresenter provider.
 * inject() then hands the fragment to CurrentDeviceFragmentInjector from the app.ui.fragment
 * package with that presenter, so one component instance gives every injected fragment the same
 * DeviceInfoPresenter.
 */
package app.di.component;

import app.di.module.ActivityModule;

import app.notebook.presenter.DeviceInfoPresenter;
import app.notebook.presenter.DeviceInfoPresenterFactory;

import app.ui.fragment.CurrentDeviceFragmentInjector;

import com.xp.altenix.view.fragment.CurrentDeviceFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCurrentDeviceFragmentComponent implements CurrentDeviceFragmentComponent{
    public Provider<DeviceInfoPresenter> presenterProvider;

    public DaggerCurrentDeviceFragmentComponent(ActivityComponent component) {
        initialize(component);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(CurrentDeviceFragment currentDeviceFragment) {
        injectMembers(currentDeviceFragment);
    }

    public final void initialize(ActivityComponent component) {
        // DoubleCheck delays creation until the first injection and then reuses the presenter for
        // the lifetime of this component object.
        this.presenterProvider = DoubleCheck.provider(DeviceInfoPresenterFactory.getInstance());
    }

    public final CurrentDeviceFragment injectMembers(CurrentDeviceFragment currentDeviceFragment) {
        // The presenter is set before the fragment is returned; a second call with the same
        // fragment sets the same cached presenter again.
        CurrentDeviceFragmentInjector.injectPresenter(currentDeviceFragment, this.presenterProvider.get());
        return currentDeviceFragment;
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

        public CurrentDeviceFragmentComponent build() {
            // Throws IllegalStateException when component() was not called; component(null) has
            // already failed with NullPointerException.
            Preconditions.checkBuilderRequirement(this.component, ActivityComponent.class);
            return new DaggerCurrentDeviceFragmentComponent(this.component);
        }
    }
}
