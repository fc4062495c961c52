/*
 * Implements MainActivityComponent, whose injectMainActivity target is DeviceConnectFragment.
 * Unlike the other builders that take a module, this one has no default module: build() demands
 * both a StorageModule and an ActivityComponent. Construction caches a DeviceScanResult provider
 * and builds the BleScanPresenter provider on top of it. Each injection then gives the fragment a
 * storage value from the module and that cached presenter.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.StorageFactory;
import app.di.module.StorageModule;

import device.DeviceScanResult;
import device.DeviceScanResultFactory;

import app.notebook.presenter.BleScanPresenter;
import app.notebook.presenter.BleScanPresenterFactory;

import app.ui.fragment.DeviceConnectFragment;
import app.ui.fragment.DeviceConnectFragmentInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainActivityComponent implements MainActivityComponent{
    public Provider<BleScanPresenter> bleProvider;
    /**
     * Passed to BleScanPresenterFactory.create, so it is the source of scan results for the
     * presenter.
     */
    public Provider<DeviceScanResult> scanResultProvider;
    public final StorageModule storageModule;

    public DaggerMainActivityComponent(StorageModule storageModule, ActivityComponent component) {
        this.storageModule = storageModule;
        initialize(storageModule, component);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void injectMainActivity(DeviceConnectFragment target) {
        injectMembers(target);
    }

    public final void initialize(StorageModule storageModuleParam, ActivityComponent component) {
        // Must run before the next line: create() receives this provider field, which would still
        // be null if the two assignments were swapped.
        this.scanResultProvider = DoubleCheck.provider(DeviceScanResultFactory.getInstance());
        this.bleProvider = DoubleCheck.provider(BleScanPresenterFactory.create(this.scanResultProvider));
    }

    public final DeviceConnectFragment injectMembers(DeviceConnectFragment fragment) {
        // StorageFactory is called on each injection while the presenter is cached, so fragments
        // from one instance share the presenter but not necessarily the storage value.
        DeviceConnectFragmentInjector.injectDeviceAdapter(fragment, StorageFactory.provideStorage(this.storageModule));
        DeviceConnectFragmentInjector.injectDevicePresenter(fragment, this.bleProvider.get());
        return fragment;
    }

    public static final class Builder {
        public ActivityComponent component;
        public StorageModule storageModule;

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

        public Builder storageModule(StorageModule storageModule) {
            Preconditions.checkNotNull(storageModule);
            this.storageModule = (StorageModule) storageModule;
            return this;
        }

        public MainActivityComponent build() {
            // Example: builder().component(c).build() with no storageModule() call throws
            // IllegalStateException here, before the component check.
            Preconditions.checkBuilderRequirement(this.storageModule, StorageModule.class);
            Preconditions.checkBuilderRequirement(this.component, ActivityComponent.class);
            return new DaggerMainActivityComponent(this.storageModule, this.component);
        }
    }
}
