/*
 * Presenter for one open notebook: it loads the book from the note repository, tracks which page
 * is being edited, and saves page images, labels, edit history, the last-viewed position and the
 * script record. onEventData with a NoteBookPage event must run first, because it fills
 * noteBookModel, backNoteChild, scriptModule and currentPager, which most other methods require.
 * noteBookModel, currentPager and pagerPosition are shared by nearly every method: showPagerAt,
 * assignPagerAt and addDefaultPager move them, and the save methods read them. Pen device
 * callbacks go to the view's pen view, and handwriting recognition results are collected in the
 * InkBox singleton. releaseRepositories saves the position and the book before the parent release
 * and drops the view.
 */
package app.notebook.presenter;

import android.graphics.Bitmap;

import com.evtatec.iink.Editor;
import com.evtatec.iink.uireferenceimplementation.Canvas;
import com.evtatec.iink.uireferenceimplementation.IMyScriptBitmapCallback;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.back.BackNoteChildId;
import com.selnolin.ugcustomsketchpadlib.component.note.back.BackNoteChildRepository;
import com.selnolin.ugcustomsketchpadlib.component.note.exception.INoteModuleCallback;
import com.selnolin.ugcustomsketchpadlib.component.note.label.SingleLabelModule;
import com.selnolin.ugcustomsketchpadlib.component.note.script.index.NoteScriptModule;
import com.selnolin.ugcustomsketchpadlib.component.note.script.index.NoteScriptRepository;
import com.selnolin.ugcustomsketchpadlib.component.note.script.index.ScriptPartModel;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.adapter.book.NoteBookModel;

import app.db.callback.PartSaveCallback;
import app.ink.IdentifyResult;
import app.ink.InkBox;
import app.logging.Logger;
import app.notes.adapter.model.LabelListModel;
import app.notes.view.MainListView;
import device.NoteHistoryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@PerActivity
public class DorneNoPresenter extends NoteBleController implements INoteModuleCallback, IMyScriptBitmapCallback {
    /**
     * Set by ignoreResult when a MainListView is passed in, and set to null in
     * releaseRepositories; callers check it for null before use.
     */
    public MainListView view;
    public NoteBookModel noteBookModel;//笔记本body
    /**
     * Set by onEventData, showPagerAt, assignPagerAt and addDefaultPager; saveEditCanvas,
     * addPagerToLabels and saveEditDate act on it.
     */
    public DorneNoChildBean currentPager;//笔记分页
    /**
     * Stored last-viewed position for the book; loaded or created in onEventData and written back
     * by showPagerAt and releaseRepositories.
     */
    public BackNoteChildId backNoteChild;
    /**
     * Script record for the book, looked up by the book's description in onEventData; a new one
     * has no ink file path.
     */
    public NoteScriptModule scriptModule;
    /**
     * Index into getPagerList() matching currentPager; updateEditBitmap and updateNowPagerInList
     * index the list with it.
     */
    public volatile int pagerPosition = 0;
    /**
     * Written under the monitor by setScriptResultStarted and read by isScriptResultStarted and
     * convertTypeCallback.
     */
    public volatile boolean scriptResultStarted = false;
    /**
     * Only read when convertTypeCallback receives -1, which then clears the InkBox results.
     */
    public boolean clearPending = false;//清除的等待状态

    /**
     * Created by injection with repositories ready; no book is loaded until onEventData runs.
     */
    @Inject
    public DorneNoPresenter() {
        initRepositories();
    }

    //擦除
    public synchronized void clearDrawing() {
        // Drops every recognition result gathered by onIdentifyCallbacks.
        InkBox.getInstance().clear();
        Logger.getInstance().e("draw clearResult");
    }

    /**
     * Reloads from the repository each time rather than returning the cached field; see
     * loadNoteBook.
     */
    public NoteBookModel getCurrentNoteBook() {
        return loadNoteBook();
    }

    @Override
    public void initRepositories() {
        super.initRepositories();
    }

    /*******************************************根据位置加载或初始化Pager******************************************************/
    public DorneNoChildBean addDefaultPager() {
        // Without a loaded book there is no id to look up, so null is returned and currentPager
        // stays as it was.
        if (noteBookModel == null || getNoteRepository() == null) {
            Logger.getInstance().e("error!");
            return null;
        }
        initRepositories();
        // The new default page becomes current and pagerPosition moves to its slot.
        DorneNoChildBean pagerChildBean = getNoteRepository().getDefaultDiskPager(noteBookModel.getNoteId());

        // Unlike the early return above, this exception is not caught here and reaches the caller.
        if (pagerChildBean == null) {
            throw new NullPointerException("addPagerByBookId getDefaultDiskPager is null!");
        }
        currentPager = pagerChildBean;
        // The book's list holds the new page too, so selecting it keeps this object, which the
        // page list shows and the share reads.
        getPagerList().add(pagerChildBean);
        // Example: with three pages at indexes 0 to 2, the new page lands at index 3 and
        // pagerPosition becomes 3.
        pagerPosition = getPagerList().size() - 1;
        return pagerChildBean;
    }


