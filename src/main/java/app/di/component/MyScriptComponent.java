/*
 * Declares a PerActivity component over ActivityComponent, with ActivityModule and ReaderModule;
 * its two overloaded inject methods fill MyScriptAboutFragment and MyScriptSettingFragment.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.ReaderModule;

import app.ui.fragment.MyScriptAboutFragment;
import app.ui.fragment.MyScriptSettingFragment;

import com.xp.altenix.di.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = ActivityComponent.class,modules = {ActivityModule.class,
        ReaderModule.class})
public interface MyScriptComponent {
    void inject(MyScriptAboutFragment fragment);
    void inject(MyScriptSettingFragment fragment);
}
