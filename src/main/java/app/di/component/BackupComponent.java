/*
 * Builds the injector for NoteSettingPresenter. The builder requires an ActivityComponent, and the
 * constructor wraps the AuthPresenter factory in a caching provider. Each inject call hands that
 * cached presenter to the target through its static injector.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.notebook.presenter.AuthPresenter;
import app.notebook.presenter.AuthPresenterFactory;
import app.ui.fragment.NoteSettingPresenter;
import app.ui.fragment.NoteSettingPresenterInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BackupComponent implements NoteSettingComponent {
	public Provider<AuthPresenter> presenterProvider;

	public BackupComponent(ActivityComponent dependency) {
		initialize(dependency);
	}

	@Override
	public void inject(NoteSettingPresenter target) {
		injectNoteSettingPresenter(target);
	}

	public final void initialize(ActivityComponent dependency) {
		// DoubleCheck memoizes the factory, so every inject call on one component instance passes
		// the same AuthPresenter. A second component gets its own.
		presenterProvider = DoubleCheck.provider(AuthPresenterFactory.getInstance());
	}

	public final NoteSettingPresenter injectNoteSettingPresenter(NoteSettingPresenter target) {
		NoteSettingPresenterInjector.injectPresenter(target, presenterProvider.get());
		return target;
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
			// A null module throws NullPointerException; otherwise the module is dropped and the
			// same builder is returned for chaining.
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
		public NoteSettingComponent build() {
			// Throws IllegalStateException naming ActivityComponent when setDependency was never
			// called, so no component is built without a dependency.
			Preconditions.checkBuilderRequirement(dependency, ActivityComponent.class);
			return new BackupComponent(dependency);
		}

	}

	/**
	 * Create builder
	 */
	public static Builder builder() {
		return new Builder();
	}

}
