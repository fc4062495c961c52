/*
 * Exposes a lazily created NoteScriptRepositoryImpl as the shared note-script repository. It
 * covers index rows (NoteScriptModule) and the part rows (ScriptPartModel) that are saved and
 * deleted with a PartSaveCallback. Most overrides here only forward to NoteScriptBaseRepository,
 * and the single-part delete is left abstract for the subclass to supply.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.script.index;

import androidx.annotation.Keep;

import app.common.base.module.db.note.script.NoteScriptBaseRepository;
import app.common.base.module.db.note.script.NoteScriptRepositoryImpl;
import app.db.callback.PartSaveCallback;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Keep()
public abstract class NoteScriptRepository extends NoteScriptBaseRepository {

    public static NoteScriptRepository noteScriptRepository = null;

    /**
     * Synchronized, so the first concurrent callers share one instance. The assignment compiles
     * only because NoteScriptRepositoryImpl is a subtype of this class, and init runs before the
     * instance is returned.
     */
    public synchronized static NoteScriptRepository getInstance() {
        if (null == noteScriptRepository) {
            noteScriptRepository = new NoteScriptRepositoryImpl();
            noteScriptRepository.init();
        }
        return noteScriptRepository;
    }

    @Override
    public void init() {
        super.init();
    }


    /**
     * Forwards the part and its callback unchanged to the base class.
     */
    @Override
    public void savePartModel(ScriptPartModel partModel, PartSaveCallback callback) {
        super.savePartModel(partModel, callback);
    }


    /**
     * 根据 part ID 删除笔记脚本单个分段数据
     *
     * @param partKey  分段ID
     * @param callback 删除回调
     */
    public abstract void deleteSinglePartByPartID(String partKey, PartSaveCallback callback);


    /**
     * 根据 noteScriptKey 删除笔记脚本数据
     *
     * @param noteScriptKey 笔记脚本键
     * @param callback      删除回调
     */
    @Override
    public void deletePartByNoteScriptKey(String noteScriptKey, PartSaveCallback callback) {
    }


    @Override
    public void onDestroy() {

    }


    /**
     * 查询全部笔记脚本索引
     */
    @Override
    public List<NoteScriptModule> queryAllNoteScript() {
        // Forwards to the base query for all index rows.
        return super.queryAllNoteScript();
    }

    /**
     * 存储笔记脚本索引数据
     */
    @Override
    public boolean saveNoteScriptModule(NoteScriptModule noteScriptModule) {
        return super.saveNoteScriptModule(noteScriptModule);
    }


    /**
     * 删除笔记脚本索引数据
     */
    @Override
    public boolean deleteNoteScriptModule(@NotNull NoteScriptModule noteScriptModule) {
        // Forwards to the base delete; the parameter is declared not-null.
        return super.deleteNoteScriptModule(noteScriptModule);
    }


    /**
     * 查询笔记脚本索引数据
     *
     * @param noteKey 笔记的noteKey
     */
    @Override
    public NoteScriptModule getNoteScriptModuleByNoteKey(String noteKey) {
        // Forwards to the base lookup, keyed by the source note's noteKey rather than the unique
        // noteScriptKey.
        return super.getNoteScriptModuleByNoteKey(noteKey);
    }
}
