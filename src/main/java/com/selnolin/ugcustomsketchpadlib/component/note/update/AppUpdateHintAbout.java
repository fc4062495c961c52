/*
 * Defines the AppUpdateHintAbout table, whose only declared column is an auto-incremented key, so
 * each saved instance adds one row.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.update;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;

@Table("AppUpdateHintAbout")
@Keep
public class AppUpdateHintAbout extends BaseModel {

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _ids;
}
