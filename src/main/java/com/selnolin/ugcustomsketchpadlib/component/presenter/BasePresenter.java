/*
 * Abstract base for sketchpad presenters. It holds the canvas size, a volatile write flag and the
 * view init callback, and gives PNG encoding and timestamp helpers. Most optional hooks are no-ops
 * or return null or 0, so callers get null unless a subclass overrides them. Subclasses must
 * supply touch handling, pager callbacks, undo/redo drawing, surface invalidation and a non-null
 * IPagerView.
 */
package com.selnolin.ugcustomsketchpadlib.component.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.selnolin.ugcustomsketchpadlib.component.IPagerView;
import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.repository.IViewInitCallback;
import com.selnolin.ugcustomsketchpadlib.component.stack.StackDataModel;
import com.selnolin.ugcustomsketchpadlib.component.stack.ViewPenStacks;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * bitmap byte[] xml bitmap  图标
 * {@link ViewPenStacks} 笔的堆栈只是用于笔的
 *
 */
public abstract class BasePresenter implements IBaseViewPresenter, ViewPenStacks.ICanvasStackData {

    /**
     * Both sizes start at 0; nothing here sets them, so subclasses must fill them in.
     */
    public int canvasWidth = 0;
    public int canvasHeight = 0;
    /**
     * Volatile, so a change made on one thread is seen by other threads reading this flag.
     */
    public volatile boolean isWriteCanvas = false;

    public IViewInitCallback iViewInitCallback;

    public BasePresenter() {
    }

    public void initDb() {
    }

    /**
     * A start time of 0 skips logging; otherwise it logs the elapsed milliseconds and the byte
     * count.
     */
    private void print(long time, int byteSize) {
        if (time == 0) {
            return;
        }
        int diffTime = (int) (System.currentTimeMillis() - time);
        Logger.getInstance().i("diffTime : " + diffTime + ",size : " + byteSize);
    }

    public byte[] getBytes(Bitmap bitmap) {
        if (bitmap != null) {
            long currentTimeMillis = System.currentTimeMillis();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the bytes decode back to the same pixels; the stream is read
            // once for the log and once for the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            print(currentTimeMillis, baos.toByteArray().length);
            return baos.toByteArray();
        } else {
            // A null bitmap is logged as an error and gives null, so callers must check before
            // storing.
            Logger.getInstance().e("AndroidRuntime BitmapUtil getBytes bitmap : null");
            return null;
        }
    }

    public String getDate() {
        // A new formatter is built on each call, so none is shared between threads; the output has
        // millisecond precision, with a colon before the milliseconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
        return dateFormat.format(new Date());
    }

    @Override
    public void stackInPenSize(int size, int index) {

    }

    public abstract boolean onTouchEvent(@NonNull MotionEvent event);

    public void setVectorListPagerBean(ArrayList<DorneNoChildBean> vectorListPager) {

    }

    public void setVectorListPager(ArrayList<byte[]> vectorListPager) throws Exception {

    }

    public int saveNoteBook(int dorneNoId) {
        return 0;
    }

    /**
     * Defaults to null; only subclasses that manage page bitmaps return data.
     */
    public Vector<byte[]> getListBitmapByte() {
        return null;
    }

    public Bitmap getByteBitmap() {
        return null;
    }

    /**
     * Defaults to null, so callers must null-check unless a subclass supplies its pen stacks.
     */
    public ViewPenStacks getViewPenStacks() {
        return null;
    }

    public Context getPagerDiskContext(){
        return null;
    }

    public void setOpenOrCloseFlipPages(boolean flipPages){

    }

    public void setIViewInitCallback(IViewInitCallback iViewInitCallback) {
        this.iViewInitCallback = iViewInitCallback;
    }

    public void selectNoteBook(int dorneNoId) {

    }

    public abstract void onPagerCallback(int canvasGesture, int pagerIndex, String showNum);

    public abstract void drawRedoShowLogic(@NonNull StackDataModel stackDataModel);

    public abstract void drawUndoShowLogic(@NonNull List<StackDataModel> lists);

    public abstract void surfaceInvalidate();

    /**
     * 当前对象的子类要实现这个获取
     *
     * @return 不能为空 实体
     * @see #setIViewInitCallback(IViewInitCallback)
     */
    public abstract IPagerView getPagerViewImpl();
}
