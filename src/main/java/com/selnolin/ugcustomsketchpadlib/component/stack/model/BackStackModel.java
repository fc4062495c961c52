/*
 * Stores a stroke's identifier and its bounds as one row of the BackStackModel table. The bounds
 * are held twice, as an android Rect and as four float edges, and no setter keeps the two in step,
 * so callers must set both if both are read. The penKey setter adds a prefix, so getPenKey never
 * returns the raw value that was passed in.
 */
package com.selnolin.ugcustomsketchpadlib.component.stack.model;

import android.graphics.Rect;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;

@Table("BackStackModel")
@Keep
public class BackStackModel extends BaseModel {

    /**
     * Prepended by setPenKey; passing "7" stores "BackStackModel_7".
     */
    public static final String keyPrefix = "BackStackModel_";

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _ids;

    /**
     * 标识id
     */
    public String penKey;

    /**
     * 笔迹的范围
     */
    public Rect rectF;

    /**
     * 笔迹范围
     */
    public float left;
    public float right;
    public float top;
    public float bottom;

    public float getBottom() {
        return bottom;
    }

    public float getLeft() {
        return left;
    }

    public String getPenKey() {
        return penKey;
    }

    public Rect getRectF() {
        return rectF;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return top;
    }

    public int get_ids() {
        return _ids;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setPenKey(String penKey) {
        // Passing a key that already has the prefix adds it a second time.
        this.penKey = keyPrefix + penKey;
    }

    public void setRectF(Rect rectF) {
        this.rectF = rectF;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void set_ids(int _ids) {
        this._ids = _ids;
    }
}
