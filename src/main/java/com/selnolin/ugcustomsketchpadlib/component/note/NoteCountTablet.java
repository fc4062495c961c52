/*
 * Persisted by LiteOrm through the Table annotation. count is 0 in a freshly created row, before
 * the first increment.
 */
package com.selnolin.ugcustomsketchpadlib.component.note;

import com.litesuits.orm.db.annotation.Table;
import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;

/**
 * Single-row counter of the notebooks ever created; NoteBookControl.addNoteBook reads it,
 * increments it and names / colours the new book with the count.
 */
@Table("NoteCountTablet")
public class NoteCountTablet extends BaseModel {

    public int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
