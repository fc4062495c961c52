/*
 * Shared steps of the page-editor tests, built around static app state. reset() clears the
 * database handle, the repositories, the event bus and the disk caches, then opens a fresh
 * database, and must run before seedBook(). seedBook() writes one notebook through the app's
 * repository, and openBook() opens it from the main page and waits until the editor's drawing
 * thread exists. pages() rereads the stored pages on each call. waitFor() and settle() step the
 * main looper while real threads finish their work, waitFor() until a condition holds and settle()
 * for a fixed 2 s.
 */
package com.xp.altenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selnolin.ugcustomsketchpadlib.component.cache.DiskDataCache;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteRepository;
import com.selnolin.ugcustomsketchpadlib.component.view.SinglePenView;
import com.xp.altenix.view.activity.MainNoteActivity;
import com.xp.altenix.view.activity.NoteBookPagerActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.altenix.core.util.pen.PenSettingUtil;
import app.db.BaseDatabase;
import app.dorneno.SketchPresenter;
import app.notebook.presenter.NoteBleController;
import app.ui.fragment.NoteBookPageFragment;
import app.sketch.cache.DiskBitmapCache;
import app.storage.DbUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the page-editor tests. */
final class EditorPages {

    private EditorPages() {
    }

    /** Drops what an earlier test left in static fields (database, cached books, event bus, caches). */
    static void reset() {
        // The database handle and repository are static singletons. They are dropped so initDb
        // below opens a new database for this test, and not the one the last test wrote to.
        DbUtil.liteOrm = null;
        NoteRepository.noteRepository = null;
        try {
            // Clears EventBus's private default instance by reflection, so activities of an
            // earlier test still registered on the bus get no events from this one.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        BaseDatabase.initDb(RuntimeEnvironment.getApplication());
        PenSettingUtil.handPenSetting = null;
        PenSettingUtil.devicePenSetting = null;
        PenSettingUtil.penSettingModule = null;
        DiskDataCache.pagerInstance = null;
        DiskDataCache.penNumberInstance = null;
        DiskBitmapCache.pagerInstance = null;
        DiskBitmapCache.penInstance = null;
    }

    /** One notebook ("Note Book 1") with the given number of pages, made with the app's repository. */
    static NoteBookModule seedBook(int pages) {
        // The repository is handed a NoteBleController before a book is added.
        NoteRepository.getInstance().setNoteModuleException(new NoteBleController());
        NoteRepository.getInstance().addNoteBook();
        // The code reads the first stored notebook, so the database is expected to be empty before
        // this call.
        NoteBookModule book = DbUtil.queryAll(NoteBookModule.class).get(0);
        // addNoteBook is expected to have created the first page, so the loop starts at 1 and adds
        // pages - 1 more. For example, seedBook(3) adds two pages with the default id plus 1 and
        // plus 2.
        for (int i = 1; i < pages; i++) {
            DorneNoChildBean page = NoteRepository.getInstance().getDefaultDiskPager();
            // pages made within one millisecond would share an id
            page.setPagerId(page.getPagerId() + i);
            book.getNoteDataBeanChildArrayList().add(page);
        }
        // The page count is stored next to the list and set to match it, and updateNoteBook writes
        // both.
        book.setPagerNum(pages);
        NoteRepository.getInstance().updateNoteBook(book);
        return book;
    }

    static List<DorneNoChildBean> pages() {
        // Queried fresh on each call, so it shows what the screens have saved by now, and not a
        // cached list.
        return DbUtil.queryAll(NoteBookModule.class).get(0).getNoteDataBeanChildArrayList();
    }

    /** Taps the notebook on the main page, as a user does, and starts the page editor it opens. */
    static ActivityController<NoteBookPagerActivity> openBook() {
        MainNoteActivity main = Robolectric.buildActivity(MainNoteActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Clicks the first notebook row on the main page. Its started intent is then used to build
        // the editor, so the editor gets the book as the app passes it.
        main.findViewById(R.id.relative_note_item).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(main).getNextStartedActivity();
        ActivityController<NoteBookPagerActivity> page = Robolectric.buildActivity(NoteBookPagerActivity.class, next).setup();
        SinglePenView sketch = page.get().findViewById(R.id.sketch_view);
        createSurface(sketch);
        // the surface's canvas is ready once the presenter holds its render thread
        waitFor(() -> sketch.singleViewPresenter.drawThread != null);
        settle();
        return page;
    }

    /** Lets the threads a screen starts on opening (page images, paper) finish, 2 s of real time. */
    static void settle() {
        // Always takes 2 s of wall time. It advances the looper clock by 100 ms and sleeps 50 ms
        // per round, so both delayed main-thread posts and work on other threads get to run.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** What the window system does when a SurfaceView is shown: its surface is created. */
    static void createSurface(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        // Calls surfaceCreated on every callback registered with the view's fake holder, as the
        // window system would. Robolectric itself never creates the surface.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    static NoteBookPageFragment fragment(NoteBookPagerActivity page) {
        return (NoteBookPageFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    static SketchPresenter sketch(Activity page) {
        return ((SinglePenView) page.findViewById(R.id.sketch_view)).singleViewPresenter;
    }

    static void click(Activity activity, int id) {
        // Drains the looper after the click, so work the click posts has run before the next step.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (work of the screens' own threads), 30 s at most. */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 30 s with an AssertionError, unlike DevicePages.waitFor, which returns
        // false. One last drain runs once the condition holds.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
