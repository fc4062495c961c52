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
import common.note.app.di.component.NoteDateComponent;
import common.note.app.model.NoteEntry;
import common.note.app.presenter.NoteDatePresenter;
import common.note.app.view.NoteDateView;
import common.note.app.view.NoteFragmentHelper;
import common.note.app.view.adapter.date.DateNoteAdapter;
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
public class NoteDateFragment extends BaseFragment implements NoteDateView, DateNoteAdapter.DateItemListener {

    @Bind(R.id.cal)
    public CustomCalendar    calendarView;
    @Bind(R.id.rl_calendar)
    public RecyclerView      recyclerView;
    @Bind(R.id.ib_back)
    public ImageButton       ibBack;
    @Inject
    public NoteDatePresenter presenter;
    public DateNoteAdapter   dateAdapter;
    public List<NoteEntry>   noteList   = new ArrayList<>();
    public List<String>      dateList   = new ArrayList<>();
    public SimpleDateFormat  dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                                               Locale.getDefault());
    public BackListener      listener;

    public NoteDateFragment() {
        super();
        n(true);
    }

    @Override public View a(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.a(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.fragment_calendar, container, false);
        ButterKnife.bind(this, inflate);
        presenter.attachView(this);
        // presenter must already be injected by c(Bundle) before this runs, or this call throws on
        // a null field.
        presenter.init((AppCompatActivity) J0(), 2);
        initViews();
        return inflate;
    }

    public final void initViews() {
        LinearLayoutManager mManager = new LinearLayoutManager(C(), LinearLayoutManager.VERTICAL, false) {
            // Always returning true from b() is an override of the layout manager's own behaviour
            // for this list.
            @Override public boolean b() {
                return true;
            }
        };
        recyclerView.setLayoutManager(mManager);
        dateAdapter = new DateNoteAdapter(C(), this);
        recyclerView.setAdapter(dateAdapter);

        calendarView.setOnClickListener(new CustomCalendar.OnCalendarClickListener() {

            @Override public void onDateClick(int index, String date) {
                // The adapter is cleared first so the chosen day's notes replace those of the
                // previous day.
                dateAdapter.clear();
                dateAdapter.setItems(filterNotes(noteList, date));
            }

            @Override public void onDateLongClick(int index, String date) {
            }

            @Override public void onMonthChanged(String date) {
            }
        });

        //默认选择今天
        selectedDate = dateFormat.format(new Date());
        // Keeps only the day part so it can be compared with the keys made in filterNotes.
        selectedDate = selectedDate.substring(0, 10);
    }

    @Override public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        //通过注解注入对象
        if (getComponent(NoteDateComponent.class) != null) {
            getComponent(NoteDateComponent.class).inject(this);
        }
    }

    @Override public void a(@NonNull Context context) {
        super.a(context);
        if (J0() instanceof NoteDateActivity) {
            // The cast is made only when the host is NoteDateActivity; otherwise listener stays
            // null and a back click only logs an error.
            listener = (BackListener) J0();
        }
    }

    @Override public void setupView(View inflate) {
    }

    @Override public void setupListener(View inflate) {
    }

    @Override public void p0() {
        super.p0();
    }

    @Override public void attachHelper() {
        NoteFragmentHelper.attach(this);
    }

    @Override public void q0() {
        super.q0();
    }

    @Override public void n0() {
        super.n0();
        dateAdapter.clear();
        presenter.detachView();
        ButterKnife.unbind(this);
        listener = null;
        // Clearing noteList here is what keeps a later sticky delivery from piling onto notes of a
        // previous view.
        noteList.clear();
    }

    @Override @Nullable public Context c() {
        return J0();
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
    @Override @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true) public void onEventNoteDateList(ArrayList<NoteEntry> data) {
        if (data != null) {
            // Data is appended rather than replacing noteList, so a repeated delivery of the same
            // sticky list adds duplicate notes until n0 clears it.
            noteList.addAll(data);
            dateAdapter.setItems(filterNotes(noteList, selectedDate));
            Logger.getInstance().log("onEventNoteDateList arrayList : " + data.size());
        }
    }

    @Override @Subscribe(threadMode = ThreadMode.MAIN) public <T> void onEventTest(MessageEvent<T> event) {
    }

    /**
     * Returns the notes whose day key equals date and, as a side effect, refreshes the calendar's
     * marked days from every note in arrayList.
     */
    public final List<NoteEntry> filterNotes(List<NoteEntry> arrayList, String date) {
        List<NoteEntry> targetList = new ArrayList<>();
        try {
            if (arrayList != null) {
                int count = arrayList.size();
                // dateList is rebuilt from scratch on each call, so the marked dates always
                // reflect only the list passed in.
                dateList.clear();
                for (int i = 0; i < count; i++) {
                    NoteEntry note = arrayList.get(i);
                    // The first 10 characters of the "yyyy-MM-dd HH:mm:ss" form give the day key,
                    // e.g. "2020-03-05 14:22:10" becomes "2020-03-05", matching the key built for
                    // selectedDate.
                    String date2 = dateFormat.format(new Date(note.getDate())).substring(0, 10);
                    if (!dateList.contains(date2)) {
                        dateList.add(date2);
                    }
                    if (date2.equals(date)) {
                        targetList.add(note);
                    }
                }
            }
            // Marking runs even when arrayList is null, in which case the calendar gets the
            // just-cleared, empty dateList.
            calendarView.setMarkedDates(dateList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return targetList;
    }

    public String selectedDate;

    public interface BackListener {

        void onBack();
    }
}
