/*
 * Contract for a paged canvas. It exposes the canvas and cache bitmaps and can set the canvas up
 * empty, from raw bytes or from a bitmap. It also manages the undo cache and pause/resume state,
 * and saves a list of byte arrays under a note id.
 */
package com.selnolin.ugcustomsketchpadlib.component;

import android.graphics.Bitmap;

import java.util.List;

public interface IPagerView {

    Bitmap getCanvasBitmaps();

    Bitmap getCacheBitmaps();

    void setBitmapNull();

    void initCanvas();

    void initCanvas(byte[] data);

    void initCanvas(Bitmap bitmap);

    void canvasUndoCache();

    void setLastBitmapIsUndoAbout(byte[] data);

    void isCreateCacheBitmap(boolean create);

    void saveBitmapNote(List<byte[]> bitmapList, long noteId);

    void mergeUndoBitmap();

    void setShowUndoBitmap(boolean show);

    int getResImageId();

    boolean getPauseAndResume();

    void surfaceViewIn();

}
