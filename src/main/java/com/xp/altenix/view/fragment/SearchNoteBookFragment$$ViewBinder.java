/*
 * Binds the search screen's eight view fields from the inflated layout. Clicks on the back button
 * and on the delete view both go to onClickLayout, which tells them apart by view id. unbind nulls
 * all eight fields. Every lookup is required, so a layout missing any id fails during bind.
 */
package com.xp.altenix.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xp.altenix.R;

public class SearchNoteBookFragment$$ViewBinder<T extends SearchNoteBookFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_search_back, "field 'ib_search_back' and method 'onClickLayout'");
    target.ib_search_back = finder.castView(view, R.id.ib_search_back, "field 'ib_search_back'");
    // The debouncing listener ignores a click arriving too soon after a handled one, so one fast
    // double tap on back calls onClickLayout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLayout(clickedView);
      }
    });
    // The local view variable is reused for each lookup; the listeners were already attached to
    // the earlier views.
    view = finder.findRequiredView(source, R.id.relative_search_start, "field 'relative_search_start'");
    target.relative_search_start = finder.castView(view, R.id.relative_search_start, "field 'relative_search_start'");
    view = finder.findRequiredView(source, R.id.vw_search_delete, "field 'vw_search_delete' and method 'onClickLayout'");
    // The field is declared as a plain View, so the found view is assigned without a cast.
    target.vw_search_delete = view;
    // This view shares the same handler as back; onClickLayout's id check clears the search text
    // for it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLayout(clickedView);
      }
    });
    // The field is a plain View and gets no listener; it is only shown or hidden by the fragment's
    // text watcher.
    target.vw_search_null = finder.findRequiredView(source, R.id.vw_search_null, "field 'vw_search_null'");
    view = finder.findRequiredView(source, R.id.tv_search_note_hint, "field 'tv_search_note_hint'");
    target.tv_search_note_hint = finder.castView(view, R.id.tv_search_note_hint, "field 'tv_search_note_hint'");
    view = finder.findRequiredView(source, R.id.et_search_search, "field 'et_search_search'");
    target.et_search_search = finder.castView(view, R.id.et_search_search, "field 'et_search_search'");
    view = finder.findRequiredView(source, R.id.recycle_search_note, "field 'recycle_search_note'");
    target.recycle_search_note = finder.castView(view, R.id.recycle_search_note, "field 'recycle_search_note'");
    view = finder.findRequiredView(source, R.id.tv_search_result, "field 'tv_search_result'");
    target.tv_search_result = finder.castView(view, R.id.tv_search_result, "field 'tv_search_result'");
  }

  @Override
  public void unbind(T target) {
    target.ib_search_back = null;
    target.relative_search_start = null;
    target.vw_search_delete = null;
    target.vw_search_null = null;
    target.tv_search_note_hint = null;
    target.et_search_search = null;
    target.recycle_search_note = null;
    target.tv_search_result = null;
  }
}