    //获得分页数量
    public int getPagerCount() {
        // Returns 0 rather than failing when no book or no page list is loaded.
        if (noteBookModel == null || getPagerList() == null) {
            return 0;
        }
        return getPagerList().size();
    }

    //加载NoteBookModel
    public NoteBookModel loadNoteBook() {
        try {
            // Every NullPointerException in this block, including the one thrown when no book is
            // loaded, is caught below and turned into a null return.
            if (noteBookModel == null) {
                throw new NullPointerException("dorneNoPresenter getNoteBookModel noteBookModel is null !");
            }
            initRepositories();
            // The book is read again by its id, so fields edited in memory but not yet saved are
            // replaced by the stored values.
            NoteBookModel noteBookModel = toNoteBookModel(getNoteRepository().selectNoteBook("" + this.noteBookModel.getNoteId()));

            if (noteBookModel == null) {
                Logger.getInstance().e("error!");
                throw new NullPointerException("getNoteBookModel is null!");
            }
            this.noteBookModel = noteBookModel;
            // The field has already been replaced at this point, so if the new book has no page
            // list the NullPointerException returns null while noteBookModel keeps the reloaded
            // book.
            int pagerSize = getPagerList().size();
            Logger.getInstance().e("getNoteBookModel pager size : " + pagerSize);

            // The page list wins over the stored count: a book stored with pagerNum 3 and four
            // pages in its list is corrected to 4 in memory.
            if (this.noteBookModel.getPagerNum() != pagerSize) {
                Logger.getInstance().e("error!");
                this.noteBookModel.setPagerNum(pagerSize);
            }
            Logger.getInstance().d("pagerNum : " + noteBookModel.getPagerNum());
            return this.noteBookModel;

        } catch (NullPointerException n) {
            n.printStackTrace();
            return null;
        }
    }


    /**
     * Splits all labels into those attached to the current page (setLabels) and the rest
     * (setSelectedLabels). Example: labels A on pages 1 and 2, B on page 3 and C with no page
     * list; with current page 2 the result is setLabels [A] and setSelectedLabels [B, C].
     */
    public LabelListModel splitLabelsForPager() {
        LabelListModel labelListModel = new LabelListModel();
        ArrayList<SingleLabelModule> singleLabelModuleArrayList = getLabelList();
        if (singleLabelModuleArrayList == null || singleLabelModuleArrayList.size() <= 0) {
            labelListModel.setLabels(new ArrayList<>());
            labelListModel.setSelectedLabels(new ArrayList<>());
            return labelListModel;
        }

        // Copy of all labels; matches are removed from it, so it ends up holding the labels not on
        // the current page.
        ArrayList<SingleLabelModule> stringLabelArrayList = new ArrayList<>(singleLabelModuleArrayList);
        Logger.getInstance().e("stringLabelArrayList size : " + stringLabelArrayList.size());

        // With no current page no label can match, so every label goes to setSelectedLabels.
        if (currentPager == null) {
            labelListModel.setLabels(new ArrayList<>());
            Logger.getInstance().d("error!");
            labelListModel.setSelectedLabels(stringLabelArrayList);
            return labelListModel;
        }

        ArrayList<SingleLabelModule> singleLabelModuleCheckArrayList = null;

        Logger.getInstance().d("singleLabelModuleArrayList.size : " + singleLabelModuleArrayList.size());

        for (SingleLabelModule singleLabelModule : singleLabelModuleArrayList) {//select list with current pager

            if (singleLabelModule.getLabelByPagerId() == null) {
                Logger.getInstance().d("error!" + "label name ： " + singleLabelModule.getLabelName());//show, check module label
                continue;
            }

            // A label is added once for each of its entries whose pager id equals the current
            // page's id.
            for (DorneNoChildBean dorneNoChildBean : singleLabelModule.getLabelByPagerId()) {
                if (dorneNoChildBean == null) {
                    Logger.getInstance().e("error!");
                    continue;
                }
                if (dorneNoChildBean.getPagerId() == currentPager.getPagerId()) {
                    if (singleLabelModuleCheckArrayList == null) {
                        singleLabelModuleCheckArrayList = new ArrayList<>();
                    }
                    singleLabelModuleCheckArrayList.add(singleLabelModule);
                    Logger.getInstance().d("singleLabelModule ListCheck name --->" + singleLabelModule.getLabelName());
                }
            }

            // The match list grows across outer iterations, and removeAll takes out every match
            // found so far from the copy.
            if (singleLabelModuleCheckArrayList != null && singleLabelModuleCheckArrayList.size() > 0) {
                Logger.getInstance().d("singleLabelModule-->check label size : " + singleLabelModuleCheckArrayList.size() + ",list size : " + stringLabelArrayList.size());
                stringLabelArrayList.removeAll(singleLabelModuleCheckArrayList);
            }
        }

        // The match list is created lazily, so no match leaves it null and an empty list is set
        // instead.
        if (singleLabelModuleCheckArrayList != null) {
            labelListModel.setLabels(singleLabelModuleCheckArrayList);
        } else {
            labelListModel.setLabels(new ArrayList<>());
            Logger.getInstance().d("error!");
        }

        labelListModel.setSelectedLabels(stringLabelArrayList);
        return labelListModel;
    }

