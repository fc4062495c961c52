/*
 * Page record extended with notebook ids, a Drive folder or file id, a Note or Pager kind, the
 * page bytes and a flag marking the end of a restore. Like its parent, it holds only plain fields
 * and accessors and no logic.
 */
package com.xp.altenix.google.note;

import androidx.annotation.Keep;

//  直接存储到pager 里面,
@Keep
public final class MapGoogleByNote extends DorneNoIndexesJson {

    public int noteBookId;

    public int noteBookDateId;

    public String folderOrFileId;

    /**
     * Null until set; nothing here defaults it to Note or Pager.
     */
    public NoteOrPagerEnum noteOrPagerEnum;

    //  结束恢复的标记
    public boolean isEndRecoveryFlag;

    /**
     * The getter and setter pass this array reference through without copying, so later changes
     * made by either side are shared.
     */
    public byte[] byteToPager = null;

    public MapGoogleByNote() {

    }


    public byte[] getByteToPager() {
        return byteToPager;
    }

    public String getFolderOrFileId() {
        return folderOrFileId;
    }

    public int getNoteBookDateId() {
        return noteBookDateId;
    }

    public int getNoteBookId() {
        return noteBookId;
    }

    public NoteOrPagerEnum getNoteOrPagerEnum() {
        return noteOrPagerEnum;
    }

    public boolean isEndRecoveryFlag() {
        return isEndRecoveryFlag;
    }

    public void setByteToPager(byte[] byteToPager) {
        this.byteToPager = byteToPager;
    }

    public void setEndRecoveryFlag(boolean endRecoveryFlag) {
        isEndRecoveryFlag = endRecoveryFlag;
    }

    public void setFolderOrFileId(String folderOrFileId) {
        this.folderOrFileId = folderOrFileId;
    }

    public void setNoteBookDateId(int noteBookDateId) {
        this.noteBookDateId = noteBookDateId;
    }

    public void setNoteBookId(int noteBookId) {
        this.noteBookId = noteBookId;
    }

    public void setNoteOrPagerEnum(NoteOrPagerEnum noteOrPagerEnum) {
        this.noteOrPagerEnum = noteOrPagerEnum;
    }
}
