/*
 * Injects NoteBookPageFragment and NoteBookPagerHandFragment. The builder requires a ThemeModule
 * and an ActivityComponent. The constructor stores the module and sets up two memoized presenter
 * providers, one per fragment type. The page fragment gets a DorneNoPresenter and a pager list
 * adapter built from the module; the hand fragment gets only a NoteBookPagerPresenter.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.ThemeFactory;
import app.di.module.ThemeModule;
import app.notebook.presenter.DefaultPresenterFactory;
import app.notebook.presenter.NoteBookPagerPresenter;
import app.notebook.presenter.NoteBookPagerPresenterProvider;
import app.notebook.presenter.DorneNoPresenter;
import app.ui.fragment.NoteBookPageFragment;
import app.ui.fragment.NoteBookPageFragmentInjector;
import app.ui.fragment.NoteBookPagerHandFragmentInjector;
import com.xp.altenix.view.fragment.NoteBookPagerHandFragment;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Component for the pen page and hand page fragments. The presenters are cached, while the pager adapter
 * is created per injection.
 */
public final class SearchComponent implements NoteBookPagerComponent {
	public Provider<NoteBookPagerPresenter> noteBookPagerPresenterProvider;
	public Provider<DorneNoPresenter> dorneNoPresenterProvider;
	/**
	 * Final; its stored context is passed to every BookPagerListAdapter built for page fragments.
	 */
	public final ThemeModule themeModule;

	public SearchComponent(ThemeModule themeModule, ActivityComponent dependency) {
		this.themeModule = themeModule;
		initialize(themeModule, dependency);
	}

	/**
	 * The overload is picked at compile time by the static type of the fragment passed.
	 */
	@Override
	public void inject(NoteBookPagerHandFragment fragment) {
		injectNoteBookPagerHandFragment(fragment);
	}

	@Override
	public void inject(NoteBookPageFragment fragment) {
		injectNoteBookPageFragment(fragment);
	}

	public final void initialize(ThemeModule themeModule, ActivityComponent dependency) {
		noteBookPagerPresenterProvider = DoubleCheck.provider(NoteBookPagerPresenterProvider.getInstance());
		// For example, injecting three page fragments on one component yields one shared
		// DorneNoPresenter but three separate BookPagerListAdapter instances.
		dorneNoPresenterProvider = DoubleCheck.provider(DefaultPresenterFactory.getInstance());
	}

	public final NoteBookPageFragment injectNoteBookPageFragment(NoteBookPageFragment fragment) {
		NoteBookPageFragmentInjector.injectPresenter(fragment, dorneNoPresenterProvider.get());
		// ThemeFactory throws NullPointerException if the module returns null, so the fragment
		// never receives a null adapter.
		NoteBookPageFragmentInjector.injectAdapter(fragment, ThemeFactory.provideTheme(themeModule));
		return fragment;
	}

	public final NoteBookPagerHandFragment injectNoteBookPagerHandFragment(NoteBookPagerHandFragment fragment) {
		NoteBookPagerHandFragmentInjector.injectPresenter(fragment, noteBookPagerPresenterProvider.get());
		return fragment;
	}

	/**
	 * Builder
	 */
	public static final class Builder {
		public ActivityComponent dependency;

		public ThemeModule themeModule;

		/**
		 * Default constructor
		 */
		public Builder() {
		}

		@Deprecated
		public Builder withActivityModule(ActivityModule module) {
			// Throws NullPointerException on null; otherwise it ignores the module and returns
			// this builder.
			Preconditions.checkNotNull(module);
			return this;
		}

		public Builder setDependency(ActivityComponent dependency) {
			this.dependency = Preconditions.checkNotNull(dependency);
			return this;
		}

		public Builder setThemeModule(ThemeModule themeModule) {
			this.themeModule = Preconditions.checkNotNull(themeModule);
			return this;
		}

		/**
		 * <p>
		 * Build component
		 * </p>
		 *
		 * @return new component
		 */
		public NoteBookPagerComponent build() {

			// No default ThemeModule is made, since it needs a Context. An unset module throws
			// IllegalStateException, and this check runs before the dependency check.
			Preconditions.checkBuilderRequirement(themeModule, ThemeModule.class);
			Preconditions.checkBuilderRequirement(dependency, ActivityComponent.class);

			return new SearchComponent(themeModule, dependency);
		}

	}

	/**
	 * Create builder
	 */
	public static Builder builder() {
		return new Builder();
	}

}
