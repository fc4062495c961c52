/*
 * Sets up a shared Paint and picks a PenRenderer for the chosen pen type, then hands drawing to
 * that renderer. Subclasses supply the stroke width, the color and a hook that runs when the pen
 * changes. setPen resets the blend mode, picks the renderer and reapplies the paint settings.
 * updatePaint is the one place where the paint reaches the renderer. initialize runs these steps
 * in order for the default pen.
 */
package app.surface.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;

import app.logging.Logger;
import app.sketch.lib.core.pen.BallPen;
import app.sketch.lib.core.pen.BitmapPen;
import app.sketch.lib.core.pen.BrushPen;
import app.sketch.lib.core.pen.EmptyPen;
import app.sketch.lib.core.pen.OvalPen;
import app.sketch.lib.core.pen.ShadingPen;
import app.sketch.lib.core.pen.base.PenRenderer;

import java.util.Objects;

public abstract class BasePen extends PenThread {
    /**
     * initialize selects this pen type first; it avoids the eraser branch, which throws while
     * paint is still null.
     */
    public final TypesOfPensEnum defaultPen = TypesOfPensEnum.SteelPen;

    public Paint paint;

    /**
     * True for every pen type except EraserPen; updatePaint reads it to choose between getColor()
     * and -1.
     */
    public boolean useColor = false;
    public PenRenderer penRenderer;

    public void setPen(Context context, TypesOfPensEnum pen) {

        // Removes a CLEAR blend mode left by an earlier eraser selection, so the new pen paints
        // normally.
        if (paint != null) {
            paint.setXfermode(null);
        }

        useColor = true;

        switch (pen) {
            case MarkerPen: {
                penRenderer = new OvalPen(context);
                break;
            }
            case Pencil: {
                penRenderer = new EmptyPen(context);
                break;
            }
            case SteelPen: {
                penRenderer = new ShadingPen(context);
                break;
            }
            case BallPen: {
                penRenderer = new BrushPen(context);
                break;
            }
            case BrushPen: {
                penRenderer = new BitmapPen(context);
                break;
            }
            case EraserPen: {
                useColor = false;
                // The eraser needs an existing paint; CLEAR mode makes strokes wipe pixels instead
                // of painting them.
                Objects.requireNonNull(paint)
                        .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                penRenderer = new BallPen(context);
                break;
            }
            // Unlisted types keep the previous renderer, and useColor stays true.
            default:
                break;
        }

        // Runs even when paint is still null, because applyPaintSettings creates the paint in that
        // case.
        applyPaintSettings();
    }

    public void applyPaintSettings() {
        // The first call after construction takes this path and builds the paint through initPaint
        // before configuring it.
        if (paint == null) {
            Logger.getInstance().logError("error!setPaintWidthAndColor() : " + getColor());
            initPaint();
        }

        paint.setAlpha(2550);
        paint.setStrokeWidth(getWidth());
        paint.setColor(getColor());

        // updatePaint resets alpha to 255 and passes the paint on; with no renderer the paint
        // keeps these values but reaches no renderer.
        if(penRenderer != null) {
            updatePaint();
        } else {
            Logger.getInstance().logError("error!");
        }
    }

    public final void initPaint() {
        paint = new Paint();

        paint.setStrokeWidth(getWidth());

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        paint.setDither(true);

        updatePaint();
    }

    /**
     * setPen picks the renderer, onPenChanged notifies the subclass, then initPaint replaces the
     * paint so the renderer gets a freshly styled one.
     */
    public void initialize(Context context) {
        setPen(context, defaultPen);
        onPenChanged(defaultPen);
        initPaint();
        save();
    }

    public void draw(Canvas canvas) {
        if (penRenderer != null) {
            penRenderer.draw(canvas);
        } else {
            Logger.getInstance().logError("error!------------");
        }
    }

    private void save() {

    }

    public final void updatePaint() {
        if(paint == null) {
            return;
        }

        if (useColor) {
            paint.setColor(getColor());
        } else {
            // -1 is opaque white as an ARGB int; under the eraser's CLEAR mode the color does not
            // show.
            paint.setColor(-1); // eraser
        }

        if (penRenderer == null) {
            Logger.getInstance().logError("error!");
            return;
        }

        paint.setAlpha(255);
        Logger.getInstance().logError("------>" + "width : " + paint.getStrokeWidth() + "," +
                "mPaint alpha : " + paint.getAlpha());

        // Both initPaint and applyPaintSettings end here.
        penRenderer.setPaint(paint);
    }

    /**
     * Returns the stroke width for the paint.
     *
     * @return paint stroke width
     */
    public abstract float getWidth();

    /**
     * Returns the color for the paint.
     *
     * @return paint color
     */
    public abstract int getColor();

    public abstract void onPenChanged(final TypesOfPensEnum currentType);
}
