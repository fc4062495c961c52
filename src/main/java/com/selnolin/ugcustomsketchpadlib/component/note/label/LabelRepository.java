/*
 * Singleton over LabelImpl that stores, deletes, replaces and lists SingleLabelModule labels, and
 * counts how many labels touch a given book. Most methods forward to the superclass.
 * getLabQuantityByBookId combines getLabelList with a DbUtil query on NoteBookModule to match a
 * label's pages against that book's pages. getInstance must be used so that init has run.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.label;

import androidx.annotation.Keep;

import com.selnolin.ugcustomsketchpadlib.component.note.label.LabelImpl;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;

import app.logging.Logger;
import app.storage.DbUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@Keep
public final class LabelRepository extends LabelImpl {

    public static LabelRepository labelRepository;

    /**
     * Synchronized lazy creation, so init runs once on the single instance.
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
     * 获取标签数量：标签的页属于该笔记本的标签数
     *
     * @param bookId int
     * @return int
     */
    public int getLabQuantityByBookId(int bookId) {
        // Logs the book id on every call, under the old name getLabNumByBookId.
        Logger.getInstance().logInfo("getLabNumByBookId" + " bookId : " + bookId);
        ArrayList<SingleLabelModule> labelModuleList = getLabelList();
        // getLabelList returns null when the superclass throws, so a failed read yields 0 rather
        // than an exception.
        if (labelModuleList == null) {
            return 0;
        }
        // A label counts when one of its pages is a page of this book.
        Set<Integer> bookPages = new HashSet<>();
        // Every NoteBookModule row with this bookId adds its page ids to one set, so several rows
        // for the same book are merged. Pages are matched by DorneNoChildBean._id.
        for (NoteBookModule book : DbUtil.queryWhere(NoteBookModule.class, NoteBookModule.BOOK_ID, new String[]{String.valueOf(bookId)})) {
            if (book.getNoteDataBeanChildArrayList() != null) {
                for (DorneNoChildBean page : book.getNoteDataBeanChildArrayList()) {
                    bookPages.add(page.get_id());
                }
            }
        }
        // Example: the book's pages are {3, 7}. A label on pages [7, 9] counts once. A label on
        // [2] does not count. The result is 1.
        int count = 0;
        for (SingleLabelModule label : labelModuleList) {
            if (label.getLabelByPagerId() != null) {
                for (DorneNoChildBean page : label.getLabelByPagerId()) {
                    if (bookPages.contains(page.get_id())) {
                        count++;
                        // Stops scanning this label's pages after the first match, so a label with
                        // several pages in the book still adds only 1.
                        break;
                    }
                }
            }
        }
        return count;
    }

    /**
     * @return ArrayList<SingleLabelModule>
     */
    @Override
    public ArrayList<SingleLabelModule> getLabelList() {
        // Any exception from the superclass is printed and turned into null, so callers must check
        // for null.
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
