/*
 * Static facade that forwards every call to DbUtil, so all sketchpad data goes to the one database
 * DbUtil holds. createDb initialises it with a context and a name flag, and isDbNullFlag reports
 * DbUtil.isReady.
 */
package com.selnolin.ugcustomsketchpadlib.component.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.storage.DbUtil;

/**
 * The sketchpad's database calls, made on the app's one database through DbUtil.
 */
public final class LiteOrmDBUtilSketchpad {

    public static void createDb(Context context, int dbNameFlag) {
        DbUtil.init(context, dbNameFlag);
    }

    /**
     * True while the database is open.
     */
    public static boolean isDbNullFlag() {
        return DbUtil.isReady();
    }

    public static <T> List<T> getQueryAll(Class<T> tClass) {
        return DbUtil.queryAll(tClass);
    }

    public static <T> ArrayList<T> getQueryByWhere(Class<T> tClass, String key, String[] values) {
        return DbUtil.queryWhere(tClass, key, values);
    }

    public static <T> List<T> getQueryByWhereLength(Class<T> tClass, String key, String[] values, int start, int length) {
        // Pages a filtered query, starting at row start and returning at most length rows.
        return DbUtil.queryPage(tClass, key, values, start, length);
    }

    public static <T> long insert(T entity) {
        return DbUtil.save2(entity);
    }

    public static <T> long insertCase(T entity) {
        // The cascade variants also save, update or delete the entity's related objects through
        // LiteOrm's cascade mode.
        return DbUtil.cascadeSave(entity);
    }

    public static <T> int insertCascadeAll(List<T> list) {
        return DbUtil.saveAll(list);
    }

    public static <T> int update(T entity) {
        // Updates by replacing the stored row.
        return DbUtil.updateReplace(entity);
    }

    public static <T> int cascadeUpdate(T entity) {
        // The only method that reaches DbUtil's liteOrm field directly, through its cascade view.
        return DbUtil.liteOrm.cascade().update(entity);
    }

    public static <T> int delete(T entity) {
        return DbUtil.deleteSingle(entity);
    }

    public static <T> int deleteAll(Class<T> tClass) {
        return DbUtil.deleteAll(tClass);
    }

    public static <T> int cascadeDelete(T entity) {
        return DbUtil.cascadeDelete(entity);
    }
}
