/*
 * Drives the recognition-language settings screen under Robolectric against a local language
 * service that offers two packs, English and French. Each test first resets the singletons that
 * the screen and its repositories keep between runs. It then stores the service address and marks
 * a pen as connected before the screen is built. The screen's rows fill asynchronously, so the
 * tests wait on them. They then check what the screen writes to disk, to the language repository
 * and to the pen settings. The helpers turn an adapter position into its row, its name view or its
 * text, and read the repository's recorded list.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.selnolin.ugcustomsketchpadlib.component.note.script.LanguageScriptSwitchModule;
import com.selnolin.ugcustomsketchpadlib.component.note.script.LanguageScriptSwitchRepository;
import com.xp.altenix.view.activity.MyScriptSettingActivity;

import java.io.File;
import java.util.List;

import app.network.storage.AppStorage;
import app.notebook.presenter.NoteBleController;
import app.prefs.PreferenceUtils;
import config.StringResources;
import app.script.language.ScriptLanguageManager;
import standin.language.LocalLanguageServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recognition languages come from the language service and their packs are kept. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionLanguageTest {
    /**
     * Local service holding the packs the screen lists; it is rebuilt in every setUp and closed in
     * tearDown, so each test starts from the two packs added there unless it adds more.
     */
    private LocalLanguageServer server;
    /**
     * Pen settings that the assertions read for the selected language and its conf folder; they
     * also carry the connected flag the screen checks.
     */
    private NoteBleController prefs;

    @Before
    public void setUp() throws Exception {
        // Clears the static singletons an earlier test may have filled, so the screen builds a new
        // repository and language manager that see this test's server.
        MainPages.reset();
        LanguageScriptSwitchRepository.languageScriptSwitchRepository = null;
        ScriptLanguageManager.instance = null;
        server = new LocalLanguageServer();
        server.addPack("English", "en_US");
        server.addPack("Français", "fr_FR");
        // The screen reads the service address from preferences, so it must be stored before any
        // test builds the screen.
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), StringResources.languageMainUrlKey, server.getBaseUrl());
        prefs = new NoteBleController();
        prefs.setConnected(true); // a pen has been connected: the screen asks the service only then
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void packDownloadedSelectedAndDeleted() {
        MyScriptSettingActivity screen = Robolectric.buildActivity(MyScriptSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_script_language_list);
        // Rows appear only after the service answers; waiting for position 1 means both packs are
        // bound before their names are read.
        EditorPages.waitFor(() -> row(list, 1) != null);
        assertEquals("English", name(list, 0));
        assertEquals("Français", name(list, 1));
        assertTrue(ScriptLanguageManager.getInstance().getLanguageModule().getLanguageList().contains("fr_FR")); // cached

        // download the French pack: it is stored, unpacked under the note path and recorded
        row(list, 1).findViewById(R.id.vw_check_script_language).performClick();
        String notePath = AppStorage.getNotePath();
        File conf = new File(notePath, "IdentifyResources/recognition-assets/conf/fr_FR.conf");
        // Downloading and unpacking run off the main thread, so the test waits for both the conf
        // file and exactly one recorded module, since either may finish first.
        EditorPages.waitFor(() -> conf.exists() && languages().size() == 1);
        assertTrue(new File(notePath, "fr_FR.zip").exists());
        assertEquals("fr_FR", languages().get(0).getLanguage());

        // select it: the engine will read this language and conf folder
        EditorPages.waitFor(() -> nameView(list, 1).getCurrentTextColor() == Color.parseColor("#333333")); // shown as present
        row(list, 1).performClick();
        assertEquals("fr_FR", prefs.getScriptSettingLanguage());
        // The stored path is the conf folder, not the conf file, so it ends at conf without the
        // fr_FR.conf name.
        assertEquals(notePath + "/IdentifyResources/recognition-assets/conf", prefs.getScriptSettingLanguageFilePath());

        // back to English, then delete the French pack after confirming
        EditorPages.waitFor(() -> row(list, 0) != null);
        row(list, 0).performClick();
        assertEquals("en_US", prefs.getScriptSettingLanguage());
        EditorPages.waitFor(() -> row(list, 1) != null);
        // On a downloaded pack the check opens a confirmation; the zip, the conf file and the
        // record go only after its confirm button.
        row(list, 1).findViewById(R.id.vw_check_script_language).performClick();
        EditorPages.click(screen, R.id.btn_close_tips_confirm);
        assertFalse(conf.exists());
        assertFalse(new File(notePath, "fr_FR.zip").exists());
        assertTrue(languages().isEmpty());

        // back goes to the settings hub
        EditorPages.click(screen, R.id.ib_script_language_back);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Back must both start the settings hub and finish this screen.
        assertEquals("com.xp.altenix.view.activity.NoteSettingActivity", next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void listFallsBackToEnglishWhenTheServiceAnswersAnErrorCode() {
        // A list code of 0 makes the service answer with an error code; the screen then lists
        // English alone instead of the two packs.
        server.setListCode(0);
        Activity screen = Robolectric.buildActivity(MyScriptSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_script_language_list);
        EditorPages.waitFor(() -> row(list, 0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("English", name(list, 0));
    }

    @Test
    public void longListOfMoreThan175LanguagesIsShownToItsEnd() throws Exception {
        // Indices 2 to 179 add 178 packs, which with English and French make the 180 rows awaited
        // below; the last one is named Language 179.
        for (int i = 2; i < 180; i++) {
            server.addPack("Language " + i, "x" + i + "_XX");
        }
        MyScriptSettingActivity screen = Robolectric.buildActivity(MyScriptSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_script_language_list);
        EditorPages.waitFor(() -> list.getAdapter().getItemCount() == 180);
        // Only rows near the visible area have view holders, so the list is scrolled to its last
        // position before row 179 can be found.
        list.scrollToPosition(179);
        EditorPages.waitFor(() -> row(list, 179) != null);
        assertEquals("Language 179", name(list, 179));
    }

    /**
     * Null while the position has no bound view holder, which lets waitFor poll for a row without
     * throwing.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static TextView nameView(RecyclerView list, int position) {
        // Throws a NullPointerException if the row is not bound, so callers wait for the row
        // first.
        return row(list, position).findViewById(R.id.tv_script_language_name);
    }

    private static String name(RecyclerView list, int position) {
        return nameView(list, position).getText().toString();
    }

    private static List<LanguageScriptSwitchModule> languages() {
        // Modules the repository keeps for downloaded packs; its size tells how many packs are
        // recorded.
        return LanguageScriptSwitchRepository.getInstance().getLanguageScriptSwitchModuleList();
    }
}
