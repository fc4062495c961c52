/*
 * Per-page index record that holds only public fields with matching getters and setters, and has
 * no logic. NoteIndexesJson holds a list of these, and MapGoogleByNote extends it with notebook
 * and restore data. @Keep stops code shrinking from removing or renaming the members.
 */
package com.xp.altenix.google.note;

import androidx.annotation.Keep;

/**
 * des: pagerIndex
 */

@Keep
public class DorneNoIndexesJson {
    /**
     * Kept distinct from pagerId; the two are read and written independently, and nothing here
     * keeps them consistent.
     */
    public int    pagerIds;              // pager id
    public int    pagerId;              // note pager id
    public String pagerName;            // pager Name
    public String blockKey;
    /**
     * The creation time is held twice, as text and as a long, and each setter updates only its own
     * field, so callers must set both.
     */
    public String createTime;                 // 创建时间
    public long   createTimeByLong;           // 创建时间戳
    public long   lastEditTimeByLong;         // 最后编辑时间戳
    /**
     * Null until set.
     */
    public String googleId;          // google Pager Id

    public String getBlockKey() {
        return blockKey;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getCreateTimeByLong() {
        return createTimeByLong;
    }

    public String getGoogleId() {
        return googleId;
    }

    public long getLastEditTimeByLong() {
        return lastEditTimeByLong;
    }


    public int getPagerId() {
        return pagerId;
    }

    public int getPagerIds() {
        return pagerIds;
    }

    public String getPagerName() {
        return pagerName;
    }



    public void setBlockKey(String blockKey) {
        this.blockKey = blockKey;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeByLong(long createTimeByLong) {
        this.createTimeByLong = createTimeByLong;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setLastEditTimeByLong(long lastEditTimeByLong) {
        this.lastEditTimeByLong = lastEditTimeByLong;
    }



    public void setPagerId(int pagerId) {
        this.pagerId = pagerId;
    }

    public void setPagerIds(int pagerIds) {
        this.pagerIds = pagerIds;
    }

    public void setPagerName(String pagerName) {
        this.pagerName = pagerName;
    }

}
