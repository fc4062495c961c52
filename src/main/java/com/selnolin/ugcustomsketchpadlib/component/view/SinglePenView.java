/*
 * A SurfaceView that hosts one sketch pad and hands almost every public call to a single
 * SketchPresenter, which onInit creates during construction. initCallback gives the presenter this
 * view as its size source (ViewBounds) along with the SurfaceHolder. It runs once at construction
 * and again on every onSizeChanged, so the presenter can read the current bounds. Pen samples
 * reach the presenter through onXYEvent, but only after setMaxXy has accepted positive tablet
 * maxima. Lifecycle calls map to presenter resume, reset and worker cancellation, and most
 * forwarding methods only log an error when no presenter exists.
 */
package com.selnolin.ugcustomsketchpadlib.component.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPapersEnum;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;
import com.selnolin.ugcustomsketchpadlib.component.repository.IViewInitCallback;

import app.sketch.Lifecycle;
import app.sketch.PointListener;
import app.canvas.ViewBounds;
import app.logging.Logger;
import app.dorneno.SketchPresenter;
import app.pen.protocol.ConnectionCallback;
import app.widget.core.InitCustomViewCallback;

import org.jetbrains.annotations.NotNull;

/**
 * 单个画板
 */
@Keep
public final class SinglePenView extends SurfaceView implements ViewBounds, Lifecycle {

    /**
     * The one presenter behind this view, which every forwarding method uses. onInit creates it
     * only when it is null, so calling onInit again keeps the existing instance.
     */
    public SketchPresenter singleViewPresenter;

    /**
     * Last size recorded by onSizeChanged or setViewHeightAndWidth. getViewWidth and getViewHeight
     * fall back to these when the real view size is not yet positive.
     */
    public int width, height;

    public SinglePenView(@NonNull Context context) {
        this(context, null);
    }

