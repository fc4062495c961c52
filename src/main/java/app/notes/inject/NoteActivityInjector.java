/*
 * Static helpers that write dependencies straight into fields of BaseNoteActivity: a
 * NoteBleController into sessionManager and an ActivityNavigator into router. The Dagger
 * InjectedFieldSignature annotation on each method names its target field.
 */
package app.notes.inject;

import com.xp.altenix.view.activity.BaseNoteActivity;

import dagger.internal.InjectedFieldSignature;

import navigation.ActivityNavigator;
import app.notebook.presenter.NoteBleController;

public final class NoteActivityInjector {
    @InjectedFieldSignature("com.xp.altenix.view.activity.BaseNoteActivity.sessionManager")
    public static void injectBasePresenter(BaseNoteActivity baseNoteActivity, NoteBleController basePresenter) {
        baseNoteActivity.sessionManager = basePresenter;
    }

    @InjectedFieldSignature("com.xp.altenix.view.activity.BaseNoteActivity.router")
    public static void injectNavigator(BaseNoteActivity baseNoteActivity, ActivityNavigator activityNavigator) {
        baseNoteActivity.router = activityNavigator;
    }
}
