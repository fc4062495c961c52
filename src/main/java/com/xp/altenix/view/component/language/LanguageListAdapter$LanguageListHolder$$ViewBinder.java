/*
 * Fills the three view fields of a language row holder and clears them again. bind looks each view
 * up by id in source through the finder and casts the first two to their field types. unbind sets
 * all three back to null so the holder no longer refers to the row views.
 */
package com.xp.altenix.view.component.language;

import android.view.View;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class LanguageListAdapter$LanguageListHolder$$ViewBinder<T extends LanguageListAdapter.LanguageListHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_language_bg, "field 'relative_language_bg'");
    target.relative_language_bg = finder.castView(view, R.id.relative_language_bg, "field 'relative_language_bg'");
    view = finder.findRequiredView(source, R.id.tv_language_name, "field 'tv_language_name'");
    target.tv_language_name = finder.castView(view, R.id.tv_language_name, "field 'tv_language_name'");
    view = finder.findRequiredView(source, R.id.vw_check_language, "field 'vw_check_language'");
    // The check indicator field is a plain View, so the found view is stored without a cast.
    target.vw_check_language = view;
  }

  @Override
  public void unbind(T target) {
    target.relative_language_bg = null;
    target.tv_language_name = null;
    target.vw_check_language = null;
  }
}
