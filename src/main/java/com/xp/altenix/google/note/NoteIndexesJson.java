/*
 * Note-level index record: notebook id, note id and key, name, page number, timestamps, cover and
 * background codes, a Google file id and the list of page records for the note. It has no logic,
 * only public fields with getters and setters, so the fields can also be changed directly. @Keep
 * stops code shrinking from removing or renaming them.
 */
package com.xp.altenix.google.note;

import androidx.annotation.Keep;

import java.util.List;

/**
 * des: note index
 */

@Keep
public final class NoteIndexesJson {
    public int    bookId;                 // 属于的bookId

    public int    noteIds;              // note id

    /**
     * The field comment marks this as the unique key, but nothing in this class checks uniqueness.
     */
    public String noteKey;              // 唯一key 键值

    public String noteName;              // note name

    public int pagerNum;            //  当前的page Number

    /**
     * The text and long forms of the creation time are separate fields, and setting one leaves the
     * other unchanged.
     */
    public String  createTime;                 // Note 创建时间
    public long    createTimeByLong;           // Note 时间戳
    public long    lastEditTimeByLong;         // Note最后编辑时间

    /**
     * Stored as ints; which image each value selects is decided outside this class.
     */
    public int cover;                   //  封面图片
    public int background;              //  背景图

    /**
     * Null means no Google file id has been set.
     */
    public String googleFileId = null;
    /**
     * Null until setDorneNoIndexesJsonList is called; the getter returns the stored list itself,
     * so edits made through it change this record.
     */
    public List<DorneNoIndexesJson> dorneNoIndexesJsonList;

    // getter and setter
    public int getBackground() {
        return background;
    }

    public int getBookId() {
        return bookId;
    }

    public int getCover() {
        return cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getCreateTimeByLong() {
        return createTimeByLong;
    }

    public String getGoogleFileId() {
        return googleFileId;
    }

    public long getLastEditTimeByLong() {
        return lastEditTimeByLong;
    }

    public int getNoteIds() {
        return noteIds;
    }

    public String getNoteKey() {
        return noteKey;
    }

    public String getNoteName() {
        return noteName;
    }

    public List<DorneNoIndexesJson> getDorneNoIndexesJsonList() {
        return dorneNoIndexesJsonList;
    }

    public int getPagerNum() {
        return pagerNum;
    }


    public void setBackground(int background) {
        this.background = background;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeByLong(long createTimeByLong) {
        this.createTimeByLong = createTimeByLong;
    }


    public void setGoogleFileId(String googleFileId) {
        this.googleFileId = googleFileId;
    }

    public void setLastEditTimeByLong(long lastEditTimeByLong) {
        this.lastEditTimeByLong = lastEditTimeByLong;
    }

    public void setNoteIds(int noteIds) {
        this.noteIds = noteIds;
    }

    public void setNoteKey(String noteKey) {
        this.noteKey = noteKey;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public void setDorneNoIndexesJsonList(List<DorneNoIndexesJson> dorneNoIndexesJsonList) {
        this.dorneNoIndexesJsonList = dorneNoIndexesJsonList;
    }

    public void setPagerNum(int pagerNum) {
        this.pagerNum = pagerNum;
    }
}
