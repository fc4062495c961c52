/*
 * Presenter for a notebook page screen: it holds the attached SearchView, writes a page's bitmap
 * into the notebook model, stores the book through the note repository and reports the outcome to
 * the view. ignoreResult must receive the SearchView before any result reaches the screen, because
 * until then view calls are skipped. The presenter registers itself on the repository when the
 * event bus is registered and again before each update, and clears that registration on release.
 */
package app.notebook.presenter;

import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.adapter.book.NoteBookModel;

import app.notes.view.SearchView;

import app.logging.Logger;

import java.util.ArrayList;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@PerActivity
public class NoteBookPagerPresenter extends NoteBleController {

    /**
     * Null until ignoreResult receives a SearchView; each view call checks it first.
     */
    public SearchView pageView;

    @Inject
    public NoteBookPagerPresenter() {
        // Repositories are set up at construction so later calls can use getNoteRepository.
        initRepositories();
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        // The null check lets event bus registration go ahead when no repository is present.
        if (getNoteRepository() != null) {
            getNoteRepository().setNoteModuleException(this);
        }
    }

    @Override
    public NoteBookModel toNoteBookModel(@NotNull NoteBookModule noteBook) {
        return super.toNoteBookModel(noteBook);
    }

    @Override
    public NoteBookModule toNoteBookModule(NoteBookModel noteBookModel) {
        return super.toNoteBookModule(noteBookModel);
    }

    @Override
    public <T> void ignoreResult(T view) {
        super.ignoreResult(view);
        if (view instanceof SearchView)
            this.pageView = (SearchView) view;
    }

    public MessageEvent<NoteBookModel> createPageEvent(NoteBookModel model) {
        // Tags the event as NoteBookPage so receivers can tell page events apart from others.
        MessageEvent<NoteBookModel> data = new MessageEvent<>();
        data.setClassType(MessageEvent.ClassType.NoteBookPage);
        data.setBookModel(model);
        return data;
    }

    // Stores the bitmap on the matching page and persists the book; notifies the view with null on failure.
    public synchronized void saveBitmap(byte[] saveBitmapByte, @NotNull NoteBookModel mNoteBookModel, DorneNoChildBean
            pagerChildBean) {
        // A null page has no id to match, so the method logs, shows an error text and returns
        // without touching the model or calling notifyView.
        if (pagerChildBean == null) {
            Logger.getInstance().log("error!");
            if (pageView != null)
                pageView.showKeyword("saveBitmapByte is error!");
            return;
        }
        ArrayList<DorneNoChildBean> data = mNoteBookModel.getNoteDataBeanChildArrayList();
        boolean flag = false;
        // Linear search by id; if no id matches, flag stays false and the view receives null.
        // Example: page ids 3, 5, 7 and target 5 update only index 1.
        for (int i = 0; i < data.size(); i++) {
            DorneNoChildBean pager = data.get(i);
            if (pager.get_id() == pagerChildBean.get_id()) {
                pager.setGetByteBitmap(saveBitmapByte);
                pager.setEndEditTime(System.currentTimeMillis());
                data.set(i, pager);
                mNoteBookModel.setNoteDataBeanChildArrayList(data);
                mNoteBookModel.setLastEditTimeLong(System.currentTimeMillis());
                // A failed update does not end the loop, so a later page with the same id is tried
                // too, and the last result decides what the view gets.
                flag = updateNoteBook2(toNoteBookModule(mNoteBookModel));
                if (flag) {
                    notifyView(mNoteBookModel);
                    break;
                }
            }
        }
        if (!flag)
            notifyView(null);
    }

    /**
     * NoteBook here is a type variable, not a class, so any object, including null, is passed
     * straight to showNoteBook.
     */
    public final <NoteBook> void notifyView(NoteBook mNoteBookModel) {
        if (pageView != null)
            pageView.showNoteBook(mNoteBookModel);
    }

    public final boolean updateNoteBook2(NoteBookModule noteBook) {
        // Registering again here makes this presenter the registered one for the update that
        // follows, whatever was set before.
        getNoteRepository().setNoteModuleException(this);
        boolean flag = getNoteRepository().updateNoteBook(noteBook);
        Logger.getInstance().d("NoteBookPagerHandPresenter updateNoteBook flag : " + flag);
        return flag;
    }

    @Override
    public void releaseRepositories() {
        super.releaseRepositories();
        if (getNoteRepository() != null) {
            // Clears the registration so the repository no longer refers to this presenter after
            // release.
            getNoteRepository().setNoteModuleException(null);
        }
    }

}
