/*
 * Holds typed references into the fragment_calendar layout, whose root is a LinearLayout; bind
 * finds a CustomCalendar and a RecyclerView under it, among other views. inflate builds the layout
 * and passes it to bind. bind looks up six ids in order and constructs the binding only when all
 * are present; otherwise it throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.xp.altenix.R;
import com.xp.altenix.view.component.calendar.CustomCalendar;

/**
 * 日历
 */
public final class CalendarBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Found under R.id.cal, an id that does not match the field name.
     */
    @NonNull
    public final CustomCalendar calendar;

    @NonNull
    public final View ibBack;

    /**
     * The RecyclerView found under R.id.rl_calendar; because the field name and id differ, search
     * for the id when tracing this view in the layout.
     */
    @NonNull
    public final RecyclerView calendarRecycler;

    public CalendarBinding(@NonNull LinearLayout rootView, @NonNull CustomCalendar calendar,
            @NonNull View ibBack, @NonNull LinearLayout llCustom,
            @NonNull RelativeLayout relativeAboutHead, @NonNull RecyclerView calendarRecycler,
            @NonNull TextView tvTitlePager) {
        this.rootView = rootView;
        this.calendar = calendar;
        this.ibBack = ibBack;
        this.calendarRecycler = calendarRecycler;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CalendarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the layout root itself because attachToRoot is false; a true attachToParent is
        // then honoured by addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CalendarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cal;
            // The generic findViewById result is cast to CustomCalendar at this assignment, so a
            // view of another type under R.id.cal raises ClassCastException instead of reaching
            // the null check.
            CustomCalendar calendar = rootView.findViewById(id);
            if (calendar == null) {
                break missingId;
            }

            id = R.id.ib_back;
            View ibBack = rootView.findViewById(id);
            if (ibBack == null) {
                break missingId;
            }

            id = R.id.ll_custom;
            LinearLayout llCustom = rootView.findViewById(id);
            if (llCustom == null) {
                break missingId;
            }

            id = R.id.relative_about_head;
            RelativeLayout relativeAboutHead = rootView.findViewById(id);
            if (relativeAboutHead == null) {
                break missingId;
            }

            id = R.id.rl_calendar;
            RecyclerView calendarRecycler = rootView.findViewById(id);
            if (calendarRecycler == null) {
                break missingId;
            }

            id = R.id.tv_title_pager;
            TextView tvTitlePager = rootView.findViewById(id);
            if (tvTitlePager == null) {
                break missingId;
            }

            return new CalendarBinding((LinearLayout) rootView, calendar, ibBack, llCustom,
                    relativeAboutHead, calendarRecycler, tvTitlePager);
        }
        // id still holds the id of the lookup that failed; for example, a layout without
        // rl_calendar stops after four successful lookups and reports that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
