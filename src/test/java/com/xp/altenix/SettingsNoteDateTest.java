/*
 * Checks the notes-by-date page opened from the settings hub. edited saves page edits through
 * NoteDateRepository. The page marks each day that has edits by activating the calendar view
 * tagged with that day's yyyy-MM-dd key, and its list shows one day's edits, today's when it
 * opens. entries lays the list out and reads each row's text. setUp clears the static repository
 * singletons and sticky events and initialises the database, so each test starts with only the
 * edits it saves itself.
 */
package com.xp.altenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.selnolin.ugcustomsketchpadlib.component.note.date.NoteDateModel;
import com.selnolin.ugcustomsketchpadlib.component.note.date.NoteDateRepository;
import com.selnolin.ugcustomsketchpadlib.component.note.label.LabelRepository;
import com.xp.altenix.view.activity.NoteDateActivity;
import com.xp.altenix.view.activity.NoteSettingActivity;
import com.xp.altenix.view.component.calendar.CustomCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.db.BaseDatabase;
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

/** Notes by date, opened from the settings page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsNoteDateTest {

    @Before
    public void setUp() {
        DbUtil.liteOrm = null;
        LabelRepository.labelRepository = null;
        NoteDateRepository.noteDateRepository = null;
        // Sticky events are handed to every subscriber that registers later, so one left by an
        // earlier test would reach this test's pages.
        EventBus.getDefault().removeAllStickyEvents();
        BaseDatabase.initDb(RuntimeEnvironment.getApplication());
    }

    /** What the page editor stores when a page was edited (DorneNoPresenter.saveEditNoteDatePager). */
    static void edited(String book, String page, int position, long time) {
        NoteDateModel model = new NoteDateModel();
        model.setNoteName(book);
        model.setPagerName(page);
        model.setPagerByBookPosition(position);
        model.setDate(time);
        // Asserting the save makes a failed write stop the test here instead of showing up later
        // as a wrong list.
        assertTrue(NoteDateRepository.getInstance().saveNoteDateOpr(model));
    }

    static List<String> entries(RecyclerView list) {
        // 720 by 1280 px is the configured screen; without this pass the list has no children to
        // read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_info)).getText().toString());
        }
        return rows;
    }

    @Test
    public void aDayWithTwoEditsIsMarkedAndListsThem() {
        Calendar day = Calendar.getInstance();
        // Day 15 of this month, or the 14th when today is the 15th, so the two diary edits never
        // fall on today.
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 15 ? 14 : 15);
        // 10 o'clock keeps both edits on the same day: even at 10:59:59 the second edit, one
        // minute later, is at 11:00:59.
        day.set(Calendar.HOUR_OF_DAY, 10);
        edited("Diary", "P-a", 1, day.getTimeInMillis());
        edited("Diary", "P-b", 2, day.getTimeInMillis() + 60000);
        edited("Sketches", "P-c", 3, System.currentTimeMillis());
        // Locale.US gives ASCII digits whatever the default locale, so the keys match the
        // calendar's day tags.
        SimpleDateFormat key = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String dayKey = key.format(day.getTime());
        String todayKey = key.format(System.currentTimeMillis());

        NoteSettingActivity hub = Robolectric.buildActivity(NoteSettingActivity.class).setup().get();
        hub.findViewById(R.id.ll_calendar).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(NoteDateActivity.class.getName(), next.getComponent().getClassName());

        NoteDateActivity page = Robolectric.buildActivity(NoteDateActivity.class, next).setup().get();
        // Runs what the page posted while loading, so the marks and the list are in place before
        // they are checked.
        ShadowLooper.idleMainLooper();
        CustomCalendar calendar = page.findViewById(R.id.cal);
        RecyclerView list = page.findViewById(R.id.rl_calendar);
        assertTrue(calendar.findViewWithTag(dayKey).isActivated());
        assertTrue(calendar.findViewWithTag(todayKey).isActivated());
        Calendar other = (Calendar) day.clone();
        // With the diary day at 14 or 15 this is always the day before it. When today is the 14th,
        // that neighbour is today itself, which is marked, so the check below is skipped.
        other.add(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) > 1 ? -1 : 1);
        String otherKey = key.format(other.getTime());
        if (!otherKey.equals(todayKey)) {
            assertFalse(calendar.findViewWithTag(otherKey).isActivated());
        }
        // On opening, only today's Sketches edit is listed. A row reads "Edit", the book name, the
        // page position and "page".
        assertEquals(Arrays.asList("Edit Sketches 3 page"), entries(list));

        calendar.findViewWithTag(dayKey).performClick();
        // Selecting the diary day replaces the list with that day's two edits, position 1 before
        // 2.
        assertEquals(Arrays.asList("Edit Diary 1 page", "Edit Diary 2 page"), entries(list));

        page.findViewById(R.id.ib_back).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(NoteSettingActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningToThePageListsEachEditOnce() {
        edited("Sketches", "P-c", 3, System.currentTimeMillis());
        NoteSettingActivity hub = Robolectric.buildActivity(NoteSettingActivity.class).setup().get();
        hub.findViewById(R.id.ll_calendar).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        ActivityController<NoteDateActivity> controller = Robolectric.buildActivity(NoteDateActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        RecyclerView list = controller.get().findViewById(R.id.rl_calendar);
        assertEquals(Arrays.asList("Edit Sketches 3 page"), entries(list));

        // the user leaves the page (e.g. home) and comes back to it
        controller.pause().stop().restart().start().resume();
        // Lets work posted on return run before the list is read again. It is the same
        // RecyclerView, since the activity is not recreated.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Edit Sketches 3 page"), entries(list));
    }
}
