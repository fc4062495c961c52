/*
 * Plain holder for one stroke's point lists, text and pen type, filled through setters.
 */
package sketch.undo;

import android.graphics.Paint;
import android.graphics.Path;

import app.graphics.Vertex;

import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;

import java.util.Vector;

public class Stroke {

    /**
     * The setters store the given vectors by reference, so later changes by the caller show up
     * here.
     */
    public Vector<Vertex> points, tempPoints;

    /**
     * When StrokeStack clears its stacks, it uses non-empty text as the disk cache key to remove.
     */
    public String text;
    public TypesOfPensEnum penType;

    public Stroke() {

    }

    public String getText() {
        return text;
    }

    public void applyPath(Path outPath) {

    }

    public void applyPaint(Paint outPaint) {

    }

    public void setPoints(Vector<Vertex> points) {
        this.points = points;
    }

    public void setTempPoints(Vector<Vertex> tempPoints) {
        this.tempPoints = tempPoints;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPenType(TypesOfPensEnum penType) {
        this.penType = penType;
    }
}
