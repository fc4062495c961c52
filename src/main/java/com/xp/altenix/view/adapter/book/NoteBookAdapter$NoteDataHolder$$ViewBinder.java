/*
 * Fills and clears the four view fields of a NoteDataHolder. bind finds each required view by id
 * in the source and casts it to its field's type, in the order card, settings button, delete
 * switch and real-time label. unbind nulls all four so the holder no longer refers to the views.
 */
package com.xp.altenix.view.adapter.book;

import android.view.View;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class NoteBookAdapter$NoteDataHolder$$ViewBinder<T extends com.xp.altenix.view.adapter.book.NoteBookAdapter.NoteDataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, so the notebook row layout must contain all
    // four ids.
    view = finder.findRequiredView(source, R.id.relative_note_item, "field 'relative_note_item'");
    target.relative_note_item = finder.castView(view, R.id.relative_note_item, "field 'relative_note_item'");
    view = finder.findRequiredView(source, R.id.ib_setting, "field 'ib_setting'");
    target.ib_setting = finder.castView(view, R.id.ib_setting, "field 'ib_setting'");
    view = finder.findRequiredView(source, R.id.delete_switch, "field 'delete_switch'");
    target.delete_switch = finder.castView(view, R.id.delete_switch, "field 'delete_switch'");
    view = finder.findRequiredView(source, R.id.tv_real_time_item, "field 'tv_real_time_item'");
    target.tv_real_time_item = finder.castView(view, R.id.tv_real_time_item, "field 'tv_real_time_item'");
  }

  @Override
  public void unbind(T target) {
    target.relative_note_item = null;
    target.ib_setting = null;
    target.delete_switch = null;
    target.tv_real_time_item = null;
  }
}
