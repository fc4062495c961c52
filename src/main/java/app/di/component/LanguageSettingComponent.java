/*
 * Declares a PerActivity component over ActivityComponent, using ActivityModule and
 * DatabaseModule, whose single inject method fills LanguageSettingFragment;
 * DaggerLanguageSettingComponent implements it.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.DatabaseModule;

import app.ui.fragment.LanguageSettingFragment;

import com.xp.altenix.di.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = ActivityComponent.class,modules = {ActivityModule.class,
        DatabaseModule.class})
public interface LanguageSettingComponent {
    void inject(LanguageSettingFragment fragment);
}
