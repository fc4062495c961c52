/*
 * LiteOrm entity for table PagerIdModel holding a single page number under an auto-increment key;
 * SingleLabelModule keeps a one-to-many list of these.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.label;

import androidx.annotation.Keep;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;

/**
 * 页码实体类
 */
@Table("PagerIdModel")
@Keep
public class PagerIdModel extends BaseModel {
    /**
     * The page number itself. The id field is the separate database key.
     */
    public int pagerId;//页码
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    
    public int getPagerId() {
        return pagerId;
    }
    
    public void setPagerId(int pagerId) {
        this.pagerId = pagerId;
    }
}