    public String getCurrentPagerName() {
        if (currentPager == null) {
            return null;
        }
        String pager = currentPager.getPagerName();
        return pager;
    }

    //展示第几页的Pager
    public void showPagerAt(final int pagerPosition) {
        // An index within the in-memory list is taken directly; otherwise assignPagerAt reloads
        // the book and tries again. Example: with two pages, position 2 reloads, and if the book
        // still has two pages the exception skips the saves below.
        try {
            if (noteBookModel != null) {
                ArrayList<DorneNoChildBean> pagerChildList = getPagerList();
                if (pagerChildList == null || pagerChildList.size() <= pagerPosition) {
                    assignPagerAt(pagerPosition);
                } else {
                    currentPager = pagerChildList.get(pagerPosition);
                    Logger.getInstance().e("showAddPage setPagerPosition dorneNoChildBean id : " + currentPager.get_id());
                    this.pagerPosition = pagerPosition;
                }
            } else {
                assignPagerAt(pagerPosition);
            }
            // Both stored positions are saved only after the page switch succeeds, so reopening
            // the book returns to this page.
            if (backNoteChild != null) {
                backNoteChild.setPosition(pagerPosition);
                saveBackNoteChild();
            } else {
                Logger.getInstance().e("error!");
            }
            if (scriptModule != null) {
                scriptModule.setPartPosition(pagerPosition);
                saveNoteScript(false);
            } else {
                Logger.getInstance().e("error!");
            }

        } catch (Exception z) {
            z.printStackTrace();
        }
    }

    /**
     * Always reloads the book first, so pages added to storage since the last load can be
     * selected; an index still past the end throws a checked exception.
     */
    public final void assignPagerAt(int pagerPosition) throws Exception {
        noteBookModel = loadNoteBook();
        ArrayList<DorneNoChildBean> pagerChildList = getPagerList();
        if (pagerChildList != null && pagerChildList.size() > pagerPosition) {
            currentPager = pagerChildList.get(pagerPosition);
            this.pagerPosition = pagerPosition;
        } else if (getPagerList() != null) {
            throw new Exception("assignmentLogic is error! pagerPosition : " + pagerPosition + ",getNowBookPagerList() size : " + getPagerList().size());
        } else {
            throw new Exception("assignmentLogic is error! pagerPosition : " + pagerPosition);
        }
    }

    /**
     * The view's select mode is the opposite of the flag: while results are being processed,
     * selection is turned off.
     */
    public synchronized void setScriptResultStarted(boolean b) {
        scriptResultStarted = b;

        if (view != null) {
            view.setSelectMode(!scriptResultStarted);
        }
    }

    /*************************************************保存******************************************************************/
    //更新book
    public void saveNoteBook() {
        initRepositories();
        // loadNoteBook re-reads the book, so the update writes back the stored state with only the
        // page count corrected; a null from it is passed straight to toNoteBookModule.
        final NoteBookModule mdBook = toNoteBookModule(loadNoteBook());//loadNoteBook() 获取最新的book数据

        // Edit history is written only when the repository reports success.
        boolean saveNoteBookFlag = getNoteRepository().updateNoteBook(mdBook);
        if (saveNoteBookFlag) {
            saveEditDate();
        }
        Logger.getInstance().d("saveNoteBook flag : " + saveNoteBookFlag);
    }

    //更新单页
    public boolean updateSinglePager(DorneNoChildBean single) {
        // On success the edit history is recorded and the in-list entry at pagerPosition is
        // checked against currentPager.
        initRepositories();
        boolean updateSingleDorneNoFlag = getNoteRepository().updateSingleDorneNo(single);
        if (updateSingleDorneNoFlag) {
            saveEditDate();
            updateNowPagerInList();
        }
        Logger.getInstance().d("updateSingleDorneNoFlag : " + updateSingleDorneNoFlag);
        return updateSingleDorneNoFlag;
    }

    /**
     * 保存笔记分页
     */
    public boolean saveEditCanvas(final @NotNull byte[] imageByte) {
        // Saves a new image of the current page. It returns false when there is no current page or
        // the bytes equal the stored ones, and otherwise returns the repository result.
        Logger.getInstance().d("saveEditCanvas nowPosition : " + pagerPosition);
        if (currentPager == null) {
            Logger.getInstance().e("error!--!!!!!!!");
            return false;
        }
        Logger.getInstance().d("bytes length : " + imageByte.length);

        if (currentPager.getGetByteBitmap() != null) {
            byte[] byteNow = currentPager.getGetByteBitmap();
            Logger.getInstance().d("byteNow length : " + byteNow.length);
            // Equal bytes are an unchanged page, which is not saved again; false is returned.
            if (Arrays.equals(byteNow, imageByte)) {
                return false;
            } else {
                currentPager.setGetByteBitmap(imageByte);
            }
        } else {
            currentPager.setGetByteBitmap(imageByte);
        }
        // The same timestamp goes on the page and the book, so their edit times agree.
        long time = System.currentTimeMillis();
        currentPager.setEndEditTime(time);

        if (noteBookModel != null) {
            noteBookModel.setLastEditTimeLong(time);
        } else {
            Logger.getInstance().e("error!");
        }

        return updateSinglePager(currentPager);
    }


