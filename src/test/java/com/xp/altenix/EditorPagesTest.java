/*
 * Works on the pages of a seeded notebook inside the page editor. The tests cover turning the
 * pager, adding, renaming and deleting a page, jumping to a page and multi-deleting from the
 * thumbnail list, pinch-zooming the drawing surface, the 100-page cap, and deleting the last page.
 * Every result is checked both in the views and in the database, which EditorPages.pages()
 * rereads. Each test destroys its controller at the end, so its surface thread does not run on
 * into the next test.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.back.BackNoteChildId;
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
import org.robolectric.shadows.ShadowToast;

/** The page editor turns, adds, renames and deletes the pages of a notebook. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorPagesTest {

    @Before
    public void setUp() {
        EditorPages.reset();
    }

    @Test
    public void threePagesTurnAddRenameDelete() {
        EditorPages.seedBook(3);
        // The seeded pages are read before the editor opens. Their names and ids are what later
        // steps compare with.
        List<DorneNoChildBean> seeded = EditorPages.pages();
        ActivityController<NoteBookPagerActivity> controller = EditorPages.openBook();
        NoteBookPagerActivity page = controller.get();
        ViewPager2 pager = page.findViewById(R.id.viewpager2);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(0, pager.getCurrentItem());

        // swipe to the second page: its name is the title and it is remembered as the last page
        pager.setCurrentItem(1, false);
        EditorPages.waitFor(() -> seeded.get(1).getPagerName().equals(text(page, R.id.tv_title_pager)));
        // The position the editor remembers as the last page opened, stored as a BackNoteChildId
        // row.
        assertEquals(1, DbUtil.queryAll(BackNoteChildId.class).get(0).getPosition());

        // add a page: it is stored and shown as the new last page
        EditorPages.click(page, R.id.ib_add_page);
        // The new page is stored as the fourth (size 4) and the pager moves to it (index 3).
        EditorPages.waitFor(() -> EditorPages.pages().size() == 4 && pager.getCurrentItem() == 3);

        // rename it from the page settings
        EditorPages.click(page, R.id.ib_pager_setting);
        EditorPages.click(page, R.id.linear_rename);
        ((EditText) page.findViewById(R.id.et_rename_label)).setText("Shopping list");
        EditorPages.click(page, R.id.btn_save_rename_label);
        assertEquals("Shopping list", EditorPages.pages().get(3).getPagerName());
        assertEquals("Shopping list", text(page, R.id.tv_title_pager));

        // and delete it again
        EditorPages.click(page, R.id.ib_pager_setting);
        EditorPages.click(page, R.id.linear_pager_delete);
        // btn_import confirms the delete popup. The added page is gone, and the three seeded pages
        // are left.
        EditorPages.click(page, R.id.btn_import);
        List<DorneNoChildBean> left = EditorPages.pages();
        assertEquals(3, left.size());
        assertEquals(3, pager.getAdapter().getItemCount());
        for (DorneNoChildBean bean : left) {
            assertTrue(!"Shopping list".equals(bean.getPagerName()));
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void pageListJumpsToAPageAndDeletesSelectedOnes() {
        EditorPages.seedBook(3);
        List<DorneNoChildBean> seeded = EditorPages.pages();
        ActivityController<NoteBookPagerActivity> controller = EditorPages.openBook();
        NoteBookPagerActivity page = controller.get();
        ViewPager2 pager = page.findViewById(R.id.viewpager2);

        EditorPages.click(page, R.id.ib_book_pager_list);
        RecyclerView thumbnails = page.findViewById(R.id.recycle_pager_list);
        assertEquals(3, thumbnails.getAdapter().getItemCount());
        // Tapping a thumbnail outside edit mode jumps the pager to that page.
        thumbnail(thumbnails, 2).performClick();
        EditorPages.waitFor(() -> pager.getCurrentItem() == 2);

        // edit mode: the first two pages are selected and deleted
        EditorPages.click(page, R.id.tv_pager_list_cancelAndEdit);
        thumbnail(thumbnails, 0).performClick();
        thumbnail(thumbnails, 1).performClick();
        EditorPages.click(page, R.id.tv_popup_pager_list_delete);
        List<DorneNoChildBean> left = EditorPages.pages();
        assertEquals(1, left.size());
        assertEquals(seeded.get(2).getPagerId(), left.get(0).getPagerId());
        controller.pause().stop().destroy();
    }

    static View thumbnail(RecyclerView list, int position) {
        // Drains the looper first, so the list has bound its holders. The holder is null if the
        // position has not been laid out.
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.relative_cover_image);
    }

    @Test
    public void pinchZoomsThePageAndBackLeavesIt() {
        EditorPages.seedBook(1);
        ActivityController<NoteBookPagerActivity> controller = EditorPages.openBook();
        NoteBookPagerActivity page = controller.get();
        View zoom = page.findViewById(R.id.custom_relative_view);
        long t = SystemClock.uptimeMillis();
        zoom.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, 300, 300));
        // Second finger down at pointer index 1, encoded into the action's index bits.
        zoom.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 300, 400, 400));
        // Each move pushes both fingers 20 px farther apart on each axis. The gap grows from 100
        // px to 500 px on each axis, five times the start, so the scale is expected to pass 1.5.
        for (int i = 1; i <= 10; i++) {
            zoom.dispatchTouchEvent(fingers(t + i * 20, MotionEvent.ACTION_MOVE, 300 - i * 20, 300 - i * 20, 400 + i * 20, 400 + i * 20));
        }
        float[] values = new float[9];
        // Reads the scale straight from the drawing thread's matrix, since no view reports it.
        EditorPages.sketch(page).drawThread.matrix.getValues(values);
        assertTrue(values[Matrix.MSCALE_X] > 1.5f);
        zoom.dispatchTouchEvent(fingers(t + 300, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 600, 600));
        zoom.dispatchTouchEvent(fingers(t + 320, MotionEvent.ACTION_UP, 100, 100));

        // back returns to the main page
        EditorPages.click(page, R.id.ib_pager_back);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.xp.altenix.view.activity.MainNoteActivity", next.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    /** A touch event with one finger per (x, y) pair. */
    static MotionEvent fingers(long time, int action, float... xy) {
        // Two floats per finger. An odd trailing value is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the pair order (0, 1, ...). The pressure and size of 1 and the
            // x/y precision of 1 are plain values any touch handler accepts.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i * 2];
            coords[i].y = xy[i * 2 + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void hundredPagesIsTheCap() {
        // The notebook already holds 100 pages. Adding one is refused with a toast reading "100",
        // and the stored count stays at 100.
        EditorPages.seedBook(100);
        ActivityController<NoteBookPagerActivity> controller = EditorPages.openBook();
        EditorPages.click(controller.get(), R.id.ib_add_page);
        assertEquals("100", ShadowToast.getTextOfLatestToast());
        assertEquals(100, EditorPages.pages().size());
        controller.pause().stop().destroy();
    }

    @Test
    public void deletingTheLastPageDeletesTheNotebook() {
        EditorPages.seedBook(1);
        ActivityController<NoteBookPagerActivity> controller = EditorPages.openBook();
        NoteBookPagerActivity page = controller.get();
        EditorPages.click(page, R.id.ib_pager_setting);
        EditorPages.click(page, R.id.linear_pager_delete);
        EditorPages.click(page, R.id.btn_import);
        // Deleting the only page removes the notebook itself as well as every stored page row.
        assertEquals(0, DbUtil.queryAll(NoteBookModule.class).size());
        assertEquals(0, DbUtil.queryAll(DorneNoChildBean.class).size());
        // the editor closes and the main page opens
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.xp.altenix.view.activity.MainNoteActivity", next.getComponent().getClassName());
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
