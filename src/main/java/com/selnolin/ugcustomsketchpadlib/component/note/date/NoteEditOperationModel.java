/*
 * LiteOrm entity for one note edit, made of an edit string and an integer operation type;
 * NoteDateModel holds a one-to-many list of these.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.date;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;

/**
 * 笔记编辑操作类
 */
@Table("NoteEditOperationModel")
@Keep
public class NoteEditOperationModel extends BaseModel {
    public String editStrOpr;//编辑字符窜
    /**
     * A plain int code; no constants for its values are defined in this class.
     */
    public int oprType;//操作类型
    /**
     * Auto-increment key assigned by the ORM on insert.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    
    public String getEditStrOpr() {
        return editStrOpr;
    }
    
    public int getOprType() {
        return oprType;
    }
    
    public void setEditStrOpr(String editStrOpr) {
        this.editStrOpr = editStrOpr;
    }
    
    public void setOprType(int oprType) {
        this.oprType = oprType;
    }
}
