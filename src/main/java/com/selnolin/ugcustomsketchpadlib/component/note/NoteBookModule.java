/*
 * Stored notebook record (table "NoteBookModule") with a key, name, book id, real-time flag, and
 * cover and page-background settings. The settings are held both as int types that start at -1 and
 * as image bytes. It also keeps label and page counts, edit and creation times in string and long
 * form, and a one-to-many list of DorneNoChildBean pages. Each string/long time pair is set
 * separately; no setter updates its partner.
 */
package com.selnolin.ugcustomsketchpadlib.component.note;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;
import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;

import java.util.ArrayList;

@Table("NoteBookModule")
@Keep
public class NoteBookModule extends BaseModel {




    //笔记本id
    public final static String BOOK_ID = "bookId";

    /**
     * A second auto-increment primary-key field beside the inherited _id from BaseModel.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _ids;//自增长_id

    /**
     * Its text "_id" matches the inherited _id field's name, not the _ids field declared just
     * above.
     */
    public final static String _IDS = "_id";//自增长_id



    public String noteKey;

    //笔记本封面类型
    public int coverType = -1;

    /**
     * Starts at -1, like coverType, until a value is set.
     */
    public int pagerBg = -1;

    public int bookId;
    //是否为实时同步
    public boolean isRealTime;

    //以图片形式存储
    public byte[] coverImage;

    /**
     * Page background kept as raw bytes, in the same way coverImage holds the cover.
     */
    public byte[] pagerBgImage;

    public String noteBookName;




    /**
     * The default is the four-letter text "null", not a null reference, so getLastEditTime returns
     * a non-null string until it is set.
     */
    public String lastEditTime = "null";//最后一次编辑笔记本时间


    /**
     * Not derived from lastEditTime; both must be set when an edit time changes.
     */
    public long lastEditTimeLong;//最后一次编辑笔记本时间


    public int labelNum = 0;    //历史便签数量


    public int pagerNum = 0;    //纸张页面数量


    /**
     * Also defaults to the text "null"; noteCreateTimeByLong is set separately.
     */
    public String noteCreateTime = "null";

    public long noteCreateTimeByLong;//创建时间

    //纸张集合
    @Mapping(Relation.OneToMany)
    public ArrayList<DorneNoChildBean> noteDataBeanChildArrayList;


    public int getBookId() {
        return bookId;
    }

    public byte[] getCoverImage() {
        return coverImage;
    }

    public int getCoverType() {
        return coverType;
    }

    public int getLabelNum() {
        return labelNum;
    }

    public String getLastEditTime() {
        return lastEditTime;
    }

    public long getLastEditTimeLong() {
        return lastEditTimeLong;
    }

    public String getNoteBookName() {
        return noteBookName;
    }

    public String getNoteCreateTime() {
        return noteCreateTime;
    }

    public long getNoteCreateTimeByLong() {
        return noteCreateTimeByLong;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this notebook's pages.
     */
    public ArrayList<DorneNoChildBean> getNoteDataBeanChildArrayList() {
        return noteDataBeanChildArrayList;
    }



    public String getNoteKey() {
        return noteKey;
    }

    public int getPagerBg() {
        return pagerBg;
    }

    public byte[] getPagerBgImage() {
        return pagerBgImage;
    }

    public int getPagerNum() {
        return pagerNum;
    }

    public boolean isRealTime() {
        return isRealTime;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setCoverImage(byte[] coverImage) {
        this.coverImage = coverImage;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public void setLabelNum(int labelNum) {
        this.labelNum = labelNum;
    }

    public void setLastEditTime(String lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    public void setLastEditTimeLong(long lastEditTimeLong) {
        this.lastEditTimeLong = lastEditTimeLong;
    }

    public void setNoteBookName(String noteBookName) {
        this.noteBookName = noteBookName;
    }

    public void setNoteCreateTime(String noteCreateTime) {
        this.noteCreateTime = noteCreateTime;
    }

    public void setNoteCreateTimeByLong(long noteCreateTimeByLong) {
        this.noteCreateTimeByLong = noteCreateTimeByLong;
    }

    public void setNoteDataBeanChildArrayList(ArrayList<DorneNoChildBean> noteDataBeanChildArrayList) {
        this.noteDataBeanChildArrayList = noteDataBeanChildArrayList;
    }


    public void setNoteKey(String noteKey) {
        this.noteKey = noteKey;
    }

    public void setPagerBg(int pagerBg) {
        this.pagerBg = pagerBg;
    }

    public void setPagerBgImage(byte[] pagerBgImage) {
        this.pagerBgImage = pagerBgImage;
    }

    public void setPagerNum(int pagerNum) {
        this.pagerNum = pagerNum;
    }

    public void setRealTime(boolean realTime) {
        isRealTime = realTime;
    }

    public int get_ids() {
        return _ids;
    }

    public void set_ids(int _ids) {
        this._ids = _ids;
    }

    /**
     * Fixed serialization id; changing it breaks deserialization of instances written with the old
     * value.
     */
    public  static final  long serialVersionUID = -7323335201823112863L;
}
