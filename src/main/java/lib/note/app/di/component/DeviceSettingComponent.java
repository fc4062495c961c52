package lib.note.app.di.component;

import app.di.component.ActivityComponent;
import app.di.module.ActivityModule;

import com.xp.altenix.di.PerActivity;

import dagger.Component;

import lib.note.app.ui.fragment.DeviceSettingFragment;

/**
 * Activity-scoped component of the device settings page.
 */
@PerActivity
@Component(dependencies = ActivityComponent.class, modules = {ActivityModule.class})
public interface DeviceSettingComponent {
    // Sets the device info presenter on the fragment.
    void inject(DeviceSettingFragment fragment);
}
