/*
 * Declares the Singleton-scoped root component, using ApplicationModule, that injects
 * BaseNoteActivity; the other components in this package list it as their dependency.
 */
package app.di.component;

import app.di.module.ApplicationModule;

import com.xp.altenix.view.activity.BaseNoteActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ActivityComponent {
    void inject(BaseNoteActivity target);
}
