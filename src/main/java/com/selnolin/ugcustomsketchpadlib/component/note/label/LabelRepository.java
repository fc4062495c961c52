package com.selnolin.ugcustomsketchpadlib.component.note.label;

import androidx.annotation.Keep;

import com.selnolin.ugcustomsketchpadlib.component.note.label.LabelImpl;
import app.logging.Logger;

import java.util.ArrayList;

@Keep
public final class LabelRepository extends LabelImpl {

    public static LabelRepository labelRepository;

    /**
     * Lazily creates the shared instance and runs init once; synchronized so concurrent callers
     * share one instance.
     */
    public synchronized static LabelRepository getInstance() {
        if (labelRepository == null) {
            labelRepository = new LabelRepository();
            labelRepository.init();
        }
        return labelRepository;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 保存更新
     *
     * @param t class
     * @return boolean
     */
    @Override
    public <T> boolean saveLabelStr(T t) {
        return super.saveLabelStr(t);
    }

    /**
     * 删除更新
     *
     * @param t class
     * @return boolean
     */
    @Override
    public <Label> boolean deleteLabelStr(Label t) {
        return super.deleteLabelStr(t);
    }

    /**
     * 获取标签数量，bookId 只用于日志
     *
     * @param bookId int
     * @return int
     */
    public int getLabQuantityByBookId(int bookId) {
        // bookId is only logged; the count covers every label, not just those of this book.
        Logger.getInstance().logInfo("getLabNumByBookId" + " bookId : " + bookId);
        ArrayList<SingleLabelModule> labelModuleList = getLabelList();
        // A failed or empty read gives null, which counts as zero labels.
        if (labelModuleList == null) {
            return 0;
        }
        return labelModuleList.size();
    }

    /**
     * @return ArrayList<SingleLabelModule>
     */
    @Override
    public ArrayList<SingleLabelModule> getLabelList() {
        // Any exception from the base read is printed and turned into a null return, so callers
        // must check for null.
        try {
            return super.getLabelList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param t SingleLabelModule
     * @return boolean
     */
    @Override
    public boolean replaceSingleLabelModule(SingleLabelModule t) {
        return super.replaceSingleLabelModule(t);
    }

    /**
     * @param t label
     * @return boolean
     */
    @Override
    public <Label> boolean saveCheckLabelStr(Label t) {
        return super.saveCheckLabelStr(t);
    }

}
