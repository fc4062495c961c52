/*
 * Stored page record (table "DorneNoChildBean") holding a page's name, keys, ids, background
 * resource id, label list, image bytes and edit/create times. It also holds a one-to-many list of
 * PagerIdModel entries. compareTo orders pages by endEditTime so that newer edits come first. The
 * copy constructor copies every field by reference, so a copy shares its lists and arrays with the
 * source.
 */
package com.selnolin.ugcustomsketchpadlib.component.note;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;
import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;
import com.selnolin.ugcustomsketchpadlib.component.note.label.PagerIdModel;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Table("DorneNoChildBean")
@Keep
public class DorneNoChildBean extends BaseModel implements Comparable<DorneNoChildBean>{

    public boolean isPagerDataFlag = false;
    //标签集合数据
    public List<String> labelList;


    /**
     * Filled only through the setGetByteBitmap(ArrayList) overload, not through a setter named
     * after the list.
     */
    public ArrayList<byte[]> getByteBitmapList;

    /**
     * LiteOrm stores these PagerIdModel rows as a one-to-many relation of this page.
     */
    @Mapping(Relation.OneToMany)
    public ArrayList<PagerIdModel> pagerIdModelArrayList;

    //图片
    public byte[] getByteBitmap;

    //名称
    public String pagerName;

    public String noteKeyIos;

    //id
    public int pagerId;

    //背景资源id
    public int pagerBgResId;

    public long endEditTime;

    public long createTimeLong;

    public String createTime;

    public String pagerKey;


    /**
     * A second auto-increment primary-key field beside the inherited _id; the copy constructor
     * copies both.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _ids;


    public String getCreateTime() {
        return createTime;
    }

    public long getCreateTimeLong() {
        return createTimeLong;
    }

    public long getEndEditTime() {
        return endEditTime;
    }

    public byte[] getGetByteBitmap() {
        return getByteBitmap;
    }

    public ArrayList<byte[]> getGetByteBitmapList() {
        return getByteBitmapList;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public String getNoteKeyIos() {
        return noteKeyIos;
    }

    public int getPagerBgResId() {
        return pagerBgResId;
    }

    public int getPagerId() {
        return pagerId;
    }

    public ArrayList<PagerIdModel> getPagerIdModelArrayList() {
        return pagerIdModelArrayList;
    }

    public String getPagerKey() {
        return pagerKey;
    }

    public String getPagerName() {
        return pagerName;
    }

    public boolean isPagerDataFlag() {
        return isPagerDataFlag;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeLong(long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }

    public void setEndEditTime(long endEditTime) {
        this.endEditTime = endEditTime;
    }

    /**
     * This overload takes a list and writes getByteBitmapList; the byte[] overload below writes
     * the single getByteBitmap instead.
     */
    public void setGetByteBitmap(ArrayList<byte[]> getByteBitmapList) {
        this.getByteBitmapList = getByteBitmapList;
    }

    public void setGetByteBitmap(byte[] getByteBitmap) {
        this.getByteBitmap = getByteBitmap;
    }

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }

    public void setNoteKeyIos(String noteKeyIos) {
        this.noteKeyIos = noteKeyIos;
    }

    public void setPagerBgResId(int pagerBgResId) {
        this.pagerBgResId = pagerBgResId;
    }

    public void setPagerDataFlag(boolean pagerDataFlag) {
        isPagerDataFlag = pagerDataFlag;
    }

    public void setPagerId(int pagerId) {
        this.pagerId = pagerId;
    }

    public void setPagerIdModelArrayList(ArrayList<PagerIdModel> pagerIdModelArrayList) {
        this.pagerIdModelArrayList = pagerIdModelArrayList;
    }

    public void setPagerKey(String pagerKey) {
        this.pagerKey = pagerKey;
    }

    public void setPagerName(String pagerName) {
        this.pagerName = pagerName;
    }

    public int get_ids() {
        return _ids;
    }

    public void set_ids(int _ids) {
        this._ids = _ids;
    }

    /**
     * Fixed serialization id; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    public  final  static  long serialVersionUID = -4333595065063562002L;


    // 按最后编辑时间倒序排列
    @Override
    public int compareTo(@NotNull DorneNoChildBean o) {

        // Sorts by endEditTime, newest first; equal times compare as equal.
        int flag;
        // Example: this.endEditTime = 100 and o's = 200 gives 1, so this sorts after o; with 300
        // against 200 it gives -1 and sorts first.
        if(this.endEditTime < o.getEndEditTime()){

            flag = 1;
        }else if(this.endEditTime == o.getEndEditTime()){

            flag = 0;
        }else{

            flag = -1;
        }

        // Writes one log line per comparison, so sorting a list logs once for every comparison the
        // sort makes.
        Logger.getInstance().log("NoteBookModel compareTo end long int flag : " + flag);
        return flag;
    }



    /**
     * Leaves every field at its default: isPagerDataFlag false, lists, arrays and strings null,
     * numbers zero.
     */
    public DorneNoChildBean() {

    }


    /**
     * Shallow copy: labelList, pagerIdModelArrayList, getByteBitmapList and getByteBitmap are the
     * same objects as in single, so changing them through one bean changes the other. A null
     * single throws NullPointerException on the first field read.
     */
    public DorneNoChildBean(@NotNull DorneNoChildBean single){
        this._ids = single._ids;
        this._id = single._id;
        this.pagerKey = single.pagerKey;
        this.pagerName = single.pagerName;
        this.pagerIdModelArrayList = single.pagerIdModelArrayList;
        this.pagerId = single.pagerId;
        this.pagerBgResId = single.pagerBgResId;
        this.isPagerDataFlag = single.isPagerDataFlag;
        this.labelList = single.labelList;
        this.endEditTime = single.endEditTime;
        this.getByteBitmap = single.getByteBitmap;
        this.createTime = single.createTime;
        this.createTimeLong = single.createTimeLong;
        this.noteKeyIos = single.noteKeyIos;

        this.getByteBitmapList = single.getByteBitmapList;
    }
}
