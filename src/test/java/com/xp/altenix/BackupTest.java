/*
 * Drives the cloud account, backup and restore pages end to end under Robolectric, against a
 * LocalDriveServer rooted in a temporary folder whose root URL is written to the DRIVE_ROOT_URL
 * preference before each test. Tests seed books through NoteRepository, open a page, answer its
 * sign-in request with SignInStandInActivity's result, then poll with waitUntil while the main
 * looper runs until background work settles. Assertions read the server's stored entries: a main
 * folder named AlteNix, one folder per book named name^bookId holding its page image, and a
 * NoteIndexes file that index() decodes.
 */
package com.xp.altenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteRepository;
import com.xp.altenix.google.note.NoteIndexesJson;
import com.xp.altenix.view.activity.AccountListActivity;
import com.xp.altenix.view.activity.BackupAndRecoveryActivity;
import com.xp.altenix.view.activity.MainNoteActivity;
import com.xp.altenix.view.activity.NoteSettingActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.drive.DriveServiceHelper;
import app.notebook.presenter.NoteBleController;
import app.prefs.PreferenceUtils;
import app.storage.DbUtil;
import standin.drive.LocalDriveServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The cloud account, backup and restore through the real pages, with
 * the sign-in stand-in and the local Drive replacement server (its URL set as the app's setting).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackupTest {

    /**
     * Gives each test an empty root for the drive server, so stored files never carry over between
     * tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    AlteNixApplication app;
    LocalDriveServer drive;

    @Before
    public void setUp() throws IOException {
        app = (AlteNixApplication) RuntimeEnvironment.getApplication();
        MainPages.reset();
        // The helper's static folder id is cleared so an id kept from an earlier test's server is
        // not used against this new, empty one.
        DriveServiceHelper.mainFolderId = null;
        drive = LocalDriveServer.start(folder.getRoot());
        // Points the app at this server; it has to be set before any page is opened.
        PreferenceUtils.put(app, "DRIVE_ROOT_URL", drive.getRootUrl());
    }

    @After
    public void tearDown() {
        // Stops the server after every test, pass or fail.
        drive.close();
    }

    @Test
    public void accountPageSignsInAndGoesOnToBackupPageSettingsPageSignsOut() {
        AccountListActivity account = Robolectric.buildActivity(AccountListActivity.class).setup().get();
        account.findViewById(R.id.ib_check_cloud_).performClick();
        signIn(account);
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(BackupAndRecoveryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("user@localhost", account().getString("email", null));
        account.findViewById(R.id.ib_cloud_list_back).performClick();
        assertEquals(NoteSettingActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertTrue(account.isFinishing());

        NoteSettingActivity settings = Robolectric.buildActivity(NoteSettingActivity.class).setup().get();
        assertEquals("user@localhost", text(settings, R.id.tv_name));
        settings.findViewById(R.id.linear_sign_out).performClick();
        // Polled rather than read right after the click, since the label is not assumed to change
        // during the click itself.
        waitUntil(() -> app.getString(R.string.setting_sign_in).equals(text(settings, R.id.tv_sign_out)));
        assertNull(account().getString("email", null));
    }

    @Test
    public void signInWithoutNetworkIsRefused() {
        // With no active network the click must show net_work_hint and start no sign-in screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AccountListActivity account = Robolectric.buildActivity(AccountListActivity.class).setup().get();
        account.findViewById(R.id.ib_check_cloud_).performClick();
        // Runs queued main-thread work so the toast exists before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.net_work_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(account).getNextStartedActivityForResult());
    }

    @Test
    public void backupUploadsFoldersPagesAndIndex() throws Exception {
        List<NoteBookModule> books = seedBooksWithPages(2);
        BackupAndRecoveryActivity page = openBackupPage();
        waitUntil(() -> itemCount(page, R.id.recycle_cloud_backup) == 2);
        assertEquals(app.getString(R.string.upload) + "(0)", text(page, R.id.btn_downLoad_or_upload));
        page.findViewById(R.id.tv_cloud_function).performClick();
        assertEquals(app.getString(R.string.upload) + "(2)", text(page, R.id.btn_downLoad_or_upload));
        page.findViewById(R.id.btn_downLoad_or_upload).performClick();
        // Waits for both the index file and the emptied list before reading the server.
        waitUntil(() -> find("NoteIndexes") != null && itemCount(page, R.id.recycle_cloud_backup) == 0);

        LocalDriveServer.Entry main = find("AlteNix");
        assertEquals(LocalDriveServer.FOLDER, main.mimeType);
        List<NoteIndexesJson> index = index();
        assertEquals(2, index.size());
        // For each book, its folder must sit in the main folder with its id in the book's index
        // entry, and the folder's first child must be the page image, named as the page, stored as
        // PNG, referenced by the entry's first page record and decodable as a bitmap.
        for (NoteBookModule book : books) {
            LocalDriveServer.Entry bookFolder = find(book.getNoteBookName() + "^" + book.getBookId());
            assertEquals(main.id, bookFolder.parents.get(0));
            NoteIndexesJson entry = entryOf(index, book.getBookId());
            assertEquals(bookFolder.id, entry.getGoogleFileId());
            LocalDriveServer.Entry image = childOf(bookFolder.id);
            assertEquals(book.getNoteDataBeanChildArrayList().get(0).getPagerName(), image.name);
            assertEquals("image/png", image.mimeType);
            assertEquals(image.id, entry.getDorneNoIndexesJsonList().get(0).getGoogleId());
            assertNotNull(BitmapFactory.decodeByteArray(drive.content(image.id), 0, drive.content(image.id).length));
        }
        // The index file itself is stored in the main folder.
        assertEquals(main.id, find("NoteIndexes").parents.get(0));
    }

    @Test
    public void restoreBringsDeletedBooksBackToMainPage() throws Exception {
        List<NoteBookModule> books = seedBooksWithPages(2);
        backUpAll(openBackupPage(), 2);
        for (NoteBookModule book : books) {
            assertTrue(NoteRepository.getInstance().deleteNoteBookById(book.get_id()));
        }
        assertEquals(0, DbUtil.queryAll(NoteBookModule.class).size());

        // A new page instance is opened so the recovery list is built after the local deletions.
        BackupAndRecoveryActivity page = openBackupPage();
        page.findViewById(R.id.tv_cloud_recovery).performClick();
        waitUntil(() -> itemCount(page, R.id.recycle_cloud_recovery) == 2);
        page.findViewById(R.id.tv_cloud_function).performClick();
        assertEquals(app.getString(R.string.download) + "(2)", text(page, R.id.btn_downLoad_or_upload));
        page.findViewById(R.id.btn_downLoad_or_upload).performClick();
        waitUntil(() -> itemCount(page, R.id.recycle_cloud_recovery) == 0);

        List<NoteBookModule> restored = DbUtil.queryAll(NoteBookModule.class);
        assertEquals(2, restored.size());
        for (NoteBookModule book : books) {
            NoteBookModule back = restoredOf(restored, book.getBookId());
            assertEquals(book.getNoteBookName(), back.getNoteBookName());
            // Compared byte for byte with the stored file, not just decoded.
            byte[] bytes = back.getNoteDataBeanChildArrayList().get(0).getGetByteBitmap();
            LocalDriveServer.Entry image = childOf(find(book.getNoteBookName() + "^" + book.getBookId()).id);
            assertArrayEquals(drive.content(image.id), bytes);
        }
        MainNoteActivity main = MainPages.start();
        assertEquals(2, MainPages.adapter(main).getItemCount());
        assertEquals("2/2", MainPages.text(main, R.id.tv_show_bookNum));
    }

    @Test
    public void backupReplacesTheOlderCopyTheIndexHolds() throws Exception {
        NoteBookModule book = seedBooksWithPages(1).get(0);
        backUpAll(openBackupPage(), 1);
        String oldFolder = find(book.getNoteBookName() + "^" + book.getBookId()).id;
        String oldImage = childOf(oldFolder).id;
        String indexId = find("NoteIndexes").id;

        // the book is edited on the device after the backup: the backup page offers it again
        DorneNoChildBean page1 = book.getNoteDataBeanChildArrayList().get(0);
        page1.setGetByteBitmap(png(Color.RED));
        NoteRepository.getInstance().updateSingleDorneNo(page1);
        book.setLastEditTimeLong(book.getLastEditTimeLong() + 1000);
        NoteRepository.getInstance().updateNoteBook(book);
        BackupAndRecoveryActivity page = openBackupPage();
        waitUntil(() -> itemCount(page, R.id.recycle_cloud_backup) == 1);
        assertEquals(0, itemCount(page, R.id.recycle_cloud_recovery));
        backUpAll(page, 1);
        // Both results of the second upload are awaited: the old folder gone and the index
        // carrying the new edit time.
        waitUntil(() -> find(oldFolder) == null && index().get(0).getLastEditTimeByLong() == book.getLastEditTimeLong());

        List<NoteIndexesJson> index = index();
        assertEquals(1, index.size());
        String newFolder = find(book.getNoteBookName() + "^" + book.getBookId()).id;
        assertEquals(newFolder, index.get(0).getGoogleFileId());
        assertNull(find(oldImage));
        // The same id shows the index file was updated in place, not created anew.
        assertEquals(indexId, find("NoteIndexes").id);
        assertEquals(1, count(book.getNoteBookName() + "^" + book.getBookId()));
    }

    @Test
    public void failedIndexUploadIsReportedAsBackupFailure() throws Exception {
        seedBooksWithPages(1);
        backUpAll(openBackupPage(), 1);
        // the index is gone from the cloud while the page holds its id: its update fails
        seedBooksWithPages(1);
        BackupAndRecoveryActivity page = openBackupPage();
        waitUntil(() -> itemCount(page, R.id.recycle_cloud_backup) == 1);
        drive.remove(find("NoteIndexes").id);
        page.findViewById(R.id.tv_cloud_function).performClick();
        page.findViewById(R.id.btn_downLoad_or_upload).performClick();
        waitUntil(() -> app.getString(R.string.backup_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The failure leaves no index file behind.
        assertNull(find("NoteIndexes"));
    }

    // ---- steps ----

    /** Creates books with the app's repository (as the main page's add button), each page drawn. */
    List<NoteBookModule> seedBooksWithPages(int n) {
        NoteRepository repository = NoteRepository.getInstance();
        int before = DbUtil.queryAll(NoteBookModule.class).size();
        for (int i = 0; i < n; i++) {
            repository.setNoteModuleException(new NoteBleController());
            repository.addNoteBook();
            ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS); // book ids are taken from the clock
        }
        List<NoteBookModule> all = DbUtil.queryAll(NoteBookModule.class);
        // Only the rows added here are returned, taken from the end of queryAll's list: with 1
        // book already stored and n = 2 this is subList(1, 3).
        List<NoteBookModule> books = new ArrayList<>(all.subList(before, all.size()));
        for (NoteBookModule book : books) {
            // Each new book's first page is given a 40x30 blue PNG and saved, so a backup has
            // image bytes to upload.
            DorneNoChildBean page = book.getNoteDataBeanChildArrayList().get(0);
            page.setGetByteBitmap(png(Color.BLUE));
            repository.updateSingleDorneNo(page);
        }
        return books;
    }

    BackupAndRecoveryActivity openBackupPage() {
        // The page is expected to start its own sign-in request on creation, which signIn then
        // answers.
        BackupAndRecoveryActivity page = Robolectric.buildActivity(BackupAndRecoveryActivity.class).setup().get();
        signIn(page);
        return page;
    }

    void backUpAll(BackupAndRecoveryActivity page, int books) {
        // Waits for exactly the expected row count before selecting all, so every seeded book is
        // included.
        waitUntil(() -> itemCount(page, R.id.recycle_cloud_backup) == books);
        page.findViewById(R.id.tv_cloud_function).performClick();
        page.findViewById(R.id.btn_downLoad_or_upload).performClick();
        // find is checked before index() because index() reads the found entry's id and throws
        // while there is none; the count is at least, not exactly, books because the index may
        // already hold entries from an earlier backup in the same test.
        waitUntil(() -> itemCount(page, R.id.recycle_cloud_backup) == 0 && find("NoteIndexes") != null
                && index().size() >= books);
    }

    /** Answers the sign-in screen the page started with the stand-in's signed-in account. */
    static void signIn(Activity activity) {
        // A one-element array lets the lambda keep the intent it finds, since a lambda can only
        // read effectively final locals.
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            // Each poll takes the next started-for-result intent; intents for other screens are
            // dropped, and polling stops once the sign-in screen's intent has been seen.
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent().getClassName().equals(SignInStandInActivity.class.getName())) {
                started[0] = next.intent;
            }
            return started[0] != null;
        });
        // Delivers RESULT_OK with resultFor's data to the page, then runs the main looper so the
        // page handles it.
        shadowOf(activity).receiveResult(started[0], Activity.RESULT_OK, SignInStandInActivity.resultFor(activity));
        ShadowLooper.idleMainLooper();
    }

    static void waitUntil(BooleanSupplier done) {
        // Gives up after 20 seconds of wall time; between checks it runs queued main-looper work
        // and sleeps 10 ms so background threads can progress.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static int itemCount(Activity activity, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(id)).getAdapter();
        // Returns -1 while the list has no adapter, so a wait for 0 rows can't pass before the
        // adapter is set.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    android.content.SharedPreferences account() {
        // The preference file the tests read the saved "email" from.
        return app.getSharedPreferences("local-account", Context.MODE_PRIVATE);
    }

    static byte[] png(int color) {
        // A solid 40x30 bitmap compressed to PNG; different colours give different bytes, which
        // lets a test change a page's content.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The stored file or folder with this name or id, or null. */
    LocalDriveServer.Entry find(String nameOrId) {
        for (LocalDriveServer.Entry e : drive.files()) {
            if (nameOrId.equals(e.name) || nameOrId.equals(e.id)) {
                return e;
            }
        }
        return null;
    }

    /**
     * The first entry whose parents include the folder; each book folder here holds a single page
     * image.
     */
    LocalDriveServer.Entry childOf(String folderId) {
        for (LocalDriveServer.Entry e : drive.files()) {
            if (e.parents.contains(folderId)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Counts entries with exactly this name, used to show a replaced book folder was not
     * duplicated.
     */
    int count(String name) {
        int n = 0;
        for (LocalDriveServer.Entry e : drive.files()) {
            n += name.equals(e.name) ? 1 : 0;
        }
        return n;
    }

    /** The cloud index as the app wrote it: a Java-serialized JSON string. */
    List<NoteIndexesJson> index() {
        // Requires an index file: with none, find returns null and reading its id throws; the
        // stored object is read as a String and parsed by Gson into the entry list.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(drive.content(find("NoteIndexes").id)))) {
            return new Gson().fromJson((String) in.readObject(), new TypeToken<List<NoteIndexesJson>>() { }.getType());
        } catch (IOException | ClassNotFoundException e) {
            // Read failures become test failures rather than checked exceptions.
            throw new AssertionError(e);
        }
    }

    static NoteIndexesJson entryOf(List<NoteIndexesJson> index, int bookId) {
        for (NoteIndexesJson entry : index) {
            if (entry.getBookId() == bookId) {
                return entry;
            }
        }
        // Fails with the missing book id instead of returning null, so the later assertion points
        // at the right book.
        throw new AssertionError("no index entry for book " + bookId);
    }

    static NoteBookModule restoredOf(List<NoteBookModule> books, int bookId) {
        for (NoteBookModule book : books) {
            if (book.getBookId() == bookId) {
                return book;
            }
        }
        // Same rule as entryOf: a book missing after restore fails here with its id.
        throw new AssertionError("book " + bookId + " not restored");
    }
}
