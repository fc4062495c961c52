/*
 * Describes one part of a note script, stored in the LiteOrm table "ScriptPartListModel" rather
 * than a table named after the class. It ties a part key and a numeric part id to a page key, a
 * page ID, note IDs and the owning script's noteScriptKey. Its primary key partDBId uses BY_MYSELF
 * assignment, so the caller must fill it before saving; LiteOrm does not generate it.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.script.index;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;

@Table("ScriptPartListModel")
@Keep
public class ScriptPartModel extends BaseModel {

    /**
     * These constants spell the field names partDBId, pageKey, pageID, partKey and noteScriptKey,
     * so query conditions on those columns can use them instead of raw strings.
     */
    public static final String PART_DB_ID = "partDBId";
    public static final String PAGE_KEY = "pageKey";
    public static final String PAGE_ID = "pageID";
    public static final String PART_KEY = "partKey";
    public static final String NOTE_SCRIPT_KEY = "noteScriptKey";


    /**
     * 分段数据库主键
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    public String partDBId;

    /**
     * 分段键
     */
    public String partKey;

    /**
     * 分段所属的笔记ID
     */
    public String noteIds;

    public String pageKey;

    public String pageID;

    /**
     * 所属笔记脚本的键
     */
    public String noteScriptKey;

    /**
     * 分段ID
     */
    public int partId;

    public String getNoteIds() {
        return noteIds;
    }

    public String getNoteScriptKey() {
        return noteScriptKey;
    }

    public String getPageID() {
        return pageID;
    }

    public String getPageKey() {
        return pageKey;
    }

    public String getPartDBId() {
        return partDBId;
    }

    public int getPartId() {
        return partId;
    }

    public String getPartKey() {
        return partKey;
    }

    public void setNoteIds(String noteIds) {
        this.noteIds = noteIds;
    }

    public void setNoteScriptKey(String noteScriptKey) {
        this.noteScriptKey = noteScriptKey;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public void setPartDBId(String partDBId) {
        this.partDBId = partDBId;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public void setPartKey(String partKey) {
        this.partKey = partKey;
    }


}
