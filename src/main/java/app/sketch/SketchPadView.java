/*
 * Contract for a sketch pad view that also receives the Lifecycle hooks. It offers drawing
 * controls close to PadListener's: paper, pen, colour, eraser, clearing, background and page
 * bitmaps, transform and viewport. It adds a cursor bitmap with a visibility flag, direct touch
 * handling, an undo-availability check and view alpha.
 */
package app.sketch;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPapersEnum;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;

import app.sketch.lib.core.pen.base.PenRenderer;

public interface SketchPadView extends Lifecycle {
    void setPagerType(TypesOfPapersEnum type);

    void setPagerType( Bitmap bitmap);

    void setPaintWidth(float width);

    void setPaintType(TypesOfPensEnum type);

    void setPaintColor(int color);

    void setEraser(boolean eraser);

    void setMouseBitmapAndVis(Bitmap cursor, boolean visible);

    void clear();

    void setBackgroundBitmap(Bitmap backgroundBitmap);

    void setBitmap3(Bitmap bitmap);

    void setMatrix(Matrix matrix1);

    void setScale(float scale);

    /**
     * Same shape as Android's View touch handler; the return value tells whether the event was
     * consumed.
     */
    boolean onTouchEvent(@NonNull MotionEvent event);

    void moveTo(float x, float y);

    void undo();

    /**
     * Lets callers check for something to undo before they call undo.
     */
    boolean canUndo();

    PenRenderer getStroke();

    void setViewport(int canvasWidth, int canvasHeight, boolean landscape);

    void setAlpha(float alpha);
}
