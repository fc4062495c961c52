/*
 * Injects NoteDateFragment with a SimplePresenter. The builder requires only an ActivityComponent,
 * and the constructor memoizes the presenter factory. Each inject call then passes the cached
 * presenter through the fragment's injector.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.notebook.presenter.SimplePresenter;
import app.notebook.presenter.SimplePresenterFactory;
import app.ui.fragment.NoteDateFragmentInjector;
import com.xp.altenix.view.fragment.NoteDateFragment;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Component for the notes-by-date fragment, holding one cached presenter and no modules of its own.
 */
public final class SyncComponent implements NoteDateComponent {
	public Provider<SimplePresenter> presenterProvider;

	public SyncComponent(ActivityComponent dependency) {
		initialize(dependency);
	}

	@Override
	public void inject(NoteDateFragment fragment) {
		injectNoteDateFragment(fragment);
	}

	public final void initialize(ActivityComponent dependency) {
		// Wrapped in DoubleCheck, so two NoteDateFragment injections on one component receive the
		// same SimplePresenter; a new component builds a new one.
		presenterProvider = DoubleCheck.provider(SimplePresenterFactory.getInstance());
	}

	public final NoteDateFragment injectNoteDateFragment(NoteDateFragment fragment) {
		NoteDateFragmentInjector.injectPresenter(fragment, presenterProvider.get());
		return fragment;
	}

	/**
	 * Builder
	 */
	public static final class Builder {
		public ActivityComponent dependency;

		/**
		 * Default constructor
		 */
		public Builder() {
		}

		@Deprecated
		public Builder withActivityModule(ActivityModule module) {
			// Null throws NullPointerException; the module is otherwise discarded.
			Preconditions.checkNotNull(module);
			return this;
		}

		public Builder setDependency(ActivityComponent dependency) {
			// Null is rejected at once, so build cannot see a null dependency once this setter has
			// run.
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
		public NoteDateComponent build() {
			// Throws IllegalStateException naming ActivityComponent if setDependency was never
			// called.
			Preconditions.checkBuilderRequirement(dependency, ActivityComponent.class);
			return new SyncComponent(dependency);
		}

	}

	/**
	 * Create builder
	 */
	public static Builder builder() {
		return new Builder();
	}

}
