/*
 * Persists a script language list and its last update time as one row of the
 * ScriptLanguageListModule table through LiteOrm annotations; both values are plain strings stored
 * as given, so any parsing or time format is left to the caller.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.script.language;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;

@Table("ScriptLanguageListModule")
@Keep
public class ScriptLanguageListModule extends BaseModel {

    /**
     * The ORM assigns this key when a row is inserted, so new instances leave it unset.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _ids;

    /**
     * 脚本的语言列表
     */
    public String languageList;

    /**
     * 最后更新时间
     */
    public String updateTime;

    public String getLanguageList() {
        return languageList;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setLanguageList(String languageList) {
        this.languageList = languageList;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
