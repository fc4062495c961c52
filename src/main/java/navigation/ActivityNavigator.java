package navigation;

import android.content.Context;

import com.xp.altenix.view.activity.AboutActivity;
import com.xp.altenix.view.activity.AboutUrlActivity;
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
 * Opens each screen by asking the target activity for its start intent.
 */
@Singleton
public class ActivityNavigator {

    @Inject
    public ActivityNavigator() {

    }

    /**
     * Every method here calls startActivity on the given context. When that context is not an
     * Activity, Android may require FLAG_ACTIVITY_NEW_TASK, and these intents do not set that flag
     * here.
     */
    public void openAbout(Context context) {
        context.startActivity(AboutActivity.newIntent(context));
    }

    public void openBackupAndRecovery(Context context) {
        context.startActivity(BackupAndRecoveryActivity.newIntent(context));
    }

    public void openLabelManager(Context context) {
        context.startActivity(LabelManagerActivity.newIntent(context));
    }

    public void openNoteBookPager(Context context) {
        context.startActivity(NoteBookPagerActivity.newIntent(context));
    }

    public void openConnectionTips(Context context) {
        context.startActivity(ConnectionTipsActivity.newIntent(context));
    }

    public void openCurrentDevice(Context context) {
        context.startActivity(CurrentDeviceActivity.newIntent(context));
    }

    public void openDeviceBindingAbout(Context context) {
        context.startActivity(DeviceBindingAboutActivity.newIntent(context));
    }

    public void openDeviceConnect(Context context) {
        context.startActivity(DeviceConnectActivity.newIntent(context));
    }

    public void openDeviceSetting(Context context) {
        context.startActivity(DeviceSettingActivity.newIntent(context));
    }

    public void openLabelByPagerList(Context context) {
        context.startActivity(LabelByPagerListActivity.newIntent(context));
    }

    public void openLanguageSetting(Context context) {
        context.startActivity(LanguageSettingActivity.newIntent(context));
    }

    public void openMainNote(Context context) {
        context.startActivity(MainNoteActivity.newIntent(context));
    }

    public void openMyScriptSetting(Context context) {
        context.startActivity(MyScriptSettingActivity.newIntent(context));
    }

    public void openMyScriptAbout(Context context) {
        context.startActivity(MyScriptAboutActivity.newIntent(context));
    }

    public void openNoteBookAttr(Context context) {
        context.startActivity(NoteBookAttrActivity.newIntent(context));
    }

    public void openNoteBookPagerHand(Context context) {
        context.startActivity(NoteBookPagerHandActivity.newIntent(context));
    }

    public void openNoteDate(Context context) {
        context.startActivity(NoteDateActivity.newIntent(context));
    }

    /**
     * NoteSettingActivity and SearchNoteBookActivity expose getStartIntent rather than newIntent.
     */
    public void openNoteSetting(Context context) {
        context.startActivity(NoteSettingActivity.getStartIntent(context));
    }

    /**
     * Opens the same screen as openAboutUrlFlagged, but passes false instead of true.
     */
    public void openAboutUrl(Context context) {
        context.startActivity(AboutUrlActivity.newIntent(context, false));
    }

    public void openSearchNoteBook(Context context) {
        context.startActivity(SearchNoteBookActivity.getStartIntent(context));
    }

    /**
     * The only difference from openAboutUrl is the true argument.
     */
    public void openAboutUrlFlagged(Context context) {
        context.startActivity(AboutUrlActivity.newIntent(context, true));
    }

}
