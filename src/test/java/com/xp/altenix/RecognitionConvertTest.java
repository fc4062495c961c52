/*
 * Covers handwriting conversion on a notebook page. passChecks sets the licence preferences and
 * lets the engine accept its certificate, and openEditor makes a notebook on the main page and
 * opens it in the page editor. write turns letter shapes into pen points, and convert presses the
 * convert button and builds the page that shows the result. The other tests leave out one check at
 * a time and expect no editor, or stop at the licence server's refusal.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evtatec.iink.uireferenceimplementation.EditorView;
import com.selnolin.ugcustomsketchpadlib.component.note.script.index.NoteScriptModule;
import com.xp.altenix.view.activity.MainNoteActivity;
import com.xp.altenix.view.activity.MyScriptAboutActivity;
import com.xp.altenix.view.activity.NoteBookPagerActivity;
import com.xp.altenix.view.activity.NoteSettingActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.ink.InkBox;
import app.notebook.presenter.DorneNoPresenter;
import app.notebook.presenter.NoteBleController;
import app.prefs.PreferenceUtils;
import app.storage.DbUtil;
import app.ui.fragment.NoteBookPageFragment;
import config.StringResources;
import standin.iink.InkRecognizer;
import standin.iink.ShadowNativeFunctions;
import standin.language.LocalLanguageServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Handwriting on a page converted to text, and the checks in front of it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecognitionConvertTest {
    /**
     * Used only to read and write the licence and connection preferences.
     */
    private final NoteBleController prefs = new NoteBleController();

    @Before
    public void setUp() {
        EditorPages.reset();
        InkBox.getInstance().clear();
        // The ink store and the static engine are cleared so each test builds its own;
        // certificates are refused unless a test says otherwise.
        com.xp.altenix.AlteNixApplication.engine = null;
        ShadowNativeFunctions.acceptCertificate(false);
    }

    /** The state a licence server's yes and a valid engine certificate leave; the product never sets it. */
    private void passChecks() {
        prefs.setAuthorized(true);
        prefs.setAuthorizationKeySwitch(true);
        ShadowNativeFunctions.acceptCertificate(true);
    }

    @Test
    public void twoWrittenWordsAreConvertedAndShownOnTheAboutPage() {
        ActivityController<NoteBookPagerActivity> controller = openEditor();
        NoteBookPagerActivity page = controller.get();
        NoteBookPageFragment fragment = (NoteBookPageFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);

        // the pen writes two words, one stroke per letter
        DorneNoPresenter pen = fragment.presenter;
        // The area report comes before any stroke, since points ahead of it are dropped; it gives
        // a 20000 by 30000 pen area.
        pen.onPenSample(0, 20000, 30000, 0, 1024);
        // Letters are 1200 wide on a 1600 step, leaving 400 between them, and the extra 2000 per
        // word makes a 2400 gap. HELLO starts at x 1000, 2600, 4200, 5800 and 7400, and WORLD
        // starts at 11000 and ends at 17400 + 1200 = 18600, inside 20000.
        int x = 1000;
        for (String word : new String[]{"HELLO", "WORLD"}) {
            for (char letter : word.toCharArray()) {
                write(pen, InkRecognizer.ALPHABET.get(letter), x, 4000);
                x += 1600;
            }
            x += 2000;
        }
        MyScriptAboutActivity about = convert(page);
        assertEquals("HELLO WORLD", ((EditText) about.findViewById(R.id.et_script_result)).getText().toString());

        // The copy button puts the recognised text on the system clipboard.
        EditorPages.click(about, R.id.btn_script_copy);
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HELLO WORLD", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void twoLinesWrittenBeforeOneConvertComeBackAsTwoLines() {
        NoteBookPagerActivity page = openEditor().get();
        DorneNoPresenter pen = ((NoteBookPageFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).presenter;
        pen.onPenSample(0, 20000, 30000, 0, 1024);
        String[] lines = {"TRAM", "ZOO"};
        for (int line = 0; line < lines.length; line++) {
            for (int i = 0; i < lines[line].length(); i++) {
                // Both lines use the same x steps; the second sits 3000 lower, leaving 1000
                // between the 2000-high letters of line one and line two.
                write(pen, InkRecognizer.ALPHABET.get(lines[line].charAt(i)), 1000 + 1600 * i, 4000 + 3000 * line);
            }
        }
        assertEquals("TRAM\nZOO", ((EditText) convert(page).findViewById(R.id.et_script_result)).getText().toString());
    }

    /** Behind the passed checks, a notebook made on the main page (it gets its ink package) opened in the editor. */
    private ActivityController<NoteBookPagerActivity> openEditor() {
        passChecks();
        MainNoteActivity main = MainPages.start();
        // The editor must exist before the book is added; the next assertion shows the book then
        // gets an ink file on disk.
        EditorPages.waitFor(() -> ((EditorView) main.findViewById(R.id.editor_view)).getEditor() != null);
        MainPages.click(main, R.id.btn_default_book);
        NoteScriptModule ink = DbUtil.queryAll(NoteScriptModule.class).get(0);
        assertTrue(new File(ink.getInkFilePath()).exists());

        ActivityController<NoteBookPagerActivity> controller = EditorPages.openBook();
        NoteBookPagerActivity page = controller.get();
        NoteBookPageFragment fragment = (NoteBookPageFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // With the checks passed, the convert area is visible; the wait for a current part means
        // the document is loaded before any pen input.
        assertEquals(View.VISIBLE, page.findViewById(R.id.re_my_script).getVisibility());
        EditorPages.waitFor(() -> fragment.documentController != null && fragment.documentController.getCurrentPart() != null);
        return controller;
    }

    /** The convert button: the about page it opens, once the result is shown. */
    private static MyScriptAboutActivity convert(NoteBookPagerActivity page) {
        ShadowLooper.idleMainLooper();
        EditorPages.click(page, R.id.ib_script_auth);
        // Advancing the looper by 2 s runs the convert step's delayed work before the started
        // intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MyScriptAboutActivity.class.getName(), next.getComponent().getClassName());
        // The about page is built from the intent the editor started, so it gets that intent's
        // extras, and the result field is polled until it is filled.
        MyScriptAboutActivity about = Robolectric.buildActivity(MyScriptAboutActivity.class, next).setup().get();
        EditText result = about.findViewById(R.id.et_script_result);
        EditorPages.waitFor(() -> result.getText().length() > 0);
        return about;
    }

    /** One letter in pen units: the letter's shape, 1200 wide and 2000 high, pen down then up. */
    private static void write(DorneNoPresenter pen, float[] shape, int left, int top) {
        // The shape is x, y pairs in units of the letter box; each segment from pair i to pair i +
        // 2 gives 8 points, at t = 0, 1/8 .. 7/8.
        for (int i = 0; i + 2 < shape.length; i += 2) {
            for (int step = 0; step < 8; step++) {
                float t = step / 8f;
                // For example, a segment from (0, 0) to (1, 0) at left 1000 gives x 1000, 1150 ..
                // 2050, and the closing point below adds 2200.
                pen.onPenDown((byte) 1, (int) (left + 1200 * (shape[i] + t * (shape[i + 2] - shape[i]))),
                        (int) (top + 2000 * (shape[i + 1] + t * (shape[i + 3] - shape[i + 1]))), (short) 500);
            }
        }
        // end indexes the last pair; that pair is sent once as a final touching point and once
        // with pressure 0.
        int end = shape.length - 2;
        pen.onPenDown((byte) 1, (int) (left + 1200 * shape[end]), (int) (top + 2000 * shape[end + 1]), (short) 500);
        pen.onPenDown((byte) 0, (int) (left + 1200 * shape[end]), (int) (top + 2000 * shape[end + 1]), (short) 0);
    }

    @Test
    public void withoutTheLicenceTheEditorIsNotBuiltAndConvertIsHidden() {
        // The certificate is accepted but no licence preferences are set: the editor is not
        // created, and the convert area stays hidden.
        ShadowNativeFunctions.acceptCertificate(true); // even an engine that would start stays unused
        EditorPages.seedBook(1);
        NoteBookPagerActivity page = EditorPages.openBook().get();
        assertEquals(View.GONE, page.findViewById(R.id.re_my_script).getVisibility());
        assertNull(((EditorView) page.findViewById(R.id.editor_view)).getEditor());
    }

    @Test
    public void theEngineRefusesTheAppsCertificate() {
        // The licence preferences are set, but setUp's default still refuses the certificate, so
        // the editor is not created.
        prefs.setAuthorized(true);
        prefs.setAuthorizationKeySwitch(true);
        EditorPages.seedBook(1);
        NoteBookPagerActivity page = EditorPages.openBook().get();
        assertNull(((EditorView) page.findViewById(R.id.editor_view)).getEditor());
    }

    @Test
    public void theLicenceServerRefusesAndThePrefsStayUnset() throws Exception {
        try (LocalLanguageServer server = new LocalLanguageServer()) {
            // The licence server address is pointed at the local server, whose calls list is
            // checked for the licence request.
            PreferenceUtils.put(RuntimeEnvironment.getApplication(), StringResources.languageMainUrlKey, server.getBaseUrl());
            prefs.setConnected(true);
            NoteSettingActivity hub = Robolectric.buildActivity(NoteSettingActivity.class).setup().get();
            EditorPages.click(hub, R.id.linear_script_switch);
            EditorPages.click(hub, R.id.btn_import); // "OK" in the hint
            // The wait ends once the server has seen the addLicense request and the switch
            // preference is back off; authorisation must then still be false.
            EditorPages.waitFor(() -> server.calls.contains("/note2/addLicense") && !prefs.isAuthorizationKeySwitchOn());
            assertFalse(prefs.isAuthorized());
        }
    }
}
