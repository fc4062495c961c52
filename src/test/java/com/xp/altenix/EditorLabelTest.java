/*
 * Adds two labels through the page editor's label popup and attaches both to the first page of a
 * two-page notebook. It then reads the labels back from the database. Each label must record
 * exactly one page, the first page's id, so the second page stays unlabelled.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.label.SingleLabelModule;
import com.xp.altenix.view.activity.NoteBookPagerActivity;

import java.util.List;

import app.storage.DbUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Labels made in the label popup are attached to the page and stored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorLabelTest {

    @Before
    public void setUp() {
        EditorPages.reset();
    }

    @Test
    public void twoNewLabelsAreAttachedToThePage() {
        // Two pages, so attaching labels to the first page can be told apart from attaching them
        // to every page.
        EditorPages.seedBook(2);
        ActivityController<NoteBookPagerActivity> controller = EditorPages.openBook();
        NoteBookPagerActivity page = controller.get();
        DorneNoChildBean first = EditorPages.pages().get(0);

        EditorPages.click(page, R.id.ib_label);
        EditorPages.click(page, R.id.ib_add_label);
        EditText input = page.findViewById(R.id.et_input_add_label);
        // The same input field is reused for the second label. Each add button tap stores the text
        // typed at that moment.
        input.setText("Work");
        EditorPages.click(page, R.id.btn_add_label);
        input.setText("Home");
        EditorPages.click(page, R.id.btn_add_label);

        // both stand in the list of labels not on this page; a tap puts each on it
        RecyclerView others = page.findViewById(R.id.recycle_label_list);
        assertEquals(2, others.getAdapter().getItemCount());
        // Position 0 is tapped twice. The count checks below expect each tap to move that label
        // from this list to the attached one, so the next label then sits at position 0.
        for (int i = 0; i < 2; i++) {
            others.findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowLooper.idleMainLooper();
        }
        RecyclerView attached = page.findViewById(R.id.recycle_check_label_list);
        assertEquals(2, attached.getAdapter().getItemCount());
        // The labels are written to the database only on this save, which is why the database is
        // queried after it.
        EditorPages.click(page, R.id.tv_save_label);

        List<SingleLabelModule> labels = DbUtil.queryAll(SingleLabelModule.class);
        assertEquals(2, labels.size());
        for (SingleLabelModule label : labels) {
            assertEquals(1, label.getLabelByPagerId().size());
            assertEquals(first.getPagerId(), label.getLabelByPagerId().get(0).getPagerId());
        }
        controller.pause().stop().destroy();
    }
}
