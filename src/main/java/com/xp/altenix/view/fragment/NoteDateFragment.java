/*
 * Shows a calendar above a list of the notes for one day. Notes arrive as a sticky event list and
 * are kept in noteList. filterNotes picks the notes whose timestamp falls on a given yyyy-MM-dd
 * day, and also marks every day that has notes on the calendar. The day starts as today, and a
 * date tap on the calendar refills the list for the tapped date. Injection in onCreate must come
 * before onCreateView, which attaches the presenter and builds the list; onDestroyView detaches
 * it, unbinds the views and drops the stored notes. The back button is forwarded to the host
 * activity through BackListener.
 */
package com.xp.altenix.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.NoteDateActivity;
import com.xp.altenix.view.component.calendar.CustomCalendar;

import app.logging.Logger;
import app.di.component.NoteDateComponent;
import device.NoteHistoryItem;
import app.notebook.presenter.SimplePresenter;
import app.notes.view.BaseView;
import app.notes.view.ViewBinder;
import app.calendar.CalendarAdapter;
import app.altenix.core.ui.fragment.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>描述：日历界面</p>
 */
public class NoteDateFragment extends BaseFragment implements BaseView, CalendarAdapter.CalendarListener {

    @Bind(R.id.cal)
    public CustomCalendar    calendarView;
    @Bind(R.id.rl_calendar)
    public RecyclerView      recyclerView;
    @Bind(R.id.ib_back)
    public ImageButton       ibBack;
    @Inject
    public SimplePresenter presenter;
    public CalendarAdapter   dateAdapter;
    /**
     * Holds the whole list from the latest event; it is only ever shown after filtering by day.
     */
    public List<NoteHistoryItem>   noteList   = new ArrayList<>();
    /**
     * Holds the distinct day keys that have at least one note. It is rebuilt on every filterNotes
     * call and passed to the calendar as its marked dates.
     */
    public List<String>      dateList   = new ArrayList<>();
    /**
     * Only the first 10 characters of each formatted value are used, so a value of the form
     * yyyy-MM-dd HH:mm:ss becomes the day key yyyy-MM-dd used for all matching.
     */
    public SimpleDateFormat  dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                                               Locale.getDefault());
    public BackListener      listener;

    public NoteDateFragment() {
        super();
        // A retained instance keeps its fields (noteList, selectedDate, presenter) across activity
        // recreation while its view is rebuilt, which is why onDestroyView releases everything
        // tied to the view.
        setRetainInstance(true);
    }

    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.fragment_calendar, container, false);
        // Binding must happen before initViews, which dereferences recyclerView and calendarView.
        ButterKnife.bind(this, inflate);
        presenter.attachView(this);
        // presenter must already be injected by onCreate(Bundle) before this runs, or this call throws on
        // a null field.
        presenter.applyStatusBarStyle((AppCompatActivity) getActivity(), 2);
        initViews();
        return inflate;
    }

    public final void initViews() {
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            // Always returning true from canScrollVertically() is an override of the layout manager's own behaviour
            // for this list.
            @Override public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(mManager);
        // Passing this as the CalendarListener sends row taps back to onItemClick and
        // onItemLongClick.
        dateAdapter = new CalendarAdapter(getActivity(), this);
        recyclerView.setAdapter(dateAdapter);

        calendarView.setOnClickListener(new CustomCalendar.OnCalendarClickListener() {

            @Override public void onDateClick(int index, String date) {
                // Clearing first makes the list show only the tapped day; filterNotes also
                // re-marks the calendar from the full noteList.
                dateAdapter.clearItems();
                dateAdapter.addItems(filterNotes(noteList, date));
            }

            @Override public void onDateLongClick(int index, String date) {
            }

            @Override public void onMonthChanged(String date) {
            }
        });

        //默认选择今天
        selectedDate = dateFormat.format(new Date());
        // Cutting the string to 10 characters gives the same day-key form that filterNotes
        // compares against.
        selectedDate = selectedDate.substring(0, 10);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //通过注解注入对象
        if (getComponent(NoteDateComponent.class) != null) {
            getComponent(NoteDateComponent.class).inject(this);
        }
    }

    @Override public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is only set when the host is NoteDateActivity, and the cast requires that
        // activity to implement BackListener. Otherwise listener stays null and onClick only logs.
        if (getActivity() instanceof NoteDateActivity) {
            listener = (BackListener) getActivity();
        }
    }

    public void setupView(View inflate) {
    }

    public void setupListener(View inflate) {
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void hideLoading() {
        ViewBinder.bind(this);
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        dateAdapter.clearItems();
        presenter.detachView();
        ButterKnife.unbind(this);
        listener = null;
        // Because the instance is retained, clearing noteList here means no notes are left to
        // filter until another list event arrives.
        noteList.clear();
    }

    /**
     * Returns the host activity, which is null while the fragment is detached.
     */
    @Override @Nullable public Context getContext() {
        return getActivity();
    }

    /**
     * A tapped entry (its NoteHistoryItem is the row's tag) is only logged.
     */
    @Override public void onItemClick(View view) {
        Logger.getInstance().log("note : " + view.getTag());
    }

    @Override public void onItemLongClick(View view) {
        Logger.getInstance().log("note long click : " + view.getTag());
    }

    @OnClick({ R.id.ib_back }) public void onClick(@NonNull View view) {
        if (listener != null) {
            int id = view.getId();
            if (id == R.id.ib_back) {
                listener.onBack();
            }
        } else {
            Logger.getInstance().log("error!");
        }
    }

    /**
     * 响应黏性事件
     */
    @Override @Subscribe(threadMode = ThreadMode.MAIN, sticky = true) public void onEventNoteDateList(ArrayList<NoteHistoryItem> data) {
        // A null delivery is ignored and keeps the previous notes.
        if (data != null) {
            // Each delivery is the full sticky list, so it replaces noteList and the shown rows.
            noteList.clear();
            noteList.addAll(data);
            dateAdapter.clearItems();
            // Rows are filtered by the current selectedDate, which initViews set to today.
            dateAdapter.addItems(filterNotes(noteList, selectedDate));
            Logger.getInstance().log("onEventNoteDateList arrayList : " + data.size());
        }
    }

    @Override @Subscribe(threadMode = ThreadMode.MAIN) public <T> void onEventTest(MessageEvent<T> event) {
    }

    /**
     * Each note's timestamp is passed to Date(long), formatted, and cut to its day key. Every new
     * key is added to dateList, and notes whose key equals date are returned. For example, notes
     * on days A, A and B with date A give two notes and marked dates [A, B]. With a null list,
     * dateList keeps its previous contents and is still sent to the calendar. Any exception is
     * printed, and whatever was collected before it is returned.
     */
    public final List<NoteHistoryItem> filterNotes(List<NoteHistoryItem> arrayList, String date) {
        List<NoteHistoryItem> targetList = new ArrayList<>();
        try {
            if (arrayList != null) {
                int count = arrayList.size();
                dateList.clear();
                for (int i = 0; i < count; i++) {
                    NoteHistoryItem note = arrayList.get(i);
                    String date2 = dateFormat.format(new Date(note.getTimestamp())).substring(0, 10);
                    // dateList.contains is a linear scan, so it keeps the list free of duplicates
                    // at the cost of a pass per note.
                    if (!dateList.contains(date2)) {
                        dateList.add(date2);
                    }
                    if (date2.equals(date)) {
                        targetList.add(note);
                    }
                }
            }
            calendarView.setMarkedDates(dateList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return targetList;
    }

    /**
     * Holds the day key used to filter each incoming note list.
     */
    public String selectedDate;

    /**
     * Implemented by the host activity so the back button can leave this screen.
     */
    public interface BackListener {

        void onBack();
    }
}
