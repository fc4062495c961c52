/*
 * Connects the fragment's layout to its fields and its click handling. bind looks up fourteen
 * views by id in the given source, casts each one to its field's type and stores it on the target.
 * Seven of those views also get a click listener that forwards to target.onClick. unbind clears
 * the same fourteen fields. The layout must contain every one of these ids for binding to finish.
 */
package com.xp.altenix.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xp.altenix.R;

/**
 * The bound on T lets one binder serve NoteBookAttrFragment and any subclass, because it only uses
 * the fragment's public fields and its public onClick method.
 */
public class NoteBookAttrFragment$$ViewBinder<T extends NoteBookAttrFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each clickable view, because the field assignment and the
        // listener must both use the same looked-up instance.
        View view;
        // findRequiredView fails with the quoted description when the id is not in source, and
        // castView fails when the view found is not the field's type. Either failure stops binding
        // partway, so the fields after it stay unset.
        view = (View) finder.findRequiredView(source, R.id.tv_edit_cover, "field 'tv_edit_cover' and method 'onClick'");
        target.tv_edit_cover = (TextView) finder.castView(view, R.id.tv_edit_cover, "field 'tv_edit_cover'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_edit_bg, "field 'tv_edit_bg' and method 'onClick'");
        target.tv_edit_bg = (TextView) finder.castView(view, R.id.tv_edit_bg, "field 'tv_edit_bg'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only views are looked up and cast in one expression with no listener, because
        // nothing else is done with the view.
        target.tv_attr_note_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_attr_note_name, "field 'tv_attr_note_name'"), R.id.tv_attr_note_name, "field 'tv_attr_note_name'");
        target.tv_attr_note_date = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_attr_note_date, "field 'tv_attr_note_date'"), R.id.tv_attr_note_date, "field 'tv_attr_note_date'");
        target.tv_pager_num = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_pager_num, "field 'tv_pager_num'"), R.id.tv_pager_num, "field 'tv_pager_num'");
        target.tv_label_num = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_label_num, "field 'tv_label_num'"), R.id.tv_label_num, "field 'tv_label_num'");
        view = (View) finder.findRequiredView(source, R.id.tv_attr_save, "field 'tv_attr_save' and method 'onClick'");
        target.tv_attr_save = (TextView) finder.castView(view, R.id.tv_attr_save, "field 'tv_attr_save'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // relative_attr_book gets no listener; the fragment only changes its background.
        target.relative_attr_book = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relative_attr_book, "field 'relative_attr_book'"), R.id.relative_attr_book, "field 'relative_attr_book'");
        view = (View) finder.findRequiredView(source, R.id.ib_back_attr, "field 'ib_back_attr' and method 'onClick'");
        target.ib_back_attr = (ImageButton) finder.castView(view, R.id.ib_back_attr, "field 'ib_back_attr'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_attr_name_edit, "field 'tv_attr_name_edit' and method 'onClick'");
        target.tv_attr_name_edit = (TextView) finder.castView(view, R.id.tv_attr_name_edit, "field 'tv_attr_name_edit'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_clear_edit, "field 'btn_clear_edit' and method 'onClick'");
        target.btn_clear_edit = (Button) finder.castView(view, R.id.btn_clear_edit, "field 'btn_clear_edit'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.et_attr_name = (AppCompatEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_attr_name, "field 'et_attr_name'"), R.id.et_attr_name, "field 'et_attr_name'");
        // The outer layout is clickable as well, so a tap outside the name field reaches onClick,
        // which ends name editing.
        view = (View) finder.findRequiredView(source, R.id.relative_attr_main_bg, "field 'relative_attr_main_bg' and method 'onClick'");
        target.relative_attr_main_bg = (RelativeLayout) finder.castView(view, R.id.relative_attr_main_bg, "field 'relative_attr_main_bg'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.relative_book_name_attr = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relative_book_name_attr, "field 'relative_book_name_attr'"), R.id.relative_book_name_attr, "field 'relative_book_name_attr'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners installed by bind are not
        // removed here.
        target.tv_edit_cover = null;
        target.tv_edit_bg = null;
        target.tv_attr_note_name = null;
        target.tv_attr_note_date = null;
        target.tv_pager_num = null;
        target.tv_label_num = null;
        target.tv_attr_save = null;
        target.relative_attr_book = null;
        target.ib_back_attr = null;
        target.tv_attr_name_edit = null;
        target.btn_clear_edit = null;
        target.et_attr_name = null;
        target.relative_attr_main_bg = null;
        target.relative_book_name_attr = null;
    }
}
