/*
 * Robolectric tests of the notebook search page, reached from the main page's search bar with
 * twelve seeded books. type sets the query text and idles the main looper so the filtering it
 * triggers runs. The tests check the result count in the list and in the summary text, tapping a
 * result, and the empty-query state. Opening a result starts the editor activity and leaves a
 * sticky MessageEvent on the default EventBus that carries the chosen book.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.MainNoteActivity;
import com.xp.altenix.view.activity.SearchNoteBookActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Search the notebooks by name and open a result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainPageSearchTest {

    @Before
    public void setUp() {
        MainPages.reset();
        // Twelve books, named "Note Book 1" to "Note Book 12", so "Book 1" matches four of them.
        MainPages.seedBooks(12);
    }

    /** The main page's search bar opens the search page with the notebooks posted to it. */
    SearchNoteBookActivity openSearch() {
        MainNoteActivity main = MainPages.start();
        MainPages.click(main, R.id.linear_search_start);
        Intent next = MainPages.nextPage(main);
        assertEquals(SearchNoteBookActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent so the page gets what the main page sent with it.
        SearchNoteBookActivity search = Robolectric.buildActivity(SearchNoteBookActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return search;
    }

    static void type(SearchNoteBookActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_search_search)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void partOfNameFindsBooksAndTapOpensOne() {
        SearchNoteBookActivity search = openSearch();
        type(search, "Book 1");
        // "Note Book 1", "Note Book 10", "Note Book 11", "Note Book 12"
        RecyclerView list = search.findViewById(R.id.recycle_search_note);
        assertEquals(4, list.getAdapter().getItemCount());
        // The summary is the two label strings with the count between them, padded by single
        // spaces.
        assertEquals(search.getString(R.string.search_result_before) + " 4 " + search.getString(R.string.num_result),
                MainPages.text(search, R.id.tv_search_result));
        assertEquals(View.GONE, search.findViewById(R.id.vw_search_null).getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // The editor activity is compared by class name as a string.
        assertEquals("com.xp.altenix.view.activity.NoteBookPagerActivity",
                MainPages.nextPage(search).getComponent().getClassName());
        // The tap also posts a sticky event of class MessageEvent; getStickyEvent returns the
        // latest one, which names the opened book.
        MessageEvent<?> event = EventBus.getDefault().getStickyEvent(MessageEvent.class);
        assertEquals(MessageEvent.ClassType.NoteBookPage, event.getClassType());
        assertTrue(event.getBookModel().getNoteName().contains("Book 1"));
    }

    @Test
    public void missAndEmptyTextShowNoResult() {
        SearchNoteBookActivity search = openSearch();
        type(search, "Chemistry");
        RecyclerView list = search.findViewById(R.id.recycle_search_note);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(search.getString(R.string.search_result_before) + " 0 " + search.getString(R.string.num_result),
                MainPages.text(search, R.id.tv_search_result));

        type(search, "Note");
        // "Note" is in every name, so all twelve books match.
        assertEquals(12, list.getAdapter().getItemCount());
        MainPages.click(search, R.id.vw_search_delete);
        assertEquals("", MainPages.text(search, R.id.et_search_search));
        // After clearing, an empty query lists nothing rather than every book, and the empty view
        // and hint show instead.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.vw_search_null).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_note_hint).getVisibility());

        MainPages.click(search, R.id.ib_search_back);
        assertTrue(search.isFinishing());
        assertEquals(MainNoteActivity.class.getName(), MainPages.nextPage(search).getComponent().getClassName());
    }
}
