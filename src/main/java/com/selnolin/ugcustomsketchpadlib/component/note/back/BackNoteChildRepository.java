/*
 * Lazily created singleton over BaseDatabase that writes BackNoteChildId rows through DbUtil and
 * reads one back by bookId. getInstance builds the object and runs init before anyone can use it.
 * A save is normally followed later by a lookup with the same bookId, which returns the first
 * matching row or null.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.back;

import androidx.annotation.Keep;

import app.db.BaseDatabase;
import app.storage.DbUtil;

import java.util.List;

@Keep
public class BackNoteChildRepository extends BaseDatabase {
    
    public static BackNoteChildRepository backNoteChildRepository;
    
    /**
     * Synchronized so that two threads cannot both see null and build two instances; init runs
     * exactly once, right after construction.
     */
    public synchronized static BackNoteChildRepository getInstance(){
        if(backNoteChildRepository==null){
            backNoteChildRepository=new BackNoteChildRepository();
            backNoteChildRepository.init();
        }
        return backNoteChildRepository;
    }
    
    @Override
    public void init() {
        super.init();
    }
    
    
    @Override
    public void onDestroy() {
    
    }
    
    /**
     * 存储返回前的id
     * @param backNoteChildId BackNoteChildId
     * @return boolean
     */
    public boolean saveBackNoteChildId(BackNoteChildId backNoteChildId){
        // DbUtil.save2 returns a count, and any value above zero counts as success. Zero or a
        // negative value gives false.
        if( DbUtil.save2(backNoteChildId)>0){
            return true;
        }
        return false;
    }
    
    
    
    /**
     * @param bookId int
     * @return BackNoteChildId
     */
    public BackNoteChildId getBackNoteChildIdByBookId(int bookId){
        // Filters on the bookId column with the id turned into a string, passing 0 and 5 as the
        // page arguments. Only the first row of the result is used, so the order DbUtil returns
        // decides which of several matching rows wins.
        List<BackNoteChildId> backNoteChildIdList= DbUtil.queryPage(BackNoteChildId.class,
                BackNoteChildId.BOOK_ID,new String[]{""+bookId}, 0, 5);
        // A null result and an empty result are treated alike: both mean no row was stored for
        // this book, and the method returns null.
        if(backNoteChildIdList!=null&&backNoteChildIdList.size()!=0){
            return backNoteChildIdList.get(0);
        }
        return null;
    }
   
}
