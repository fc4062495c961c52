/*
 * Declares a PerActivity component that depends on ActivityComponent and uses ActivityModule and
 * LayoutModule; its two overloaded inject methods take MainNoteFragment and NoteBookAttrFragment.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.LayoutModule;

import app.ui.fragment.MainNoteFragment;
import app.ui.fragment.NoteBookAttrFragment;

import com.xp.altenix.di.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = ActivityComponent.class,modules = {ActivityModule.class,
        LayoutModule.class})
public interface MainNoteComponent {
    void inject(MainNoteFragment fragment);
    void inject(NoteBookAttrFragment fragment);
}