    /**
     * Changes memory only: it stamps the page and puts it in the list without touching the
     * repository.
     */
    public void updateEditBitmap(byte[] bitmap) {
        if (currentPager == null || noteBookModel == null) {
            Logger.getInstance().e("error!");
            return;
        }
        currentPager.setGetByteBitmap(bitmap);
        currentPager.setEndEditTime(System.currentTimeMillis());

        if (getPagerList() != null) {
            ArrayList<DorneNoChildBean> pagerChildList = getPagerList();
            // pagerPosition must be within the list; ArrayList.set throws
            // IndexOutOfBoundsException otherwise.
            pagerChildList.set(pagerPosition, currentPager);
        } else {
            Logger.getInstance().e("error!");
        }
    }

    /**
     * Attaches the current page to each given label, then saves them all. currentPager must be
     * set, because its id is read for every label. Example: label X on page 1 and label Y with no
     * page list, current page 5, gives X on pages 1 and 5 and Y on page 5.
     */
    public void addPagerToLabels(@NotNull List<SingleLabelModule> singleLabelModuleArrayList) {//批量修改,增加笔记 to  label
        if (noteBookModel == null) {
            Logger.getInstance().e("error!");
            return;
        }

        ArrayList<String> stringLabelArrayList = new ArrayList<>();

        for (int i = 0; i < singleLabelModuleArrayList.size(); i++) {
            SingleLabelModule singleLabelModule = singleLabelModuleArrayList.get(i);
            ArrayList<DorneNoChildBean> pagerChildBeanArrayList = singleLabelModule.getLabelByPagerId();
            if (pagerChildBeanArrayList == null) {
                pagerChildBeanArrayList = new ArrayList<>();
                Logger.getInstance().d("error!");
            }

            boolean needToAddFlag = true;
            // Pages are matched by pager id, so a label that already has the page is left
            // unchanged.
            for (int j = 0; j < pagerChildBeanArrayList.size(); j++) {
                DorneNoChildBean mdPager = pagerChildBeanArrayList.get(j);
                if (mdPager.getPagerId() == currentPager.getPagerId()) {
                    needToAddFlag = false;
                    break;
                }
            }

            if (needToAddFlag) {//add
                pagerChildBeanArrayList.add(currentPager);
            }
            singleLabelModule.setLabelByPagerId(pagerChildBeanArrayList);//update single module
            singleLabelModuleArrayList.set(i, singleLabelModule);

            stringLabelArrayList.add(singleLabelModule.getLabelName());

        }
        // The book's label names are replaced by exactly the labels passed in, in the order given.
        noteBookModel.setStringListLabel(stringLabelArrayList); //update book ref model
        Logger.getInstance().d("nowPosition : " + pagerPosition);
        // Saves each label and writes edit history if any save succeeded.
        saveLabelBatch(singleLabelModuleArrayList);
    }

    /**
     * An empty or null list returns before the callback is registered.
     */
    public final void saveLabelBatch(List<SingleLabelModule> singleLabelModuleArrayList) {
        if (singleLabelModuleArrayList == null || singleLabelModuleArrayList.size() <= 0) {
            Logger.getInstance().e("error!");
            return;
        }
        // Registers this presenter for the label repository's callbacks before any save.
        getLabelRepository().setLabelModuleException(this);
        boolean saveLabelListFlag = false;

        for (SingleLabelModule singleLabelModule : singleLabelModuleArrayList) {
            boolean flag = getLabelRepository().saveLabelStr(singleLabelModule);
            if (flag) {
                saveLabelListFlag = true;
            }
            Logger.getInstance().e("saveLabelListFlag : " + flag);
        }
        // One success among the labels is enough to record edit history once.
        if (saveLabelListFlag) {
            saveEditDate();
        } else {
            Logger.getInstance().e("error!");
        }
    }

    /**
     * Forwards to a static setter on Canvas, so the value is shared rather than held by this
     * presenter.
     */
    public void setScriptCount(int count) {
        Canvas.setCountScript(count);
    }

    public synchronized boolean isScriptResultStarted() {
        return scriptResultStarted;
    }

    /**
     * Requires a loaded book; the delete goes through toNoteBookModule, which also stores the book
     * back in noteBookModel.
     */
    public void deleteNoteBook2() {
        initRepositories();
        if (noteBookModel == null) {
            Logger.getInstance().e("error!");
            return;
        }
        getNoteRepository().deleteNoteBook(toNoteBookModule(noteBookModel));
    }

    /**
     * Checks that the list entry at pagerPosition still has the same _id as currentPager; a
     * mismatch or a missing current page is only logged.
     */
    public final void updateNowPagerInList() {
        if (getPagerList() == null || getPagerList().size() <= pagerPosition) {
            Logger.getInstance().e("error!");
            return;
        }

        DorneNoChildBean pagerChildBean = getPagerList().get(pagerPosition);
        if (currentPager == null) {
            Logger.getInstance().e("error!");
            return;
        }
        if (pagerChildBean.get_id() == currentPager.get_id()) {
            getPagerList().set(pagerPosition, pagerChildBean);
        } else {
            Logger.getInstance().d("updateSingleDorneNo noteBookModel error! ");
        }
    }

