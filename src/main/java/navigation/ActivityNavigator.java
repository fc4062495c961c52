/*
 * Routes the app's pages to their Android activities, one method per destination. The first group
 * builds each target's intent and starts it. The later methods only forward to one of those under
 * another name. No state is kept, so calls can come in any order. Each call needs a Context able
 * to start activities: outside an activity, Android requires FLAG_ACTIVITY_NEW_TASK, and only
 * restartWithLanguage adds it.
 */
package navigation;

import android.content.Context;
import android.content.Intent;

import com.xp.altenix.view.activity.AboutActivity;
import com.xp.altenix.view.activity.AboutUrlActivity;
import com.xp.altenix.view.activity.AccountListActivity;
import com.xp.altenix.view.activity.BackupAndRecoveryActivity;
import com.xp.altenix.view.activity.ConnectionTipsActivity;
import com.xp.altenix.view.activity.CurrentDeviceActivity;
import com.xp.altenix.view.activity.DeviceBindingAboutActivity;
import com.xp.altenix.view.activity.DeviceConnectActivity;
import com.xp.altenix.view.activity.DeviceSettingActivity;
import com.xp.altenix.view.activity.LabelByPagerListActivity;
import com.xp.altenix.view.activity.LabelManagerActivity;
import com.xp.altenix.view.activity.LanguageSettingActivity;
import com.xp.altenix.view.activity.MainNoteActivity;
import com.xp.altenix.view.activity.MyScriptAboutActivity;
import com.xp.altenix.view.activity.MyScriptSettingActivity;
import com.xp.altenix.view.activity.NoteBookAttrActivity;
import com.xp.altenix.view.activity.NoteBookPagerActivity;
import com.xp.altenix.view.activity.NoteBookPagerHandActivity;
import com.xp.altenix.view.activity.NoteDateActivity;
import com.xp.altenix.view.activity.NoteSettingActivity;
import com.xp.altenix.view.activity.SearchNoteBookActivity;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Opens each screen by asking the target activity for its start intent. The methods are static; the
 * activities call them on the class and on the injected router.
 */
@Singleton
public class ActivityNavigator {

    @Inject
    public ActivityNavigator() {

    }

    /**
     * Each target builds its own intent through a static factory whose name differs by page
     * (newIntent, createIntent, getStartIntent); renaming one means changing the call here.
     */
    public static void openAbout(Context context) {
        context.startActivity(AboutActivity.newIntent(context));
    }

    /**
     * The cloud account page (the settings page's account entry).
     */
    public static void openAccountList(Context context) {
        // Built here as a plain explicit intent with no extras, not through a factory on the
        // activity.
        context.startActivity(new Intent(context, AccountListActivity.class));
    }

    public static void openBackupAndRecovery(Context context) {
        context.startActivity(BackupAndRecoveryActivity.newIntent(context));
    }

    public static void openLabelManager(Context context) {
        context.startActivity(LabelManagerActivity.createIntent(context));
    }

    public static void openNoteBookPager(Context context) {
        context.startActivity(NoteBookPagerActivity.createIntent(context));
    }

    public static void openConnectionTips(Context context) {
        context.startActivity(ConnectionTipsActivity.newIntent(context));
    }

    public static void openCurrentDevice(Context context) {
        context.startActivity(CurrentDeviceActivity.newIntent(context));
    }

    public static void openDeviceBindingAbout(Context context) {
        context.startActivity(DeviceBindingAboutActivity.newIntent(context));
    }

    public static void openDeviceConnect(Context context) {
        context.startActivity(DeviceConnectActivity.newIntent(context));
    }

    public static void openDeviceSetting(Context context) {
        context.startActivity(DeviceSettingActivity.createIntent(context));
    }

    public static void openLabelByPagerList(Context context) {
        context.startActivity(LabelByPagerListActivity.createIntent(context));
    }

    public static void openLanguageSetting(Context context) {
        context.startActivity(LanguageSettingActivity.createIntent(context));
    }

    public static void openMainNote(Context context) {
        context.startActivity(MainNoteActivity.createIntent(context));
    }

    public static void openMyScriptSetting(Context context) {
        context.startActivity(MyScriptSettingActivity.createIntent(context));
    }

