/*
 * Checks the import of memos stored on the pen. The pen object is loaded with memos,
 * DevicePages.connect gives a connected main page, and importMemos taps Import and waits for the
 * finishing toast. The tests then read the first notebook's pages back from the database and
 * decode their images to see where ink landed.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.xp.altenix.view.activity.MainNoteActivity;

import java.util.Collections;
import java.util.List;

import app.storage.DbUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import standin.pen.PenStandIn;

/** The pen's offline memos are imported as new pages of the real-time notebook. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PenDataImportTest {

    @Before
    public void setUp() {
        DevicePages.reset();
    }

    @Test
    public void twoMemosBecomeTwoNewPagesAndLeaveThePen() throws Exception {
        MainPages.seedBooks(1);
        PenStandIn pen = DevicePages.pen();
        pen.addMemo(PenDataLiveTest.line(5250));
        pen.addMemo(PenDataLiveTest.line(10500), PenDataLiveTest.line(15750));
        importMemos(DevicePages.connect());

        // Every memo is removed from the pen after the import, and the pen received "06000000"
        // once per memo.
        assertEquals(Collections.emptyList(), pen.memos);
        assertEquals(2, Collections.frequency(pen.received, "06000000"));
        List<DorneNoChildBean> pages = pages();
        // One page from seeding plus one new page per memo: 1 + 2 = 3.
        assertEquals(3, pages.size());
        // each memo's strokes on its own page, where the pen wrote them
        Bitmap first = image(pages.get(1));
        Bitmap second = image(pages.get(2));
        // Every line spans the middle of the page width, so x at half the width crosses each
        // stroke.
        int x = first.getWidth() / 2;
        assertTrue(PenDataLiveTest.inkNear(first, x, first.getHeight() / 4));
        assertFalse(PenDataLiveTest.inkNear(first, x, first.getHeight() / 2));
        assertFalse(PenDataLiveTest.inkNear(second, x, second.getHeight() / 4));
        assertTrue(PenDataLiveTest.inkNear(second, x, second.getHeight() / 2));
        assertTrue(PenDataLiveTest.inkNear(second, x, second.getHeight() * 3 / 4));
    }

    @Test
    public void withoutANotebookTheImportCreatesOne() throws Exception {
        PenStandIn pen = DevicePages.pen();
        pen.addMemo(PenDataLiveTest.line(5250));
        importMemos(DevicePages.connect());

        assertEquals(Collections.emptyList(), pen.memos);
        assertEquals(1, DbUtil.queryAll(NoteBookModule.class).size());
        // The created notebook starts with one page, and the memo adds a second.
        assertEquals(2, pages().size());
    }

    /**
     * Taps Import on the offline hint the main page shows (once its notebooks are listed), and waits
     * for the import to finish.
     */
    static void importMemos(MainNoteActivity main) throws InterruptedException {
        View decor = main.getWindow().getDecorView();
        // Waits until the hint with the Import button is in the window and the page shows either
        // its empty state or its carousel, that is, after the notebooks are listed.
        assertTrue(DevicePages.waitFor(() -> decor.findViewById(R.id.btn_import) != null
                && (main.findViewById(R.id.btn_default_book).isShown() || main.findViewById(R.id.note_book_DiscreteScrollView).isShown())));
        decor.findViewById(R.id.btn_import).performClick();
        ShadowLooper.idleMainLooper();
        // the offline pen layer is shown: the window system creates its surface
        EditorPages.createSurface(main.findViewById(R.id.file_image_view));
        // The import counts as finished once the latest toast reads "Import finished"; waitFor
        // polls until then.
        assertTrue(DevicePages.waitFor(() -> "Import finished".equals(ShadowToast.getTextOfLatestToast())));
    }

    static Bitmap image(DorneNoChildBean page) {
        return BitmapFactory.decodeByteArray(page.getGetByteBitmap(), 0, page.getGetByteBitmap().length);
    }

    static List<DorneNoChildBean> pages() {
        // Pages of the first stored notebook, which both tests expect the import to write to.
        return DbUtil.queryAll(NoteBookModule.class).get(0).getNoteDataBeanChildArrayList();
    }
}
