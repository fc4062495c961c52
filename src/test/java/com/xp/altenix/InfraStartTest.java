/*
 * Robolectric tests of start-up: which page the launch activity routes to, what it stores, the
 * database it opens, and the crash file that the application writes for an uncaught exception.
 * launchAndWait builds the launch activity and advances the main looper by two seconds, so routing
 * that the launch page schedules can run. It then returns the next activity that was started.
 * Because DbUtil keeps its ORM in a static, setUp clears it before each test.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.xp.altenix.view.activity.ConnectionTipsActivity;
import com.xp.altenix.view.activity.LaunchPageActivity;
import com.xp.altenix.view.activity.MainNoteActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.notebook.presenter.NoteBleController;
import app.storage.DbUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Program start, the launch route and crash capture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InfraStartTest {

    /**
     * The application that Robolectric created for this test; preferences, database paths and the
     * tips flag are read through it.
     */
    AlteNixApplication app;

    @Before
    public void setUp() {
        app = (AlteNixApplication) RuntimeEnvironment.getApplication();
        // DbUtil keeps its LiteOrm in a static field: drop the one an earlier test opened, so the
        // activity's BaseDatabase.initDb opens this test's database file.
        DbUtil.liteOrm = null;
    }

    Intent launchAndWait() {
        // setup() runs create, start and resume.
        LaunchPageActivity launch = Robolectric.buildActivity(LaunchPageActivity.class).setup().get();
        // Runs main-looper work posted for up to two seconds of simulated time, then the launch
        // page must already be finishing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(launch.isFinishing());
        return shadowOf(launch).getNextStartedActivity();
    }

    @Test
    public void firstStartStoresPageSizeAndOpensConnectionTips() {
        // With fresh preferences, the launch goes to the connection tips page.
        Intent next = launchAndWait();
        assertEquals(ConnectionTipsActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Both dimensions must be stored as positive values; 0 is the default when the key is
        // missing.
        assertTrue(prefs.getInt("putWidthAndHeight_width", 0) > 0);
        assertTrue(prefs.getInt("putWidthAndHeight_height", 0) > 0);
    }

    @Test
    public void startAfterTipsWereShownOpensMainPage() {
        // Marks the tips as already shown, which changes the route to the main page.
        new NoteBleController().setKeyTipsShown(app);
        Intent next = launchAndWait();
        assertEquals(MainNoteActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startOpensDatabaseFileWithEntityTables() {
        launchAndWait();
        // The file name is the package name joined directly to the suffix, with no separator.
        File file = app.getDatabasePath(app.getPackageName() + "sketchData_10429.db");
        assertTrue(file.exists());
        Set<String> tables = new HashSet<>();
        // Opens the file read-only and lists its tables from sqlite_master.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        assertTrue(tables.toString(), tables.contains("PenSettingModule"));
        assertTrue(tables.toString(), tables.contains("SingleLabelModuleLcq"));
        assertTrue(tables.toString(), tables.contains("NoteDateModel"));
        assertTrue(DbUtil.isReady());
    }

    @Test
    public void uncaughtExceptionWritesCrashFile() throws Exception {
        // The crash writer needs mounted external storage; the directory is then read from the
        // same root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The exception is not caught inside the thread, so it reaches the default
        // uncaught-exception handler.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("crash-capture-probe");
        });
        worker.start();
        // join returns after the thread has died, once handling of the exception has finished.
        worker.join();
        File[] files = new File(Environment.getExternalStorageDirectory(), "Note+2/crash").listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        // The name is "crash-", six groups of digits separated by dashes, another number, then
        // ".txt".
        assertTrue(files[0].getName().matches("crash-\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d+\\.txt"));
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("crash-capture-probe"));
        // The file also carries the version name as well as the exception message.
        assertTrue(text.contains("versionName=1.0.0"));
    }
}
