/*
 * Persists a byte array together with a long timestamp as one row of the LiteOrm table
 * "CacheImageModule", which CacheImageRepository saves, loads and clears.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.offline;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;

@Table("CacheImageModule")
@Keep
public class CacheImageModule extends BaseModel {

	/**
	 * The database assigns id on insert, so callers do not set it.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	public int id;

	public byte[] imageList;
	public long createAt;   // 数据生成时间

	public long getCreateAt() {
		return createAt;
	}

	public byte[] getImageList() {
		return imageList;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public void setImageList(byte[] imageList) {
		this.imageList = imageList;
	}
}
