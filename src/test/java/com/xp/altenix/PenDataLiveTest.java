package com.xp.altenix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;

import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.xp.altenix.view.activity.NoteBookPagerActivity;

import app.dorneno.SketchPresenter;

import app.notebook.presenter.DorneNoPresenter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import standin.pen.PenStandIn;

/** Strokes written with the stand-in pen land as ink on the open page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PenDataLiveTest {

    @Before
    public void setUp() {
        EditorPages.reset();
        DevicePages.reset();
    }

    @Test
    public void threeStrokesLandAsInkOnTheSavedPage() throws Exception {
        EditorPages.seedBook(1);
        PenStandIn pen = DevicePages.pen();
        DevicePages.connect();
        ActivityController<NoteBookPagerActivity> controller = openBook();

        // three horizontal strokes at a quarter, half and three quarters of the pen's height (21000)
        pen.draw(line(5250), line(10500), line(15750));
        ShadowLooper.idleMainLooper();
        Bitmap image = leave(controller);
        int x = 7400 * image.getWidth() / 14800;
        for (int y : new int[]{5250, 10500, 15750}) {
            assertTrue("ink at " + y, inkNear(image, x, y * image.getHeight() / 21000));
        }
        assertFalse(inkNear(image, x, 13125 * image.getHeight() / 21000));
    }

    @Test
    public void pointsBeforeTheSizeReportAreDropped() throws Exception {
        EditorPages.seedBook(1);
        ActivityController<NoteBookPagerActivity> controller = openBook();
        DorneNoPresenter listener = EditorPages.fragment(controller.get()).presenter;
        stroke(listener, 5250);
        listener.onPenSample(12, 14800, 21000, 1, 511);
        stroke(listener, 15750);
        Bitmap canvas = leave(controller);
        int x = 7400 * canvas.getWidth() / 14800;
        assertFalse(inkNear(canvas, x, 5250 * canvas.getHeight() / 21000));
        assertTrue(inkNear(canvas, x, 15750 * canvas.getHeight() / 21000));
    }

    /** A stroke that ends on a pressed end point is closed, so the next stroke is not joined to it. */
    @Test
    public void aStrokeEndedWhilePressedIsNotJoinedToTheNext() throws Exception {
        EditorPages.seedBook(1);
        ActivityController<NoteBookPagerActivity> controller = openBook();
        DorneNoPresenter listener = EditorPages.fragment(controller.get()).presenter;
        listener.onPenSample(12, 14800, 21000, 1, 511);
        int[] points = line(5250);
        for (int i = 0; i < points.length; i += 3) {
            listener.onPenDown((byte) 0xA1, points[i], points[i + 1], (short) points[i + 2]);
        }
        listener.onPenDown((byte) 0, points[points.length - 3], 5250, (short) 511);
        stroke(listener, 15750);
        Bitmap canvas = leave(controller);
        assertTrue(inkNear(canvas, 7400 * canvas.getWidth() / 14800, 15750 * canvas.getHeight() / 21000));
        assertFalse(inkNear(canvas, 7800 * canvas.getWidth() / 14800, 10500 * canvas.getHeight() / 21000));
    }

    /** Opens the notebook's page and waits until its drawing thread has started (its start clears the canvas). */
    static ActivityController<NoteBookPagerActivity> openBook() throws InterruptedException {
        ActivityController<NoteBookPagerActivity> controller = EditorPages.openBook();
        SketchPresenter sketch = EditorPages.sketch(controller.get());
        DevicePages.waitFor(() -> sketch.drawThread != null && sketch.drawThread.getState() == Thread.State.TIMED_WAITING);
        return controller;
    }

    /** Leaves the page with Back and returns its image as stored in the database. */
    static Bitmap leave(ActivityController<NoteBookPagerActivity> page) {
        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.pause().stop().destroy();
        DorneNoChildBean stored = EditorPages.pages().get(0);
        return BitmapFactory.decodeByteArray(stored.getGetByteBitmap(), 0, stored.getGetByteBitmap().length);
    }

    /** Any ink (a dark pixel; the page images have a transparent ground) within 4 px of (x, y). */
    static boolean inkNear(Bitmap image, int x, int y) {
        for (int dx = -4; dx <= 4; dx++) {
            for (int dy = -4; dy <= 4; dy++) {
                int pixel = image.getPixel(x + dx, y + dy);
                if (Color.alpha(pixel) > 0 && Color.red(pixel) < 128) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A stroke across the page at height y (pen units), full pressure. */
    static int[] line(int y) {
        int[] points = new int[3 * 30];
        for (int i = 0; i < 30; i++) {
            points[3 * i] = 2000 + 400 * i;
            points[3 * i + 1] = y;
            points[3 * i + 2] = 511;
        }
        return points;
    }

    /** The same stroke as the BLE stack hands it on: touching points, then the pen lifted. */
    static void stroke(DorneNoPresenter listener, int y) {
        int[] points = line(y);
        for (int i = 0; i < points.length; i += 3) {
            listener.onPenDown((byte) 0xA1, points[i], points[i + 1], (short) points[i + 2]);
        }
        listener.onPenDown((byte) 0xA0, points[points.length - 3], y, (short) 0);
    }
}
