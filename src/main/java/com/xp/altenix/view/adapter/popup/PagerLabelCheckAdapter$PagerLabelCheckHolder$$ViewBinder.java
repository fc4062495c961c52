/*
 * Binds the three views of a checked-label row holder: bind finds the row layout, the remove
 * button and the name text by resource id in the source and casts each into its holder field.
 * unbind sets all three fields back to null so the holder no longer refers to the row's views.
 */
package com.xp.altenix.view.adapter.popup;

import android.view.View;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class PagerLabelCheckAdapter$PagerLabelCheckHolder$$ViewBinder<T extends PagerLabelCheckAdapter.PagerLabelCheckHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The field description only names the field in the error raised when the layout has no
        // view with this id.
        view = finder.findRequiredView(source, R.id.relative_pager_check_label_item, "field 'relative_pager_check_label_item'");
        target.relative_pager_check_label_item = finder.castView(view, R.id.relative_pager_check_label_item, "field 'relative_pager_check_label_item'");
        view = finder.findRequiredView(source, R.id.btn_check_label_remove, "field 'btn_check_label_remove'");
        target.btn_check_label_remove = finder.castView(view, R.id.btn_check_label_remove, "field 'btn_check_label_remove'");
        view = finder.findRequiredView(source, R.id.tv_check_label_name, "field 'tv_check_label_name'");
        target.tv_check_label_name = finder.castView(view, R.id.tv_check_label_name, "field 'tv_check_label_name'");
    }

    @Override
    public void unbind(T target) {
        target.relative_pager_check_label_item = null;
        target.btn_check_label_remove = null;
        target.tv_check_label_name = null;
    }
}
