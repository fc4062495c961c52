package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

/** Issue 7, J16: the page editor turns, adds, renames and deletes the pages of a notebook. */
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
        List<DorneNoChildBean> seeded = EditorPages.pages();
        ActivityController<NoteBookPagerActivity> controller = EditorPages.openBook();
        NoteBookPagerActivity page = controller.get();
        ViewPager2 pager = page.findViewById(R.id.viewpager2);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(0, pager.getCurrentItem());

        // swipe to the second page: its name is the title and it is remembered as the last page
        pager.setCurrentItem(1, false);
        EditorPages.waitFor(() -> seeded.get(1).getPagerName().equals(text(page, R.id.tv_title_pager)));
        assertEquals(1, DbUtil.queryAll(BackNoteChildId.class).get(0).getPosition());

        // add a page: it is stored and shown as the new last page
        EditorPages.click(page, R.id.ib_add_page);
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
    public void hundredPagesIsTheCap() {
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
