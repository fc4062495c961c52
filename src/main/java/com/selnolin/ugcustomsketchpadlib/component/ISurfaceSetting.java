/*
 * Narrower settings contract for a surface view. It covers pen width, colour, eraser and type,
 * paper by bitmap or enum, clearing, a page-flip switch, an init callback, and background and
 * cursor bitmaps, plus the IMainDesignView lifecycle hooks.
 */
package com.selnolin.ugcustomsketchpadlib.component;

import android.graphics.Bitmap;

import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPapersEnum;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;

import app.widget.core.InitCustomViewCallback;

/**
 * Settings for a surface view.
 */
public interface ISurfaceSetting extends IMainDesignView {
    void setPaintWidth(float width);

    void setPaintColor(int color);

    void setPaintEraser(boolean eraser);

    void onPointAndLine();

    void setDigitalPlatePaintColor(int color);

    void onCleanCanvas();

    void setPaintType(TypesOfPensEnum penType);

    void setPagerType(Bitmap bitmap);

    void setPagerType(TypesOfPapersEnum paperType);

    /**
     * Turns page flipping on or off.
     */
    void setOpenOrCloseFlipPages(boolean open);

    /**
     * Registers the callback of type InitCustomViewCallback for the view's initialisation.
     */
    void setIInitCustomViewCallBack(InitCustomViewCallback callBack);

    void setBackgroundBitmap(Bitmap bitmap);

    void setMouseBitmapAndVis(Bitmap bitmap,boolean visible);
}
