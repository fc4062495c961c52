/*
 * Drives the settings hub under Robolectric. Each of its entries must start the matching page and
 * finish the hub. A signed-in account must show as soon as the hub opens. The recognition switch
 * must stay off when its licence cannot be got. Every test first clears the cached database
 * handle, so the hub opens on a fresh database.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.xp.altenix.view.activity.NoteSettingActivity;
import com.xp.altenix.view.component.view.SwitchButtonView;

import app.notebook.presenter.NoteBleController;

import app.storage.DbUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The settings page opens the page of each of its entries; back returns to the main page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsHubTest {

    @Before
    public void setUp() {
        DbUtil.liteOrm = null;
    }

    @Test
    public void eachEntryOpensItsPageAndBackReturnsToMainPage() {
        String pkg = "com.xp.altenix.view.activity.";
        // Entries and pages are parallel arrays, so an entry added to one needs its page at the
        // same index in the other; the last entry, the back button, leads to the main page.
        int[] entries = {R.id.ll_about, R.id.ll_backup, R.id.ll_language, R.id.ll_label, R.id.ll_calendar,
                R.id.ll_current, R.id.linearMyScript, R.id.linear_account_number, R.id.ib_device_setting_back};
        String[] pages = {"AboutActivity", "BackupAndRecoveryActivity", "LanguageSettingActivity",
                "LabelManagerActivity", "NoteDateActivity", "DeviceSettingActivity", "MyScriptSettingActivity",
                "AccountListActivity", "MainNoteActivity"};
        for (int i = 0; i < entries.length; i++) {
            // A new hub is built each round because the click finishes the one before.
            NoteSettingActivity hub = Robolectric.buildActivity(NoteSettingActivity.class).setup().get();
            hub.findViewById(entries[i]).performClick();
            // The start may be posted to the main looper, so it is idled before the started intent
            // is read.
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertEquals(pkg + pages[i], next.getComponent().getClassName());
            // The page name is the assertion message, so a failure names the entry that left the
            // hub open.
            assertTrue(pages[i], hub.isFinishing());
        }
    }

    @Test
    public void opensWithTheAccountAlreadySignedIn() {
        // Signed in earlier (e.g. on the account page): the sign-in stand-in keeps the account.
        SignInStandInActivity.resultFor(RuntimeEnvironment.getApplication());
        NoteSettingActivity hub = Robolectric.buildActivity(NoteSettingActivity.class).setup().get();
        assertEquals("user@localhost", ((TextView) hub.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(hub.getString(R.string.setting_sign_out),
                ((TextView) hub.findViewById(R.id.tv_sign_out)).getText().toString());
    }

    @Test
    public void recognitionSwitchStaysOffWithoutALicence() {
        NoteSettingActivity hub = Robolectric.buildActivity(NoteSettingActivity.class).setup().get();
        hub.findViewById(R.id.linear_script_switch).performClick();
        // The hint popup asks first; its OK asks the licence service, which a pen that never
        // connected cannot reach.
        hub.findViewById(R.id.btn_import).performClick();
        ShadowLooper.idleMainLooper();
        // The toast shows the licence request failed; the switch and both stored flags must then
        // stay false.
        assertEquals(hub.getString(R.string.script_auth_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(((SwitchButtonView) hub.findViewById(R.id.switchButton)).isChecked());
        NoteBleController settings = new NoteBleController();
        assertFalse(settings.isAuthorized());
        assertFalse(settings.isAuthorizationKeySwitchOn());
    }
}
