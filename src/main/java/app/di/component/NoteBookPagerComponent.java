/*
 * Dagger component that injects both page fragments, taking bindings from ActivityComponent and
 * the activity and theme modules; @PerActivity scopes its instances to one activity.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.ThemeModule;

import app.ui.fragment.NoteBookPageFragment;

import com.xp.altenix.di.PerActivity;
import com.xp.altenix.view.fragment.NoteBookPagerHandFragment;

import dagger.Component;

/**
 * Activity-scoped component of the two page screens (pen page and hand page), using ThemeModule.
 */
@PerActivity
@Component(dependencies = ActivityComponent.class,modules = {ActivityModule.class,
        ThemeModule.class})
public interface NoteBookPagerComponent {
    void inject(NoteBookPageFragment fragment);
    void inject(NoteBookPagerHandFragment fragment);
}
