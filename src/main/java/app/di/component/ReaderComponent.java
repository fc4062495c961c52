/*
 * Injects the two script fragments, about and settings. The builder needs an ActivityComponent and
 * falls back to a new ReaderModule when none is set. The constructor keeps that module and
 * memoizes one ScriptPresenter provider. The about fragment receives only the presenter, while the
 * settings fragment also gets a language presenter built from the module on each injection.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.ReaderFactory;
import app.di.module.ReaderModule;
import app.notebook.presenter.ScriptPresenter;
import app.notebook.presenter.ScriptPresenterFactory;
import app.ui.fragment.MyScriptAboutFragment;
import app.ui.fragment.MyScriptPageAboutFragmentInjector;
import app.ui.fragment.MyScriptSettingFragment;
import app.ui.fragment.MyScriptSettingInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReaderComponent implements MyScriptComponent {
    public Provider<ScriptPresenter> scriptPresenterProvider;
    /**
     * Final and set once in the constructor, so every settings injection uses the same module to
     * build its language presenter.
     */
    public final ReaderModule readerModule;

    public ReaderComponent(ReaderModule readerModule, ActivityComponent dependency) {
        this.readerModule = readerModule;
        initialize(readerModule, dependency);
    }

    @Override
    public void inject(MyScriptAboutFragment fragment) {
        injectMyScriptAboutFragment(fragment);
    }

    @Override
    public void inject(MyScriptSettingFragment fragment) {
        injectMyScriptSettingFragment(fragment);
    }

    public final void initialize(ReaderModule readerModule, ActivityComponent dependency) {
        // Memoized, so the about and settings fragments injected by one component receive the same
        // ScriptPresenter instance.
        scriptPresenterProvider = DoubleCheck.provider(ScriptPresenterFactory.getInstance());
    }

    public final MyScriptAboutFragment injectMyScriptAboutFragment(MyScriptAboutFragment fragment) {
        MyScriptPageAboutFragmentInjector.injectPresenter(fragment, scriptPresenterProvider.get());
        return fragment;
    }

    public final MyScriptSettingFragment injectMyScriptSettingFragment(MyScriptSettingFragment fragment) {
        // Builds a new ScriptLanguagePresenter on each call; a null return from the module throws
        // NullPointerException.
        MyScriptSettingInjector.injectScriptLanguageAdapter(fragment, ReaderFactory.provideReader(readerModule));
        MyScriptSettingInjector.injectMyScriptSettingPresenter(fragment, scriptPresenterProvider.get());
        return fragment;
    }

    /**
     * Builder
     */
    public static final class Builder {
        public ActivityComponent dependency;

        public ReaderModule readerModule;

        /**
         * Default constructor
         */
        public Builder() {
        }

        @Deprecated
        public Builder withActivityModule(ActivityModule module) {
            // Null throws NullPointerException; the module itself is not kept.
            Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setDependency(ActivityComponent dependency) {
            this.dependency = Preconditions.checkNotNull(dependency);
            return this;
        }

        public Builder setReaderModule(ReaderModule readerModule) {
            this.readerModule = Preconditions.checkNotNull(readerModule);
            return this;
        }

        /**
         * <p>
         * Build component
         * </p>
         *
         * @return new component
         */
        public MyScriptComponent build() {

            // ReaderModule has a no-arg constructor, so an unset module is replaced by a default
            // instead of failing the build; only the dependency is mandatory.
            if (readerModule == null) {
                this.readerModule = new ReaderModule();
            }

            // Throws IllegalStateException when setDependency was skipped.
            Preconditions.checkBuilderRequirement(dependency, ActivityComponent.class);

            return new ReaderComponent(readerModule, dependency);
        }

    }

    /**
     * Create builder
     */
    public static Builder builder() {
        return new Builder();
    }

}
