/*
 * A mutable message object that BaseNoteActivity passes to its EventBus subscriber method. A
 * ClassType tag says what kind of event it is. The sender fills only the payload fields that kind
 * needs: the generic data, one NoteBookModel, a list of them, a DorneNoChildBean or a label. Every
 * field is public and starts out null, so a receiver must null-check the field it reads.
 */
package com.xp.altenix.message;

import androidx.annotation.NonNull;

import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.xp.altenix.view.adapter.book.NoteBookModel;

import java.util.ArrayList;

public final class MessageEvent<TModel> {

    public ClassType classType;
    public TModel data;

    public ClassType getClassType() {
        return classType;
    }

    public TModel getData() {
        return data;
    }

    public NoteBookModel bookModel;

    public NoteBookModel getBookModel() {
        return bookModel;
    }

    public ArrayList<NoteBookModel> bookModels;

    public ArrayList<NoteBookModel> getBookModels() {
        return bookModels;
    }

    public DorneNoChildBean pagerChild;
    public DorneNoChildBean getPagerChild() {
        return pagerChild;
    }

    public void setClassType(ClassType type) {
        this.classType = type;
    }

    public void setData(TModel data) {
        this.data = data;
    }

    public void setBookModel(NoteBookModel bookModel) {
        this.bookModel = bookModel;
    }

    public void setBookModels(ArrayList<NoteBookModel> models) {
        this.bookModels = models;
    }

    public void setPagerChild(DorneNoChildBean noteBookBean) {
        this.pagerChild = noteBookBean;
    }

    /**
     * The label has no getter, so readers use the public field directly.
     */
    public String label;

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Defers to Object.toString, so the log line in BaseNoteActivity shows the class name and hash
     * code, not the field values.
     */
    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    public enum ClassType {
        NoteBookAttr,
        NoteBookPage,
        NoteBookHandPage,
        SearchNoteBook,
        MainNoteRefresh,
        LabelByPager
    }
}
