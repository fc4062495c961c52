/*
 * LiteOrm entity for one label, stored in table SingleLabelModuleLcq, which differs from the class
 * name. A label has a name and three one-to-many lists: PagerIdModel page numbers,
 * DorneNoChildBean pages and NoteBookModule books. LabelRepository.getLabQuantityByBookId reads
 * the DorneNoChildBean list to see which books a label touches. toString prints every field for
 * logging.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.label;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;
import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

@Table("SingleLabelModuleLcq")
@Keep
public class SingleLabelModule extends BaseModel {
    public String labelName;
    /**
     * One-to-many list of page-number rows. Any list here may be null until set or loaded.
     */
    @Mapping(Relation.OneToMany)
    public ArrayList<PagerIdModel> pagerIdModelArrayList;//页码标识数组
    
    public ArrayList<PagerIdModel> getPagerIdModelArrayList() {
        return pagerIdModelArrayList;
    }
    
    public void setPagerIdModelArrayList(ArrayList<PagerIdModel> pagerIdModelArrayList) {
        this.pagerIdModelArrayList = pagerIdModelArrayList;
    }
    
    public String getLabelName() {
        return labelName;
    }
    
    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
    
    /**
     * LabelRepository matches these pages' _id values against a book's pages when it counts
     * labels. A null list makes the label count for no book.
     */
    @Mapping(Relation.OneToMany)
    public ArrayList<DorneNoChildBean> labelByPagerId;//根据页码来找标签
    /**
     * One-to-many link to NoteBookModule rows. The label count does not read it; it works from
     * labelByPagerId instead.
     */
    @Mapping(Relation.OneToMany)
    public ArrayList<NoteBookModule> labelByBookId;//根据笔记本id来找标签
    
    public ArrayList<NoteBookModule> getLabelByBookId() {
        return labelByBookId;
    }
    
    public void setLabelByBookId(ArrayList<NoteBookModule> labelByBookId) {
        this.labelByBookId = labelByBookId;
    }
    
    
    public ArrayList<DorneNoChildBean> getLabelByPagerId() {
        return labelByPagerId;
    }
    
    public void setLabelByPagerId(ArrayList<DorneNoChildBean> labelByPagerId) {
        this.labelByPagerId = labelByPagerId;
    }
    
    /**
     * Auto-increment key assigned by the ORM. It has no accessor, but toString prints it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    
    @NotNull
    @Override
    public String toString() {
        // Builds the text from all three lists, so each element's own toString is called and a
        // null list prints as "null".
        return "SingleLabelModule{" +
                "id=" + id +
                ", labelName='" + labelName + '\'' +
                ", pagerIdModelArrayList=" + pagerIdModelArrayList +
                ", labelByPagerId=" + labelByPagerId +
                ", labelByBookId=" + labelByBookId +
                '}';
    }
}
