package com.selnolin.ugcustomsketchpadlib.component;

import android.graphics.Bitmap;

import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPapersEnum;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;

import j.n.a.b;

/**
 * Settings for a surface view. The callback type b comes from j.n.a and is used as it stands.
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

    void setIInitCustomViewCallBack(b callBack);

    void setBackgroundBitmap(Bitmap bitmap);

    void setMouseBitmapAndVis(Bitmap bitmap,boolean visible);
}
