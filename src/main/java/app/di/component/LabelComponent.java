/*
 * Declares a PerActivity component depending on ActivityComponent, with ActivityModule and
 * ManagerModule, that injects LabelManagerFragment and LabelByPagerListFragment;
 * DaggerLabelComponent implements it.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.ManagerModule;

import app.ui.fragment.LabelByPagerListFragment;
import app.ui.fragment.LabelManagerFragment;

import com.xp.altenix.di.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = ActivityComponent.class,modules = {ActivityModule.class,
        ManagerModule.class})
public interface LabelComponent {
    void inject(LabelManagerFragment fragment);
    void inject(LabelByPagerListFragment fragment);
}