    //删除多页
    public boolean deletePages(ArrayList<DorneNoChildBean> needDeletePagerChildByIdArrayList) {
        // Removes the given pages from the book's list and saves the book with the rest. removeAll
        // matches entries by DorneNoChildBean equality, and noteBookModel must already be loaded.
        if (needDeletePagerChildByIdArrayList == null) {
            Logger.getInstance().e("error!");
            return false;
        }
        initRepositories();
        NoteBookModel noteBookModel = this.noteBookModel;

        if (noteBookModel.getNoteDataBeanChildArrayList() == null) {
            Logger.getInstance().e("error!");
            return false;
        }

        Logger.getInstance().e("NoteBookModel page size : " + noteBookModel.getNoteDataBeanChildArrayList().size());
        Logger.getInstance().e("delete page size : " + needDeletePagerChildByIdArrayList.size());
        // Removal happens in memory first; the repository update below stores the shortened list.
        noteBookModel.getNoteDataBeanChildArrayList().removeAll(needDeletePagerChildByIdArrayList);
        Logger.getInstance().e("after NoteBookModel page size : " + noteBookModel.getNoteDataBeanChildArrayList().size());

        boolean flag = getNoteRepository().updateNoteBook(toNoteBookModule(noteBookModel));//delete page,save db

        Logger.getInstance().e("------------deleteArrayListPage flag : " + flag);
        // The repository write has already happened, so with no view the shortened book is saved
        // but false is returned and the book is not reloaded.
        if (view == null) {
            Logger.getInstance().e("error!");
            return false;
        }
        // After a successful save the book is reloaded and the view is asked to reopen the note.
        if (flag) {
            saveEditDate();
            this.noteBookModel = loadNoteBook();
            view.onNoteOpen(null);
        } else {
            Logger.getInstance().e("error!");
        }
        return flag;
    }

    //删除某一页
    public void deletePagerAt(int position) {
        // The page is removed from the in-memory list only after the repository delete succeeds,
        // so a failed delete leaves the list as it was.
        final ArrayList<DorneNoChildBean> pagerChildList = getPagerList();
        if (pagerChildList == null || pagerChildList.size() <= position) {
            Logger.getInstance().e("error!");
            return;
        }

        final DorneNoChildBean pager = pagerChildList.get(position);
        final ArrayList pagerIdModelArrayList = pager.getPagerIdModelArrayList();
        if (pagerIdModelArrayList == null) {
            Logger.getInstance().e("error");
        } else {
            Logger.getInstance().e("deleteNoteSinglePager PagerIdModel arrayList size : " + pagerIdModelArrayList.size());
        }
        // This call also records edit history on success.
        final boolean flag = deletePagerFromDb(pager);
        if (flag) {
            pagerChildList.remove(position);
            noteBookModel.setNoteDataBeanChildArrayList(pagerChildList);
            if (view != null) {
                view.onNoteOpen(null);
            }
            saveEditDate();
        } else {
            Logger.getInstance().e("error!");
        }
    }

    /**
     * Deletes one page record and records edit history when the repository reports success.
     */
    public final boolean deletePagerFromDb(DorneNoChildBean mdThis) {
        initRepositories();
        boolean flag = getNoteRepository().deleteNoteSinglePager(mdThis);
        Logger.getInstance().e("deleteSingleDorneNoFlag : " + flag);
        if (flag) {
            saveEditDate();
        }
        return flag;

    }

    //更新分页时间
    public final void saveEditDate() {
        // Needs both a book and a current page, since the history entry takes the book name, page
        // name and position.
        if (noteBookModel != null && currentPager != null) {
            saveEditNoteDatePager(noteBookModel.getNoteName(), currentPager, pagerPosition);//date
        } else {
            Logger.getInstance().e("error!");
        }
    }

    /**
     * Returns the repository's result; with no script module it returns false.
     */
    public boolean deleteScript() {
        if (scriptModule != null) {
            boolean flag = NoteScriptRepository.getInstance().deleteNoteScriptModule(scriptModule);
            if (flag) {
                Logger.getInstance().d("deleteScriptModule success");
            } else {
                Logger.getInstance().e("error!");
            }
            return flag;
        }
        Logger.getInstance().e("error!");
        return false;
    }

    public void saveNoteScript(final boolean starting) {
        // A module created in onEventData has a null ink file path, so nothing is saved for it
        // until a path is set.
        if (scriptModule == null || scriptModule.getInkFilePath() == null) {
            Logger.getInstance().e("error!");
            return;
        }
        // Only a starting call sets the status to 1; other calls save the module with its status
        // unchanged.
        if (starting) {
            scriptModule.setNoteScriptStatus(1);
        }
        final boolean flag = NoteScriptRepository.getInstance().saveNoteScriptModule(scriptModule);
        if (flag) {
            Logger.getInstance().d("saveNoteScriptModule success");
        } else {
            Logger.getInstance().e("error!");
        }

    }

