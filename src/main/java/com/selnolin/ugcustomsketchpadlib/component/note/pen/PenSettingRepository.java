/*
 * Lazily creates one shared repository for pen settings and maps save, update and lookup onto
 * DbUtil. The lookup reads the whole table and uses it only when it holds exactly two rows;
 * otherwise it hands back a default object that has not been saved.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.pen;

import androidx.annotation.Keep;

import app.db.BaseDatabase;
import app.logging.Logger;
import app.storage.DbUtil;

import java.util.List;

/**
 * 笔设置数据 仓库
 */
@Keep()
public class PenSettingRepository extends BaseDatabase {

    public static PenSettingRepository penSettingRepository = null;


    /**
     * Synchronized, so the first concurrent callers share one instance, and init runs before it is
     * returned.
     */
    public synchronized static PenSettingRepository getInstance() {
        if (null == penSettingRepository) {
            penSettingRepository = new PenSettingRepository();
            penSettingRepository.init();
        }
        return penSettingRepository;
    }

    @Override
    public void init() {
        super.init();
    }

    /**
     * 增
     *
     * @param module 数据对象
     * @return 是否保存成功
     */
    public boolean savePenSettingModule(PenSettingModule module) {
        return DbUtil.save2(module) > 0L;
    }


    /**
     * 改
     */
    public boolean updatePenSettingModule(PenSettingModule module) {
        // Success means updateReplace returned a value above zero.
        return DbUtil.updateReplace(module) > 0;
    }


    /**
     * 查询
     *
     * @param handOrDevice 手写or数位笔
     */
    public PenSettingModule getPenSettingModuleByType(int handOrDevice) {
        List<PenSettingModule> users = DbUtil.queryAll(PenSettingModule.class);
        // With exactly two rows, the last row whose handOrDevice matches wins, because the loop
        // never breaks: for rows flagged 0 and 1, asking for 1 returns the second row.
        if (null != users && users.size() == 2) {
            PenSettingModule penSettingModule = null;
            for (PenSettingModule item : users) {
                if (item.getHandOrDevice() == handOrDevice) {
                    penSettingModule = item;
                }
            }
            // When nothing matches, such as asking for 5 with rows flagged 0 and 1, an error is
            // logged and the first row is returned instead of null.
            if (null == penSettingModule) {
                Logger.getInstance().logError("!-------error-------!");
                penSettingModule = users.get(0);
            }
            return penSettingModule;
        } else {
            // Any other outcome, including null, zero rows or three rows, yields a new unsaved
            // module with the requested handOrDevice, color 0, width 2.0 and type 0.
            PenSettingModule penSettingModule = new PenSettingModule();
            penSettingModule.setHandOrDevice(handOrDevice);
            penSettingModule.setPenColor(0);
            penSettingModule.setPenWidth(2.0F);
            penSettingModule.setPenType(0);
            Logger.getInstance().logError("!-------error-------!");
            return penSettingModule;
        }
    }


    @Override
    public void onDestroy() {

    }
}
