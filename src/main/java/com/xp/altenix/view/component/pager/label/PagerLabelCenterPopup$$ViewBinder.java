/*
 * Connects the popup's layout views to its eight public fields and sends clicks on four of them to
 * onClickPopup. bind looks up each view by resource id in source through the finder, casts it to
 * the field's type and, for tv_save_label, ib_add_label, btn_add_label and btn_delete_now_label,
 * attaches a click listener. unbind clears every field that bind set, so the popup stops holding
 * the views.
 */
package com.xp.altenix.view.component.pager.label;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xp.altenix.R;

/**
 * The type bound T lets bind write straight into the popup's public fields and call its public
 * onClickPopup.
 */
public class PagerLabelCenterPopup$$ViewBinder<T extends PagerLabelCenterPopup> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the description string
        // names the field and method in that failure. The layout must therefore contain every id
        // bound here.
        view = finder.findRequiredView(source, R.id.tv_save_label, "field 'tv_save_label' and method 'onClickPopup'");
        target.tv_save_label = finder.castView(view, R.id.tv_save_label, "field 'tv_save_label'");
        // Each of the four listeners is a DebouncingOnClickListener that forwards to the same
        // onClickPopup, which then tells the buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPopup(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ib_add_label, "field 'ib_add_label' and method 'onClickPopup'");
        target.ib_add_label = finder.castView(view, R.id.ib_add_label, "field 'ib_add_label'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPopup(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_add_label, "field 'btn_add_label' and method 'onClickPopup'");
        target.btn_add_label = finder.castView(view, R.id.btn_add_label, "field 'btn_add_label'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPopup(p0);
            }
        });
        // relative_add_label_item has no click handler, so only the field is set.
        view = finder.findRequiredView(source, R.id.relative_add_label_item, "field 'relative_add_label_item'");
        target.relative_add_label_item = finder.castView(view, R.id.relative_add_label_item, "field 'relative_add_label_item'");
        view = finder.findRequiredView(source, R.id.et_input_add_label, "field 'et_input_add_label'");
        target.et_input_add_label = finder.castView(view, R.id.et_input_add_label, "field 'et_input_add_label'");
        view = finder.findRequiredView(source, R.id.btn_delete_now_label, "field 'btn_delete_now_label' and method 'onClickPopup'");
        target.btn_delete_now_label = finder.castView(view, R.id.btn_delete_now_label, "field 'btn_delete_now_label'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPopup(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.recycle_label_list, "field 'recycle_label_list'");
        target.recycle_label_list = finder.castView(view, R.id.recycle_label_list, "field 'recycle_label_list'");
        view = finder.findRequiredView(source, R.id.recycle_check_label_list, "field 'recycle_check_label_list'");
        target.recycle_check_label_list = finder.castView(view, R.id.recycle_check_label_list, "field 'recycle_check_label_list'");
    }

    /**
     * unbind nulls the same eight fields that bind set, in the same order.
     */
    @Override
    public void unbind(T target) {
        target.tv_save_label = null;
        target.ib_add_label = null;
        target.btn_add_label = null;
        target.relative_add_label_item = null;
        target.et_input_add_label = null;
        target.btn_delete_now_label = null;
        target.recycle_label_list = null;
        target.recycle_check_label_list = null;
    }
}
