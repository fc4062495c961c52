/*
 * Binds the two views of a pen row holder: bind finds the row layout and the pen button by
 * resource id in the source and casts each into its field. unbind sets both fields back to null so
 * the holder stops referring to them.
 */
package com.xp.altenix.view.adapter.popup;

import android.view.View;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class PagerPenAdapter$PagerPenHolder$$ViewBinder<T extends PagerPenAdapter.PagerPenHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The field description only names the field in the error raised when the layout has no
        // view with this id.
        view = finder.findRequiredView(source, R.id.relative_pen_item, "field 'relative_pen_item'");
        target.relative_pen_item = finder.castView(view, R.id.relative_pen_item, "field 'relative_pen_item'");
        view = finder.findRequiredView(source, R.id.ib_pen_type, "field 'ib_pen_type'");
        target.ib_pen_type = finder.castView(view, R.id.ib_pen_type, "field 'ib_pen_type'");
    }

    @Override
    public void unbind(T target) {
        target.relative_pen_item = null;
        target.ib_pen_type = null;
    }
}
