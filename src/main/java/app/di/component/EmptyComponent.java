/*
 * Declares a PerActivity component over ActivityComponent, with ActivityModule and ReservedModule,
 * that has no injection methods.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.ReservedModule;

import com.xp.altenix.di.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = ActivityComponent.class,modules = {ActivityModule.class,
        ReservedModule.class})
public interface EmptyComponent {
}
