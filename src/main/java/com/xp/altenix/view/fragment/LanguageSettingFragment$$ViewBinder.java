/*
 * Connects the language list and the back button to the fields of a LanguageSettingFragment. bind
 * finds each view by id in source and casts it, failing on a missing id; unbind sets both fields
 * to null.
 */
package com.xp.altenix.view.fragment;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class LanguageSettingFragment$$ViewBinder<T extends LanguageSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle_language_list, "field 'recycle_language_list'");
    target.recycle_language_list = finder.castView(view, R.id.recycle_language_list, "field 'recycle_language_list'");
    view = finder.findRequiredView(source, R.id.ib_language_back, "field 'ib_language_back'");
    target.ib_language_back = finder.castView(view, R.id.ib_language_back, "field 'ib_language_back'");
  }

  @Override
  public void unbind(T target) {
    // Cleared so the fragment holds no widgets after its view is gone.
    target.recycle_language_list = null;
    target.ib_language_back = null;
  }
}
