/*
 * Robolectric tests of exporting a notebook from the main page's share popup: one button builds a
 * PDF of every page and offers it through a chooser, and the other saves each written page as a
 * PNG. setUp seeds one book and adds two pages, each holding PNG bytes of a single stroke, so the
 * book has three pages with one left empty. share opens the popup, taps a button and polls until a
 * toast appears, since the export runs off the main thread. The files written are read back
 * through MediaStoreStandIn, and the PDF test runs with ShadowPdfDocument.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteRepository;
import com.xp.altenix.view.activity.MainNoteActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.notebook.presenter.NoteBleController;
import app.storage.DbUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.media.MediaStoreStandIn;
import standin.pdf.ShadowPdfDocument;

/** Share a notebook as a PDF, save its pages as PNG images. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowPdfDocument.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainPageShareTest {

    /**
     * Kept so the tests can list the files that the export wrote through the media store.
     */
    MediaStoreStandIn mediaStore;

    @Before
    public void setUp() {
        MainPages.reset();
        mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        MainPages.seedBooks(1);
        // the book gets two written pages after its empty first page, 3 in all
        NoteRepository repository = NoteRepository.getInstance();
        // The repository is given a NoteBleController before pages are added to it.
        repository.setNoteModuleException(new NoteBleController());
        // The _id of the only seeded book, which the new pages are attached to.
        int id = DbUtil.queryAll(NoteBookModule.class).get(0).get_id();
        for (int i = 0; i < 2; i++) {
            // Each added page starts from the repository's default page, and only its bitmap bytes
            // are replaced.
            DorneNoChildBean page = repository.getDefaultDiskPager();
            page.setGetByteBitmap(stroke(i));
            repository.addNoteBookPager(id, page);
        }
    }

    /** PNG bytes of a page with one black stroke, as the editor stores a page. */
    static byte[] stroke(int i) {
        // A transparent 400 x 400 bitmap; the default Paint draws opaque black.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setStrokeWidth(6);
        // The line runs from (20, 20) for i = 0 or (20, 70) for i = 1 to (380, 300), so the two
        // pages differ.
        new Canvas(bitmap).drawLine(20, 20 + i * 50, 380, 300, paint);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Opens the share popup of the only book and taps one of its buttons; waits for the export. */
    MainNoteActivity share(int button) throws InterruptedException {
        MainNoteActivity main = MainPages.start();
        MainPages.cardView(main, 0, R.id.ib_setting).performClick();
        MainPages.click(main, R.id.linear_share);
        // Clears earlier toasts so the loop below waits for the toast of this export.
        ShadowToast.reset();
        MainPages.click(main, button);
        // the export runs on a worker thread and ends with a toast
        for (int i = 0; i < 600 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return main;
    }

    @Test
    public void moreWritesPdfOfAllPagesAndSharesItThroughFileProvider() throws Exception {
        MainNoteActivity main = share(R.id.ib_more);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Skips any other activities started before the chooser.
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The shared URI is a content URI from the app's FileProvider, not a plain file path.
        assertEquals("com.xp.altenix.fileProvider", uri.getAuthority());

        List<File> files = mediaStore.files();
        // Exactly one file, the PDF, is written through the media store.
        assertEquals(1, files.size());
        File pdf = files.get(0);
        assertTrue(pdf.getPath().contains("Download/Note+2_PDF/Note+2-Note Book 1-"));
        // ISO-8859-1 maps each byte to one character, so the binary PDF can be searched as text.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-"));
        // The trailing space and slash stop the pattern from matching "/Type /Pages", so only page
        // objects are counted.
        Matcher page = Pattern.compile("/Type /Page /").matcher(text);
        int pages = 0;
        while (page.find()) {
            pages++;
        }
        // All three pages, including the empty first one, go into the PDF.
        assertEquals(3, pages);
        assertEquals(main.getString(R.string.save_pdf_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesPngOfEveryWrittenPage() throws Exception {
        MainNoteActivity main = share(R.id.ib_save_pdf);
        assertEquals(main.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        List<File> files = mediaStore.files();
        // Only the two pages with ink are saved; the empty first page produces no file.
        assertEquals(2, files.size());
        for (File png : files) {
            assertTrue(png.getPath(), png.getPath().contains("Pictures/Note+2/"));
            byte[] head = Files.readAllBytes(png.toPath());
            // The first two bytes of a PNG signature are 0x89 and 'P'.
            assertEquals((byte) 0x89, head[0]);
            assertEquals('P', head[1]);
        }
    }
}
