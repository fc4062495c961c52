/*
 * Builds the list of note pages to import and tells an ImportView when it is ready. setLabelModule
 * stores the label module, registers this presenter for label callbacks and seeds the list; a
 * later database result in callbackDBResult rebuilds it, keeping only pages whose id appears in
 * that label module and giving each its notebook's background. setLabelModule must therefore run
 * before callbackDBResult, or the database result is dropped after the list is cleared.
 * getPagerChildBeans hands out the shared list, sorted.
 */
package app.notebook.presenter;

import app.logging.Logger;
import app.notes.view.ImportView;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.exception.INoteModuleCallback;
import com.selnolin.ugcustomsketchpadlib.component.note.label.PagerIdModel;
import com.selnolin.ugcustomsketchpadlib.component.note.label.SingleLabelModule;
import com.xp.altenix.di.PerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@PerActivity
public class DorneNoPresenter2 extends NoteBleController implements INoteModuleCallback {
    public List<DorneNoChildBean> pagerChildBeans;
    public SingleLabelModule labelModule;
    public ImportView view;

    @Inject
    public DorneNoPresenter2() {
        initRepositories();
        pagerChildBeans = new ArrayList<>();
    }

    /**
     * Repositories are set up again before this presenter is registered as the note module's
     * callback, so the note repository exists at registration.
     */
    @Override
    public void registerEventBus() {
        super.registerEventBus();
        initRepositories();
        getNoteRepository().setNoteModuleException(this);
    }

    @Override
    public <T> void ignoreResult(T o1) {
        super.ignoreResult(o1);
        if (o1 instanceof ImportView) {
            view = (ImportView) o1;
        }
    }

    @Override
    public <LabelAbout> void dbLabelResultCallback(LabelAbout result) {

    }

    /**
     * The old list is cleared before labelModule is checked, so an early return leaves it empty or
     * partly filled and the view is not notified. A page whose id appears twice in the id list is
     * added twice.
     */
    @Override
    public void callbackDBResult(List<NoteBookModule> noteDataBeanList) {
        Logger.getInstance().debug("callbackDBResult");
        if (pagerChildBeans == null || noteDataBeanList == null) {
            Logger.getInstance().info("error!");
            return;
        }
        if (pagerChildBeans.size() > 0) {
            pagerChildBeans.clear();
        }
        for (NoteBookModule noteBook : noteDataBeanList) {
            List<DorneNoChildBean> noteBeanList = noteBook.getNoteDataBeanChildArrayList();
            for (DorneNoChildBean pagerBean : noteBeanList) {
                if (labelModule == null || labelModule.getPagerIdModelArrayList() == null) {
                    Logger.getInstance().info("error!");
                    return;
                }
                List<PagerIdModel> list = labelModule.getPagerIdModelArrayList();
                for (PagerIdModel model : list) {
                    if (pagerBean.get_id() == model.get_id()) {
                        pagerBean.setPagerBgResId(noteBook.getPagerBg());
                        pagerChildBeans.add(pagerBean);
                    }
                }
            }
        }
        if (view != null) {
            view.onImportStart();
        } else {
            Logger.getInstance().info("error!");
        }
    }

    /**
     * Sorts the shared list in place by its natural order on every call; a null list is replaced
     * by a new empty one.
     */
    public List<DorneNoChildBean> getPagerChildBeans() {
        if (pagerChildBeans == null) {
            pagerChildBeans = new ArrayList<>();
            Logger.getInstance().info("error!");
            return pagerChildBeans;
        }
        Collections.sort(pagerChildBeans);
        Logger.getInstance().debug("dorneNoChildBeanList size : " + pagerChildBeans.size());
        return pagerChildBeans;
    }

    /**
     * The label module's page list replaces the current one and null becomes an empty list; the
     * view is notified either way.
     */
    public void setLabelModule(@NotNull SingleLabelModule labelModule) {
        this.labelModule = labelModule;
        initRepositories();
        getLabelRepository().setLabelModuleException(this);
        pagerChildBeans = labelModule.getLabelByPagerId();
        if (pagerChildBeans == null) {
            pagerChildBeans = new ArrayList<>();
            Logger.getInstance().debug("error!");
        }
        if (view != null) {
            view.onImportStart();
        } else {
            Logger.getInstance().info("error!");
        }
    }

    @Override
    public void releaseRepositories() {
        super.releaseRepositories();
    }
}
