/*
 * Injects SearchNoteBookFragment with a search result adapter and a NoteBookPresenter2. The
 * builder requires an ActivityComponent and supplies a default SettingsModule. The constructor
 * stores the module and memoizes the presenter factory. Each injection then builds a fresh adapter
 * from the module while reusing the cached presenter.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.SettingsFactory;
import app.di.module.SettingsModule;
import app.notebook.presenter.NoteBookPresenter2;
import app.notebook.presenter.NoteBookPresenterFactory;
import app.ui.fragment.SearchFragmentInjector;
import app.ui.fragment.SearchNoteBookFragment;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ThemeComponent implements SearchNoteBookComponent {
	public Provider<NoteBookPresenter2> presenterProvider;
	public final SettingsModule settingsModule;

	public ThemeComponent(SettingsModule settingsModule, ActivityComponent dependency) {
		this.settingsModule = settingsModule;
		initialize(settingsModule, dependency);
	}

	@Override
	public void inject(SearchNoteBookFragment fragment) {
		injectSearchNoteBookFragment(fragment);
	}

	public final void initialize(SettingsModule settingsModule, ActivityComponent dependency) {
		presenterProvider = DoubleCheck.provider(NoteBookPresenterFactory.getInstance());
	}

	public final SearchNoteBookFragment injectSearchNoteBookFragment(SearchNoteBookFragment fragment) {
		// SettingsFactory throws NullPointerException if the module returns null, so the fragment
		// never gets a null adapter.
		SearchFragmentInjector.injectAdapter(fragment, SettingsFactory.provideSettings(settingsModule));
		SearchFragmentInjector.injectPresenter(fragment, presenterProvider.get());
		return fragment;
	}

	/**
	 * Builder
	 */
	public static final class Builder {
		public ActivityComponent dependency;

		/**
		 * No setter assigns this field, so unless it is written directly, build creates a new
		 * SettingsModule.
		 */
		public SettingsModule settingsModule;

		/**
		 * Default constructor
		 */
		public Builder() {
		}

		@Deprecated
		public Builder withActivityModule(ActivityModule module) {
			Preconditions.checkNotNull(module);
			return this;
		}

		public Builder setDependency(ActivityComponent dependency) {
			this.dependency = Preconditions.checkNotNull(dependency);
			return this;
		}

		/**
		 * <p>
		 * Build component
		 * </p>
		 *
		 * @return new component
		 */
		public SearchNoteBookComponent build() {

			// SettingsModule has a no-arg constructor, so a default is built here rather than
			// failing the build.
			if (settingsModule == null) {
				this.settingsModule = new SettingsModule();
			}

			// Throws IllegalStateException when no dependency was set.
			Preconditions.checkBuilderRequirement(dependency, ActivityComponent.class);

			return new ThemeComponent(settingsModule, dependency);
		}

	}

	/**
	 * Create builder
	 */
	public static Builder builder() {
		return new Builder();
	}

}
