package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteRepository;
import com.xp.altenix.view.activity.NoteBookPagerActivity;

import app.dorneno.SketchPresenter;
import app.notebook.presenter.DorneNoPresenter;
import app.sketch2.SketchController;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.media.MediaStoreStandIn;

/** Issue 7, J19: sharing a page writes an image of its ink over its paper and offers it to apps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorShareTest {

    @Before
    public void setUp() {
        EditorPages.reset();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @Test
    public void shareWritesInkOverPaper() throws Exception {
        NoteBookModule book = EditorPages.seedBook(1);
        book.setPagerBg(1);
        NoteRepository.getInstance().updateNoteBook(book);
        ActivityController<NoteBookPagerActivity> controller = EditorPages.openBook();
        NoteBookPagerActivity page = controller.get();

        // a pen stroke arrives from the pen (device range 1000 x 1000): a line at height 300
        DorneNoPresenter presenter = EditorPages.fragment(page).presenter;
        presenter.emitPoint(1000, 1000, 1000);
        for (int x = 100; x <= 350; x += 10) {
            presenter.emitPenEvent((byte) 1, x, 300, (short) 1000);
        }
        presenter.emitPenEvent((byte) 0, 350, 300, (short) 0);
        SketchPresenter sketch = EditorPages.sketch(page);
        int inkX = 200 * sketch.getCanvasWidth() / 1000;
        int inkY = 300 * sketch.getCanvasHeight() / 1000;

        EditorPages.click(page, R.id.ib_share);
        Intent chooser = startedChooser(page);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap shared;
        try (Cursor row = page.getContentResolver().query(image, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            byte[] png = Files.readAllBytes(Paths.get(row.getString(0)));
            shared = BitmapFactory.decodeByteArray(png, 0, png.length);
        }
        assertNotNull(shared);

        // away from the stroke the notebook's paper shows; where it ran the ink darkens it
        int paper = BitmapFactory.decodeResource(page.getResources(), R.mipmap.notepage2_big).getPixel(20, 20);
        assertClose(paper, shared.getPixel(20, 20));
        assertTrue("ink at the stroke", darkerNear(shared, inkX, inkY, paper));
        // and the stroke is in the page stored in the database, while the live frame loop stays off
        assertFalse(SketchController.hasCanvasFlag());
        Bitmap stored = BitmapFactory.decodeByteArray(EditorPages.pages().get(0).getGetByteBitmap(), 0,
                EditorPages.pages().get(0).getGetByteBitmap().length);
        assertTrue("ink in the stored page", darkerNear(stored, inkX, inkY, Color.TRANSPARENT));
        controller.pause().stop().destroy();
    }

    /** The chooser the page started (a permission request may come first). */
    static Intent startedChooser(NoteBookPagerActivity page) {
        Intent[] found = new Intent[1];
        EditorPages.waitFor(() -> {
            for (Intent next = shadowOf(page).getNextStartedActivity(); next != null; next = shadowOf(page).getNextStartedActivity()) {
                        if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
                    found[0] = next;
                }
            }
                return found[0] != null;
        });
        return found[0];
    }

    /** A pixel within 4 px of (x, y) clearly darker (or, on a clear page, more opaque) than background. */
    static boolean darkerNear(Bitmap bitmap, int x, int y, int background) {
        for (int dx = -4; dx <= 4; dx++) {
            for (int dy = -4; dy <= 4; dy++) {
                int pixel = bitmap.getPixel(x + dx, y + dy);
                boolean dark = Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)
                        < Color.red(background) + Color.green(background) + Color.blue(background) - 60;
                if (background == Color.TRANSPARENT ? Color.alpha(pixel) > 0x40 : dark) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Equal within JPEG's rounding. */
    static void assertClose(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }
}
