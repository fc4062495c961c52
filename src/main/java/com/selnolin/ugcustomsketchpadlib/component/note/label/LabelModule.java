/*
 * LiteOrm entity for table LabelModule that holds a one-to-many list of SingleLabelModule entries
 * under an auto-increment key, with accessors for both.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.label;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;
import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;

import java.util.ArrayList;

//标签module OneToMany List<SingleLabelModule>
@Table("LabelModule")
@Keep
public class LabelModule extends BaseModel {

    /**
     * Despite its name, this list holds SingleLabelModule objects, not strings.
     */
    @Mapping(Relation.OneToMany)
    public ArrayList<SingleLabelModule> labelStringList;//标签列表
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _ids;

    public int get_ids() {
        return _ids;
    }

    public void set_ids(int _ids) {
        this._ids = _ids;
    }

    public ArrayList<SingleLabelModule> getLabelStringList() {
        return labelStringList;
    }

    public void setLabelStringList(ArrayList<SingleLabelModule> labelStringList) {
        this.labelStringList = labelStringList;
    }

}
