/*
 * LiteOrm entity for table NoteDateModel that groups a list of NoteEditOperationModel edits under
 * one long date, together with a page position in a book, a page name and a notebook name.
 * NoteDateRepository stores and lists these records. The one-to-many mapping links each record to
 * its child operation rows.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.date;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;
import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;

import java.util.ArrayList;

@Table("NoteDateModel")
@Keep
public class NoteDateModel extends BaseModel {
    /**
     * Mapped as a one-to-many relation to NoteEditOperationModel, so the child operations belong
     * to this record rather than to a column of it. The list stays null until the setter or the
     * ORM fills it.
     */
    @Mapping(Relation.OneToMany)
    public ArrayList<NoteEditOperationModel> noteEditOperationModelArrayList;//笔记编辑操作列表Model
    public long date;//时间
    /**
     * Index of the page inside its book. It is stored beside pagerName and noteName, which are
     * display strings and not keys.
     */
    public int pagerByBookPosition;//在书里面的position
    public String pagerName;//章节字符串
    public String noteName;//笔记本字符串
    /**
     * Auto-increment key assigned by the ORM. It has no accessor here.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    
    public long getDate() {
        return date;
    }
    
    public ArrayList<NoteEditOperationModel> getNoteEditOperationModelArrayList() {
        return noteEditOperationModelArrayList;
    }
    
    public String getNoteName() {
        return noteName;
    }
    
    public int getPagerByBookPosition() {
        return pagerByBookPosition;
    }
    
    public String getPagerName() {
        return pagerName;
    }
    
    public void setDate(long date) {
        this.date = date;
    }
    
    public void setNoteEditOperationModelArrayList(ArrayList<NoteEditOperationModel> noteEditOperationModelArrayList) {
        this.noteEditOperationModelArrayList = noteEditOperationModelArrayList;
    }
    
    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }
    
    public void setPagerByBookPosition(int pagerByBookPosition) {
        this.pagerByBookPosition = pagerByBookPosition;
    }
    
    public void setPagerName(String pagerName) {
        this.pagerName = pagerName;
    }
}
