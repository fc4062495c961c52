/*
 * Holds the data of one drawing step as plain mutable state: the stroke's path and paint, a cache
 * key, a pen type, bounds and several point lists. Every field is public and also has a getter and
 * setter, so both routes read and write the same value. Nothing is copied or checked, and unset
 * fields stay null, zero or false.
 */
package com.selnolin.ugcustomsketchpadlib.component.stack;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;
import com.selnolin.ugcustomsketchpadlib.component.model.ControllerPoint;

import java.util.Vector;

/**
 * The <code>StackDataModel class</code>
 */
public class StackDataModel {
    public Path paths;
    public Paint paints;
    /**
     * ViewPenStacks deletes the disk cache entry under this key when the step is discarded; a null
     * or empty key means no entry is deleted.
     */
    public String stackKey;
    public int penDataType;
    /**
     * Holds an integer Rect despite the field name; getRectF and setRectF pass the same object
     * through.
     */
    public Rect rectF;
    public TypesOfPensEnum typesOfPensEnum;

    public boolean isCleanCanvas() {
        return isCleanCanvas;
    }

    public void setCleanCanvas(boolean cleanCanvas) {
        isCleanCanvas = cleanCanvas;
    }

    public boolean isCleanCanvas;
    public Vector<Point> pointList;
    public Vector<ControllerPoint> controllerPointList;
    /**
     * Written by setPointLists and read by getmPointList, a different pair from setPointList and
     * getPointList, which serve pointList.
     */
    public Vector<ControllerPoint> mPointList;

    public Vector<ControllerPoint> getmPointList() {
        return mPointList;
    }

    public void setPointLists(final Vector<ControllerPoint> pointList) {
        this.mPointList = pointList;
    }

    public TypesOfPensEnum getTypesOfPensEnum() {
        return typesOfPensEnum;
    }

    public void setTypesOfPensEnum(final TypesOfPensEnum typesOfPensEnum) {
        this.typesOfPensEnum = typesOfPensEnum;
    }

    public Vector<ControllerPoint> getControllerPointList() {
        return controllerPointList;
    }

    public void setControllerPointList(Vector<ControllerPoint> controllerPointList) {
        this.controllerPointList = controllerPointList;
    }


    public Vector<Point> getPointList() {
        return pointList;
    }

    public void setPointList(Vector<Point> pointList) {
        this.pointList = pointList;
    }

    public Rect getRectF() {
        return rectF;
    }

    public void setRectF(Rect rectF) {
        this.rectF = rectF;
    }

    public int getPenDataType() {
        return penDataType;
    }

    public void setPenDataType(int penDataType) {
        this.penDataType = penDataType;
    }

    public String getStackKey() {
        return stackKey;
    }

    public void setStackKey(String stackKey) {
        this.stackKey = stackKey;
    }

    public Paint getPaints() {
        return paints;
    }

    public void setPaints(Paint paints) {
        this.paints = paints;
    }

    public Path getPaths() {
        return paths;
    }

    public void setPaths(Path paths) {
        this.paths = paths;
    }
}
