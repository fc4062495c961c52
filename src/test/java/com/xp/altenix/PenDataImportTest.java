package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;
import standin.pen.PenStandIn;

/** J27: the pen's offline memos are imported as new pages of the real-time notebook. */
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

        assertEquals(Collections.emptyList(), pen.memos);
        assertEquals(2, Collections.frequency(pen.received, "06000000"));
        List<DorneNoChildBean> pages = pages();
        assertEquals(3, pages.size());
        assertNotNull(pages.get(1).getGetByteBitmap());
        assertNotNull(pages.get(2).getGetByteBitmap());
    }

    @Test
    public void withoutANotebookTheImportCreatesOne() throws Exception {
        PenStandIn pen = DevicePages.pen();
        pen.addMemo(PenDataLiveTest.line(5250));
        importMemos(DevicePages.connect());

        assertEquals(Collections.emptyList(), pen.memos);
        assertEquals(1, DbUtil.queryAll(NoteBookModule.class).size());
        assertEquals(2, pages().size());
    }

    /** Taps Import on the offline hint the main page shows, and waits for the import to finish. */
    static void importMemos(MainNoteActivity main) throws InterruptedException {
        assertTrue(DevicePages.waitFor(() -> main.getWindow().getDecorView().findViewById(R.id.btn_import) != null));
        main.getWindow().getDecorView().findViewById(R.id.btn_import).performClick();
        assertTrue(DevicePages.waitFor(() -> "Import finished".equals(ShadowToast.getTextOfLatestToast())));
    }

    static List<DorneNoChildBean> pages() {
        return DbUtil.queryAll(NoteBookModule.class).get(0).getNoteDataBeanChildArrayList();
    }
}
