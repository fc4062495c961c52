package com.selnolin.ugcustomsketchpadlib.component.stack;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.selnolin.ugcustomsketchpadlib.component.model.PointPathMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Use <code>PointPathMode class</code>
 * Stack Image Path Stack;<br/>
 */
public class PaintStacks {
    /**
     * Lazily created by getInstance with no locking; every caller shares this one instance.
     */
    public static PaintStacks mPaintStacks;
    public List<List<PointPathMode>> pointPathModeList = new ArrayList<>();

    /**
     * Not synchronized, so two threads calling it at once can each create an instance.
     */
    public static PaintStacks getInstance() {
        if (mPaintStacks == null) {
            mPaintStacks = new PaintStacks();
        }
        return mPaintStacks;
    }

    /**
     * Appends ten empty lists, so valid indexes are 0 to 9; calling init twice without clearing
     * doubles that to twenty.
     */
    public void init() {
        for (int i = 0; i < 10; i++) {
            final List<PointPathMode> pointPathModes = new ArrayList<>();
            // Adds through getInstance, so when called on a non-singleton instance the lists go to
            // the shared instance instead.
            getInstance().pointPathModeList.add(pointPathModes);
        }
    }

    /**
     * Gets list path.
     *
     * @return the list path
     */
    public List getListPath() {
        return pointPathModeList;
    }

    /**
     * Clear all canvas path.
     * Clear Stack Canvas Path.
     */
    public void clearAllCanvasPath() {
        // Clears before init so the list ends with exactly ten empty slots rather than growing by
        // ten.
        if (pointPathModeList.size() > 0) {
            pointPathModeList.clear();
        }
        init();
    }

    /**
     * Gets the point path mode list at the index.
     *
     * @param index the index
     * @return the list point path mode
     */
    public List<PointPathMode> getListPointPathMode(int index) {
        return pointPathModeList.get(index);
    }

    public Path getListNumPath(final int num, final int id) {
        // Takes the list index first, then the path position; getListNumPath(2, 0) reads the third
        // path of list 0.
        return pointPathModeList.get(id).get(num).getPaths();
    }

    /**
     * Gets size,pathModes List Size.
     *
     * @return the size
     */
    public int getSizeAsId(int id) {
        return pointPathModeList.get(id).size();
    }

    /**
     * Clear num canvas path.
     * Stack Clear.
     *
     * @param index the index
     */
    public void clearNumCanvasPath(int index) {
        if (pointPathModeList.get(index).size() > 0) {
            pointPathModeList.get(index).clear();
        }
    }

    /**
     * Add as id boolean.
     * pathModes Stack Add path;<br/>
     *
     * @param index         the index
     * @param pointPathMode the point path mode
     * @return true = success,false = fail;
     */
    public boolean addAsId(int index, PointPathMode pointPathMode) {
        return pointPathModeList.get(index).add(pointPathMode);
    }

    /**
     * Clear as id.
     * path clear;<br/>
     *
     * @param index the index
     */
    public void clearAsId(int index) {
        if (pointPathModeList.get(index).size() > 0) {
            pointPathModeList.get(index).clear();
        }
    }

    /**
     * Draw canvas as id path.
     * path add canvas;<br/>
     *
     * @param canvas the canvas
     * @param index  the index
     */
    public void drawCanvasAsIdPath(final Canvas canvas, int index) {
        if (canvas != null) {
            // Reads the size from the shared instance but the paths from this one; both are the
            // same only when this is the singleton.
            final int pathSize = PaintStacks.getInstance().getSizeAsId(index);
            if (pathSize > 0) {
                for (int i = 0; i < pathSize; i++) {
                    final Paint paint = pointPathModeList.get(index).get(i).getPaints();
                    final Path path = pointPathModeList.get(index).get(i).getPaths();
                    // Entries with a missing paint or path are skipped rather than drawn.
                    if (paint != null && path != null) {
                        canvas.drawPath(path, paint);
                    }
                }
            }
        }
    }
}
