/*
 * Connects the four views of the label manager screen to the fields of a LabelManagerFragment: the
 * back button, the label list, the search field and the empty hint. bind finds each view by id in
 * source and casts it to the field's type. unbind sets those fields to null.
 */
package com.xp.altenix.view.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class LabelManagerFragment$$ViewBinder<T extends LabelManagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // A missing id makes findRequiredView fail, and the quoted text names the field.
    View view;
    view = finder.findRequiredView(source, R.id.ib_label_back, "field 'ib_label_back'");
    target.ib_label_back = finder.castView(view, R.id.ib_label_back, "field 'ib_label_back'");
    view = finder.findRequiredView(source, R.id.recycle_label_list_manager, "field 'recycle_label_list_manager'");
    target.recycle_label_list_manager = finder.castView(view, R.id.recycle_label_list_manager, "field 'recycle_label_list_manager'");
    view = finder.findRequiredView(source, R.id.et_label_search, "field 'et_label_search'");
    target.et_label_search = finder.castView(view, R.id.et_label_search, "field 'et_label_search'");
    view = finder.findRequiredView(source, R.id.tv_label_null_hint, "field 'tv_label_null_hint'");
    target.tv_label_null_hint = finder.castView(view, R.id.tv_label_null_hint, "field 'tv_label_null_hint'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields keeps the fragment from holding widgets of a destroyed view.
    target.ib_label_back = null;
    target.recycle_label_list_manager = null;
    target.et_label_search = null;
    target.tv_label_null_hint = null;
  }
}
