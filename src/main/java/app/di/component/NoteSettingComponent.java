/*
 * Declares a PerActivity component over ActivityComponent, with ActivityModule and
 * PlaceholderModule, whose inject method takes a NoteSettingPresenter from the fragment package.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.PlaceholderModule;

import app.ui.fragment.NoteSettingPresenter;

import com.xp.altenix.di.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = ActivityComponent.class,modules = {ActivityModule.class,
        PlaceholderModule.class})
public interface NoteSettingComponent {
    void inject(NoteSettingPresenter presenter);
}
