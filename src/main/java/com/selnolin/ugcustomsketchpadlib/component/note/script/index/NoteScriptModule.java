/*
 * Describes one indexed note script, stored in the LiteOrm table "NoteScriptModule". It records a
 * key (a unique column, so no two rows may share it), the source noteKey and bookId, how many
 * parts the script is split into and which part this row is, the ink file path, a status and a
 * format version. NoteScriptRepository saves, deletes and finds these rows by noteKey, while
 * ScriptPartModel rows carry a noteScriptKey field of the same name.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.script.index;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.enums.AssignType;
import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;

/**
 * 笔记脚本的数据表结构
 */
@Table("NoteScriptModule")
@Keep
public class NoteScriptModule extends BaseModel {

    /**
     * The database assigns this key on insert, and get_ids and set_ids expose it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _ids;

    /**
     * This constant and BOOK_ID spell the names of the noteKey and bookId fields, so queries on
     * those columns can use them instead of raw literals.
     */
    public static final String NoteKey = "noteKey";

    public static final String BOOK_ID = "bookId";

    /**
     * Default for the version field, so any row built without setVersion carries this value.
     */
    public static final String VERSION = "v1.0.0";

    /**
     * 笔记脚本唯一键
     */
    @Unique
    public String noteScriptKey;

    /**
     * 源文件的noteKey
     */
    public String noteKey;

    /**
     * 书本ID
     */
    public int bookId;

    /**
     * 分段的总数
     */
    public int numberOfParts;

    /**
     * Nothing in this class keeps partPosition within the range given by numberOfParts; callers
     * must keep the two consistent.
     */
    public int partPosition;

    /**
     * ink 文件路径
     */
    public String inkFilePath;

    /**
     * 笔记脚本的状态
     */
    public int noteScriptStatus;

    public String version = VERSION;



    public int get_ids() {
        return _ids;
    }

    public void set_ids(int _ids) {
        this._ids = _ids;
    }

    public int getBookId() {
        return bookId;
    }

    public String getInkFilePath() {
        return inkFilePath;
    }

    public String getNoteKey() {
        return noteKey;
    }

    /**
     * 获取笔记脚本唯一键
     */
    public String getNoteScriptKey() {
        return noteScriptKey;
    }

    /**
     * The status is a bare int, and its values are not defined in this class.
     */
    public int getNoteScriptStatus() {
        return noteScriptStatus;
    }

    public int getNumberOfParts() {
        return numberOfParts;
    }

    public int getPartPosition() {
        return partPosition;
    }

    public String getVersion() {
        return version;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setInkFilePath(String inkFilePath) {
        this.inkFilePath = inkFilePath;
    }

    public void setNoteKey(String noteKey) {
        this.noteKey = noteKey;
    }

    public void setNoteScriptKey(String noteScriptKey) {
        this.noteScriptKey = noteScriptKey;
    }

    public void setNoteScriptStatus(int noteScriptStatus) {
        this.noteScriptStatus = noteScriptStatus;
    }

    public void setNumberOfParts(int numberOfParts) {
        this.numberOfParts = numberOfParts;
    }

    public void setPartPosition(int partPosition) {
        this.partPosition = partPosition;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
