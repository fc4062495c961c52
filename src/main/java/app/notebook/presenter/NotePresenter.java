/*
 * Activity-scoped presenter that registers itself with the label and note repositories and keeps
 * views handed to it through ignoreResult. It manages two label lists. Pending labels collect
 * edits through add and clear. Current labels are replaced on each loadLabels call and decide
 * whether the toolbar is visible. Note results only start the import view, while label results are
 * only logged.
 */
package app.notebook.presenter;

import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.label.SingleLabelModule;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.message.MessageEvent;

import app.notes.view.ImportView;
import app.notes.view.ToolbarView;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@PerActivity
public class NotePresenter extends NoteBleController {

    public ImportView noteBookView;
    public ArrayList<SingleLabelModule> pendingLabels;
    public ArrayList<SingleLabelModule> currentLabels;
    public ToolbarView labelView;

    @Inject
    public NotePresenter() {
        initRepositories();
        getLabelRepository().setLabelModuleException(this);
        getNoteRepository().setNoteModuleException(this);
    }

    @Override
    public <T> void ignoreResult(T responseEntity) {
        super.ignoreResult(responseEntity);
        if (responseEntity instanceof ImportView) {
            this.noteBookView = (ImportView) responseEntity;
        } else if (responseEntity instanceof ToolbarView) {
            this.labelView = (ToolbarView) responseEntity;
        }
    }


    /**
     * NoteModuleException到达此处
     */
    @Override
    public void callbackDBResult(List<NoteBookModule> noteBooks) {
        Logger.getInstance().debug("callbackDBResult");
        // The list contents are not used: any non-null list, even an empty one, starts the import
        // view if one is attached.
        if (noteBooks == null) {
            Logger.getInstance().log("error!");
        } else {
            if (noteBookView != null) {
                noteBookView.onImportStart();
            } else {
                Logger.getInstance().log("error!");
            }
        }
    }

    @Override
    public <LabelAbout> void dbLabelResultCallback(LabelAbout labelAbout) {
        Logger.getInstance().log("labelAbout : " + labelAbout);
    }

    /**
     * 添加要修改的Label
     */
    public void addPendingLabel(SingleLabelModule labelModule) {
        // The list is created lazily on the first add; duplicates are kept.
        if (pendingLabels == null) {
            Logger.getInstance().debug("error!");
            pendingLabels = new ArrayList<>();
        }
        pendingLabels.add(labelModule);
    }

    /**
     * 清除所有要修改的Label
     */
    public void clearPendingLabels() {
        // Clearing keeps the same list object; a list never created stays null.
        if (pendingLabels != null) pendingLabels.clear();
    }


    /**
     * 获取当前的Label列表
     */
    public ArrayList<SingleLabelModule> getCurrentLabels() {
        // Null until loadLabels has run.
        return currentLabels;
    }

    /**
     * 获取要修改的Label列表
     */
    public ArrayList<SingleLabelModule> getPendingLabels() {
        return pendingLabels;
    }

    /**
     * 删除label
     */
    public void deleteLabel(SingleLabelModule labelModule) {
        // The repository's result is only logged, so callers get no failure signal.
        boolean deleteLabelStr = getLabelRepository().deleteLabelStr(labelModule);
        Logger.getInstance().debug("deleteLabelStr flag : " + deleteLabelStr);
    }

    /**
     * 替换label
     */
    public void replaceLabel(SingleLabelModule labelModule) {
        boolean replaceFlag = getLabelRepository().replaceSingleLabelModule(labelModule);
        Logger.getInstance().log("replaceFlag : " + replaceFlag);
    }

    /**
     * 加载标签列表
     */
    public ArrayList<SingleLabelModule> loadLabels() {
        // The toolbar is shown only when no labels load: 0 labels or a null list passes true, 3
        // labels pass false.
        currentLabels = getLabelList();
        if (labelView != null)
            labelView.setToolbarVisible(currentLabels == null || currentLabels.size() == 0);
        return currentLabels;
    }

    /**
     * 创建标签事件
     * @param labelModule    标签
     * @return 事件
     */
    public MessageEvent<SingleLabelModule> createLabelEvent(SingleLabelModule labelModule) {
        // The event carries the label under class type LabelByPager for receivers to tell it
        // apart.
        MessageEvent<SingleLabelModule> event = new MessageEvent<>();
        event.setClassType(MessageEvent.ClassType.LabelByPager);
        event.setData(labelModule);
        return event;
    }

    @Override
    public void releaseRepositories() {
        // The parent releases first; only currentLabels is emptied, and pendingLabels keeps its
        // entries.
        super.releaseRepositories();
        if (currentLabels != null) {
            currentLabels.clear();
        }

    }


}
