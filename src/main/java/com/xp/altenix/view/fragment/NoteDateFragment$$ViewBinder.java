/*
 * Binds NoteDateFragment's three view fields from the inflated layout and routes back-button
 * clicks to the fragment's onClick. unbind nulls the same three fields. Every lookup is required,
 * so a layout missing any of these ids fails during bind instead of leaving a field null.
 */
package com.xp.altenix.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xp.altenix.R;

public class NoteDateFragment$$ViewBinder<T extends NoteDateFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cal, "field 'calendarView'");
    target.calendarView = finder.castView(view, R.id.cal, "field 'calendarView'");
    view = finder.findRequiredView(source, R.id.rl_calendar, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rl_calendar, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = finder.castView(view, R.id.ib_back, "field 'ibBack'");
    // The debouncing listener ignores a click that comes too soon after one it already handled, so
    // a fast double tap on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the released views be collected; they are null after onDestroyView calls
    // unbind.
    target.calendarView = null;
    target.recyclerView = null;
    target.ibBack = null;
  }
}
