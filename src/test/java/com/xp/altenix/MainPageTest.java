/*
 * Drives the main notebook page under Robolectric. Each test clears shared state with
 * MainPages.reset, may seed books straight through the repository, then builds a fresh
 * MainNoteActivity and clicks views, long-presses carousel cards or feeds pen events. Results are
 * read back from three places: the database through DbUtil.queryAll, the default shared
 * preferences key "bookEndRealId" that names the real-time book, and the intents or sticky
 * EventBus events the page leaves for the next page. The click helpers drain the main looper, so
 * assertions see the page after its posted work has run.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteCountTablet;
import com.selnolin.ugcustomsketchpadlib.component.note.script.index.NoteScriptModule;
import com.selnolin.ugcustomsketchpadlib.component.note.script.index.NoteScriptRepository;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.MainNoteActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.storage.DbUtil;
import app.ui.fragment.MainNoteFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main page lists, creates, opens, marks real-time and deletes notebooks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainPageTest {

    /**
     * Both fields are reassigned in setUp before every test; prefs is where the page keeps the
     * real-time book id under "bookEndRealId".
     */
    AlteNixApplication app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = (AlteNixApplication) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Without this, books, cached lists and sticky events from the previous test would still
        // be visible, and counts such as "2/2" would be off.
        MainPages.reset();
    }

    @Test
    public void emptyDatabaseShowsEmptyState() {
        MainNoteActivity main = MainPages.start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_default_book).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.note_book_DiscreteScrollView).getVisibility());
        // The counter reads position/total, so with no books it shows 0/0, and after two adds it
        // shows 2/2.
        assertEquals("0/0", MainPages.text(main, R.id.tv_show_bookNum));
        assertEquals(app.getString(R.string.add_book_hint), MainPages.text(main, R.id.tv_note_name));
    }

    @Test
    public void addTwiceCreatesTwoBooksWithFirstPagesAndListsThem() {
        MainNoteActivity main = MainPages.start();
        // The empty-state button creates Note Book 1, then the add button creates Note Book 2; the
        // query returns them in creation order.
        MainPages.click(main, R.id.btn_default_book);
        MainPages.click(main, R.id.ib_add_note);
        List<NoteBookModule> books = DbUtil.queryAll(NoteBookModule.class);
        assertEquals(2, books.size());
        assertEquals("Note Book 1", books.get(0).getNoteBookName());
        assertEquals("Note Book 2", books.get(1).getNoteBookName());
        // Each new book starts with exactly one page, so two books give two DorneNoChildBean rows
        // and a count of 2 in the first NoteCountTablet row.
        assertEquals(1, books.get(1).getNoteDataBeanChildArrayList().size());
        assertEquals(2, DbUtil.queryAll(DorneNoChildBean.class).size());
        assertEquals(2, DbUtil.queryAll(NoteCountTablet.class).get(0).getCount());
        // the first book became the real-time one; the new book is centred
        assertEquals(books.get(0).get_id(), prefs.getInt("bookEndRealId", -1));
        assertEquals("2/2", MainPages.text(main, R.id.tv_show_bookNum));
        assertEquals("Note Book 2", MainPages.text(main, R.id.tv_note_name));

        // a new main page lists both from the database, the last viewed one centred
        MainNoteActivity again = MainPages.start();
        // A second activity reads the books back from the database, which shows the adds were
        // stored and not only held by the first page's adapter.
        assertEquals(2, MainPages.carousel(again).getAdapter().getItemCount());
        assertEquals("2/2", MainPages.text(again, R.id.tv_show_bookNum));
        assertEquals(View.GONE, again.findViewById(R.id.btn_default_book).getVisibility());
    }

    @Test
    public void settingsPopupMakesTappedBookRealTime() {
        MainPages.seedBooks(2);
        MainNoteActivity main = MainPages.start();
        // Card 1 is the second seeded book; its settings button opens the popup, and the real-time
        // row marks that book.
        MainPages.cardView(main, 1, R.id.ib_setting).performClick();
        MainPages.click(main, R.id.linear_real_time);
        List<NoteBookModule> books = DbUtil.queryAll(NoteBookModule.class);
        assertEquals(books.get(1).get_id(), prefs.getInt("bookEndRealId", -1));
        // The real-time badge and the adapter's selectedPosition both move to card 1, together
        // with the stored id.
        assertTrue(MainPages.cardView(main, 1, R.id.tv_real_time_item).getBackground() != null);
        assertEquals(1, MainPages.adapter(main).selectedPosition);
        // for the real-time book the popup offers no "real time" row
        MainPages.cardView(main, 1, R.id.ib_setting).performClick();
        // The popup is opened again and the looper drained, so its rows are laid out before the
        // real-time row's visibility is read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, main.findViewById(R.id.linear_real_time).getVisibility());
    }

    @Test
    public void deleteFromSettingsPopupRemovesTappedBookItsPagesAndScript() {
        MainPages.seedBooks(2);
        // A recognition script keyed to the first book's note key, so the delete can be checked to
        // remove it along with the book.
        NoteScriptModule script = new NoteScriptModule();
        script.setNoteScriptKey("script-of-book-1");
        script.setNoteKey(DbUtil.queryAll(NoteBookModule.class).get(0).getNoteKey());
        NoteScriptRepository.getInstance().saveNoteScriptModule(script);
        MainNoteActivity main = MainPages.start();
        // Read before the delete, while both books exist; the second book is the one expected to
        // survive.
        int keptId = DbUtil.queryAll(NoteBookModule.class).get(1).get_id();
        // the side card's settings act on that card
        MainPages.cardView(main, 0, R.id.ib_setting).performClick();
        MainPages.click(main, R.id.linear_delete);
        // btn_import is the confirming button of the hint dialog that the delete row opens.
        MainPages.click(main, R.id.btn_import);
        List<NoteBookModule> books = DbUtil.queryAll(NoteBookModule.class);
        assertEquals(1, books.size());
        assertEquals(keptId, books.get(0).get_id());
        // One page and no script remain: the deleted book took its own page and the script tied to
        // its note key.
        assertEquals(1, DbUtil.queryAll(DorneNoChildBean.class).size());
        assertEquals(0, DbUtil.queryAll(NoteScriptModule.class).size());
        assertEquals("1/1", MainPages.text(main, R.id.tv_show_bookNum));
    }

    @Test
    public void firstPenDownOpensRealTimeBookCreatingOneWhenThereIsNone() throws InterruptedException {
        MainNoteActivity main = MainPages.start();
        // the page arms the pen after 2 s (the delay is posted from a worker thread)
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        MainNoteFragment page = (MainNoteFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // A single pen event through the page's presenter; with the database empty, it must create
        // Note Book 1 and open it.
        page.mainPresenter.emitPenEvent((byte) 0x11, 500, 600, (short) 300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, DbUtil.queryAll(NoteBookModule.class).size());
        assertEquals("com.xp.altenix.view.activity.NoteBookPagerActivity", MainPages.nextPage(main).getComponent().getClassName());
        // The next activity is not built here, so the sticky MessageEvent is where the chosen book
        // is read back.
        MessageEvent<?> event = EventBus.getDefault().getStickyEvent(MessageEvent.class);
        assertEquals("Note Book 1", event.getBookModel().getNoteName());
    }

    @Test
    public void tapOnCentredCardOpensBookInPageEditor() {
        MainPages.seedBooks(2);
        MainNoteActivity main = MainPages.start();
        // After start with two seeded books, card 1 is the centred card; tapping its body opens
        // that book.
        MainPages.cardView(main, 1, R.id.relative_note_item).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = MainPages.nextPage(main);
        assertEquals("com.xp.altenix.view.activity.NoteBookPagerActivity", next.getComponent().getClassName());
        // The main page finishes itself when it hands over to the editor, and the sticky event
        // names both the book and the target page type.
        assertTrue(main.isFinishing());
        MessageEvent<?> event = EventBus.getDefault().getStickyEvent(MessageEvent.class);
        assertEquals(MessageEvent.ClassType.NoteBookPage, event.getClassType());
        assertEquals("Note Book 2", event.getBookModel().getNoteName());
    }

    @Test
    public void fiftyBooksIsTheCap() {
        MainPages.seedBooks(50);
        MainNoteActivity main = MainPages.start();
        // With 50 books already stored, the add is refused: no row is written, and the toast shows
        // the cap.
        MainPages.click(main, R.id.ib_add_note);
        assertEquals(50, DbUtil.queryAll(NoteBookModule.class).size());
        assertEquals("50", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingRealTimeBookFallsBackToFirstBook() {
        MainPages.seedBooks(2);
        // 999 matches neither seeded book, whose ids come from the millisecond clock, so the
        // stored id points at nothing.
        prefs.edit().putInt("bookEndRealId", 999).commit();
        MainNoteActivity main = MainPages.start();
        // On start the page rewrites the preference to the first book's id and selects position 0.
        assertEquals(DbUtil.queryAll(NoteBookModule.class).get(0).get_id(), prefs.getInt("bookEndRealId", -1));
        assertEquals(0, MainPages.adapter(main).selectedPosition);
    }

    @Test
    public void longPressSelectsBooksAndDeleteRemovesTheSelection() {
        MainPages.seedBooks(3);
        MainNoteActivity main = MainPages.start();
        // The long press switches the carousel into select mode and shows the more-settings bar.
        MainPages.cardView(main, 2, R.id.relative_note_item).performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.relative_more_setting).getVisibility());
        MainPages.cardView(main, 2, R.id.relative_note_item).performClick();
        MainPages.cardView(main, 0, R.id.relative_note_item).performClick();
        ShadowLooper.idleMainLooper();
        // After the long press and the taps on cards 2 and 0, the selection holds those two books,
        // as the "(2)" suffix and the surviving Note Book 2 (index 1) confirm.
        assertEquals(app.getString(R.string.setting_delete) + "(2)", MainPages.text(main, R.id.btn_delete_));
        MainPages.click(main, R.id.btn_delete_);
        MainPages.click(main, R.id.btn_import);
        List<NoteBookModule> books = DbUtil.queryAll(NoteBookModule.class);
        assertEquals(1, books.size());
        assertEquals("Note Book 2", books.get(0).getNoteBookName());
        assertEquals("1/1", MainPages.text(main, R.id.tv_show_bookNum));
        // a tap on the background leaves select mode, and so does back
        MainPages.click(main, R.id.relative_main_note_bg);
        assertEquals(View.GONE, main.findViewById(R.id.relative_more_setting).getVisibility());
        assertFalse(MainPages.adapter(main).isSelectMode());
        MainPages.cardView(main, 0, R.id.relative_note_item).performLongClick();
        // In select mode, Back only leaves select mode; the page must not finish.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(MainPages.adapter(main).isSelectMode());
        assertFalse(main.isFinishing());
    }

    @Test
    public void connectAndSettingButtonsOpenTheirPagesAndBackLeaves() {
        MainNoteActivity main = MainPages.start();
        // GPS is switched on, so the connect button goes to the device page, unlike the last test,
        // where both providers are off.
        shadowOf((LocationManager) app.getSystemService(app.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainPages.click(main, R.id.btn_connect_device);
        assertEquals("com.xp.altenix.view.activity.DeviceConnectActivity",
                MainPages.nextPage(main).getComponent().getClassName());

        // A fresh page for each button keeps each assertion on that button's intent, since
        // nextPage takes intents off the queue.
        main = MainPages.start();
        MainPages.click(main, R.id.btn_device_setting);
        assertEquals("com.xp.altenix.view.activity.NoteSettingActivity",
                MainPages.nextPage(main).getComponent().getClassName());

        // The controller is kept so the page can be torn down; Back outside select mode finishes
        // the page and starts nothing.
        ActivityController<MainNoteActivity> page = Robolectric.buildActivity(MainNoteActivity.class).setup();
        main = page.get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertNull(MainPages.nextPage(main));
        page.pause().stop().destroy();
    }

    @Test
    public void partialStorageGrantShowsPermissionHint() {
        // Only read access is granted, so the page asks for storage permission on start, and its
        // first started intent is that request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainNoteActivity main = MainPages.start();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        // The result is built in the form the androidx permission contract reads: write access
        // denied.
        Intent answer = new Intent()
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS",
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS",
                        new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, answer);
        ShadowLooper.idleMainLooper();
        // A denied write grant leaves the permission hint popup shown, with its open button
        // visible.
        assertNotNull(main.findViewById(R.id.tv_permissions_hint_popup));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_open).getVisibility());
    }

    @Test
    public void connectButtonWithLocationOffOpensConnectionTips() {
        MainNoteActivity main = MainPages.start();
        // With both the GPS and network providers off, the connect button shows the connection
        // tips page instead of the device page.
        shadowOf((LocationManager) app.getSystemService(app.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf((LocationManager) app.getSystemService(app.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainPages.click(main, R.id.btn_connect_device);
        Intent next = MainPages.nextPage(main);
        assertNotNull(next);
        assertEquals("com.xp.altenix.view.activity.ConnectionTipsActivity", next.getComponent().getClassName());
    }
}
