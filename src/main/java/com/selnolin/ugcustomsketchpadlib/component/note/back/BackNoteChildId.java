/*
 * LiteOrm entity stored in table BackNoteChildIdModel that records, for one book, a position, a
 * real position and a realById value. BackNoteChildRepository saves these rows and later looks one
 * up again by bookId.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.back;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;

@Table("BackNoteChildIdModel")
@Keep
public class BackNoteChildId extends BaseModel {
   
    /**
     * Column name that BackNoteChildRepository passes to DbUtil.queryPage as the filter, so it
     * must stay equal to the bookId field's name.
     */
    public static final String BOOK_ID = "bookId";
    public int bookId;
    public int position;
    public int realPosition;
    public int realById;
    /**
     * Filled by the ORM's auto-increment on insert; no getter or setter touches it, so callers
     * never set the key themselves.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _ids;

    
    public int getBookId() {
        return bookId;
    }
    
    public int getPosition() {
        return position;
    }
    
    public int getRealById() {
        return realById;
    }
    
    public int getRealPosition() {
        return realPosition;
    }
    
    public void setBookId(int bookId) {
        this.bookId = bookId;
    }
    
    public void setPosition(int position) {
        this.position = position;
    }
    
    public void setRealById(int realById) {
        this.realById = realById;
    }
    
    public void setRealPosition(int realPosition) {
        this.realPosition = realPosition;
    }
}
