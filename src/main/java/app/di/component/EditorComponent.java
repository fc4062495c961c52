/*
 * Injects the main note fragment and the notebook attribute fragment. The builder requires both a
 * LayoutModule and an ActivityComponent, and the constructor keeps the module and creates two
 * caching presenter providers. Each inject call fills its fragment through a static injector.
 * Presenters come from the cached providers, while the adapter and layout manager are asked from
 * the module anew on every injection.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.CenterStoreFactory;
import app.di.module.LayoutManagerFactory;
import app.di.module.LayoutModule;
import app.notebook.presenter.MainNotePresenter;
import app.notebook.presenter.NoteBookPresenter;
import app.notebook.presenter.NoteBookPresenterProvider;
import app.notebook.presenter.TouchPresenterFactory;
import app.ui.fragment.MainNoteFragment;
import app.ui.fragment.MainNoteFragmentInjector;
import app.ui.fragment.NoteBookAttrFragment;
import app.ui.fragment.NoteBookAttrFragmentInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EditorComponent implements MainNoteComponent {
    public Provider<MainNotePresenter> mainNotePresenterProvider;
    public Provider<NoteBookPresenter> noteBookPresenterProvider;
    /**
     * Kept so each injection can ask it for a fresh MainNoteAdapter and NoteCenterLayoutManager.
     */
    public final LayoutModule layoutModule;

    public EditorComponent(LayoutModule layoutModule, ActivityComponent dependency) {
        this.layoutModule = layoutModule;
        initialize(layoutModule, dependency);
    }

    @Override
    public void inject(MainNoteFragment fragment) {
        injectMainNoteFragment(fragment);
    }

    @Override
    public void inject(NoteBookAttrFragment fragment) {
        injectNoteBookAttrFragment(fragment);
    }

    public final void initialize(LayoutModule layoutModule, ActivityComponent dependency) {
        // Both providers are memoized, so two MainNoteFragment injections on one component share a
        // MainNotePresenter, and all NoteBookAttrFragment injections share one NoteBookPresenter.
        mainNotePresenterProvider = DoubleCheck.provider(TouchPresenterFactory.getInstance());
        noteBookPresenterProvider = DoubleCheck.provider(NoteBookPresenterProvider.getInstance());
    }

    public final MainNoteFragment injectMainNoteFragment(MainNoteFragment fragment) {
        // The adapter is built here per call: injecting two fragments yields two distinct
        // MainNoteAdapter instances, each on the application context.
        MainNoteFragmentInjector.injectNoteBookAdapter(fragment, CenterStoreFactory.provideCenterStore(layoutModule));
        MainNoteFragmentInjector.injectMainNotePresenter(fragment, mainNotePresenterProvider.get());
        MainNoteFragmentInjector.injectNoteCenterLayoutManager(fragment, LayoutManagerFactory.provideLayoutManager(layoutModule));
        return fragment;
    }

    public final NoteBookAttrFragment injectNoteBookAttrFragment(NoteBookAttrFragment fragment) {
        NoteBookAttrFragmentInjector.injectPresenter(fragment, noteBookPresenterProvider.get());
        return fragment;
    }

    /**
     * Builder
     */
    public static final class Builder {
        public ActivityComponent dependency;

        public LayoutModule layoutModule;

        /**
         * Default constructor
         */
        public Builder() {
        }

        @Deprecated
        public Builder withActivityModule(ActivityModule module) {
            // Rejects null with NullPointerException but does not keep the module.
            Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setDependency(ActivityComponent dependency) {
            this.dependency = Preconditions.checkNotNull(dependency);
            return this;
        }

        public Builder setLayoutModule(LayoutModule layoutModule) {
            // Null is rejected at the call, so the check in build only fires when this setter was
            // skipped.
            this.layoutModule = Preconditions.checkNotNull(layoutModule);
            return this;
        }

        /**
         * <p>
         * Build component
         * </p>
         *
         * @return new component
         */
        public MainNoteComponent build() {

            // No default module is created here, unlike ReaderComponent, because LayoutModule has
            // only a Context constructor. A missing module throws IllegalStateException before the
            // dependency is checked.
            Preconditions.checkBuilderRequirement(layoutModule, LayoutModule.class);
            Preconditions.checkBuilderRequirement(dependency, ActivityComponent.class);

            return new EditorComponent(layoutModule, dependency);
        }

    }

    /**
     * Create builder
     */
    public static Builder builder() {
        return new Builder();
    }

}
