/*
 * Keeps SingleLabelModule labels in the database and in the cached singleLabelModules list, which
 * init loads and getLabelList reloads. saveLabelStr treats labels as unique by name and refuses to
 * run until setLabelModuleException has set a callback, which onDestroy clears.
 * replaceSingleLabelModule matches labels by _id instead.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.label;

import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.note.BaseRepository;
import com.selnolin.ugcustomsketchpadlib.component.note.exception.ILabelModuleCallback;
import com.selnolin.ugcustomsketchpadlib.component.util.LiteOrmDBUtilSketchpad;

import java.util.ArrayList;

public class LabelImpl extends BaseRepository implements ILabelOutside {

    /**
     * Told through dbLabelResultCallback when a save replaces a label of the same name; it is
     * volatile, so other threads see the clear done by onDestroy.
     */
    public volatile ILabelModuleCallback iLabelModuleCallback;
    public LabelModule labelModule;
    public ArrayList<SingleLabelModule> singleLabelModules;

    @Override
    public void init() {
        super.init();

        if (LiteOrmDBUtilSketchpad.isDbNullFlag()) {
            singleLabelModules = (ArrayList<SingleLabelModule>) LiteOrmDBUtilSketchpad.getQueryAll(
                    SingleLabelModule.class);
        }

        if (labelModule == null) {
            labelModule = new LabelModule();
        }

        // Only a newly created empty list is attached to labelModule; a list loaded from the
        // database is not set on it.
        if (singleLabelModules == null) {
            singleLabelModules = new ArrayList<>();
            labelModule.setLabelStringList(singleLabelModules);
        }
    }

    @Override
    public void onDestroy() {
        iLabelModuleCallback = null;
    }

    @Override
    public ArrayList<SingleLabelModule> getLabelList() {
        // Replaces the cached list with a fresh query, so later saves and deletes work on the rows
        // the database holds now.
        singleLabelModules = (ArrayList<SingleLabelModule>) LiteOrmDBUtilSketchpad.getQueryAll(
                SingleLabelModule.class);
        return singleLabelModules;
    }

    public boolean replaceSingleLabelModule(SingleLabelModule module) {
        boolean isBack = false;
        boolean saveFlag = false;
        SingleLabelModule tempModule;
        int isBackIndex = -1;

        int size = singleLabelModules.size();
        for (int i = 0; i < size; i++) {
            tempModule = singleLabelModules.get(i);
            // Matches on _id, not on label name; with no match, neither the list nor the database
            // changes and false is returned.
            if (tempModule.get_id() == module.get_id()) {
                isBackIndex = i;
                isBack = true;
                break;
            }
        }

        if (isBackIndex >= 0) {
            // 这里避免执行 indexOf 操作
            singleLabelModules.set(isBackIndex, module);
        }

        if (isBack) {
            long l = LiteOrmDBUtilSketchpad.cascadeUpdate(module);

            Logger.getInstance().e("replaceSingle : " + l);
            if (l >= 0) {
                saveFlag = true;
            }
        } else {
            Logger.getInstance().e("error!");
        }
        return saveFlag;
    }

    @Override
    public <T> boolean saveLabelStr(T t) {

        try {
            // Without a callback the save is refused, so setLabelModuleException must be called
            // first.
            if (iLabelModuleCallback == null) {
                Logger.getInstance().e("error!");
                return false;
            }

            if (t instanceof SingleLabelModule) {
                boolean saveFlag = false;
                boolean isBack = false;
                SingleLabelModule labelStr = (SingleLabelModule) t;

                if (singleLabelModules == null) {
                    Logger.getInstance().e("error!");
                    return false;
                }

                SingleLabelModule temp = null;
                for (SingleLabelModule module : singleLabelModules) {
                    // The name comparison uses equals, so it is exact and case-sensitive, and only
                    // the first label with that name is replaced.
                    if (module.getLabelName().equals(labelStr.getLabelName())) {
                        iLabelModuleCallback.dbLabelResultCallback(
                                "replace! LabelName repeated!");
                        temp = module;
                        isBack = true;
                        break;
                    }
                }

                if (isBack) {
                    singleLabelModules.remove(temp);
                }

                // Removing and then appending moves a replaced label to the end: saving "work"
                // again in [work, home] gives [home, work].
                singleLabelModules.add(labelStr);

                long l;
                if (isBack) {
                    l = LiteOrmDBUtilSketchpad.cascadeUpdate(labelStr);
                } else {
                    l = LiteOrmDBUtilSketchpad.insertCase(labelStr);
                }

                Logger.getInstance().e("insertDate : " + l);
                // Any result of zero or more counts as saved; the cached list has already changed
                // by this point, even when the write fails.
                if (l >= 0) {
                    saveFlag = true;
                }
                return saveFlag;
            }
            Logger.getInstance().i("saveLabelStr error!");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public <T> boolean deleteLabelStr(T t) {
        if (t instanceof SingleLabelModule) {
            SingleLabelModule labelStr = (SingleLabelModule) t;
            // The cached list changes only when the database reports at least one deleted row;
            // List.remove then finds the label through equals.
            int delete = LiteOrmDBUtilSketchpad.delete(labelStr);

            if (delete > 0) {
                singleLabelModules.remove(labelStr);
                return true;
            }
            Logger.getInstance().e("error!");
        }
        return false;
    }

    /**
     * Saves a label chosen from the list the same way as a typed one: a label of the same name is
     * replaced.
     */
    public <T> boolean saveCheckLabelStr(T t) {
        return saveLabelStr(t);
    }

    @Override
    public boolean saveAllLabel(LabelModule labelModule) {
        return false;
    }

    /**
     * Only an ILabelModuleCallback is stored; any other argument leaves the current callback
     * unchanged.
     */
    public <T> void setLabelModuleException(T t) {
        if (t instanceof ILabelModuleCallback) {
            this.iLabelModuleCallback = (ILabelModuleCallback) t;
        }
    }
}
