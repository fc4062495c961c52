/*
 * Lazily creates one shared repository for language script switch rows and forwards save, query
 * and delete calls to DbUtil. The single-row getter treats the first row returned by the query as
 * the active setting.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.script;

import androidx.annotation.Keep;

import app.db.BaseDatabase;
import app.logging.Logger;
import app.storage.DbUtil;

import java.util.List;

/**
 * 语言脚本开关 仓库
 */
@Keep()
public class LanguageScriptSwitchRepository extends BaseDatabase {

    public static LanguageScriptSwitchRepository languageScriptSwitchRepository = null;


    /**
     * Synchronized, so only one instance is created, and init runs before it is returned.
     */
    public synchronized static LanguageScriptSwitchRepository getInstance() {
        if (null == languageScriptSwitchRepository) {
            languageScriptSwitchRepository = new LanguageScriptSwitchRepository();
            languageScriptSwitchRepository.init();
        }
        return languageScriptSwitchRepository;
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
    public boolean saveLanguageScriptSwitchModule(LanguageScriptSwitchModule module) {
        return DbUtil.save2(module) > 0L;
    }

    /**
     * 删除所有数据
     */
    public void deleteAll() {
        // The deleted-row count is discarded, so callers cannot tell whether anything was removed.
        DbUtil.deleteAll(LanguageScriptSwitchModule.class);
    }


    /**
     * 查询
     */
    public LanguageScriptSwitchModule getLanguageScriptSwitchModule() {
        List<LanguageScriptSwitchModule> mList = DbUtil.queryAll(LanguageScriptSwitchModule.class);
        // A null or empty result is logged and answered with a new unsaved module, so callers
        // never receive null but may receive a module whose fields are all null.
        if (null == mList || mList.size() == 0) {
            Logger.getInstance().logError("error!");
        } else {
            // With several rows present, the size is logged and only the first row is returned.
            Logger.getInstance().logInfo("getLanguageScriptSwitchModule size : " + mList.size());
            return mList.get(0);
        }
        return new LanguageScriptSwitchModule();
    }

    /**
     * 查询
     */
    public List<LanguageScriptSwitchModule> getLanguageScriptSwitchModuleList() {
        // Returns the query result as it comes, without the null and empty handling of the
        // single-row getter.
        return DbUtil.queryAll(LanguageScriptSwitchModule.class);
    }


    /**
     * 删除
     * @param module 要删除的数据对象
     */
    public boolean deleteLanguageScriptSwitchModule(LanguageScriptSwitchModule module) {
        // True only when delete2 reports a value above zero.
        return DbUtil.delete2(module) > 0;
    }

    @Override
    public void onDestroy() {

    }
}