    public static void openMyScriptAbout(Context context) {
        context.startActivity(MyScriptAboutActivity.createIntent(context));
    }

    public static void openNoteBookAttr(Context context) {
        context.startActivity(NoteBookAttrActivity.createIntent(context));
    }

    public static void openNoteBookPagerHand(Context context) {
        context.startActivity(NoteBookPagerHandActivity.createIntent(context));
    }

    public static void openNoteDate(Context context) {
        context.startActivity(NoteDateActivity.createIntent(context));
    }

    public static void openNoteSetting(Context context) {
        context.startActivity(NoteSettingActivity.getStartIntent(context));
    }

    /**
     * Same page as openAboutUrlFlagged; the two differ only in the boolean given to
     * AboutUrlActivity.newIntent, false here.
     */
    public static void openAboutUrl(Context context) {
        context.startActivity(AboutUrlActivity.newIntent(context, false));
    }

    public static void openSearchNoteBook(Context context) {
        context.startActivity(SearchNoteBookActivity.getStartIntent(context));
    }

    /**
     * Same page, with true passed to newIntent.
     */
    public static void openAboutUrlFlagged(Context context) {
        context.startActivity(AboutUrlActivity.newIntent(context, true));
    }

    /**
     * Settings entry; starts NoteSettingActivity through openNoteSetting.
     */
    public static void openSettings(Context context) {
        openNoteSetting(context);
    }

    /**
     * Starts ConnectionTipsActivity via openConnectionTips.
     */
    public static void openLoginPage(Context context) {
        openConnectionTips(context);
    }

    /**
     * Starts CurrentDeviceActivity via openCurrentDevice.
     */
    public static void openDevicePage(Context context) {
        openCurrentDevice(context);
    }

    /**
     * Starts DeviceConnectActivity via openDeviceConnect.
     */
    public static void openBluetoothPage(Context context) {
        openDeviceConnect(context);
    }

    /**
     * Starts NoteBookPagerActivity via openNoteBookPager.
     */
    public static void openNoteBookPage(Context context) {
        openNoteBookPager(context);
    }

    /**
     * Starts NoteDateActivity via openNoteDate.
     */
    public static void openNoteDatePage(Context context) {
        openNoteDate(context);
    }

    /**
     * Starts MyScriptSettingActivity via openMyScriptSetting.
     */
    public static void openScriptSetting(Context context) {
        openMyScriptSetting(context);
    }

    /**
     * Starts LabelByPagerListActivity via openLabelByPagerList.
     */
    public static void openLabelPagerList(Context context) {
        openLabelByPagerList(context);
    }

    /**
     * Opens the recognition result page, which reads the text posted on the event bus.
     */
    public static void openPagerOptions(Context context) {
        // Delegates to openMyScriptAbout, so the page started is MyScriptAboutActivity.
        openMyScriptAbout(context);
    }

    /**
     * Starts the main page as a new task, so the pages built in the old language are gone.
     */
    public static void restartWithLanguage(Context context) {
        // CLEAR_TASK only takes effect together with NEW_TASK, so both flags are set; every
        // activity in the existing task is finished before MainNoteActivity starts.
        context.startActivity(MainNoteActivity.createIntent(context)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Starts NoteSettingActivity; the calling page is not finished here, so closing it stays with
     * the caller.
     */
    public static void finishPage(Context context) {
        openNoteSetting(context);
    }

    /**
     * Starts AboutActivity and leaves the calling page running.
     */
    public static void finishAboutUrl(Context context) {
        openAbout(context);
    }

    /**
     * Starts BackupAndRecoveryActivity; the account list stays open unless the caller finishes it.
     */
    public static void finishAccountList(Context context) {
        openBackupAndRecovery(context);
    }

    /**
     * Starts DeviceConnectActivity, the same target as openBluetoothPage.
     */
    public static void finishCurrentFlow(Context context) {
        openDeviceConnect(context);
    }

    /** The pen refused the connection (status 19): the pen binding page explains and offers to retry. */
    public static void finishConnectFailed(Context context) {
        openDeviceBindingAbout(context);
    }

}
