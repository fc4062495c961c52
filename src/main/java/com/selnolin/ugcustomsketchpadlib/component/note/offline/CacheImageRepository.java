/*
 * Gives the app one lazily created repository for CacheImageModule rows, with save, delete-all and
 * load-all operations. Each passes straight to DbUtil and turns its numeric result into a boolean,
 * or its query result into a list that is never null.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.offline;

import androidx.annotation.Keep;

import app.db.BaseDatabase;
import app.storage.DbUtil;

import java.util.ArrayList;

/**
 * 离线图片仓库数据
 */
@Keep()
public class CacheImageRepository extends BaseDatabase {

    public static CacheImageRepository cacheImageRepository = null;


    /**
     * Synchronized, so concurrent first calls create and init only one instance, and init runs
     * before the instance is handed out.
     */
    public synchronized static CacheImageRepository getInstance() {
        if (null == cacheImageRepository) {
            cacheImageRepository = new CacheImageRepository();
            cacheImageRepository.init();
        }
        return cacheImageRepository;
    }

    @Override
    public void init() {
        super.init();
    }

    /**
     * 增
     *
     * @param module 数据对象
     * @return 是否保存成功
     */
    public boolean saveCacheImage(CacheImageModule module) {
        // True only when DbUtil.save2 returns a value above zero.
        return DbUtil.save2(module) > 0L;
    }

    /**
     * 删除所有数据
     */
    public boolean deleteAll() {
        return DbUtil.deleteAll(CacheImageModule.class) > 0;
    }


    /**
     * 查询
     */
    public ArrayList<CacheImageModule> getCacheImageModule() {
        ArrayList<CacheImageModule> cacheImageModules = (ArrayList<CacheImageModule>) DbUtil.queryAll(CacheImageModule.class);
        // A null or empty query result is replaced by a fresh empty list, so callers can iterate
        // without a null check.
        if (null != cacheImageModules && cacheImageModules.size() > 0) {
            return cacheImageModules;
        } else {
            return new ArrayList<CacheImageModule>();
        }
    }

    @Override
    public void onDestroy() {

    }
}
