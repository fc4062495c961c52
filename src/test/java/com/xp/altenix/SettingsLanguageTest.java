/*
 * Checks the language settings page: on first opening English is checked, and picking the second
 * row restarts the app at MainNoteActivity with a cleared task. After the locale is put back as at
 * a new process start, the settings hub and a new language page still show the chosen language.
 * rows lays the list out and reads each row as text. systemLanguage resets the JVM default locale,
 * the application's resources and the adapter's static check position, and it runs mid-test as
 * well as after each test.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.xp.altenix.view.activity.LanguageSettingActivity;
import com.xp.altenix.view.activity.NoteSettingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.language.LanguageAdapter;
import app.storage.DbUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The app language page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsLanguageTest {

    @Before
    public void setUp() {
        // A static field, so it is cleared before each test to keep one test's database handle out
        // of the next in the same JVM.
        DbUtil.liteOrm = null;
    }

    /** The JVM default locale and the app's resources outlive the test: back to English. */
    @After
    public void tearDown() {
        systemLanguage();
    }

    static void systemLanguage() {
        Locale.setDefault(Locale.US);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The live configuration is copied and changed, then handed to updateConfiguration, which
        // is what switches the resources.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(Locale.US);
        res.updateConfiguration(config, res.getDisplayMetrics());
        // Position 0 is the first row, the check mark's default. Only the locale and this static
        // are reset, so whatever the app saved about the choice is left in place.
        LanguageAdapter.selectedPosition = 0;
    }

    /** Each row's name, with "*" on the checked one. */
    static List<String> rows(Activity page) {
        RecyclerView list = page.findViewById(R.id.recycle_language_list);
        // Without a measure and layout pass the list has no child views. 720 by 1280 px is the
        // configured 360 by 640 dp at xhdpi's factor of 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean checked = row.findViewById(R.id.vw_check_language).getVisibility() == View.VISIBLE;
            rows.add(((TextView) row.findViewById(R.id.tv_language_name)).getText() + (checked ? "*" : ""));
        }
        return rows;
    }

    @Test
    public void secondLanguageShowsItsStringsAndSurvivesARestart() {
        LanguageSettingActivity page = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        assertEquals(Arrays.asList("English*", "中文"), rows(page));
        RecyclerView list = page.findViewById(R.id.recycle_language_list);
        list.getChildAt(1).findViewById(R.id.tv_language_name).performClick();
        // Runs the work the click posted, so the restart intent exists before it is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.xp.altenix.view.activity.MainNoteActivity", next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(page.isFinishing());

        // A new process starts in the system language, with the check mark's default.
        systemLanguage();

        NoteSettingActivity hub = Robolectric.buildActivity(NoteSettingActivity.class).setup().get();
        assertEquals("设置", ((TextView) hub.findViewById(R.id.tv_title_device_setting)).getText().toString());
        assertEquals("语言", hub.getString(R.string.setting_language));
        LanguageSettingActivity again = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        // selectedPosition was set back to 0, yet the second row is checked, so the check comes
        // from the saved choice.
        assertEquals(Arrays.asList("English", "中文*"), rows(again));
    }
}