    public SinglePenView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Converts 50 dp to pixels for logging only; at a density of 2.0 this is 50 * 2.0 + 0.5 =
        // 100.5, truncated to 100.
        int dp10 = dip2px(context, 50f);
        Logger.getInstance().logInfo("dp10 : " + dp10);
        // onInit runs before any layout pass, so initCallback registers the view while width and
        // height are still 0, and the presenter sees the fallback sizes from getViewWidth and
        // getViewHeight.
        init();
        onInit(context);
    }

    /**
     * Gate for onXYEvent, written only by setMaxXy. It is volatile so a value set on one thread is
     * seen by a thread that delivers points.
     */
    public volatile boolean xyMaxNoNullFlag = false;

    /**
     * Carries one action code to run off the caller's thread: View.VISIBLE resumes, View.GONE
     * resets, and -1 cancels the presenter's worker. Any other code makes run do nothing.
     */
    public class VisibilityActionThread extends Thread {

        public final int action;

        public VisibilityActionThread(int action) {
            this.action = action;
        }

        @Override
        public void run() {
            super.run();
            if (action == View.VISIBLE) {
                setVisible();
            } else if (action == View.GONE) {
                setGone();
            } else if (action == -1) {
                setDestroy();
            }
        }
    }

    private void init() {
        // 线程只创建，不启动
        new VisibilityActionThread(-8);
    }

    /**
     * Synchronized with onInit and the lifecycle methods, so registration cannot interleave with
     * presenter creation or teardown on this view.
     */
    private synchronized void initCallback() {
        if (singleViewPresenter != null) {
            // Passes this as the ViewBounds, so the presenter reads the size through getViewWidth
            // and getViewHeight rather than receiving fixed numbers.
            singleViewPresenter.setCanvasSize(this);//初始化回调参数
            singleViewPresenter.setSurfaceHolder(getHolder());
        } else {
            Logger.getInstance().logError("error!!!!!!!!!");
        }
    }

    private void setDestroy() {
        if (singleViewPresenter != null) {
            singleViewPresenter.cancelWorker();
        } else {
            Logger.getInstance().logError("error!");
        }
    }

    /**
     * Pause path: asks the presenter to reset. A missing presenter returns silently, and any
     * exception from the reset is printed rather than propagated.
     */
    private void setGone() {
        try {
            if (singleViewPresenter == null) return;
            singleViewPresenter.onReset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resume path; unlike setGone, a missing presenter is logged as an error before returning.
     */
    private void setVisible() {
        try {
            if (singleViewPresenter == null) {
                Logger.getInstance().logError("error!");
                return;
            }
            singleViewPresenter.resumeView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is only logged. Either value ends in initSingleView, which stops the presenter's
     * draw thread.
     */
    public void onSettingPenOrHand(boolean isPenOrHandFlag) {
        Logger.getInstance().logInfo("isPenOrHandFlag : " + isPenOrHandFlag);
        initSingleView();
    }

    public void setOpenOrCloseFlipPages(boolean openFlag) {
    }

    /**
     * 初始化单个画板
     */
    public synchronized void initSingleView() {
        if (singleViewPresenter == null) return;
        singleViewPresenter.stopDrawThread();
    }

    /**
     * XY event position and power
     *
     * @param eventAction 事件动作
     * @param x           点的X坐标
     * @param y           点的Y坐标
     * @param isForce     按压力度
     */
    public void onXYEvent(byte eventAction, int x, int y, int isForce) {
        // Points are dropped, with a log line, until setMaxXy has received three positive maxima,
        // so the presenter never scales a point against unset bounds.
        if (xyMaxNoNullFlag) {
            if (singleViewPresenter != null) {
                singleViewPresenter.onPoint(eventAction, x, y, isForce);
            } else {
                Logger.getInstance().logError("error!");
            }
        } else {
            Logger.getInstance().logError("xyMaxNoNullFlag is false!");
        }
    }

    public void setStackPenNumber(int n) {

    }

    public void showLogError(String strLog) {

    }

    public void setMouseBitmapAndVis(Bitmap bitmap, boolean isVisible) {

    }

    public void setPaintEraser(boolean isPenEraserFlag) {

    }

    public void setDigitalPlatePaintColor(int mPaintColor) {

    }

    /**
     * Clears drawn content through the presenter's resetCanvas; with no presenter it only logs.
     */
    public void onCleanCanvas() {
        if (singleViewPresenter != null) {
            singleViewPresenter.resetCanvas();
        } else {
            Logger.getInstance().logError("error!");
        }
    }

    public boolean onRedo() {
        return false;
    }

    public boolean onUndo() {
        return false;
    }

    public void onAddBookPager() {
        if (singleViewPresenter == null) {
            Logger.getInstance().logError("error");
            return;
        }
        singleViewPresenter.addPage();
    }

    public void onDeleteBookPager() {
        if (singleViewPresenter == null) {
            Logger.getInstance().logError("error");
            return;
        }
        singleViewPresenter.deletePage();
    }

    public void onNextBookPager() {
        if (singleViewPresenter == null) {
            Logger.getInstance().logError("error");
            return;
        }
        singleViewPresenter.nextPage();
    }

    public void onLastBookPager() {

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public synchronized void onResume() {
        setVisible();
    }

    @Override
    public synchronized void onPause() {
        setGone();
    }

    @Override
    public synchronized void onDestroy() {
        setDestroy();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.getInstance().logError("onSizeChanged w : " + w + ",h : " + h);
        this.height = h;
        this.width = w;
        initCallback();
    }

    public synchronized void onInit(@NotNull Context context) {
        if (singleViewPresenter == null) {
            singleViewPresenter = new SketchPresenter(context);
        }
        Logger.getInstance().logInfo("SinglePenView init");
        initCallback();
    }

    public void setTransparent() {
        // Places the surface above the window, including its other views, and makes the surface
        // buffer transparent so only the drawn strokes cover what lies beneath.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    public void setZOrderMediaOverlay() {
        // Unlike setTransparent, this layers the surface above another SurfaceView but keeps it
        // below the window's normal views; the buffer is still transparent.
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }


    public int dip2px(Context context, float dpValue) {
        // Rounds half up for positive values: at density 1.5, 50 dp gives 50 * 1.5 + 0.5 = 75.5,
        // cast to 75.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void onPointAndLine() {
    }

    /**
     * 设置当前页的索引
     */
    public void setIndexBookPagerId(int indexId) {
        if (singleViewPresenter == null) {
            Logger.getInstance().logError("error");
            return;
        }
        singleViewPresenter.selectBook(indexId);
    }

    public void setOfflineFlag(boolean isOffLine) {
        // With no presenter the flag is ignored, and nothing is logged.
        if (singleViewPresenter != null)
            singleViewPresenter.setDirty(isOffLine);
    }

    /**
     * 获取缓存画图
     */
    public byte[] getCacheByteNotThread() {
        if (singleViewPresenter == null) {
            Logger.getInstance().logError("error!");
            return null;
        }
        return singleViewPresenter.captureCacheBytes();
    }

    public void setCacheBitmap(Bitmap newBitmap) {
        try {
            // No null check here; any exception from the call, including one caused by a missing
            // presenter, is printed and swallowed.
            singleViewPresenter.cacheBitmapAsync(newBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有画过的笔迹
     */
    public byte[] getCacheByte() {
        if (singleViewPresenter == null) {
            Logger.getInstance().logError("error!");
            return null;
        }
        return singleViewPresenter.takeCacheBytes();
    }

    public Canvas getCacheCanvas() {
        if (singleViewPresenter == null) {
            Logger.getInstance().logError("error!");
            return null;
        }
        return singleViewPresenter.getCanvas();
    }

    public byte[] getCacheDiskByOffline() {
        if (singleViewPresenter == null) {
            Logger.getInstance().logError("error!");
            return null;
        }
        return singleViewPresenter.getThumbnailBytes();
    }

    public void setPagerType(@NonNull TypesOfPapersEnum papersType) {
        if (singleViewPresenter != null) {
            singleViewPresenter.setPaperType(papersType);
        } else {
            Logger.getInstance().logError("error!");
        }
    }

    public void setPagerType(Bitmap bitmap) {
        if (singleViewPresenter != null) {
            singleViewPresenter.setPagerBitmap(bitmap);
        } else {
            Logger.getInstance().logError("error!");
        }
    }

    public void setPaintType(@NonNull TypesOfPensEnum penType) {
        if (singleViewPresenter != null) {
            singleViewPresenter.setPenType(penType);
        } else {
            Logger.getInstance().logError("error!");
        }
    }

    public void setPaintColor(int color) {
        if (singleViewPresenter != null) {
            singleViewPresenter.setPaintColor(color);
        } else {
            Logger.getInstance().logError("setPaintColor error!");
        }
    }

    /**
     * 设置画笔宽度
     */
    public synchronized void setPaintWidth(float width) {
        if (singleViewPresenter == null) {
            Logger.getInstance().logError("error！");
            return;
        }
        Logger.getInstance().logError("----------paintWidth : " + width);
        singleViewPresenter.setPaintWidth(width);
    }

    public void setIViewInitCallback(IViewInitCallback iViewInitCallback) {
        if (singleViewPresenter != null) {
            singleViewPresenter.setViewInitCallback(iViewInitCallback);
        }
    }

    public void setIInitCustomViewCallBack(ConnectionCallback iInitCustomViewCallBack) {
        // A null callback and a missing presenter both take the error branch, so nothing is
        // registered in either case.
        if (singleViewPresenter != null && iInitCustomViewCallBack != null) {
            singleViewPresenter.setVersionListener(iInitCustomViewCallBack);
        } else {
            Logger.getInstance().logError("error!");
        }
    }

    /**
     * The same callback in the sketch library's own terms: start, success and failure of the view's
     * initialisation.
     */
    public void setIInitCustomViewCallBack(InitCustomViewCallback callback) {
        // Adapts the callback by event: onConnected reports start, onDisconnected reports success,
        // and onMessage reports failure with the message text. A null callback is forwarded as
        // null, which the other overload logs as an error.
        setIInitCustomViewCallBack(callback == null ? null : new ConnectionCallback() {
            @Override
            public void onConnected() {
                callback.onInitViewStart();
            }

            @Override
            public void onDisconnected() {
                callback.onInitViewSuccess();
            }

            @Override
            public void onMessage(String message) {
                callback.onInitViewFail(message);
            }
        });
    }

    public void setIMyScriptPointEventCallback(PointListener iMyScriptPointEventCallback) {
        if (singleViewPresenter != null) {
            singleViewPresenter.setDrawListener(iMyScriptPointEventCallback);
        } else {
            Logger.getInstance().logError("error!");
        }
    }

    /**
     * 设置是否开启撤销保存标识
     *
     * @param isOpenUndoAddStep true：开启撤销，false：关闭撤销
     */
    public void setIsOpenUndoAddStep(boolean isOpenUndoAddStep) {
        if (singleViewPresenter == null) return;
        // The flag is inverted before it reaches the presenter: passing true calls
        // setEnabled(false), and passing false calls setEnabled(true).
        singleViewPresenter.setEnabled(!isOpenUndoAddStep);
    }

    /**
     * 设置背景Bitmap
     */
    public synchronized void setBackgroundBitmap(Bitmap bitmap) {
        if (singleViewPresenter == null) {
            Logger.getInstance().logError("error！");
            return;
        }
        singleViewPresenter.setBackgroundAsync(bitmap);
    }

    public void setWriteCanvasFalse() {
        if (singleViewPresenter != null) {
            singleViewPresenter.clearDrawingFlag();
        } else {
            Logger.getInstance().logError("error!");
        }
    }

    /**
     * Returns false both when no strokes are recorded and when no presenter exists; callers cannot
     * tell the two cases apart.
     */
    public boolean isWriteCanvas() {
        if (singleViewPresenter == null) {
            Logger.getInstance().logError("error!");
        } else {
            return singleViewPresenter.isCanvasWritten();
        }
        return false;
    }

    /**
     * @param maxX 平板X
     * @param maxY 平板Y
     * @param maxZ 平板按压斜率
     */
    public void setMaxXy(int maxX, int maxY, int maxZ) {
        // All three maxima must be positive. A value such as setMaxXy(21000, 14800, 0) clears the
        // flag, so later points are dropped even though earlier bounds may still sit in the
        // presenter.
        if (maxX > 0 && maxY > 0 && maxZ > 0) {
            xyMaxNoNullFlag = true;
            // The flag is set even without a presenter, and in that case the maxima are not stored
            // anywhere.
            if (singleViewPresenter != null)
                singleViewPresenter.updateMaxSize(maxX, maxY, maxZ);
        } else {
            xyMaxNoNullFlag = false;
            Logger.getInstance().logError("setMaxXy parameter exception!");
        }
    }

    @Override
    public int getViewHeight() {
        try {
            // The laid-out height is used when positive. Otherwise the stored height is used, or
            // 1482 when that is still 0.
            if (getHeight() > 0) {
                return getHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height == 0 ? 1482 : height;
    }

    @Override
    public int getViewWidth() {
        try {
            // Same order as getViewHeight: first the laid-out width, then the stored width, then
            // 1069 when the stored width is 0.
            if (getWidth() > 0) {
                return getWidth();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width == 0 ? 1069 : width;
    }

    public void setFixSizeAndMove(float xyGap) {
        if (getHolder() == null || getViewWidth() <= 0) {
            Logger.getInstance().logError("error!");
            return;
        }
        // Shrinks or enlarges the surface buffer by the factor, and the system scales it to the
        // view. For example, a 1000x800 view with xyGap 2.0 gets a 500x400 buffer.
        getHolder().setFixedSize((int) (getViewWidth() / xyGap), (int) (getViewHeight() / xyGap));//设置显示大小
        // Clears the presenter's matrix after the buffer size changes, so no earlier transform
        // carries over.
        setMatrix(null);
    }

    public void setMatrix(Matrix matrix) {
        if (singleViewPresenter != null) {
            singleViewPresenter.setMatrix(matrix);
        } else {
            Logger.getInstance().logError("error!");
        }
    }

    /**
     * Only overwrites the fallback fields. It does not call initCallback and does not change the
     * layout size, so getView* return these values only while the real view size is not positive.
     */
    public void setViewHeightAndWidth(int height, int width) {
        this.height = height;
        this.width = width;
        Logger.getInstance().logError("setViewHeightAndWidth height : " + height + ", width : " + width);
    }
}
