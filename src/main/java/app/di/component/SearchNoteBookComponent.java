/*
 * Declares a PerActivity component built on ActivityComponent with ActivityModule and
 * SettingsModule, whose single inject method fills SearchNoteBookFragment.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.SettingsModule;

import app.ui.fragment.SearchNoteBookFragment;

import com.xp.altenix.di.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = ActivityComponent.class,modules = {ActivityModule.class,
        SettingsModule.class})
public interface SearchNoteBookComponent {
    void inject(SearchNoteBookFragment fragment);
}