    public void saveLabelList(List<SingleLabelModule> singleLabelModuleArrayList) {//batch save
        saveLabelBatch(singleLabelModuleArrayList);
    }

    /**
     * Synchronized on the presenter, like the other state methods, so concurrent label saves run
     * one at a time.
     */
    public synchronized boolean saveSingleLabel(SingleLabelModule singleLabelModule) {
        getLabelRepository().setLabelModuleException(this);
        boolean saveLabelStrFlag = getLabelRepository().saveLabelStr(singleLabelModule);
        if (saveLabelStrFlag) {
            saveEditDate();
        }
        Logger.getInstance().e("singleLabelModule labelName : " + singleLabelModule.getLabelName() + ", saveLabelStrFlag : " + saveLabelStrFlag);
        return saveLabelStrFlag;
    }

    /**
     * Saves one script part for the current script module; the callback only logs the count it
     * receives.
     */
    public void savePart(int partKeyId, String myScriptKey) {
        if (scriptModule == null) {
            Logger.getInstance().e("error!");
            return;
        }
        // buildScriptPart reads scriptModule, which the null check above guarantees.
        final ScriptPartModel partModule = buildScriptPart(partKeyId, myScriptKey);
        NoteScriptRepository.getInstance().savePartModel(partModule, new PartSaveCallback() {
            @Override
            public void onPartSaved(int countSize) {
                super.onPartSaved(countSize);
                Logger.getInstance().d("--------saveDBPartByPackage--------");
                Logger.getInstance().d("--------> type : " + countSize);
            }
        });
    }

    @Override
    public NoteBookModule toNoteBookModule(NoteBookModel noteBookModel) {
        // Side effect: converting a book also makes it the presenter's current book.
        this.noteBookModel = noteBookModel;
        return super.toNoteBookModule(noteBookModel);
    }

    @Override
    public <T> void ignoreResult(T dbResult) {
        // Arguments of any other type are ignored.
        if (dbResult instanceof MainListView) {
            view = (MainListView) dbResult;
        }
    }

    public boolean isClearPending() {
        return clearPending;
    }

    public void setClearPending(boolean clearPending) {
        this.clearPending = clearPending;
    }

    @Override
    public <DBResult> void callbackDBResult(DBResult dbResult) {
        Logger.getInstance().d("note book pager callbackDBResult dbResult : " + dbResult);
        // Only a string result containing "deleteSingleSuccess" with a view attached acts: it
        // posts a sticky event, drops the loaded book and switches the view to edit mode. After
        // that, methods needing the book return early until onEventData runs again.
        if (dbResult instanceof String && ((String) dbResult).contains("deleteSingleSuccess")) {
            if (view != null) {
                EventBus.getDefault().postSticky(1024);
                noteBookModel = null;
                view.setEditMode(true);
            } else {
                Logger.getInstance().e("error!");
            }
        }
    }

    @Override
    public <LabelAbout> void dbLabelResultCallback(LabelAbout labelAbout) {
        Logger.getInstance().d("pager labelAbout : " + labelAbout);
    }

    @Override
    public synchronized void convertTypeCallback(int convertType) {

        Logger.getInstance().e("Box convertTypeCallback type : " + convertType + ",isStartMyScriptResultFlag : " + scriptResultStarted);
        // 0 logs the result count, 1 refreshes the view's list, and -1 clears results only while
        // clearPending is set; other values do nothing.
        if (convertType == 0) {
            Logger.getInstance().d("size : " + InkBox.getInstance().size());
        } else if (convertType == 1) {
            if (view != null) {
                view.refreshList();
            }
        } else if (convertType == -1) {
            if (clearPending) {
                InkBox.getInstance().clear();
            }
        }
    }

    @Override
    public void emitPoint(final int maxX, final int maxY, final int maxPressure) {
        // Passes the device's coordinate and pressure limits to the pen view, calls
        // onSettingPenOrHand(true) and notifies the view.
        if (view == null || view.getSinglePenView() == null) {
            Logger.getInstance().e("error!");
            return;
        }
        view.getSinglePenView().setMaxXy(maxX, maxY, maxPressure);
        view.getSinglePenView().onSettingPenOrHand(true);
        view.notifyDataChanged();

    }

    @Override
    public void emitPenEvent(final byte encrypt, int x, int y, short pressure) {
        if (view == null) {
            return;
        }
        // In edit mode pen points are dropped after logging; otherwise each point goes to the pen
        // view.
        if (view.isEditMode()) {
            Logger.getInstance().e("-----onGetData enable : " + view.isAllChecked());
        } else {
            if (view.getSinglePenView() != null) {
                view.getSinglePenView().onXYEvent(encrypt, x, y, pressure);
            } else {
                Logger.getInstance().e("error!");
            }
        }
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        initRepositories();
        // Replays the stored device limits to the view when both maximum coordinates are positive,
        // so a view attached after the device reported them still gets them.
        if (getMaxX() > 0 && getMaxY() > 0) {
            Logger.getInstance().e("getMaxX() : " + getMaxX() + ",getMaxY() : " + getMaxY() + ",getMaxPressure() : " + getMaxPressure());

            emitPoint(getMaxX(), getMaxY(), getMaxPressure());
        } else {
            Logger.getInstance().d("error!");
        }
    }

