/*
 * Declares a PerActivity component built on ActivityComponent with ActivityModule and BaseModule,
 * and injects LaunchPageFragment; DaggerLaunchPageComponent implements it.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.BaseModule;

import app.ui.fragment.LaunchPageFragment;

import com.xp.altenix.di.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = ActivityComponent.class,modules = {ActivityModule.class,
        BaseModule.class})
public interface LaunchPageComponent {
    void inject(LaunchPageFragment fragment);
}
