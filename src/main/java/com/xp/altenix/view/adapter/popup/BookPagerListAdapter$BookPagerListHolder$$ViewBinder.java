/*
 * Binds the two views of a book-page row holder: bind looks up each view by resource id inside the
 * source and casts it into the matching holder field. unbind sets both fields back to null so the
 * holder stops referring to the row's views.
 */
package com.xp.altenix.view.adapter.popup;

import android.view.View;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class BookPagerListAdapter$BookPagerListHolder$$ViewBinder<T extends BookPagerListAdapter.BookPagerListHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The field description is only used to name the field in the error ButterKnife raises
        // when the layout has no view with this id.
        view = finder.findRequiredView(source, R.id.relative_viewPager_item_bg, "field 'relative_viewPager_item_bg'");
        target.relative_viewPager_item_bg = finder.castView(view, R.id.relative_viewPager_item_bg, "field 'relative_viewPager_item_bg'");
        view = finder.findRequiredView(source, R.id.relative_pager_image, "field 'relative_pager_image'");
        target.relative_pager_image = finder.castView(view, R.id.relative_pager_image, "field 'relative_pager_image'");
    }

    @Override
    public void unbind(T target) {
        target.relative_viewPager_item_bg = null;
        target.relative_pager_image = null;
    }
}
