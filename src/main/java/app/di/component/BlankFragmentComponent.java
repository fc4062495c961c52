/*
 * Declares a PerActivity component that depends on ActivityComponent and uses ActivityModule and
 * NullModule; its single job is injecting BlankFragment.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.NullModule;

import app.ui.fragment.BlankFragment;

import com.xp.altenix.di.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = ActivityComponent.class,modules = {ActivityModule.class,
        NullModule.class})
public interface BlankFragmentComponent {
    void inject(BlankFragment fragment);
}
