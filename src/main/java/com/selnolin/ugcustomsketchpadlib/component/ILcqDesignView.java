/*
 * Contract for a drawing view that adds surface sizing, cursor bitmap and position, pen and paper
 * settings, touch handling and redraw requests to the lifecycle hooks of IMainDesignView. Its
 * method set matches ISingleView one for one.
 */
package com.selnolin.ugcustomsketchpadlib.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPapersEnum;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;
import com.selnolin.ugcustomsketchpadlib.component.pen.base.BasePenExtend;

public interface ILcqDesignView extends IMainDesignView {

    void setSurface(int width, int height, boolean flag);

    void setMouseBitmapAndVis(Bitmap bitmap, boolean visible);

    void setMouseXy(float x, float y);

    void setInFlag(boolean inFlag);

    void cleanCanvas();

    /**
     * Getter paired with the isBgImage(boolean) overload below, which sets the same
     * background-image flag.
     */
    boolean isBgImage();

    void setPaint(Paint paint);

    void setMatrix(Matrix matrix);

    void setPaintColor(int color);

    void isBgImage(boolean bgImage);

    void setPaintType(TypesOfPensEnum penType);

    /**
     * Paper can be given either as a bitmap here or as a TypesOfPapersEnum value through the other
     * overload.
     */
    void setPagerType(Bitmap bitmap);

    void setPaintWidth(float width);

    void setPaintEraser(boolean eraser);

    /**
     * Width and colour have separate setters for the digital plate and for finger input, alongside
     * the general setPaintWidth and setPaintColor.
     */
    void setDigitalPlatePaintWidth(float width);

    void setPaintFingerWidth(float width);

    void setDigitalPlatePaintColor(int color);

    void setRectSize(float size);

    void setPagerType(TypesOfPapersEnum paperType);

    boolean onTouchEvent(@NonNull MotionEvent event);

    Canvas getCreateCanvas();

    BasePenExtend getCustomPen();

    void setCacheBitmapA(Bitmap bitmap);

    void surfaceInvalidate();

    /**
     * Overload that takes a Rect, limiting the redraw request to a region instead of the whole
     * surface.
     */
    void surfaceInvalidate(Rect rect);

    void setBackgroundBitmap(Bitmap bitmap);
}
