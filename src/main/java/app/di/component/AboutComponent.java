/*
 * Declares a Dagger component scoped with PerActivity and built on ActivityComponent with
 * ActivityModule and DatabaseModule; it fills the injected fields of AboutUrlFragment and
 * AboutFragment.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.DatabaseModule;

import app.ui.fragment.AboutFragment;
import app.ui.fragment.AboutUrlFragment;

import com.xp.altenix.di.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = ActivityComponent.class,modules = {ActivityModule.class, DatabaseModule.class})
public interface AboutComponent {
    void inject(AboutUrlFragment fragment);
    void inject(AboutFragment fragment);
}
