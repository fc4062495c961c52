/*
 * Holds the steps the main-page, import and editor tests share. reset wipes static state and
 * reopens the database, and seedBooks adds notebooks through the app's own repository. The
 * remaining helpers start the page, click, read text and reach into the carousel. Every helper
 * that acts on the page drains the main looper afterwards, so callers can assert at once.
 */
package com.xp.altenix;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.selnolin.ugcustomsketchpadlib.component.note.NoteRepository;
import com.selnolin.ugcustomsketchpadlib.component.note.label.LabelRepository;
import com.xp.altenix.view.activity.MainNoteActivity;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.lang.reflect.Field;

import app.db.BaseDatabase;
import app.notebook.presenter.NoteBleController;
import app.notes.adapter.item.MainNoteAdapter;
import app.storage.DbUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the main-page tests. */
final class MainPages {

    private MainPages() {
    }

    /** Drops what an earlier test left in static fields (database, cached book and label lists, event bus). */
    static void reset() {
        // The fields are cleared first, so initDb is called with no database or repository left
        // from an earlier test.
        DbUtil.liteOrm = null;
        NoteRepository.noteRepository = null;
        LabelRepository.labelRepository = null;
        try {
            // EventBus keeps its default instance in a private static field; nulling it makes the
            // next getDefault build a new bus with no subscribers or sticky events.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // If the field can't be reached, the test fails here in setUp instead of running
            // against stale events.
            throw new IllegalStateException(e);
        }
        BaseDatabase.initDb(RuntimeEnvironment.getApplication());
    }

    /** Creates n notebooks ("Note Book 1".."n") with the app's repository, as the add button does. */
    static void seedBooks(int n) {
        NoteBleController callback = new NoteBleController();
        NoteRepository repository = NoteRepository.getInstance();
        for (int i = 0; i < n; i++) {
            repository.setNoteModuleException(callback);
            repository.addNoteBook();
            // books take their time from the clock, which stands still under Robolectric, and their
            // id from the real millisecond clock, so each book waits for both to move on
            android.os.SystemClock.sleep(5);
            long now = System.currentTimeMillis();
            // This spins until the real millisecond counter ticks, so two books made one after the
            // other in this loop never share an id.
            while (System.currentTimeMillis() == now) {
                Thread.onSpinWait();
            }
        }
    }

    static MainNoteActivity start() {
        // setup runs create, start and resume; the drain then runs the work the page posts while
        // it lists its books.
        MainNoteActivity main = Robolectric.buildActivity(MainNoteActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next page the activity started (permission requests, which have no component, skipped). */
    static Intent nextPage(android.app.Activity activity) {
        Intent next;
        do {
            // Each call takes one intent off the queue, so skipped permission requests are gone
            // for later calls; null means nothing else was started.
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    static DiscreteScrollView carousel(android.app.Activity activity) {
        return activity.findViewById(R.id.note_book_DiscreteScrollView);
    }

    static MainNoteAdapter adapter(android.app.Activity activity) {
        return (MainNoteAdapter) carousel(activity).getAdapter();
    }

    /** A view of the carousel card at position; the carousel scrolls to it when it is off screen. */
    static View cardView(android.app.Activity activity, int position, int id) {
        DiscreteScrollView carousel = carousel(activity);
        // findViewHolderForAdapterPosition returns null for a card that isn't laid out, so the
        // carousel scrolls there, and the drain lets it lay the card out before the second look.
        RecyclerView.ViewHolder holder = carousel.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            carousel.scrollToPosition(position);
            ShadowLooper.idleMainLooper();
            holder = carousel.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView.findViewById(id);
    }
}
