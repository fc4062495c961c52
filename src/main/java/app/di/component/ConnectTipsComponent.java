/*
 * Declares a PerActivity component over ActivityComponent, using ActivityModule and SpareModule,
 * that injects ConnectTipsFragment; DaggerConnectTipsComponent supplies the implementation.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.SpareModule;

import app.ui.fragment.ConnectTipsFragment;

import com.xp.altenix.di.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = ActivityComponent.class,modules = {ActivityModule.class,SpareModule.class})
public interface ConnectTipsComponent {
    void inject(ConnectTipsFragment fragment);
}
