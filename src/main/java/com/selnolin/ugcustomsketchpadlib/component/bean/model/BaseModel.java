/*
 * Serializable base for ORM-stored models, providing a public int _id that the LiteOrm annotation
 * marks as an auto-increment primary key.
 */
package com.selnolin.ugcustomsketchpadlib.component.bean.model;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

public class BaseModel implements Serializable{

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _id;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
