/*
 * Mutable UI model of one notebook, holding ids, page and cover settings, times, raw image bytes,
 * its pages and its label names. Instances sort most recently edited first through compareTo, and
 * the copy constructor gives a copy that can be edited without changing the source's list of
 * pages. Every field is public and also reachable through getters and setters, so either access
 * path sees the same value.
 */
package com.xp.altenix.view.adapter.book;

import androidx.annotation.NonNull;

import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;

import java.util.ArrayList;

/**
 * UI model of one notebook, built from a NoteBookModule row (NoteBleController.toNoteBookModel)
 * and written back with toNoteBookModule. noteId is the row _id, description the book's noteKey,
 * image the cover drawable and checked the real-time flag.
 */
public class NoteBookModel implements Comparable<NoteBookModel> {
    public int noteId;
    public int bookId;
    public int pagerBg;
    public int pagerNum;
    public int coverType;
    public int labelNum;
    public int image;
    /**
     * Edit time in millis. This is the only sort key in compareTo; the string lastEditTime is not
     * used for ordering.
     */
    public long lastEditTimeLong;
    public long updateTime;
    public boolean checked;
    public String description;
    public String noteName;
    public String lastEditTime;
    public String noteCreateTime;
    /**
     * Raw image bytes. The copy constructor shares these arrays rather than cloning them.
     */
    public byte[] coverImage;
    public byte[] pagerBgImage;
    /**
     * The pages of the book. The copy constructor makes a new list holding the same page objects.
     */
    public ArrayList<DorneNoChildBean> noteDataBeanChildArrayList;
    /**
     * Has a setter but no getter; read it through the public field.
     */
    public ArrayList<String> stringListLabel;

    public NoteBookModel() {
    }

    /** Copy of the fields; the page list is a new list holding the same pages. */
    public NoteBookModel(NoteBookModel other) {
        noteId = other.noteId;
        bookId = other.bookId;
        pagerBg = other.pagerBg;
        pagerNum = other.pagerNum;
        coverType = other.coverType;
        labelNum = other.labelNum;
        image = other.image;
        lastEditTimeLong = other.lastEditTimeLong;
        updateTime = other.updateTime;
        checked = other.checked;
        description = other.description;
        noteName = other.noteName;
        lastEditTime = other.lastEditTime;
        noteCreateTime = other.noteCreateTime;
        // The byte arrays are shared by reference, so writing into the bytes of one copy changes
        // the other as well.
        coverImage = other.coverImage;
        pagerBgImage = other.pagerBgImage;
        noteDataBeanChildArrayList = other.noteDataBeanChildArrayList == null ? null : new ArrayList<>(other.noteDataBeanChildArrayList);
        // Unlike the page list, the label list is the same list object in both copies, so adding a
        // label through one copy shows in the other.
        stringListLabel = other.stringListLabel;
    }

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getPagerBg() {
        return pagerBg;
    }

    public void setPagerBg(int pagerBg) {
        this.pagerBg = pagerBg;
    }

    public int getPagerNum() {
        return pagerNum;
    }

    public void setPagerNum(int pagerNum) {
        this.pagerNum = pagerNum;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public int getLabelNum() {
        return labelNum;
    }

    public void setLabelNum(int labelNum) {
        this.labelNum = labelNum;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public long getLastEditTimeLong() {
        return lastEditTimeLong;
    }

    public void setLastEditTimeLong(long lastEditTimeLong) {
        this.lastEditTimeLong = lastEditTimeLong;
    }

    /** Creation time in millis. */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** The book's noteKey (also the name of its ink package). */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public String getLastEditTime() {
        return lastEditTime;
    }

    public void setLastEditTime(String lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    public String getNoteCreateTime() {
        return noteCreateTime;
    }

    public void setNoteCreateTime(String noteCreateTime) {
        this.noteCreateTime = noteCreateTime;
    }

    public byte[] getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(byte[] coverImage) {
        this.coverImage = coverImage;
    }

    public byte[] getPagerBgImage() {
        return pagerBgImage;
    }

    public void setPagerBgImage(byte[] pagerBgImage) {
        this.pagerBgImage = pagerBgImage;
    }

    public ArrayList<DorneNoChildBean> getNoteDataBeanChildArrayList() {
        return noteDataBeanChildArrayList;
    }

    public void setNoteDataBeanChildArrayList(ArrayList<DorneNoChildBean> noteDataBeanChildArrayList) {
        this.noteDataBeanChildArrayList = noteDataBeanChildArrayList;
    }

    /** Label names of the book's pages, as last set by the page editor. */
    public void setStringListLabel(ArrayList<String> stringListLabel) {
        this.stringListLabel = stringListLabel;
    }

    /** Last edited first; equal times compare equal. */
    @Override
    public int compareTo(@NonNull NoteBookModel o) {
        // The arguments are swapped to sort newest first. Example: this=100 and o=200 gives
        // compare(200,100)=1, so this sorts after o. Two books with equal times return 0 even if
        // they differ otherwise.
        return Long.compare(o.lastEditTimeLong, lastEditTimeLong);
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only ids, name and layout numbers; the image bytes, times and lists are left out
        // of the text.
        return "NoteBookModel{noteId=" + noteId + ", bookId=" + bookId + ", noteName=" + noteName
                + ", coverType=" + coverType + ", pagerBg=" + pagerBg + ", pagerNum=" + pagerNum + "}";
    }
}
