/*
 * Control surface for a sketch pad that also receives the Lifecycle hooks. It sets the paper as an
 * enum type or as a texture bitmap, and the pen width, type and colour, and it switches eraser
 * mode. It also clears, undoes, sets the background and page bitmaps, and changes the view
 * transform by matrix, scale or move.
 */
package app.sketch;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPapersEnum;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;

import app.sketch.lib.core.pen.base.PenRenderer;

public interface PadListener  extends Lifecycle{
    void setPagerType(TypesOfPapersEnum paperType);

    void setPagerType(Bitmap paperTexture);

    void setPaintWidth(float paintWidth);

    void setPaintType(TypesOfPensEnum penType);

    void setPaintColor(int color);

    void setEraser(boolean isRubber);

    void clear();

    void setBackgroundBitmap(Bitmap backgroundBitmap);

    void setPageBitmap(Bitmap bitmap3);

    void setMatrix(Matrix matrix1);

    void setScale(float scale);

    void moveTo(float value, float value1);

    void undo();

    PenRenderer getStroke();

    /**
     * Gives the drawing size and orientation; getStroke exposes the current PenRenderer.
     */
    void setViewport(int canvasWidth, int canvasHeight, boolean landscape);
}
