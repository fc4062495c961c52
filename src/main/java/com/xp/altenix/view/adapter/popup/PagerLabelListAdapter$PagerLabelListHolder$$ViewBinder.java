/*
 * Binds the two views of an available-label row holder: bind finds the row layout and the name
 * text by resource id in the source and casts each into its field. unbind sets both fields back to
 * null so the holder no longer holds the views.
 */
package com.xp.altenix.view.adapter.popup;

import android.view.View;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class PagerLabelListAdapter$PagerLabelListHolder$$ViewBinder<T extends PagerLabelListAdapter.PagerLabelListHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The field description only names the field in the error raised when the layout has no
        // view with this id.
        view = finder.findRequiredView(source, R.id.relative_pager_label_item, "field 'relative_pager_label_item'");
        target.relative_pager_label_item = finder.castView(view, R.id.relative_pager_label_item, "field 'relative_pager_label_item'");
        view = finder.findRequiredView(source, R.id.tv_label_name, "field 'tv_label_name'");
        target.tv_label_name = finder.castView(view, R.id.tv_label_name, "field 'tv_label_name'");
    }

    @Override
    public void unbind(T target) {
        target.relative_pager_label_item = null;
        target.tv_label_name = null;
    }
}