    @Override
    public void onDeviceName(String name) {
        super.onDeviceName(name);
    }

    @Override
    public void onBatteryLevel(int level) {
        super.onBatteryLevel(level);
        Logger.getInstance().d("ConnectType : " + level);
    }

    @Override
    public void onIdentifyCallbacks(String text, float boxX, float boxY, float boxWidth, float boxHeight, float fontSize, float lineDescent) {
        Logger.getInstance().d("drawText onIdentifyCallbacks text : " + text + ",x : " + boxX + ",y : " + boxY);
        // Each recognized text box is stored with its position, size and font metrics; the list
        // grows until clearDrawing or a -1 convert callback with clearPending set clears it.
        IdentifyResult result = new IdentifyResult();
        result.setText(text);
        result.setX(boxX);
        result.setY(boxY);
        result.setWidth(boxWidth);
        result.setHeight(boxHeight);
        result.setFontSize(fontSize);
        result.setLineDescent(lineDescent);
        InkBox.getInstance().add(result);
    }

    /**
     * These bitmap, byte and editor-end callbacks have empty bodies, so their data is ignored.
     */
    @Override
    public void onIdentifyCallbacks(Bitmap bitmap) {
    }

    @Override
    public void onIdentifyCallbacks(byte[] imageByte) {
    }

    @Override
    public void scriptEndCallback(Editor editor) {
    }

    /**
     * Returns null when the reloaded book, its page list or the position is not usable.
     */
    public MessageEvent<NoteBookModel> buildHandPageEvent(int position) {
        Logger.getInstance().e("hand position : " + position);
        final MessageEvent<NoteBookModel> messageEvent = new MessageEvent();
        messageEvent.setClassType(MessageEvent.ClassType.NoteBookHandPage);
        // loadNoteBook reloads and replaces noteBookModel as a side effect.
        messageEvent.setBookModel(loadNoteBook());

        if (messageEvent.getBookModel() == null || messageEvent.getBookModel().getNoteDataBeanChildArrayList() == null) {
            Logger.getInstance().e("error!");
            return null;
        }

        // Valid positions run from 0 to size minus 1; for a three-page book, 3 or -1 returns null.
        if (messageEvent.getBookModel().getNoteDataBeanChildArrayList().size() <= position || position < 0) {
            Logger.getInstance().e("messageEvent.getNoteBookModel().getNoteDataBeanChildArrayList().size() : "
                    + messageEvent.getBookModel().getNoteDataBeanChildArrayList().size());
            Logger.getInstance().e("error! position : " + position);
            return null;
        }

        DorneNoChildBean pager = messageEvent.getBookModel().getNoteDataBeanChildArrayList().get(position);
        messageEvent.setLabel(pager.getPagerKey());
        messageEvent.setPagerChild(pager);
        return messageEvent;
    }

    /**
     * Only NoteBookPage events with a view attached load anything; all other types are ignored.
     */
    public void onEventData(final MessageEvent<NoteBookModel> messageEvent) {
        if (messageEvent == null) {
            Logger.getInstance().e("error!");
            return;
        }

        if (messageEvent.getClassType().equals(MessageEvent.ClassType.NoteBookPage)) {
            Logger.getInstance().d("messageEvent : " + messageEvent.toString());

            if (view != null) {
                final String id = "" + messageEvent.getBookModel().getNoteId();
                initRepositories();
                // The book is looked up by the id carried in the event, so the stored state
                // replaces the event's model.
                NoteBookModule noteBook = getNoteRepository().selectNoteBook(id);
                noteBookModel = toNoteBookModel(noteBook);

                Logger.getInstance().d("onEventData noteBookModel : " + noteBookModel.toString());

                view.onNoteDelete(noteBookModel);

                // A book with no stored position gets a new record at position 0, which is only
                // saved later by saveBackNoteChild.
                backNoteChild = BackNoteChildRepository.getInstance().getBackNoteChildIdByBookId(noteBookModel.getNoteId());

                if (backNoteChild == null) {
                    Logger.getInstance().d("backNoteChildId is null!");
                    backNoteChild = new BackNoteChildId();
                    backNoteChild.setBookId(noteBookModel.getNoteId());
                    backNoteChild.setRealPosition(0);
                    backNoteChild.setRealById(noteBookModel.getNoteId());
                    backNoteChild.setPosition(0);
                }

                Logger.getInstance().d("backNoteChildId position : " + backNoteChild.getPosition() + ",getRealPosition : " + backNoteChild.getRealPosition());

                // The script module is keyed by the book's description; a new one starts at part 0
                // with no ink file path.
                scriptModule = NoteScriptRepository.getInstance().getNoteScriptModuleByNoteKey(noteBookModel.getDescription());
                if (scriptModule == null) {
                    Logger.getInstance().d("backNoteChildId is null!");
                    scriptModule = new NoteScriptModule();
                    scriptModule.setBookId(noteBookModel.getNoteId());
                    scriptModule.setNoteKey(noteBookModel.getDescription());
                    scriptModule.setInkFilePath(null);
                    scriptModule.setPartPosition(0);
                }
                Logger.getInstance().d("noteScriptModule book id : " + scriptModule.getBookId() + ",InkFilePath : " + scriptModule.getInkFilePath() + ",PartPosition : " + scriptModule.getPartPosition());

                // The current page is taken from the saved position; pagerPosition is not changed
                // here.
                if (noteBookModel.getNoteDataBeanChildArrayList() != null && noteBookModel.getNoteDataBeanChildArrayList().size() > backNoteChild.getPosition()) {
                    currentPager = noteBookModel.getNoteDataBeanChildArrayList().get(backNoteChild.getPosition());
                } else {
                    Logger.getInstance().e("error!");
                }
            } else {
                Logger.getInstance().e("error");
            }
        }
    }

