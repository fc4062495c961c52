/*
 * Declares a PerActivity component over ActivityComponent, with ActivityModule and DefaultModule,
 * that injects ListFragment; DaggerListFragmentComponent implements it.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.DefaultModule;

import app.ui.fragment.ListFragment;

import com.xp.altenix.di.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = ActivityComponent.class,modules = {ActivityModule.class,
        DefaultModule.class})
public interface ListFragmentComponent {
    void inject(ListFragment fragment);
}
