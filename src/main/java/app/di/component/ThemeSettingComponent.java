/*
 * Declares a PerActivity component depending on ActivityComponent, with ActivityModule and
 * ThemeModule; its two overloaded inject methods fill ThemeSettingFragment and
 * NoteBookPageFragment.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.ThemeModule;

import app.ui.fragment.NoteBookPageFragment;
import app.ui.fragment.ThemeSettingFragment;

import com.xp.altenix.di.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = ActivityComponent.class,modules = {ActivityModule.class, ThemeModule.class})
public interface ThemeSettingComponent {
    void inject(ThemeSettingFragment fragment);
    void inject(NoteBookPageFragment fragment);
}
