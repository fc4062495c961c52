/*
 * Keeps one language-list record in the database behind a lazily created singleton.
 * saveLanguageList replaces whatever is stored with one new row. getLanguageModule reads the first
 * row back and falls back to an empty module when the table is empty.
 */
package app.script.language;

import app.db.BaseDatabase;
import app.logging.Logger;
import app.storage.DbUtil;

import com.selnolin.ugcustomsketchpadlib.component.note.script.language.ScriptLanguageListModule;

import java.util.List;

public class ScriptLanguageManager extends BaseDatabase {

    public static ScriptLanguageManager instance;

    /**
     * Synchronized so that concurrent first calls build only one instance, and init runs once,
     * right after construction.
     */
    public static synchronized ScriptLanguageManager getInstance() {
        if (null == instance) {
            instance = new ScriptLanguageManager();
            instance.init();
        }
        return instance;
    }

    @Override
    public void init() {
        super.init();
    }

    /**
     * Returns the first row queried. When the query returns no rows or null, it logs an error and
     * returns a new, unsaved module instead of null.
     */
    public ScriptLanguageListModule getLanguageModule() {
        List<ScriptLanguageListModule> list = (List<ScriptLanguageListModule>) DbUtil.queryAll(ScriptLanguageListModule.class);
        if (null == list || list.size() == 0) {
            Logger.getInstance().logError("error!");
            return new ScriptLanguageListModule();
        }
        Logger.getInstance().logInfo("getLanguageScriptSwitchModule size : " + list.size());
        return list.get(0);
    }

    /**
     * The table is cleared before the input is checked, so a null or empty list leaves nothing
     * stored and returns false. The method returns true only when save2 reports a positive value.
     */
    public boolean saveLanguageList(String languageList, String cloudUpdatedTime) {
        boolean result = false;
        deleteAll();
        if (null != languageList && languageList.length() > 0) {
            ScriptLanguageListModule module = new ScriptLanguageListModule();
            module.setLanguageList(languageList);
            Logger.getInstance().logInfo("cloudUpdatedTime time : " + cloudUpdatedTime);
            module.setUpdateTime(cloudUpdatedTime);
            long l = DbUtil.save2(module);
            if (l > 0) {
                result = true;
            }
        }
        return result;
    }

    public void deleteAll() {
        DbUtil.deleteAll(ScriptLanguageListModule.class);
    }

    @Override
    public void onDestroy() {
    }

}
