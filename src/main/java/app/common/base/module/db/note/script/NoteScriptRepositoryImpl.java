/*
 * Concrete part repository that deletes a single part by its part key and tells the callback 0
 * when a row was removed, 1 otherwise.
 */
package app.common.base.module.db.note.script;

import com.selnolin.ugcustomsketchpadlib.component.note.script.index.NoteScriptRepository;
import com.selnolin.ugcustomsketchpadlib.component.note.script.index.ScriptPartModel;

import app.db.callback.PartSaveCallback;
import app.storage.DbUtil;

public class NoteScriptRepositoryImpl extends NoteScriptRepository {

    @Override
    public void deleteSinglePartByPartID(String partKey, PartSaveCallback callback) {
        callback.onResult(DbUtil.deleteWhere(ScriptPartModel.class, ScriptPartModel.PART_DB_ID, new String[]{partKey}) > 0 ? 0 : 1);
    }
}
