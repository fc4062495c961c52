/*
 * Assigns the DeviceInfoPresenter to a DeviceSettingFragment's public field, the step that must be
 * done before onCreateView reads it.
 */
package lib.note.app.ui.fragment;

import app.notebook.presenter.DeviceInfoPresenter;

import dagger.internal.InjectedFieldSignature;

/**
 * Field setter for the device settings page's presenter, needed before onCreateView.
 */
public final class DeviceSettingFragmentInjector {
    @InjectedFieldSignature("lib.note.app.ui.fragment.DeviceSettingFragment.presenter")
    public static void injectPresenter(DeviceSettingFragment instance, DeviceInfoPresenter presenter) {
        instance.presenter = presenter;
    }
}
