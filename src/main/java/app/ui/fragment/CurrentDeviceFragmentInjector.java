/*
 * Dagger member-injection step: it writes the DeviceInfoPresenter into CurrentDeviceFragment's
 * public presenter field, which the annotation names in full, so both must change together.
 */
package app.ui.fragment;

import app.notebook.presenter.DeviceInfoPresenter;

import com.xp.altenix.view.fragment.CurrentDeviceFragment;

import dagger.internal.InjectedFieldSignature;

/**
 * Field setter for the current device page's DeviceInfoPresenter, needed before onCreateView.
 */
public final class CurrentDeviceFragmentInjector {
    @InjectedFieldSignature("com.xp.altenix.view.fragment.CurrentDeviceFragment.presenter")
    public static void injectPresenter(CurrentDeviceFragment instance, DeviceInfoPresenter presenter) {
        instance.presenter = presenter;
    }
}
