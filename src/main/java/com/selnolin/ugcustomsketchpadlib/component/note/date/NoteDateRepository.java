/*
 * Process-wide singleton over NoteDateImpl that exposes NoteDateModel storage: saving a dated edit
 * record and listing every stored record. Each override only forwards to the superclass, so the
 * behavior lives in NoteDateImpl. getInstance constructs the object and calls init once before
 * returning it.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.date;

import androidx.annotation.Keep;

import com.selnolin.ugcustomsketchpadlib.component.note.date.NoteDateImpl;

import java.util.ArrayList;

@Keep
public final class NoteDateRepository extends NoteDateImpl {

    public static volatile NoteDateRepository noteDateRepository;

    /**
     * The whole method is synchronized, so the null check and the creation happen as one step.
     * init runs once, before the instance is first returned.
     */
    public synchronized static NoteDateRepository getInstance() {
        if (noteDateRepository == null) {
            noteDateRepository = new NoteDateRepository();
            noteDateRepository.init();
        }
        return noteDateRepository;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 永久保存该时间的笔记编辑操作
     *
     * @param t class
     * @return boolean
     */
    @Override
    public <T> boolean saveNoteDateOpr(T t) {
        // The generic parameter is passed through unchanged. NoteDateImpl decides which types it
        // accepts.
        return super.saveNoteDateOpr(t);
    }

    /**
     * 获取永久保存在数据库的所有数据，
     * 获取时间的集合
     *
     * @return ArrayList<T>
     */
    @Override
    public  <T> ArrayList<T> getNoteDateListAll(T t) {
        // This generic overload takes a value and returns items typed by it. The no-argument
        // overload below returns NoteDateModel directly.
        return super.getNoteDateListAll(t);
    }

    /**
     * @param date long
     * @return boolean
     */
    @Deprecated
    @Override
    public boolean getNoteDateListByDate(long date) {
        return super.getNoteDateListByDate(date);
    }

    /**
     * A typed overload that needs no argument and yields NoteDateModel items; it also only
     * forwards to NoteDateImpl.
     */
    @Override
    public ArrayList<NoteDateModel> getNoteDateListAll() {
        return super.getNoteDateListAll();
    }
}
