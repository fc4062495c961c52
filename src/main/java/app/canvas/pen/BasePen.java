/*
 * Sets up a pen by picking a PenRenderer for a pen type, building one shared Paint and drawing
 * through that renderer. initParameter calls setPaintTypeEnum before initPaint, so the renderer
 * exists before setPaintColorLogic hands the paint to it. Subclasses supply the width, the color
 * and the stroke cache. mPaint, mStokeBrushPen and isEraserFlag are shared state that each later
 * type or color change rewrites.
 */
package app.canvas.pen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.sketch.lib.core.pen.BallPen;
import app.sketch.lib.core.pen.BitmapPen;
import app.sketch.lib.core.pen.BrushPen;
import app.sketch.lib.core.pen.EmptyPen;
import app.sketch.lib.core.pen.OvalPen;
import app.sketch.lib.core.pen.ShadingPen;
import app.sketch.lib.core.pen.base.PenRenderer;
import app.logging.Logger;

import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;

import sketch.undo.Stroke;

import java.util.ArrayList;
import java.util.Objects;

public abstract class BasePen {

    /**
     * Final and fixed to SteelPen, so initParameter always starts with a ShadingPen renderer.
     */
    public final TypesOfPensEnum pensEnum = TypesOfPensEnum.SteelPen;

    public Paint mPaint;

    public PenRenderer mStokeBrushPen;

    /**
     * setPaintTypeEnum sets this to true for every type except EraserPen. When true,
     * setPaintColorLogic uses getPaintColor; when false, it uses white.
     */
    public boolean isEraserFlag = false;

    /**
     * Requires mStokeBrushPen to be set already, because setPaintColorLogic calls setPaint on it.
     */
    private void initPaint() {
        //笔的画笔初始化
        mPaint = new Paint();
        mPaint.setStrokeWidth(getPaintWidth());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setAlpha(255);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        setPaintColorLogic();
    }

    /**
     * Decides the final color, overriding any color set just before, and then passes mPaint to the
     * current renderer.
     */
    private void setPaintColorLogic() {
        /* 非橡皮擦使用画笔颜色,橡皮擦使用白色 */
        if (isEraserFlag) {
            mPaint.setColor(getPaintColor());
        } else {
            mPaint.setColor(Color.WHITE);
        }
        Logger.getInstance().logInfo("setPaintColorLogic mPaint color : " + mPaint.getColor() + ",Color.WHITE : " + Color.WHITE);
        mStokeBrushPen.setPaint(mPaint);
    }

    /**
     * On this first call mPaint is still null, so setPaintTypeEnum only picks the renderer and
     * setPaintWidthAndColor returns early. initPaint then builds the paint and attaches it.
     */
    public void initParameter(Context context) {
        /* 笔类型设置 */
        setPaintTypeEnum(context, pensEnum);
        /* 笔的类型设置 */
        setPaintEnum(pensEnum);
        /* 画笔初始化处理 */
        initPaint();
        /* 画布初始化 */
        initCanvas();
    }

    private void initCanvas() {
    }

    public abstract float getPaintWidth();

    public abstract float getWidth();

    public abstract float getHeight();

    public abstract int getPaintColor();

    public abstract void setPaintEnum(TypesOfPensEnum eventType);

    public abstract ArrayList<Stroke> getCacheStack();



    public void onDraw(Canvas canvas) {
        if (mStokeBrushPen != null) {
            mStokeBrushPen.draw(canvas);
        }
    }


    /**
     * 根据笔类型设定笔的执行动作
     *
     * @param c                  Context
     * @param typesOfPensEnum    笔类型
     */
    public void setPaintTypeEnum(Context c,
                                          TypesOfPensEnum typesOfPensEnum) {
        // Removes any CLEAR mode left from an earlier eraser selection, so other pens draw
        // normally again.
        if (mPaint != null){
            mPaint.setXfermode(null);
        }

        isEraserFlag = true;

        /* 根据笔的类型进行对应的笔的设定 */
        switch (typesOfPensEnum) {
            case MarkerPen:
                mStokeBrushPen = new OvalPen(c);
                break;
            case BallPen:
                mStokeBrushPen = new BrushPen(c);
                break;
            case Pencil:
                mStokeBrushPen = new EmptyPen(c);
                break;
            case SteelPen:
                mStokeBrushPen = new ShadingPen(c);
                break;
            case BrushPen:
                mStokeBrushPen = new BitmapPen(c);
                break;
            case EraserPen:
                isEraserFlag = false;
                // Throws NullPointerException if the paint has not been built yet. CLEAR mode
                // makes strokes erase pixels instead of painting them.
                Objects.requireNonNull(mPaint).setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                mStokeBrushPen = new BallPen(c);
                break;
            // An unmatched type keeps the previous renderer.
            default:
                break;
        }
        /* 设定画笔的粗细、颜色 */
        setPaintWidthAndColor();

    }

    /**
     * 设定画笔的粗细、颜色
     */
    public void setPaintWidthAndColor() {
        // Does nothing before initPaint has run.
        if (mPaint == null) {
            return;
        }
        mPaint.setStrokeWidth(getPaintWidth());
        mPaint.setColor(getPaintColor());
        if (mStokeBrushPen != null) {
            setPaintColorLogic();
        } else {
            Logger.getInstance().logError("error!");
        }
    }
}
