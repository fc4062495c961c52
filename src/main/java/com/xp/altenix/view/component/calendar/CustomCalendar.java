/*
 * Month calendar built by hand from LinearLayouts and TextViews. The constructor creates the title
 * and week rows once. showMonth rebuilds the day grid whenever the month field changes, and
 * refreshCells restyles the existing cells from markedDates and selectedDate without rebuilding
 * them. Cells find their styling through their date tag, so a marked date must be in exactly the
 * "yyyy-MM-dd" form to match.
 */
package com.xp.altenix.view.component.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xp.altenix.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Month calendar: a title row (previous month, "yyyy-MM", next month), the week-day names and one
 * cell per day, a TextView tagged with its date "yyyy-MM-dd". Days of the marked list are shown
 * activated (marked), the chosen day selected. Tapping a day chooses it and reports it.
 */
public class CustomCalendar extends LinearLayout {

    /**
     * Clicks report both the cell position and the date; long clicks report the same pair.
     */
    public interface OnCalendarClickListener {
        /**
         * index: the day's cell in the month grid (0 = top left).
         */
        void onDateClick(int index, String date);

        void onDateLongClick(int index, String date);

        /**
         * date: the month now shown, "yyyy-MM".
         */
        void onMonthChanged(String date);
    }

    /**
     * Locale.US keeps the digits ASCII, so tags always match marked dates given in that form,
     * whatever the device language.
     */
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.US);
    /**
     * First day of the month shown.
     */
    public final Calendar month = Calendar.getInstance();
    /**
     * Compared by plain string equality with cell tags. Duplicates are harmless and a date outside
     * the shown month simply matches nothing.
     */
    public final List<String> markedDates = new ArrayList<>();
    /**
     * Starts as today, set in the constructor, and is changed only by a day click.
     */
    public String selectedDate;
    public OnCalendarClickListener listener;
    public final TextView titleView;
    public final LinearLayout grid;

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The selection is restyled on every refresh, but no click callback fires for this
        // default.
        selectedDate = dayFormat.format(new Date());
        // The month field must stay on day 1: showMonth reads DAY_OF_WEEK from it as the weekday
        // of the first cell. Adding months to day 1 never clamps into another day.
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout head = newRow();
        head.addView(newCell("<", v -> changeMonth(-1)));
        titleView = newCell("", null);
        head.addView(titleView);
        head.addView(newCell(">", v -> changeMonth(1)));
        addView(head);

        LinearLayout week = newRow();
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            // getShortWeekdays is indexed 1 to 7 starting with Sunday. With the week starting
            // Monday (2): i=0 gives (1+0)%7+1=2, which is Monday, and i=6 gives (1+6)%7+1=1, which
            // is Sunday.
            week.addView(newCell(names[(month.getFirstDayOfWeek() - 1 + i) % 7 + 1], null));
        }
        addView(week);

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        // The grid must exist before showMonth runs, which is why it is created first.
        showMonth();
    }

    public void setOnClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Dates "yyyy-MM-dd" to mark; the list is copied.
     */
    public void setMarkedDates(List<String> dates) {
        // Cleared first, so a null argument empties the marks.
        markedDates.clear();
        if (dates != null) {
            markedDates.addAll(dates);
        }
        refreshCells();
    }

    public void changeMonth(int delta) {
        // Calendar.add rolls the year over: December plus 1 gives January of the next year.
        month.add(Calendar.MONTH, delta);
        showMonth();
        if (listener != null) {
            // Fires only for arrow clicks or direct calls, never for the first showMonth in the
            // constructor.
            listener.onMonthChanged(monthFormat.format(month.getTime()));
        }
    }

    public final void showMonth() {
        titleView.setText(monthFormat.format(month.getTime()));
        grid.removeAllViews();
        // Number of blank cells before day 1. Example: day 1 is a Wednesday (4) with the week
        // starting Sunday (1), so (4-1+7)%7=3 blanks.
        int offset = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A clone is used so that setting the day while iterating never moves the month field away
        // from day 1.
        Calendar day = (Calendar) month.clone();
        LinearLayout row = null;
        for (int index = 0; index < offset + days; index++) {
            // Every seventh index starts a new row. With 3 blanks and 31 days there are 34 cells,
            // giving 5 rows with 6 cells in the last.
            if (index % 7 == 0) {
                row = newRow();
                grid.addView(row);
            }
            if (index < offset) {
                row.addView(newCell("", null));
                continue;
            }
            day.set(Calendar.DAY_OF_MONTH, index - offset + 1);
            final String date = dayFormat.format(day.getTime());
            // The index counts the leading blanks, so it is the grid position rather than the day
            // number. Day 1 in the example above is index 3.
            final int cellIndex = index;
            TextView cell = newCell(String.valueOf(index - offset + 1), v -> {
                selectedDate = date;
                refreshCells();
                if (listener != null) {
                    listener.onDateClick(cellIndex, date);
                }
            });
            // The tag is what refreshCells matches against, and it is what tells day cells apart
            // from blanks.
            cell.setTag(date);
            cell.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onDateLongClick(cellIndex, date);
                }
                // Returning true consumes the long press, so a normal click does not also fire
                // after it.
                return true;
            });
            row.addView(cell);
        }
        // Pads the last row to 7 cells so each weighted cell keeps the same width as in full rows.
        while (row != null && row.getChildCount() < 7) {
            row.addView(newCell("", null));
        }
        refreshCells();
    }

    public final void refreshCells() {
        for (int r = 0; r < grid.getChildCount(); r++) {
            LinearLayout row = (LinearLayout) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView cell = (TextView) row.getChildAt(c);
                // Blank cells have no tag and are left unstyled.
                if (!(cell.getTag() instanceof String)) {
                    continue;
                }
                boolean marked = markedDates.contains(cell.getTag());
                boolean selected = cell.getTag().equals(selectedDate);
                cell.setActivated(marked);
                cell.setSelected(selected);
                cell.setTypeface(null, marked ? Typeface.BOLD : Typeface.NORMAL);
                // A colour of 0 is transparent, which clears the mark on cells that were marked
                // before.
                cell.setBackgroundColor(marked ? ContextCompat.getColor(getContext(), R.color.calendar_marked) : 0);
                cell.setTextColor(ContextCompat.getColor(getContext(),
                        selected ? R.color.calendar_selected : R.color.calendar_day));
            }
        }
    }

    public final LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    public final TextView newCell(String text, View.OnClickListener click) {
        TextView cell = new TextView(getContext());
        // Width 0 with weight 1 splits each row into equal columns.
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        cell.setGravity(Gravity.CENTER);
        // 8dp converted to pixels for the current screen density.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
        cell.setText(text);
        if (click != null) {
            cell.setOnClickListener(click);
        }
        return cell;
    }
}
