/*
 * Static wrapper around one shared LiteOrm cascade instance. init opens that instance once, and
 * every other method runs deletes, updates, saves and queries through it. Only save2, cascadeSave
 * and queryAll check for a missing instance; the rest throw NullPointerException if init has not
 * opened a database. Key/value helpers put the column name into an equality clause and bind the
 * values to the placeholder.
 */
package app.storage;

import android.content.Context;

import app.logging.Logger;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.ArrayList;
import java.util.List;

public class DbUtil {

    public static LiteOrm liteOrm;

    public static String dbName;

    public static void init(Context c,Object dbNameFlag) {
        // Runs on every call, so a later init with a different flag changes dbName while liteOrm
        // stays bound to the first database.
        buildDbName(c,dbNameFlag);
        if (liteOrm == null) {
            // With a null Context no database is opened, and isReady stays false.
            if (c != null) {
                liteOrm = LiteOrm.newCascadeInstance(c, dbName);
                liteOrm.setDebugged(false);
            }
        }
        Logger.getInstance().logInfo("customView lib LiteOrmDBUtil DB_NAME : " + dbName);
    }

    public static boolean isReady() {
        return liteOrm != null;
    }

    public static void buildDbName(Context c, Object dbNameFlag) {
        if (c != null) {
            //存储到自己app的包名下
            dbName = c.getPackageName() + "sketchData_" + dbNameFlag.toString() + ".db";
        } else {
            dbName = "sketchData_" + dbNameFlag.toString() + ".db";
        }
    }

    //删除
    public static <T> int delete2(T entity) {
        return liteOrm.delete(entity);
    }

    public static <T> int deleteSingle(T model) {
        // Goes through LiteOrm's single operator instead of the cascade instance's default.
        return liteOrm.single().delete(model);
    }

    public static <T> int cascadeDelete(T model) {
        return liteOrm.cascade().delete(model);
    }

    public static <T> int deleteWhere(Class<T> tClass, String key, String[] valueArr) {
        return liteOrm.delete(new WhereBuilder(tClass).where(key + "=?", valueArr));
    }

    public static <T> int deleteAll(Class<T> tClass) {
        return liteOrm.deleteAll(tClass);
    }

    //修改
    public static <T> int updateReplace(T entity) {
        // Uses SQLite REPLACE, which removes conflicting rows, while updateStrict uses FAIL, which
        // aborts with an error on a conflict.
        return liteOrm.update(entity, ConflictAlgorithm.Replace);
    }

    public static <T> int updateStrict(T entity) {
        return liteOrm.update(entity, ConflictAlgorithm.Fail);
    }

    //保存
    public static <T> int saveAll(List<T> list) {
        int result = liteOrm.cascade().save(list);

        Logger.getInstance().logInfo("insert size : " + result);

        return result;
    }

    public static <T> long save2(T modelList) {
        if (liteOrm == null || modelList == null) {
            Logger.getInstance().logError("error!");
            // Returns -1 instead of a row id when the database or the entity is missing.
            return -1;
        }
        return liteOrm.save(modelList);
    }

    public static <T> long cascadeSave(T model) {
        if (liteOrm == null) {
            throw new NullPointerException("liteOrm is null!");
        }
        return liteOrm.cascade().save(model);
    }

    //查询
    public static <T> List<T> queryAll(Class<T> tClass) {
        List<T> list;
        try {
            if (null == liteOrm) {
                throw new NullPointerException("liteOrm is null!");
            }
            list = liteOrm.query(tClass);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null rather than an empty list when the database is missing or the query
            // fails.
            list = null;
        }
        return list;
    }

    public static <T> ArrayList<T> queryWhere(Class<T> c, String key, String[] valueArr) {
        return liteOrm.query(new QueryBuilder(c).where(key + " =?", valueArr));
    }

    public static <T> List<T> queryPage(Class<T> c, String key, String[] valueArr, int start, int offset) {
        return liteOrm.query(new QueryBuilder(c)
                .where(key + "=?", valueArr)
                .limit(start, offset));
    }
}
