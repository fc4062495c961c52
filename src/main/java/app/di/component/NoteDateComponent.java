/*
 * Dagger component injecting the date fragment, with bindings from ActivityComponent and
 * ActivityModule.
 */
package app.di.component;

import app.di.module.ActivityModule;

import com.xp.altenix.di.PerActivity;
import com.xp.altenix.view.fragment.NoteDateFragment;

import dagger.Component;

/**
 * Activity-scoped component of the notes-by-date screen.
 */
@PerActivity
@Component(dependencies = ActivityComponent.class,modules = {ActivityModule.class})
public interface NoteDateComponent {
    void inject(NoteDateFragment fragment);
}
