/*
 * Checks the label manager and a label's page list against a real database. setUp drops the cached
 * database handle, the label and date repositories and any sticky EventBus events. It then reopens
 * the database and saves two labels: Work with three pages and Home with one, each page's edit
 * time set at an offset from T. The helpers build pages and labels, read label names back from the
 * database, and lay a list out at a fixed size so its rows exist and can be read as text. Tests
 * drive rename, delete, filter and the page list through clicks, idling the main looper before
 * checking both the rows and the stored names.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteRepository;
import com.selnolin.ugcustomsketchpadlib.component.note.date.NoteDateRepository;
import com.selnolin.ugcustomsketchpadlib.component.note.label.LabelRepository;
import com.selnolin.ugcustomsketchpadlib.component.note.label.SingleLabelModule;
import com.xp.altenix.view.activity.LabelByPagerListActivity;
import com.xp.altenix.view.activity.LabelManagerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.db.BaseDatabase;
import app.notebook.presenter.NotePresenter;
import app.storage.DbUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Labels (list, filter, rename, delete) and the pages of a label. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsLabelTest {
    /**
     * Base time in milliseconds; page edit times are T plus 1000 to 4000, so their order is known.
     */
    static final long T = 1700000000000L;

    @Before
    public void setUp() {
        DbUtil.liteOrm = null;
        LabelRepository.labelRepository = null;
        NoteDateRepository.noteDateRepository = null;
        // Sticky events would be delivered to pages built in the test, so any left by an earlier
        // test are removed.
        EventBus.getDefault().removeAllStickyEvents();
        BaseDatabase.initDb(RuntimeEnvironment.getApplication());
        // Labels are made in the page editor, which saves them through the label repository.
        LabelRepository repository = LabelRepository.getInstance();
        repository.setLabelModuleException(new NotePresenter());
        // Work's pages are saved out of edit-time order (1000, 3000, 2000), so the page-list test
        // shows they are sorted rather than kept in insertion order.
        assertTrue(repository.saveLabelStr(label("Work", page("Plan", T + 1000L, 1), page("Sketch", T + 3000L, 2),
                page("Notes", T + 2000L, 0))));
        assertTrue(repository.saveLabelStr(label("Home", page("List", T + 4000L, 3))));
    }

    static DorneNoChildBean page(String name, long editTime, int paper) {
        DorneNoChildBean page = new DorneNoChildBean();
        page.setPagerName(name);
        page.setEndEditTime(editTime);
        // The paper value becomes the page's background id; only the name and edit time are
        // checked later.
        page.setPagerBgResId(paper);
        return page;
    }

    static SingleLabelModule label(String name, DorneNoChildBean... pages) {
        SingleLabelModule label = new SingleLabelModule();
        label.setLabelName(name);
        label.setLabelByPagerId(new ArrayList<>(Arrays.asList(pages)));
        return label;
    }

    static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        // Names come in the order the database returns them, which the tests compare with the
        // order of saving.
        for (SingleLabelModule label : DbUtil.queryAll(SingleLabelModule.class)) {
            names.add(label.getLabelName());
        }
        return names;
    }

    /** "name (pages)" of each row of a list. */
    static List<String> rows(RecyclerView list, int nameId, int secondId) {
        // A RecyclerView creates child rows only in a layout pass, so the list is measured and
        // laid out at 720 by 1280 before its children are read; rows below that height would not
        // be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row reads as the name text, a space, then the second text, for example Work (3)
            // for the Work label with three pages.
            rows.add(((TextView) row.findViewById(nameId)).getText() + " "
                    + ((TextView) row.findViewById(secondId)).getText());
        }
        return rows;
    }

    static List<String> labelRows(Activity page) {
        return rows(page.findViewById(R.id.recycle_label_list_manager), R.id.tv_setting_label_name,
                R.id.tv_label_pager_num);
    }

    static View rowOf(Activity page, String name) {
        RecyclerView list = page.findViewById(R.id.recycle_label_list_manager);
        // Called only for its layout pass, so the rows exist before they are searched.
        labelRows(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_setting_label_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        // Fails the test instead of returning null when no row has that name.
        throw new AssertionError("no row " + name);
    }

    static void openRename(Activity page, String name) {
        // Opens the row's more menu, then its rename entry; idling lets the rename dialog show
        // before its views are looked up.
        rowOf(page, name).findViewById(R.id.vw_more_label_opr).performClick();
        page.findViewById(R.id.linear_label_rename).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void labelListSurvivesARotation() {
        ActivityController<LabelManagerActivity> page = Robolectric.buildActivity(LabelManagerActivity.class).setup();
        RuntimeEnvironment.setQualifiers("+land");
        page.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Work (3)", "Home (1)"), labelRows(page.get()));
    }

    @Test
    public void renameAndDeleteUpdateTheDatabase() {
        LabelManagerActivity page = Robolectric.buildActivity(LabelManagerActivity.class).setup().get();
        assertEquals(Arrays.asList("Work (3)", "Home (1)"), labelRows(page));

        openRename(page, "Work");
        EditText name = page.findViewById(R.id.et_rename_label);
        assertEquals("Work", name.getText().toString());
        name.setText("Office");
        page.findViewById(R.id.btn_save_rename_label).performClick();
        ShadowLooper.idleMainLooper();
        // The rename is stored in place: Office keeps Work's position and Home stays second.
        assertEquals(Arrays.asList("Office", "Home"), storedNames());
        assertEquals(Arrays.asList("Office (3)", "Home (1)"), labelRows(page));

        rowOf(page, "Home").findViewById(R.id.vw_more_label_opr).performClick();
        page.findViewById(R.id.linear_label_delete).performClick();
        // The delete popup's confirm button; the label goes only after it.
        page.findViewById(R.id.btn_import).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Office"), storedNames());
        assertEquals(Arrays.asList("Office (3)"), labelRows(page));
    }

    @Test
    public void deletingALabelKeepsItsPages() {
        NoteRepository.noteRepository = null;
        // seedBook(2) gives a book with two pages, which both new labels share: Travel has both,
        // Ideas has the second.
        List<DorneNoChildBean> pages = EditorPages.seedBook(2).getNoteDataBeanChildArrayList();
        assertTrue(LabelRepository.getInstance().saveLabelStr(label("Travel", pages.get(0), pages.get(1))));
        assertTrue(LabelRepository.getInstance().saveLabelStr(label("Ideas", pages.get(1))));
        LabelManagerActivity page = Robolectric.buildActivity(LabelManagerActivity.class).setup().get();
        rowOf(page, "Ideas").findViewById(R.id.vw_more_label_opr).performClick();
        page.findViewById(R.id.linear_label_delete).performClick();
        page.findViewById(R.id.btn_import).performClick();
        ShadowLooper.idleMainLooper();
        // Only the Ideas label is removed; the pages it shared with Travel stay, so Travel still
        // counts 2.
        assertEquals(Arrays.asList("Work", "Home", "Travel"), storedNames());
        assertEquals(2, EditorPages.pages().size());
        assertEquals(Arrays.asList("Work (3)", "Home (1)", "Travel (2)"), labelRows(page));
    }

    @Test
    public void emptyNameIsRefused() {
        LabelManagerActivity page = Robolectric.buildActivity(LabelManagerActivity.class).setup().get();
        openRename(page, "Home");
        page.findViewById(R.id.btn_rename_label_clear).performClick();
        page.findViewById(R.id.btn_save_rename_label).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.RenameNotNull), ShadowToast.getTextOfLatestToast());
        assertTrue(page.findViewById(R.id.et_rename_label).isShown());
        assertEquals(Arrays.asList("Work", "Home"), storedNames());
    }

    @Test
    public void filterListsTheMatchingLabels() {
        LabelManagerActivity page = Robolectric.buildActivity(LabelManagerActivity.class).setup().get();
        EditText search = page.findViewById(R.id.et_label_search);
        search.setText("Ho");
        // Idles two seconds of looper time so a delayed filter has run before the rows are read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("Home (1)"), labelRows(page));
        // Matching finds the text anywhere in the name: o matches both Work and Home, while w
        // matches neither, since Work starts with a capital W.
        search.setText("o");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("Work (3)", "Home (1)"), labelRows(page));
        search.setText("w");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(), labelRows(page));
        search.setText("");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("Work (3)", "Home (1)"), labelRows(page));
    }

    @Test
    public void tappingALabelListsItsPagesNewestFirst() throws Exception {
        LabelManagerActivity manager = Robolectric.buildActivity(LabelManagerActivity.class).setup().get();
        rowOf(manager, "Work").performClick();
        Intent next = shadowOf(manager).getNextStartedActivity();
        assertEquals(LabelByPagerListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(manager.isFinishing());

        LabelByPagerListActivity pages = Robolectric.buildActivity(LabelByPagerListActivity.class, next).setup().get();
        TextView title = pages.findViewById(R.id.tv_title_label_pager);
        RecyclerView list = pages.findViewById(R.id.recycle_label_pager);
        // Polls up to 100 rounds of 20 ms for the three pages and the title, since both load after
        // the page opens.
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() < 3 || title.getText().length() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Work", title.getText().toString());
        List<String> rows = rows(list, R.id.tv_pager_item_name, R.id.tv_pager_item_date);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Newest first: Sketch at T+3000, Notes at T+2000, Plan at T+1000, each with its edit time
        // formatted in the default locale.
        assertEquals(Arrays.asList("Sketch " + format.format(T + 3000L), "Notes " + format.format(T + 2000L),
                "Plan " + format.format(T + 1000L)), rows);

        pages.findViewById(R.id.ib_label_pager_back).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LabelManagerActivity.class.getName(),
                shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
    }
}
