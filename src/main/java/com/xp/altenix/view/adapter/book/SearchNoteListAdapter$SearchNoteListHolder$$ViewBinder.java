/*
 * Fills and clears the four view fields of a SearchNoteListHolder. bind looks up each required
 * view by id in the source and casts it into the matching field, and unbind sets all four back to
 * null so the holder drops its view references.
 */
package com.xp.altenix.view.adapter.book;

import android.view.View;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class SearchNoteListAdapter$SearchNoteListHolder$$ViewBinder<T extends com.xp.altenix.view.adapter.book.SearchNoteListAdapter.SearchNoteListHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so the search row layout must contain all four ids or
    // binding fails.
    view = finder.findRequiredView(source, R.id.relative_search_note_bg, "field 'relative_search_note_bg'");
    target.relative_search_note_bg = finder.castView(view, R.id.relative_search_note_bg, "field 'relative_search_note_bg'");
    view = finder.findRequiredView(source, R.id.ib_note_cover, "field 'ib_note_cover'");
    target.ib_note_cover = finder.castView(view, R.id.ib_note_cover, "field 'ib_note_cover'");
    view = finder.findRequiredView(source, R.id.tv_note_item_name, "field 'tv_note_item_name'");
    target.tv_note_item_name = finder.castView(view, R.id.tv_note_item_name, "field 'tv_note_item_name'");
    view = finder.findRequiredView(source, R.id.tv_note_item_date, "field 'tv_note_item_date'");
    target.tv_note_item_date = finder.castView(view, R.id.tv_note_item_date, "field 'tv_note_item_date'");
  }

  @Override
  public void unbind(T target) {
    target.relative_search_note_bg = null;
    target.ib_note_cover = null;
    target.tv_note_item_name = null;
    target.tv_note_item_date = null;
  }
}
