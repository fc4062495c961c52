/*
 * Drives the finger-drawing page through touch events and checks the ink by reading pixels back
 * from the bitmaps the sketch view produces. Native graphics mode makes those bitmaps hold real
 * drawn pixels. The qualifiers give a 720 x 1280 px screen at xhdpi (2x), so every coordinate used
 * fits on the page. openHandPage() reaches the hand page the way a user does: a one-page notebook,
 * the page editor, and then the hand/pen button. Along the way it creates the surface that
 * Robolectric never creates on its own. stroke() feeds a drag, and inkNear() tests a 9 x 9 pixel
 * window for visible alpha.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.selnolin.ugcustomsketchpadlib.component.util.thread.pool.ThreadPoolUtils;
import com.selnolin.ugcustomsketchpadlib.component.verification.Verification;
import com.selnolin.ugcustomsketchpadlib.component.view.LcqDesignView;
import com.xp.altenix.view.activity.NoteBookPagerActivity;
import com.xp.altenix.view.activity.NoteBookPagerHandActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The hand page draws finger strokes, undoes and redoes them and saves the page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorHandTest {

    @Before
    public void setUp() {
        EditorPages.reset();
    }

    @Test
    public void twoStrokesUndoRedoAndSave() throws Exception {
        ActivityController<NoteBookPagerHandActivity> controller = openHandPage();
        NoteBookPagerHandActivity hand = controller.get();
        LcqDesignView sketch = hand.findViewById(R.id.frame_sketch_view);

        stroke(sketch, 100, 100, 400, 100);
        stroke(sketch, 100, 300, 400, 300);
        // The check points are the midpoints of the two strokes: (100+400)/2 = 250, on rows 100
        // and 300.
        assertTrue(inkNear(page(sketch), 250, 100));
        assertTrue(inkNear(page(sketch), 250, 300));
        // getCreatedFromResId reports the resource each background was inflated from, so these
        // lines compare the undo and redo button states by resource id.
        assertEquals(R.mipmap.notepage_last_step_unclivk_1, backgroundOf(hand, R.id.ib_hand_pager_undo));
        assertEquals(R.mipmap.notepage_next_step_unclivk, backgroundOf(hand, R.id.ib_hand_pager_redo));

        // undo takes the second stroke away, redo brings it back; the buttons follow the stacks
        EditorPages.click(hand, R.id.ib_hand_pager_undo);
        // (the undo redraws the page off the main thread: wait for the whole result, not a half-drawn page)
        EditorPages.waitFor(() -> !inkNear(page(sketch), 250, 300) && inkNear(page(sketch), 250, 100));
        assertEquals(R.mipmap.notepage_next_step_unclivk_4, backgroundOf(hand, R.id.ib_hand_pager_redo));
        EditorPages.click(hand, R.id.ib_hand_pager_redo);
        EditorPages.waitFor(() -> inkNear(page(sketch), 250, 300) && inkNear(page(sketch), 250, 100));

        // save, confirmed in the popup: the page image in the database carries both strokes
        EditorPages.click(hand, R.id.ib_pager_save_hand);
        // The save button opens a confirm popup, and btn_import is its confirm button. The saved
        // image is written off the main thread, so the test waits until the page's byte image
        // appears in the database.
        EditorPages.click(hand, R.id.btn_import);
        EditorPages.waitFor(() -> EditorPages.pages().get(0).getGetByteBitmap() != null);
        byte[] png = EditorPages.pages().get(0).getGetByteBitmap();
        Bitmap stored = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertTrue(inkNear(stored, 250, 100));
        assertTrue(inkNear(stored, 250, 300));
        // Row 500 was never drawn on, which shows the decoded PNG is a real page image and not a
        // filled bitmap.
        assertFalse(inkNear(stored, 250, 500));
        // all this with the app-id verification refused: only the live frame loop is off
        assertFalse(Verification.isIsVerificationFlag());

        // and the page editor opens again, showing the page with the new ink
        Intent back = started(hand, NoteBookPagerActivity.class);
        // The hand page is destroyed before the editor is rebuilt from the intent the hand page
        // started, so only one sketch surface is alive.
        controller.pause().stop().destroy();
        ActivityController<NoteBookPagerActivity> page = Robolectric.buildActivity(NoteBookPagerActivity.class, back).setup();
        EditorPages.settle();
        ViewPager2 pager = page.get().findViewById(R.id.viewpager2);
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        // The holder at position 0 exists only once the pager has laid it out. settle() above
        // gives the page-image threads time for that, or this line meets null.
        ImageView image = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relative_pager_image);
        assertTrue(inkNear(((BitmapDrawable) image.getDrawable()).getBitmap(), 250, 300));
        page.pause().stop().destroy();
    }

    @Test
    public void eraserRemovesInkAndLongPressClearsThePage() throws Exception {
        ActivityController<NoteBookPagerHandActivity> controller = openHandPage();
        NoteBookPagerHandActivity hand = controller.get();
        LcqDesignView sketch = hand.findViewById(R.id.frame_sketch_view);
        // Lines on rows 200 and 400, from x = 100 to 500.
        stroke(sketch, 100, 200, 500, 200);
        stroke(sketch, 100, 400, 500, 400);

        EditorPages.click(hand, R.id.ib_hand_pager_eraser);
        // The eraser is dragged over x = 250 to 450 on row 200 only. The ink at 350 is gone, the
        // ink at 120 lies before the eraser's start and stays, and the row-400 line is untouched.
        stroke(sketch, 250, 200, 450, 200);
        assertFalse(inkNear(page(sketch), 350, 200));
        assertTrue(inkNear(page(sketch), 120, 200));
        assertTrue(inkNear(page(sketch), 350, 400));

        // A long press on the eraser button clears the whole page, so both lines disappear.
        hand.findViewById(R.id.ib_hand_pager_eraser).performLongClick();
        ShadowLooper.idleMainLooper();
        assertFalse(inkNear(page(sketch), 120, 200));
        assertFalse(inkNear(page(sketch), 350, 400));
        controller.pause().stop().destroy();
    }

    /** Turned with strokes on it, the hand page comes back, and back still asks whether to save them. */
    @Test
    public void turnedHandPageStillAsksToSaveOnBack() throws Exception {
        ActivityController<NoteBookPagerHandActivity> controller = openHandPage();
        stroke(controller.get().findViewById(R.id.frame_sketch_view), 100, 100, 400, 100);

        // recreate() rebuilds the activity as a configuration change does. The test then checks
        // that the drawn stroke still counts as unsaved.
        controller.recreate();
        EditorPages.settle();
        NoteBookPagerHandActivity hand = controller.get();
        // True means the page consumed the back key itself and showed its save popup, and did not
        // finish.
        assertTrue(hand.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ShadowLooper.idleMainLooper();
        View save = hand.findViewById(R.id.btn_import);
        assertTrue(save != null && save.isShown());
        assertFalse(hand.isFinishing());
        controller.pause().stop().destroy();
    }

    /** From the page editor of a one-page notebook, the hand/pen button opens the hand page. */
    static ActivityController<NoteBookPagerHandActivity> openHandPage() {
        EditorPages.seedBook(1);
        ActivityController<NoteBookPagerActivity> page = EditorPages.openBook();
        // The hand/pen button starts the hand page. Its intent is captured, and the editor is
        // destroyed before the hand page is built from that intent.
        EditorPages.click(page.get(), R.id.ib_handAndPen);
        Intent next = started(page.get(), NoteBookPagerHandActivity.class);
        page.pause().stop().destroy();
        ActivityController<NoteBookPagerHandActivity> hand = Robolectric.buildActivity(NoteBookPagerHandActivity.class, next).setup();
        LcqDesignView sketch = hand.get().findViewById(R.id.frame_sketch_view);
        // Robolectric never creates a SurfaceView's surface, so the creation callback is fired by
        // hand. The page's drawing thread only starts after that.
        EditorPages.createSurface(sketch);
        // the canvas is ready once its surface thread has handed itself to the presenter
        EditorPages.waitFor(() -> sketch.lcqDesignPresenter.iPagerView != null);
        EditorPages.settle();
        return hand;
    }

    /** The activity of the given class that the screen started (other starts are skipped). */
    static Intent started(android.app.Activity from, Class<?> target) {
        Intent[] found = new Intent[1];
        EditorPages.waitFor(() -> {
            // Every intent started so far is drained on each poll, skipping those for other
            // classes and keeping the last match. The loop polls because the start may be posted
            // from another thread.
            for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
                if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A finger drawn from (x0, y0) to (x1, y1) in 10 px steps; its undo snapshot is written. */
    static void stroke(View view, int x0, int y0, int x1, int y1) throws Exception {
        long down = SystemClock.uptimeMillis();
        // One move event per 10 px of the longer side. For example, 100 to 400 gives 300 / 10 = 30
        // moves, 10 ms apart, with the up event 10 ms after the last move. Points less than 10 px
        // apart give 0 steps, so only down and up are sent.
        int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) / 10;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / (float) steps, y0 + (y1 - y0) * i / (float) steps, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + steps * 10 + 10, MotionEvent.ACTION_UP, x1, y1, 0));
        // Queues an empty task on the app's fixed thread pool and blocks until it has run, then
        // drains the main looper. This gives the work the stroke handed to that pool the chance to
        // finish before the caller reads the page.
        ThreadPoolUtils.getInstanceFixedThread().submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
    }

    /** The page as it would be saved: the ink on a clear page. */
    static Bitmap page(LcqDesignView sketch) {
        // The bitmap the view builds for the pager id "page", with only the ink on a clear
        // background. A missing pixel therefore has zero alpha.
        return sketch.onGetNowBitmapByPagerId("page");
    }

    /** Any ink pixel within 4 px of (x, y). */
    static boolean inkNear(Bitmap bitmap, int x, int y) {
        // Checks a 9 x 9 window. Alpha above 0x30 (48 of 255) counts as ink, so faint anti-aliased
        // edge pixels do not. The point must be at least 4 px inside the bitmap, or getPixel
        // throws.
        for (int dx = -4; dx <= 4; dx++) {
            for (int dy = -4; dy <= 4; dy++) {
                if (Color.alpha(bitmap.getPixel(x + dx, y + dy)) > 0x30) {
                    return true;
                }
            }
        }
        return false;
    }

    static int backgroundOf(android.app.Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }
}
