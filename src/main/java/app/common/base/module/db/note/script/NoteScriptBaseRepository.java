/*
 * Reads and writes ink-package and part records through DbUtil. Part writes report through a
 * PartSaveCallback: 0 when DbUtil reports at least one row affected, 1 otherwise. Package writes
 * return that same test as a boolean.
 */
package app.common.base.module.db.note.script;

import com.selnolin.ugcustomsketchpadlib.component.note.script.index.NoteScriptModule;
import com.selnolin.ugcustomsketchpadlib.component.note.script.index.ScriptPartModel;

import java.util.List;

import app.db.BaseDatabase;
import app.db.callback.PartSaveCallback;
import app.storage.DbUtil;

/**
 * The ink-package records (NoteScriptModule, one per notebook, keyed by the notebook's noteKey)
 * and the records of their parts (ScriptPartModel).
 */
public abstract class NoteScriptBaseRepository extends BaseDatabase {

    public void savePartModel(ScriptPartModel partModel, PartSaveCallback callback) {
        // The callback runs synchronously, before the method returns.
        callback.onResult(DbUtil.save2(partModel) > 0 ? 0 : 1);
    }

    public void deletePartByNoteScriptKey(String noteScriptKey, PartSaveCallback callback) {
        // Removes every part of one package; a package with no parts deletes no row, so the
        // callback gets 1.
        callback.onResult(DbUtil.deleteWhere(ScriptPartModel.class, ScriptPartModel.NOTE_SCRIPT_KEY, new String[]{noteScriptKey}) > 0 ? 0 : 1);
    }

    public void updateSingleScriptPart(ScriptPartModel partModel, PartSaveCallback callback) {
        callback.onResult(DbUtil.updateReplace(partModel) > 0 ? 0 : 1);
    }

    public List<NoteScriptModule> queryAllNoteScript() {
        return DbUtil.queryAll(NoteScriptModule.class);
    }

    public boolean saveNoteScriptModule(NoteScriptModule noteScriptModule) {
        return DbUtil.save2(noteScriptModule) > 0;
    }

    public boolean deleteNoteScriptModule(NoteScriptModule noteScriptModule) {
        return DbUtil.delete2(noteScriptModule) > 0;
    }

    public NoteScriptModule getNoteScriptModuleByNoteKey(String noteKey) {
        List<NoteScriptModule> list = DbUtil.queryWhere(NoteScriptModule.class, NoteScriptModule.NoteKey, new String[]{noteKey});
        // When several records share a noteKey, only the first is returned; none, or a null list,
        // gives null.
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
