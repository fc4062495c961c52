/*
 * A thin view that forwards nearly every call to the single LcqDesignPresenter created in onInit.
 * The view itself supplies only its size, through getViewWidth and getViewHeight, and its
 * SurfaceHolder, rebinding both whenever its size changes. onResume, onPause and onDestroy reach
 * the presenter only when the hosting screen calls them.
 */
package com.selnolin.ugcustomsketchpadlib.component.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.selnolin.ugcustomsketchpadlib.component.IStackCallback;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPapersEnum;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;
import com.selnolin.ugcustomsketchpadlib.component.presenter.LcqDesignPresenter;
import com.selnolin.ugcustomsketchpadlib.component.repository.IViewInitCallback;

import app.canvas.ViewBounds;
import app.logging.Logger;
import app.widget.core.InitCustomViewCallback;

/**
 * Finger sketch pad: a SurfaceView whose drawing, undo stacks and page bitmap live in its
 * LcqDesignPresenter; touches go to the presenter's pen.
 */
@Keep
public final class LcqDesignView extends SurfaceView implements ViewBounds {

    /**
     * Created once in onInit and public, so other code can reach the presenter directly.
     */
    public LcqDesignPresenter lcqDesignPresenter;

    /**
     * Last size reported to onSizeChanged; it is the fallback while getWidth or getHeight is still
     * 0.
     */
    public int width, height;

    public LcqDesignView(@NonNull Context context) {
        this(context, null);
    }

    public LcqDesignView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        onInit(context);
    }

    /**
     * Synchronized, and the null check keeps an existing presenter. Calling onInit again only
     * rebinds the view and surface.
     */
    public synchronized void onInit(@NonNull Context context) {
        if (lcqDesignPresenter == null) {
            lcqDesignPresenter = new LcqDesignPresenter(context);
        }
        initCallback();
    }

    /**
     * Binds this view as the presenter's size source and surface; onSizeChanged binds again with
     * the new size.
     */
    private synchronized void initCallback() {
        lcqDesignPresenter.setView((ViewBounds) this);
        lcqDesignPresenter.setSurfaceHolder(getHolder());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Rebinds after every resize so the presenter reads the new bounds.
        initCallback();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the presenter, and its return value decides whether the view
        // consumes the event.
        return lcqDesignPresenter.onTouchEvent(event);
    }

    public void onResume() {
        lcqDesignPresenter.onResume();
    }

    public void onPause() {
        lcqDesignPresenter.onPause();
    }

    public void onDestroy() {
        lcqDesignPresenter.onDestroy();
    }

    public void setIInitCustomViewCallBack(InitCustomViewCallback callback) {
        lcqDesignPresenter.setIInitView(callback);
    }

    public void setIViewInitCallback(IViewInitCallback callback) {
        lcqDesignPresenter.setIViewInitCallback(callback);
    }

    public void setStackCallback(IStackCallback callback) {
        lcqDesignPresenter.setStackCallback(callback);
    }

    /**
     * @param isOpenUndoAddStep true: strokes are kept for undo/redo
     */
    public void setIsOpenUndoAddStep(boolean isOpenUndoAddStep) {
        lcqDesignPresenter.setIsOpenUndoAddStep(isOpenUndoAddStep);
    }

    /**
     * NoteBook here is a method type variable, not a class, so any object is accepted and passed
     * on.
     */
    public <NoteBook> void onSendNoteBookModel(NoteBook noteBook) {
        lcqDesignPresenter.onSendNoteBookModel(noteBook);
    }

    /**
     * The ink over white, as shown.
     */
    public Bitmap getBitmap() {
        return lcqDesignPresenter.getByteBitmap();
    }

    /**
     * The page image to store: the ink (and background picture) on a transparent page.
     */
    public Bitmap onGetNowBitmapByPagerId(String pagerId) {
        return lcqDesignPresenter.getNowBitmapByPagerId(pagerId);
    }

    public void onCleanCanvas() {
        lcqDesignPresenter.clearCanvas();
    }

    public boolean onUndo() {
        return lcqDesignPresenter.onUndo();
    }

    public boolean onRedo() {
        return lcqDesignPresenter.onRedo();
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        lcqDesignPresenter.setBackgroundBitmap(bitmap);
    }

    /**
     * Shows a saved page image in the canvas; a page with no image (null) keeps the canvas as it is.
     */
    public void setCacheBitmap(Bitmap bitmap) {
        // The null check keeps the presenter from receiving a null image.
        if (bitmap != null) {
            lcqDesignPresenter.setCacheBitmap(bitmap);
        }
    }

    public void setMatrix(Matrix matrix) {
        lcqDesignPresenter.setMatrix(matrix);
    }

    /**
     * Uses a caller-supplied bitmap as the paper. The enum overload below picks a built-in style
     * instead.
     */
    public void setPagerType(Bitmap bitmap) {
        lcqDesignPresenter.setPagerType(bitmap);
    }

    public void setPagerType(@NonNull TypesOfPapersEnum papersType) {
        // The paper enum is passed to the presenter's setPaintType overload that takes paper
        // types.
        lcqDesignPresenter.setPaintType(papersType);
    }

    public void setPaintType(@NonNull TypesOfPensEnum penType) {
        lcqDesignPresenter.setPaintType(penType);
    }

    public void setPaintWidth(float width) {
        // Logs every width change before forwarding it.
        Logger.getInstance().i("lcq paintWidth : " + width);
        lcqDesignPresenter.setPaintWidth(width);
    }

    public void setPaintColor(int color) {
        lcqDesignPresenter.setPaintColor(color);
    }

    public void setPaintEraser(boolean eraser) {
        lcqDesignPresenter.setPaintEraser(eraser);
    }

    @Override
    public int getViewWidth() {
        // getWidth() is 0 before layout, so the width saved in onSizeChanged is used; it is itself
        // 0 before the first size change.
        return getWidth() > 0 ? getWidth() : width;
    }

    @Override
    public int getViewHeight() {
        return getHeight() > 0 ? getHeight() : height;
    }
}
