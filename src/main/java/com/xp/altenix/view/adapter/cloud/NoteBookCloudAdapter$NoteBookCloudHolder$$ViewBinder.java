/*
 * Binds the three views of a notebook row into a NoteBookCloudHolder by id. Each view is looked up
 * as required and cast to its field's type. unbind sets the same three fields back to null, so the
 * holder no longer holds the views.
 */
package com.xp.altenix.view.adapter.cloud;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class NoteBookCloudAdapter$NoteBookCloudHolder$$ViewBinder<T extends NoteBookCloudAdapter.NoteBookCloudHolder> implements ButterKnife.ViewBinder<T> {
    @Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Each pair of calls finds a required view by id in the source and then casts it to the
        // declared type of the target field. The quoted text names that field for any lookup or
        // cast failure.
        view = finder.findRequiredView(source, R.id.relative_cloud_list_item, "field 'relative_cloud_list_item'");
        target.relative_cloud_list_item = finder.castView(view, R.id.relative_cloud_list_item, "field 'relative_cloud_list_item'");
        view = finder.findRequiredView(source, R.id.ib_check_cloud_item, "field 'ib_check_cloud_item'");
        target.ib_check_cloud_item = finder.castView(view, R.id.ib_check_cloud_item, "field 'ib_check_cloud_item'");
        view = finder.findRequiredView(source, R.id.tv_note_book_name_item, "field 'tv_note_book_name_item'");
        target.tv_note_book_name_item = finder.castView(view, R.id.tv_note_book_name_item, "field 'tv_note_book_name_item'");
    }

    @Override
	public void unbind(T target) {

        // Unbinding clears exactly the fields that bind filled, in the same set.
        target.relative_cloud_list_item = null;
        target.ib_check_cloud_item = null;
        target.tv_note_book_name_item = null;
    }
}
