/*
 * Selects the active pen and keeps one shared Paint configured for it. setPaintTypeEnum builds a
 * new pen object for the chosen TypesOfPensEnum and sets isEraserFlag to false only for the
 * eraser. setPaintWidthAndColor then writes width and color into the Paint and passes it to that
 * pen, and onDraw hands drawing to the pen. Subclasses supply width, color, size and cached steps.
 * Until initParameter or setPaintTypeEnum runs, mStokeBrushPen is null and onDraw draws nothing.
 */
package com.selnolin.ugcustomsketchpadlib.component.thread_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;
import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.pen.BallPen;
import com.selnolin.ugcustomsketchpadlib.component.pen.BrushPen;
import com.selnolin.ugcustomsketchpadlib.component.pen.EraserPen;
import com.selnolin.ugcustomsketchpadlib.component.pen.MarkerPen;
import com.selnolin.ugcustomsketchpadlib.component.pen.PencilPen;
import com.selnolin.ugcustomsketchpadlib.component.pen.SteelPen;
import com.selnolin.ugcustomsketchpadlib.component.pen.base.BasePenExtend;
import com.selnolin.ugcustomsketchpadlib.component.stack.StackDataModel;

import java.util.ArrayList;

/**
 * The <code>SurfacePenTypeAndPagerView abstract class</code>
 */
public abstract class SurfacePenTypeAndPagerView extends SurfaceBaseThread {
    /**
     * A new object is created on every setPaintTypeEnum call, so no state of the previous pen
     * carries over.
     */
    public BasePenExtend mStokeBrushPen;
    /**
     * Shared with the current pen through setPaintColorLogic; each initPaint call replaces it with
     * a new instance.
     */
    public Paint mPaint;
    public TypesOfPensEnum pensEnum = TypesOfPensEnum.SteelPen;
    /**
     * False while the eraser pen is selected;<br/>
     */
    public boolean isEraserFlag = false;

    /**
     * On first use mPaint is still null, so setPaintTypeEnum already builds a paint through
     * setPaintWidthAndColor; the following initPaint then builds a fresh one and passes it to the
     * pen.
     */
    public void initParameter(final Context context) {
        setPaintTypeEnum(context, pensEnum);
        setPaintEnum(pensEnum);
        initPaint();
        initCanvas();
    }

    /**
     * setPen Type;<br/>
     *
     * @param pensEnum1 pensEnum
     */
    public abstract void setPaintEnum(final TypesOfPensEnum pensEnum1);

    /**
     * initPaintWidth Paint;<br/>
     * 初始化基础 Paint;<br/>
     * 例如Style;
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setStrokeWidth(getPaintWidth());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setAlpha(0xFF);    // alpha adjust
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // A false flag means the eraser is selected, so the paint clears pixels instead of drawing
        // color.
        if (!isEraserFlag) {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        //Init Color Logic...
        setPaintColorLogic();
    }

    /**
     * set Mode Color Logic
     */
    private void setPaintColorLogic() {
        if (mPaint == null) {
            return;
        }
        // Non-eraser pens get the chosen color; the eraser gets opaque white, which the CLEAR
        // transfer mode ignores when clearing pixels.
        if (isEraserFlag) {
            mPaint.setColor(getPaintColor());
        } else {
            mPaint.setColor(0xFFFFFFFF);
        }
        // Without a pen, the paint is configured but not passed on, and only an error is logged.
        if (mStokeBrushPen == null) {
            Logger.getInstance().e("error!");
            return;
        }
        mStokeBrushPen.setPaint(mPaint);
    }

    public abstract float getPaintWidth();

    public abstract int getPaintColor();

    public abstract float getWidth();

    public abstract float getHeight();

    public abstract ArrayList<StackDataModel> getCacheStack();

    private void initCanvas() {
    }

    @Override
    public void onDraw(final Canvas canvas1) {
        if (mStokeBrushPen != null) {
            mStokeBrushPen.draw(canvas1);
        }
    }

    /**
     * Set Pen Mode;<br/>
     * Set Pen Type Enum;<br/>
     *
     * @param typesOfPensEnum typesOfPensEnum
     */
    public void setPaintTypeEnum(final Context context, final TypesOfPensEnum typesOfPensEnum) {
        //clear effect mode
        if (mPaint != null) {
            // Removes any CLEAR mode left by the eraser so the next pen draws normally; the eraser
            // case sets it again below.
            mPaint.setXfermode(null);
        }
        isEraserFlag = true;
        //init Paint;
        switch (typesOfPensEnum) {
            case MarkerPen:
                // Marker
                mStokeBrushPen = new MarkerPen(context);
                break;
            case BallPen:
                // BallPen
                mStokeBrushPen = new BallPen(context);
                break;
            case Pencil:
                // Pencil
                mStokeBrushPen = new PencilPen(context);
                break;
            case SteelPen:
                // SteelPen
                mStokeBrushPen = new SteelPen(context);
                break;
            case BrushPen:
                // BrushPen
                mStokeBrushPen = new BrushPen(context);
                break;
            case EraserPen:
                // EraserPen
                isEraserFlag = false;
                // If no paint exists yet, such as selecting the eraser first through initParameter,
                // initPaint applies the clear mode when it builds the paint.
                if (mPaint != null) {
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode
                            .CLEAR));
                }
                mStokeBrushPen = new EraserPen(context);
                break;
            // An unlisted value keeps the previous pen object, while the flag is still reset to
            // true and the CLEAR mode removed.
            default:
                break;
        }
        setPaintWidthAndColor();
    }

    /**
     * Applies the current width and color to the paint;<br/>
     */
    public void setPaintWidthAndColor() {
        // Rebuilds a missing paint; initPaint already applies width, color and eraser mode, and
        // the lines below set width and color again.
        if (mPaint == null) {
            Logger.getInstance().e("error!" + "setPaintWidthAndColor() : " + getPaintColor());
            initPaint();
        }
        mPaint.setStrokeWidth(getPaintWidth());
        // For the eraser, setPaintColorLogic then replaces this color with white.
        mPaint.setColor(getPaintColor());
        if (mStokeBrushPen != null) {
            setPaintColorLogic();
        } else {
            Logger.getInstance().e("error!");
        }
    }
}
