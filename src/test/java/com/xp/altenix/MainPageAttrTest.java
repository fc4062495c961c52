/*
 * Robolectric tests of the notebook attributes page, reached from the main page's card settings
 * popup. setUp seeds two books, and openAttr follows the popup's attributes entry, checks the
 * intent and builds the activity from it. The tests edit the name, cover and paper, then read the
 * first NoteBookModule row back from DbUtil to see what was saved. The label test adds labels
 * through a NoteBleController before the page opens, and checks that only the shown book's labels
 * are counted.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.label.SingleLabelModule;
import com.xp.altenix.view.activity.MainNoteActivity;
import com.xp.altenix.view.activity.NoteBookAttrActivity;

import java.util.ArrayList;
import java.util.List;

import app.notebook.presenter.NoteBleController;
import app.storage.DbUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The notebook attributes page shows, renames, re-covers and saves a notebook. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainPageAttrTest {

    @Before
    public void setUp() {
        // Clears the state that MainPages shares, then seeds two books; the first is expected to
        // be named "Note Book 1".
        MainPages.reset();
        MainPages.seedBooks(2);
    }

    /** From the main page's settings popup to the attributes page of the tapped book. */
    NoteBookAttrActivity openAttr() {
        MainNoteActivity main = MainPages.start();
        // Card 0's settings button, so the attributes page opens for the first book.
        MainPages.cardView(main, 0, R.id.ib_setting).performClick();
        MainPages.click(main, R.id.linear_attr);
        Intent next = MainPages.nextPage(main);
        assertEquals(NoteBookAttrActivity.class.getName(), next.getComponent().getClassName());
        // Builds the page from the intent that the main page started, so it receives that book's
        // extras.
        NoteBookAttrActivity attr = Robolectric.buildActivity(NoteBookAttrActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return attr;
    }

    @Test
    public void renameAndNewCoverAndPaperAreSavedToTheRow() {
        NoteBookAttrActivity attr = openAttr();
        assertEquals("Note Book 1", MainPages.text(attr, R.id.tv_attr_note_name));
        // The page and label counts are a label string with the number appended and no space.
        assertEquals(attr.getString(R.string.attr_pager_num) + 1, MainPages.text(attr, R.id.tv_pager_num));
        assertEquals(attr.getString(R.string.attr_label_num) + 0, MainPages.text(attr, R.id.tv_label_num));

        MainPages.click(attr, R.id.tv_attr_name_edit);
        ((EditText) attr.findViewById(R.id.et_attr_name)).setText("Physics");
        // Tapping the page background ends editing and shows the typed name in the title.
        MainPages.click(attr, R.id.relative_attr_main_bg);
        assertEquals("Physics", MainPages.text(attr, R.id.tv_attr_note_name));

        MainPages.click(attr, R.id.tv_edit_cover);
        pick(attr, 3);
        MainPages.click(attr, R.id.tv_edit_bg);
        pick(attr, 2);

        MainPages.click(attr, R.id.tv_attr_save);
        // Saving asks for confirmation; btn_import confirms it, and only then is the row written.
        MainPages.click(attr, R.id.btn_import);
        NoteBookModule row = DbUtil.queryAll(NoteBookModule.class).get(0);
        assertEquals("Physics", row.getNoteBookName());
        assertEquals(3, row.getCoverType());
        assertEquals(2, row.getPagerBg());
        assertTrue(attr.isFinishing());
        assertEquals(MainNoteActivity.class.getName(), MainPages.nextPage(attr).getComponent().getClassName());

        // the main page shows the new name
        MainNoteActivity main = MainPages.start();
        MainPages.carousel(main).scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        assertEquals("Physics", MainPages.text(main, R.id.tv_note_name));
    }

    @Test
    public void labelCountIsThatOfTheShownBook() {
        // one label on a page of each book
        NoteBleController owner = new NoteBleController();
        List<NoteBookModule> books = DbUtil.queryAll(NoteBookModule.class);
        for (int i = 0; i < 2; i++) {
            SingleLabelModule label = new SingleLabelModule();
            label.setLabelName("label " + i);
            // Each label is attached to every page of book i, so each book has exactly one label.
            label.setLabelByPagerId(new ArrayList<>(books.get(i).getNoteDataBeanChildArrayList()));
            assertTrue(owner.getLabelRepository().saveLabelStr(label));
        }
        NoteBookAttrActivity attr = openAttr();
        // The page is open for book 0, so the count is 1, not the total of 2.
        assertEquals(attr.getString(R.string.attr_label_num) + 1, MainPages.text(attr, R.id.tv_label_num));
    }

    @Test
    public void nameIsCutAtFiftyCharacters() {
        NoteBookAttrActivity attr = openAttr();
        MainPages.click(attr, R.id.tv_attr_name_edit);
        EditText name = attr.findViewById(R.id.et_attr_name);
        // 60 characters are typed, and the field keeps 50 of them and shows the length-limit
        // toast.
        name.setText("abcdefghij" + "abcdefghij" + "abcdefghij" + "abcdefghij" + "abcdefghij" + "0123456789");
        assertEquals(50, name.getText().length());
        assertEquals(attr.getString(R.string.input_length) + "50" + attr.getString(R.string.input_length_end),
                ShadowToast.getTextOfLatestToast());
        // The clear button empties the field.
        MainPages.click(attr, R.id.btn_clear_edit);
        assertEquals("", name.getText().toString());
    }

    @Test
    public void backWithoutChangesReturnsToMainPage() {
        NoteBookAttrActivity attr = openAttr();
        MainPages.click(attr, R.id.ib_back_attr);
        assertTrue(attr.isFinishing());
        assertEquals(MainNoteActivity.class.getName(), MainPages.nextPage(attr).getComponent().getClassName());
        // Leaving by back saves nothing: the row keeps its seeded name.
        assertEquals("Note Book 1", DbUtil.queryAll(NoteBookModule.class).get(0).getNoteBookName());
    }

    /** Taps the choice at position in the open cover / paper popup, then closes the popup (back). */
    static void pick(NoteBookAttrActivity attr, int position) {
        RecyclerView list = attr.findViewById(R.id.recycle_cover_and_bg_list);
        // The click goes on the card_cover_image child of the item, not on the item view itself.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_cover_image).performClick();
        ShadowLooper.idleMainLooper();
        // Back closes the popup only, leaving the attributes page open for the next step.
        attr.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
    }
}
