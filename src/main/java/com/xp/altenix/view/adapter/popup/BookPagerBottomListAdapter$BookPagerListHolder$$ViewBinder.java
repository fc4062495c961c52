/*
 * Binds the page-name text, the thumbnail image and the delete-check button of a page row into a
 * BookPagerListHolder by id. unbind sets those three fields back to null.
 */
package com.xp.altenix.view.adapter.popup;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class BookPagerBottomListAdapter$BookPagerListHolder$$ViewBinder<T extends BookPagerBottomListAdapter.BookPagerListHolder> implements ButterKnife.ViewBinder<T> {
    @Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Each view is looked up as required in the source and cast to the type of its target
        // field.
        view = finder.findRequiredView(source, R.id.tv_pager_name, "field 'tv_pager_name'");
        target.tv_pager_name = finder.castView(view, R.id.tv_pager_name, "field 'tv_pager_name'");
        // The relative_small_image field is filled from the view with id relative_cover_image, as
        // in the holder's annotation.
        view = finder.findRequiredView(source, R.id.relative_cover_image, "field 'relative_small_image'");
        target.relative_small_image = finder.castView(view, R.id.relative_cover_image, "field 'relative_small_image'");
        view = finder.findRequiredView(source, R.id.ib_pager_delete_check, "field 'ib_pager_delete_check'");
        target.ib_pager_delete_check = finder.castView(view, R.id.ib_pager_delete_check, "field 'ib_pager_delete_check'");
    }

    @Override
	public void unbind(T target) {

        target.tv_pager_name = null;
        target.relative_small_image = null;
        target.ib_pager_delete_check = null;
    }
}
