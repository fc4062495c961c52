/*
 * Holds what the pager classes share: canvas size, the dirty flag cleared by resetDirty, PNG
 * encoding, timestamp strings for page keys, and a weakly held init callback. Subclasses supply
 * the canvas view, stroke replay and page callbacks.
 */
package app.note.pager;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import app.logging.Logger;
import app.sketch.CanvasController;
import com.selnolin.ugcustomsketchpadlib.component.repository.IViewInitCallback;
import sketch.undo.Stroke;
import sketch.undo.StrokeStack;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public abstract class PageViewBase implements StrokeStack.StackCallback {
    public WeakReference<IViewInitCallback> viewCallback;
    public int width = 0;
    public int height = 0;
    /**
     * Navigation reads this to decide whether a page must be saved; volatile so writes from
     * another thread are seen.
     */
    public volatile boolean dirty = false;

    /**
     * Encodes losslessly to PNG in memory; a null bitmap is logged and gives null.
     */
    public byte[] toPngBytes(Bitmap bitmap) {
        if (bitmap == null) {
            Logger.getInstance().logError("AndroidRuntime BitmapUtil getBytes bitmap : null");
            return null;
        }
        long startNanoTime = System.currentTimeMillis();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] datas = baos.toByteArray();
        logSize(startNanoTime, datas.length);
        return datas;
    }

    public final void logSize(long startNanoTime, int length) {
        // 仅当起始时间为 0 时才输出日志
        if (startNanoTime != 0L) {
            return;
        }
        int diffTime = (int) (System.currentTimeMillis() - startNanoTime);

        Logger.getInstance().logInfo("diffTime : " + diffTime + ",size : " + length);
    }

    /**
     * Millisecond precision separates page keys across milliseconds; the serial appended by
     * newPager separates keys within one.
     */
    public String currentTimeString() {
        //获取当前时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss:SSS",
                Locale.getDefault()
        );
        return simpleDateFormat.format(new Date());
    }

    public Bitmap getBitmap() {
        return null;
    }

    public abstract CanvasController getViewImpl();


    public abstract void addStroke(@NonNull Stroke strokeEvent);


    public abstract void restoreStrokes(@NonNull List<Stroke> strokes);

    public Vector<byte[]> getPenStacks() {
        return null;
    }

    @Override
    public void stackInPenSize(int stackSize, int penStackSize) {
    }

    public void restoreBytes(ArrayList<byte[]> arrayList) {

    }

    public Context getContext() {
        // Returning null here makes getPenStackLazy return null and the disk getters throw unless
        // a subclass overrides it.
        return null;
    }

    public void setViewInitCallback(IViewInitCallback callback) {
        this.viewCallback = new WeakReference<>(callback);
    }

    public IViewInitCallback getViewInitCallback() {
        // Null when no callback was set or the callback has been garbage collected.
        if (viewCallback != null) {
            return viewCallback.get();
        }
        return null;
    }

    public abstract void onPagerInfo(int pagerNum, int pagerTotal, String pagerLabel);

    public abstract void onPagerChanged();
}