    public final void saveBackNoteChild() {
        // Does nothing but log when onEventData has not set up the position record.
        if (backNoteChild != null) {

            final boolean flag = BackNoteChildRepository.getInstance().saveBackNoteChildId(backNoteChild);
            if (!flag) {
                Logger.getInstance().e("error!");
            } else {
                Logger.getInstance().d("saveBackNoteChildId success");
            }
        } else {
            Logger.getInstance().e("error!");
        }
    }

    /**
     * BackPage: saved pager position of the book, 0 if none
     */
    public int getBackPosition() {
        if (backNoteChild == null) {
            return 0;
        }
        Logger.getInstance().d("getEditEndPosition : " + backNoteChild.getPosition());
        return backNoteChild.getPosition();
    }

    /**
     * The part's database id is the current time in milliseconds as a string; scriptModule must be
     * non-null.
     */
    public ScriptPartModel buildScriptPart(int id, String partKey) {
        final ScriptPartModel scriptPartModel = new ScriptPartModel();
        final String notePartDBId = "" + System.currentTimeMillis();//database id

        Logger.getInstance().d("---> notePartDBId time : " + notePartDBId);
        scriptPartModel.setNoteIds("" + scriptModule.get_ids());//current note script
        scriptPartModel.setNoteScriptKey(scriptModule.getNoteScriptKey());
        scriptPartModel.setPartDBId(notePartDBId);
        scriptPartModel.setPartId(id);
        scriptPartModel.setPartKey(partKey);
        return scriptPartModel;
    }

    /**
     * Returns the stored part position, or 0 when no script module is loaded.
     */
    public int getScriptPartPosition() {
        if (scriptModule == null) {
            return 0;
        }
        Logger.getInstance().d("getEditEndPosition : " + backNoteChild.getPosition());
        return scriptModule.getPartPosition();
    }

    public String getScriptInkFilePath() {
        if (scriptModule == null) {
            return null;
        }
        Logger.getInstance().d("getInkFilePath : " + scriptModule.getInkFilePath() + ",getPartPosition : " + scriptModule.getPartPosition());
        return scriptModule.getInkFilePath();
    }

    @Override
    public void releaseRepositories() {
        // Saves the position record and, when a book is loaded, the book before the parent
        // release; the view is dropped last.
        saveBackNoteChild();

        if (noteBookModel != null) {
            saveNoteBook();
        }
        super.releaseRepositories();
        view = null;
    }


    @Override
    public void clearState() {
        super.clearState();
    }


    /**
     * Builds a history entry from the book name, the page name, the position as its count and the
     * page's end-edit time, then saves it.
     */
    public final void saveEditNoteDatePager(String bookName, DorneNoChildBean pager, int position) {
        if (getNoteDateRepository() == null) {
            Logger.getInstance().e("error!");
            return;
        }
        NoteHistoryItem noteDate = new NoteHistoryItem();
        noteDate.setTitle(bookName);
        noteDate.setContent(pager.getPagerName());
        noteDate.setCount(position);
        noteDate.setTimestamp(pager.getEndEditTime());

        Logger.getInstance().e("pagerName.getEndEditTime() : " + pager.getEndEditTime());
        initRepositories();
        boolean saveDateFlag = getNoteDateRepository().saveNoteDateOpr(toNoteDateModel(noteDate));
        Logger.getInstance().d("saveEditNoteDatePagerByBook saveDateFlag : " + saveDateFlag);
    }

    /**
     * Returns currentPager in both branches; when it is null a stack trace is printed and null is
     * returned.
     */
    public synchronized DorneNoChildBean getCurrentPager() {
        try {
            if (currentPager == null) {
                throw new NullPointerException("getDorneNoChildBean is null!");
            }
            Logger.getInstance().e("id-----------dorneNoChildBean id : " + currentPager.get_id());
            return currentPager;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return currentPager;
    }

    @Nullable
    public final ArrayList<DorneNoChildBean> getPagerList() {
        try {
            // Returns null when no book or no page list is loaded; otherwise returns the book's
            // page list.
            if (noteBookModel == null || noteBookModel.getNoteDataBeanChildArrayList() == null) {
                return null;
            }

        } catch (Exception z) {
            z.printStackTrace();
        }

        if ( noteBookModel==null ) {
            return null;
        } else {
            return noteBookModel.getNoteDataBeanChildArrayList();
        }
    }
}
