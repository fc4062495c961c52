/*
 * No-op pen: every override ignores its input and returns zero or null, so it can stand where a
 * BasePen is required without drawing or keeping anything.
 */
package com.selnolin.ugcustomsketchpadlib.component.view.file;

import androidx.annotation.Keep;

import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;

import app.canvas.pen.BasePen;
import sketch.undo.Stroke;

import java.util.ArrayList;

/**
 * 空实现, 所有方法均返回默认值
 */

@Keep
public class PureEditionView extends BasePen {

    /**
     * 设置笔的种类
     */
    @Override
    public void setPaintEnum(TypesOfPensEnum typesOfPensEnum) {

    }

    /**
     * 获得笔的颜色
     */
    @Override
    public int getPaintColor() {
        return 0;
    }

    /**
     * 获得笔的大小
     */
    @Override
    public float getPaintWidth() {
        return 0;
    }

    @Override
    public ArrayList<Stroke> getCacheStack() {
        // Returns null rather than an empty list, so callers that iterate the stroke cache must
        // check for null first.
        return null;
    }

    @Override
    public float getWidth() {
        return 0;
    }

    @Override
    public float getHeight() {
        return 0;
    }

}
