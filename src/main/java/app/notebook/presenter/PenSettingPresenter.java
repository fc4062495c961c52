/*
 * Seeds default pen settings on first use: when ignoreResult runs and the pen settings table is
 * empty, two default settings are saved through PenSettingRepository.
 */
package app.notebook.presenter;

import app.logging.Logger;
import app.storage.DbUtil;
import com.selnolin.ugcustomsketchpadlib.component.note.pen.PenSettingModule;
import com.selnolin.ugcustomsketchpadlib.component.note.pen.PenSettingRepository;
import com.xp.altenix.di.PerActivity;

import javax.inject.Inject;

@PerActivity
public class PenSettingPresenter extends NoteBleController {
    @Inject
    public PenSettingPresenter() {
    }

    /**
     * The argument is not examined and the inherited ignoreResult is not called. The second
     * setting is saved only if the first save succeeds; a failed save is logged and not retried.
     */
    @Override
    public <T> void ignoreResult(T o1) {
        // Two default settings are written once, with hand-or-device 0 and then 1, both with
        // color 0, width 2.0 and type 0.
        if (!DbUtil.queryAll(PenSettingModule.class).isEmpty()) {
            return;
        }
        PenSettingModule rightPenSettingModel = new PenSettingModule();
        rightPenSettingModel.setHandOrDevice(0);
        rightPenSettingModel.setPenColor(0);
        rightPenSettingModel.setPenWidth(2.0F);
        rightPenSettingModel.setPenType(0);
        if (PenSettingRepository.getInstance().savePenSettingModule(rightPenSettingModel)) {
            PenSettingModule leftPenSettingModel = new PenSettingModule();
            leftPenSettingModel.setHandOrDevice(1);
            leftPenSettingModel.setPenColor(0);
            leftPenSettingModel.setPenWidth(2.0F);
            leftPenSettingModel.setPenType(0);
            if (!PenSettingRepository.getInstance().savePenSettingModule(leftPenSettingModel)) {
                Logger.getInstance().info("error!");

            }
        } else {
            Logger.getInstance().info("error!");
        }
    }

    @Override
    public void releaseRepositories() {
        super.releaseRepositories();
    }
}
