/*
 * Implements LanguageSettingComponent, whose only target is LanguageSettingFragment. The Builder
 * takes an optional DatabaseModule, replaced by a new one when absent, and a required
 * ActivityComponent. Each injection first hands the fragment an adapter from DatabaseFactory for
 * the stored module, then the LanguagePresenter from a DoubleCheck provider. The presenter is
 * therefore shared across fragments injected by one instance, while the database value is
 * requested anew each time.
 */
package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.DatabaseFactory;
import app.di.module.DatabaseModule;

import app.notebook.presenter.LanguagePresenter;
import app.notebook.presenter.LanguagePresenterFactory;

import app.ui.fragment.LanguageSettingFragment;
import app.ui.fragment.LanguageSettingFragmentInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLanguageSettingComponent implements LanguageSettingComponent{
    /**
     * Supplies the value for injectLanguageAdapter on every injection; it is final, so it stays
     * the module chosen at build time.
     */
    public final DatabaseModule databaseModule;
    public Provider<LanguagePresenter> presenterProvider;

    public DaggerLanguageSettingComponent(DatabaseModule databaseModule, ActivityComponent component) {
        this.databaseModule = databaseModule;
        initialize(databaseModule, component);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(LanguageSettingFragment target) {
        injectMembers(target);
    }

    public final void initialize(DatabaseModule databaseModuleParam, ActivityComponent component) {
        this.presenterProvider = DoubleCheck.provider(LanguagePresenterFactory.getInstance());
    }

    public final LanguageSettingFragment injectMembers(LanguageSettingFragment fragment) {
        LanguageSettingFragmentInjector.injectLanguageAdapter(fragment, DatabaseFactory.provideDatabase(this.databaseModule));
        LanguageSettingFragmentInjector.injectLanguagePresenter(fragment, this.presenterProvider.get());
        return fragment;
    }

    public static final class Builder {
        public ActivityComponent component;
        public DatabaseModule databaseModule;

        public Builder() {
        }

        /**
         * Passing null throws NullPointerException here instead of leaving the default to apply
         * later.
         */
        public Builder databaseModule(DatabaseModule databaseModule) {
            Preconditions.checkNotNull(databaseModule);
            this.databaseModule = (DatabaseModule) databaseModule;
            return this;
        }

        @Deprecated
        public Builder activityModule(ActivityModule activityModule) {
            Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder component(ActivityComponent component) {
            Preconditions.checkNotNull(component);
            this.component = (ActivityComponent) component;
            return this;
        }

        public LanguageSettingComponent build() {
            if (this.databaseModule == null) {
                this.databaseModule = new DatabaseModule();
            }
            // Runs after the database default, so a builder missing only the database module
            // succeeds, while one missing component() throws IllegalStateException.
            Preconditions.checkBuilderRequirement(this.component, ActivityComponent.class);
            return new DaggerLanguageSettingComponent(this.databaseModule, this.component);
        }
    }
}
