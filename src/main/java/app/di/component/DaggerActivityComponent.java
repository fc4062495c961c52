/*
 * Implements ActivityComponent, the root component, which takes no arguments: build() simply
 * constructs it, and the constructor wraps the ActivityNavigator and NoteBleController factories
 * in DoubleCheck providers. inject() passes a BaseNoteActivity to NoteActivityInjector, first with
 * the navigator and then with the base presenter, taking each from its provider. One component
 * instance therefore hands the same two objects to every activity it injects.
 */
package app.di.component;

import app.di.module.ApplicationModule;

import navigation.ActivityNavigator;
import navigation.ActivityNavigatorFactory;

import app.notebook.presenter.BasePresenterProvider;
import app.notebook.presenter.NoteBleController;

import app.notes.inject.NoteActivityInjector;

import com.xp.altenix.view.activity.BaseNoteActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent{
    public Provider<NoteBleController> dialogProvider;
    public Provider<ActivityNavigator> presenterProvider;

    public DaggerActivityComponent() {
        initialize();
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(BaseNoteActivity target) {
        injectMembers(target);
    }

    public final void initialize() {
        this.presenterProvider = DoubleCheck.provider(ActivityNavigatorFactory.getInstance());
        this.dialogProvider = DoubleCheck.provider(BasePresenterProvider.getInstance());
    }

    public final BaseNoteActivity injectMembers(BaseNoteActivity baseNoteActivity) {
        NoteActivityInjector.injectNavigator(baseNoteActivity, this.presenterProvider.get());
        NoteActivityInjector.injectBasePresenter(baseNoteActivity, this.dialogProvider.get());
        return baseNoteActivity;
    }

    public static final class Builder {
        public Builder() {
        }

        @Deprecated
        public Builder applicationModule(ApplicationModule applicationModule) {
            Preconditions.checkNotNull(applicationModule);
            return this;
        }

        /**
         * No checks are needed because this component takes no module or dependency; each build()
         * returns a new component with its own cached navigator and presenter.
         */
        public ActivityComponent build() {
            return new DaggerActivityComponent();
        }
    }
}
