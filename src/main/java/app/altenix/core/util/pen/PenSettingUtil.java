/*
 * Keeps the hand and device pen rows as shared static state and tracks which one the page editor
 * draws with. loadPenSettings rereads both rows by type and points penSettingModule at the new row
 * of the same kind. initPenSetting also picks the kind, and getPenType picks the hand pen when
 * nothing was picked. savePenSetting writes both rows back.
 */
package app.altenix.core.util.pen;

import com.selnolin.ugcustomsketchpadlib.component.note.pen.PenSettingModule;
import com.selnolin.ugcustomsketchpadlib.component.note.pen.PenSettingRepository;

/**
 * The hand pen (0) and device pen (1) settings, loaded from and saved to the PenSettingModule table.
 */
public final class PenSettingUtil {

    public static PenSettingModule handPenSetting;
    public static PenSettingModule devicePenSetting;
    /**
     * The settings of the pen the page editor draws with.
     */
    public static PenSettingModule penSettingModule;

    /**
     * Loads both pens' settings; the tips page writes their default rows on the first start.
     */
    public static void init() {
        loadPenSettings();
    }

    public static void loadPenSettings() {
        // Each reload replaces both fields with fresh rows from the repository, so references
        // taken earlier go stale.
        handPenSetting = PenSettingRepository.getInstance().getPenSettingModuleByType(0);
        devicePenSetting = PenSettingRepository.getInstance().getPenSettingModuleByType(1);
        // The page editor's pen follows the reload, so it never keeps a replaced row.
        if (penSettingModule != null) {
            penSettingModule = penSettingModule.getHandOrDevice() == 0 ? handPenSetting : devicePenSetting;
        }
    }

    public static void loadPenSetting(int handOrDevice) {
        loadPenSettings();
    }

    public static void initPenSetting(int handOrDevice) {
        loadPenSettings();
        // Any value other than 0 selects the device pen.
        penSettingModule = handOrDevice == 0 ? handPenSetting : devicePenSetting;
    }

    public static int getPenType() {
        if (penSettingModule == null) {
            initPenSetting(0);
        }
        return penSettingModule.getPenType();
    }

    /**
     * Stores both rows: new rows are inserted, stored ones updated.
     */
    public static void savePenSetting() {
        // Null rows, as before the first load, are skipped.
        for (PenSettingModule module : new PenSettingModule[]{handPenSetting, devicePenSetting}) {
            if (module == null) {
                continue;
            }
            // An _id of 0 marks a row not yet stored, so it is inserted; any other id is updated
            // in place.
            if (module._id == 0) {
                PenSettingRepository.getInstance().savePenSettingModule(module);
            } else {
                PenSettingRepository.getInstance().updatePenSettingModule(module);
            }
        }
    }
}
