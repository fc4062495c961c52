/*
 * Holds one pen configuration row (width, color, hand-or-device flag and line type) in the LiteOrm
 * table "PenSettingModule". PenSettingRepository looks a row up by its handOrDevice value, and
 * builds an unsaved default when the table does not hold exactly two rows.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.pen;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;

/**
 * 笔设置数据数据库表
 */
@Table("PenSettingModule")
@Keep()
public class PenSettingModule extends BaseModel {
    /**
     * The database assigns this key on insert, and no setter here touches it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _ids;

    public float getPenWidth() {
        return penWidth;
    }

    public int getPenColor() {
        return penColor;
    }

    public int getHandOrDevice() {
        return handOrDevice;
    }

    public int getPenType() {
        return penType;
    }

    // 线的粗细
    public float penWidth;

    // 线的颜色
    public int penColor;

    // 手写笔 or   Pro2 数位笔
    public int handOrDevice;

    // 线条类型
    public int penType;


    public void setPenWidth(float penWidth) {
        this.penWidth = penWidth;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public void setHandOrDevice(int handOrDevice) {
        this.handOrDevice = handOrDevice;
    }

    public void setPenType(int penType) {
        this.penType = penType;
    }
}
