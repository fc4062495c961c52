/*
 * Robolectric tests that drive the notebook editor with simulated pen events, then check the image
 * that sharing a page produces and the page bitmap that the repository stores. Each test seeds a
 * book through EditorPages and opens it. It then draws with drawLine, which feeds points straight
 * into the page fragment's presenter. Results are read either through share, which taps the
 * button, finds the chooser and resolves the MediaStore row to a file, or from the stored page
 * bytes. Pixel checks are tolerant: darkerNear searches a 9 x 9 window, and assertClose allows a
 * small error in each channel.
 */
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

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;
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

/** Sharing a page writes an image of its ink over its paper and offers it to apps; also the ball pen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorShareTest {

    @Before
    public void setUp() {
        // Clears the state that EditorPages shares between tests, so seeding starts from an empty
        // repository.
        EditorPages.reset();
        // Registers MediaStoreStandIn under MediaStore.AUTHORITY, so the content resolver query in
        // share reaches it and can return the written file's path.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @Test
    public void shareWritesInkOverPaper() throws Exception {
        NoteBookModule book = EditorPages.seedBook(1);
        book.setPagerBg(1);
        // Stores the changed background before the activity opens, so the editor loads it.
        NoteRepository.getInstance().updateNoteBook(book);
        ActivityController<NoteBookPagerActivity> controller = EditorPages.openBook();
        NoteBookPagerActivity page = controller.get();

        // A stroke at device height 300; ink holds the canvas point that matches device x 200.
        int[] ink = drawLine(page, 300);
        int inkX = ink[0];
        int inkY = ink[1];
        Bitmap shared = share(page);

        // away from the stroke the notebook's paper shows; where it ran the ink darkens it
        int paper = BitmapFactory.decodeResource(page.getResources(), R.mipmap.notepage2_big).getPixel(20, 20);
        // (20, 20) lies well away from the stroke, which spans device x 100 to 350, so only paper
        // should show there.
        assertClose(paper, shared.getPixel(20, 20));
        assertTrue("ink at the stroke", darkerNear(shared, inkX, inkY, paper));
        // and the stroke is in the page stored in the database, while the live frame loop stays off
        assertFalse(SketchController.hasCanvasFlag());
        // The stored page has no paper under it, so darkerNear is given a transparent background
        // and tests alpha instead of brightness.
        Bitmap stored = BitmapFactory.decodeByteArray(EditorPages.pages().get(0).getGetByteBitmap(), 0,
                EditorPages.pages().get(0).getGetByteBitmap().length);
        assertTrue("ink in the stored page", darkerNear(stored, inkX, inkY, Color.TRANSPARENT));
        // Runs the rest of the lifecycle so the activity does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void ballPenLeavesInkInItsColour() {
        EditorPages.seedBook(1);
        ActivityController<NoteBookPagerActivity> controller = EditorPages.openBook();
        NoteBookPagerActivity page = controller.get();
        // A first stroke with the default pen, before switching, so the page already holds ink
        // when the pen changes.
        drawLine(page, 300);
        EditorPages.click(page, R.id.ib_switch_pen);
        RecyclerView pens = page.findViewById(R.id.recycle_pen);
        // Adapter position 1 is the pen that the waitFor below expects to become BallPen.
        pens.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ib_pen_type).performClick();
        EditorPages.click(page, R.id.ib_switch_color);
        RecyclerView colors = page.findViewById(R.id.recycle_pen_color);
        colors.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ib_color_item).performClick();
        // Polls until the sketch reports the ball pen, so the next stroke is drawn with it.
        EditorPages.waitFor(() -> EditorPages.sketch(page).getPenType() == TypesOfPensEnum.BallPen);

        int[] ink = drawLine(page, 600);
        // The stored bytes are read after pause, which the test expects to have written the page
        // to the repository.
        controller.pause();
        byte[] stored = EditorPages.pages().get(0).getGetByteBitmap();
        int pixel = BitmapFactory.decodeByteArray(stored, 0, stored.length).getPixel(ink[0], ink[1]);
        // The ink must be fully opaque; the message shows the whole pixel in hex.
        assertEquals(Integer.toHexString(pixel), 0xff, Color.alpha(pixel));
        assertClose(Color.parseColor("#E53935"), pixel);
        controller.stop().destroy();
    }

    @Test
    public void aPageAddedInThisVisitCanBeShared() throws Exception {
        EditorPages.seedBook(1);
        ActivityController<NoteBookPagerActivity> controller = EditorPages.openBook();
        NoteBookPagerActivity page = controller.get();
        EditorPages.click(page, R.id.ib_add_page);
        // Waits for both the second page and the re-enabled add button, so the add has finished
        // before drawing.
        EditorPages.waitFor(() -> EditorPages.pages().size() == 2 && page.findViewById(R.id.ib_add_page).isEnabled());

        int[] ink = drawLine(page, 300);
        // A newly added page is compared against plain white, not a paper image.
        assertTrue("ink at the stroke", darkerNear(share(page), ink[0], ink[1], Color.WHITE));
        controller.pause().stop().destroy();
    }

    /** A pen stroke from the pen (device range 1000 x 1000): a line at height y; returns a point of it. */
    static int[] drawLine(NoteBookPagerActivity page, int y) {
        // The stroke goes in through the fragment's presenter, below the touch and view layers.
        DorneNoPresenter presenter = EditorPages.fragment(page).presenter;
        presenter.emitPoint(1000, 1000, 1000);
        // 26 events from x 100 to 350 in steps of 10, all at height y with pressure 1000.
        for (int x = 100; x <= 350; x += 10) {
            presenter.emitPenEvent((byte) 1, x, y, (short) 1000);
        }
        // The last event, at the stroke's end point, carries 0 instead of 1 and zero pressure.
        presenter.emitPenEvent((byte) 0, 350, y, (short) 0);
        SketchPresenter sketch = EditorPages.sketch(page);
        // Scales device coordinates to canvas pixels, multiplying before dividing so integer
        // division keeps precision; for example, a 720-pixel-wide canvas gives x = 200 * 720 /
        // 1000 = 144.
        return new int[]{200 * sketch.getCanvasWidth() / 1000, y * sketch.getCanvasHeight() / 1000};
    }

    /** Taps share and reads the image the chooser offers. */
    static Bitmap share(NoteBookPagerActivity page) throws Exception {
        EditorPages.click(page, R.id.ib_share);
        // Waits until a chooser has been started, skipping any other activities started before it.
        Intent chooser = startedChooser(page);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap shared;
        // Looks up the DATA column of the shared row to get the file path; try-with-resources
        // closes the cursor.
        try (Cursor row = page.getContentResolver().query(image, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // Expects exactly one row at the URI; getString would fail on an empty cursor.
            row.moveToFirst();
            byte[] png = Files.readAllBytes(Paths.get(row.getString(0)));
            shared = BitmapFactory.decodeByteArray(png, 0, png.length);
        }
        // decodeByteArray returns null when the file is not a decodable image, so this catches an
        // unreadable file.
        assertNotNull(shared);
        return shared;
    }

    /** The chooser the page started (a permission request may come first). */
    static Intent startedChooser(NoteBookPagerActivity page) {
        Intent[] found = new Intent[1];
        // Each poll drains every started activity and keeps the last chooser, so a permission
        // request started first does not stop the search.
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
        // Scans offsets -4 to 4 on both axes; getPixel throws if (x, y) lies within 4 pixels of an
        // edge.
        for (int dx = -4; dx <= 4; dx++) {
            for (int dy = -4; dy <= 4; dy++) {
                int pixel = bitmap.getPixel(x + dx, y + dy);
                // Dark means the RGB sum is more than 60 below the background's; against white
                // (765) the pixel sum must be under 705.
                boolean dark = Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)
                        < Color.red(background) + Color.green(background) + Color.blue(background) - 60;
                // Against a transparent background, any pixel with alpha above 0x40 counts as ink.
                if (background == Color.TRANSPARENT ? Color.alpha(pixel) > 0x40 : dark) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Equal within JPEG's rounding. */
    static void assertClose(int expected, int actual) {
        // Each colour channel may differ by at most 11; alpha is not compared, and the message is
        // the actual pixel in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }
}
