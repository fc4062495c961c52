/*
 * Declares a per-activity Dagger component that depends on ActivityComponent, uses the storage and
 * activity modules, and injects DeviceConnectFragment.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.StorageModule;
import app.ui.fragment.DeviceConnectFragment;
import com.xp.altenix.di.PerActivity;
import dagger.Component;

/**
 * A scope {@link MainActivityComponent} component
 */
@
		PerActivity @Component(
		dependencies = ActivityComponent.class,
		modules = {
				StorageModule.class,
				ActivityModule.class

		}
)
public interface MainActivityComponent {
	void injectMainActivity(DeviceConnectFragment fragment);
}
