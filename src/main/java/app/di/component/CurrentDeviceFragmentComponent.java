/*
 * Declares a PerActivity component that depends on ActivityComponent with ActivityModule and
 * UnusedModule, and injects CurrentDeviceFragment; DaggerCurrentDeviceFragmentComponent implements
 * it.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.UnusedModule;

import com.xp.altenix.di.PerActivity;
import com.xp.altenix.view.fragment.CurrentDeviceFragment;

import dagger.Component;

@PerActivity
@Component(dependencies = ActivityComponent.class,modules = {ActivityModule.class, UnusedModule.class})
public interface CurrentDeviceFragmentComponent {
    void inject(CurrentDeviceFragment currentDeviceFragment);
}
