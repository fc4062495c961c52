/*
 * Connects the fragment's toolbar and canvas fields to the views of an inflated layout, and later
 * disconnects them. bind looks up each id in the source view, checks that the found view has the
 * field's type and stores it on the target. Eight image views also get a debounced click listener
 * that forwards every click to the target's single handClick method. unbind sets the same sixteen
 * fields back to null, so the target must not use them after that without checking for null.
 */
package com.xp.altenix.view.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selnolin.ugcustomsketchpadlib.component.view.LcqDesignView;
import com.xp.altenix.R;
import com.xp.altenix.view.component.pager.ZoomView;

/**
 * T is bound to NoteBookPagerHandFragment so each assignment below can write straight to that
 * fragment's public view fields.
 */
public class NoteBookPagerHandFragment$$ViewBinder<T extends NoteBookPagerHandFragment>
        implements ButterKnife.ViewBinder<T> {

    /**
     * Looks up and casts every view in turn. A missing id or a view of the wrong type stops
     * binding at that point, and the failure message carries the quoted description.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for each lookup. Each setOnClickListener call therefore applies
        // to whichever view was found most recently, so a lookup and its listener must stay next
        // to each other.
        View view;
        // findRequiredView fails instead of returning null when the id is absent. The description
        // string is only used to word that failure.
        view = (View)finder
                .findRequiredView(source,
                        R.id.relative_pager_hand_function,
                        "field 'relative_pager_hand_function'");
        // castView checks the found view against the field's type, here LinearLayout, before the
        // assignment.
        target
                .relative_pager_hand_function = (LinearLayout)finder
                .castView(view,
                R.id.relative_pager_hand_function,
                "field 'relative_pager_hand_function'");

        // The drawing surface is bound like the other fields. The fragment dereferences it
        // straight after binding to set up the canvas.
        view = finder.findRequiredView(source, R.id.frame_sketch_view, "field 'frame_sketch_view'");
        target
                .frame_sketch_view = (LcqDesignView) finder
                .castView(view,
                R.id.frame_sketch_view, "field 'frame_sketch_view'");

        view = (View)finder
                .findRequiredView(source,
                        R.id.relative_hand_bg,
                        "field 'relative_hand_bg'");
        // The zoomable container is bound as ZoomView so the fragment can register itself as its
        // zoom listener.
        target
                .relative_hand_bg = (ZoomView)finder
                .castView(view,
                R.id.relative_hand_bg,
                "field 'relative_hand_bg'");
        // The description mentions both the field and handClick because this view feeds a field
        // and a click handler, so a failure reports both uses.
        view = finder
                .findRequiredView(source,
                        R.id.ib_test_cache,
                        "field 'ib_test_cache' and method 'handClick'");
        target
                .ib_test_cache = (ImageView) finder.castView(view,
                R.id.ib_test_cache,
                "field 'ib_test_cache'");
        // The debounced listener drops a quick repeat click. handClick then tells the buttons
        // apart by the clicked view's id.
        view
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target
                                .handClick(v);
                    }
                });

        // The five RelativeLayout wrappers around the tools are bound only as fields. Clicks are
        // wired on the inner ImageButtons instead.
        view = finder
                .findRequiredView(source,
                        R.id.relative_hand_pager_pen,
                        "field 'relative_hand_pager_pen'");
        target
                .relative_hand_pager_pen = (RelativeLayout)finder
                .castView(view,
                R.id.relative_hand_pager_pen,
                "field 'relative_hand_pager_pen'");

        view = finder
                .findRequiredView(source,
                        R.id.relative_hand_pager_color,
                        "field 'relative_hand_pager_color'");
        target
                .relative_hand_pager_color = (RelativeLayout)finder
                .castView(view,
                R.id.relative_hand_pager_color,
                "field 'relative_hand_pager_color'");

        view = finder
                .findRequiredView(source,
                        R.id.relative_hand_pager_eraser,
                        "field 'relative_hand_pager_eraser'");
        target
                .relative_hand_pager_eraser = (RelativeLayout)finder
                .castView(view,
                R.id.relative_hand_pager_eraser,
                "field 'relative_hand_pager_eraser'");

        view = finder
                .findRequiredView(source,
                        R.id.relative_hand_pager_undo,
                        "field 'relative_hand_pager_undo'");
        target
                .relative_hand_pager_undo = (RelativeLayout)finder
                .castView(view,
                R.id.relative_hand_pager_undo,
                "field 'relative_hand_pager_undo'");

        view = finder
                .findRequiredView(source,
                        R.id.relative_hand_pager_redo,
                        "field 'relative_hand_pager_redo'");
        target
                .relative_hand_pager_redo = (RelativeLayout)finder
                .castView(view,
                R.id.relative_hand_pager_redo,
                "field 'relative_hand_pager_redo'");

        // The pen, colour, eraser, undo and redo buttons follow the same pattern: bind the field,
        // then route its clicks to handClick.
        view = finder
                .findRequiredView(source,
                        R.id.ib_hand_pager_pen,
                        "field 'ib_hand_pager_pen' and method 'handClick'");
        target
                .ib_hand_pager_pen = ((ImageButton)finder
                .castView(view,
                        R.id.ib_hand_pager_pen,
                        "field 'ib_hand_pager_pen'"));

        // target is final so this anonymous listener can capture it. Each listener keeps a
        // reference to the fragment for as long as the view holds it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target
                        .handClick(v);
            }
        });

        view = finder
                .findRequiredView(source,
                        R.id.ib_hand_pager_color,
                        "field 'ib_hand_pager_color' and method 'handClick'");
        target
                .ib_hand_pager_color = (ImageButton)finder
                .castView(view,
                R.id.ib_hand_pager_color,
                "field 'ib_hand_pager_color'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target
                        .handClick(v);
            }
        });

        view = finder
                .findRequiredView(source,
                        R.id.ib_hand_pager_eraser,
                        "field 'ib_hand_pager_eraser' and method 'handClick'");
        target
                .ib_hand_pager_eraser = (ImageButton)finder
                .castView(view,
                R.id.ib_hand_pager_eraser,
                "field 'ib_hand_pager_eraser'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target
                        .handClick(v);
            }
        });

        view = finder
                .findRequiredView(source,
                        R.id.ib_hand_pager_undo,
                        "field 'ib_hand_pager_undo' and method 'handClick'");
        target
                .ib_hand_pager_undo = ((ImageButton)finder
                .castView(view,
                        R.id.ib_hand_pager_undo,
                        "field 'ib_hand_pager_undo'"));
        view
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target
                                .handClick(v);
                    }
                });

        view = finder
                .findRequiredView(source,
                        R.id.ib_hand_pager_redo,
                        "field 'ib_hand_pager_redo' and method 'handClick'");
        target
                .ib_hand_pager_redo = (ImageButton)finder
                .castView(view,
                R.id.ib_hand_pager_redo,
                "field 'ib_hand_pager_redo'");
        view
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target
                                .handClick(v);
                    }
                });

        // The back and save buttons also route to handClick, which decides between showing the
        // save prompt and leaving the page.
        view = finder
                .findRequiredView(source,
                        R.id.ib_pager_back_hand,
                        "field 'ib_pager_back_hand' and method 'handClick'");
        target
                .ib_pager_back_hand = (ImageButton)finder
                .castView(view,
                R.id.ib_pager_back_hand,
                "field 'ib_pager_back_hand'");
        view
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target
                                .handClick(v);
                    }
                });

        view = finder
                .findRequiredView(source,
                        R.id.ib_pager_save_hand,
                        "field 'ib_pager_save_hand' and method 'handClick'");
        target
                .ib_pager_save_hand = (ImageButton)finder
                .castView(view,
                R.id.ib_pager_save_hand,
                "field 'ib_pager_save_hand'");
        view
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target
                                .handClick(v);
                    }
                });
    }

    /**
     * Clears all sixteen bound fields but leaves the click listeners on their views. Code that may
     * run after this, such as a late click, has to check the fields for null.
     */
    @Override
    public void unbind(T target) {
        target
                .relative_pager_hand_function = null;
        target
                .frame_sketch_view = null;
        target
                .relative_hand_bg = null;
        target
                .ib_test_cache = null;
        target
                .relative_hand_pager_pen = null;
        target
                .relative_hand_pager_color = null;
        target
                .relative_hand_pager_eraser = null;
        target
                .relative_hand_pager_undo = null;
        target
                .relative_hand_pager_redo = null;
        target
                .ib_hand_pager_pen = null;
        target
                .ib_hand_pager_color = null;
        target
                .ib_hand_pager_eraser = null;
        target
                .ib_hand_pager_undo = null;
        target
                .ib_hand_pager_redo = null;
        target
                .ib_pager_back_hand = null;
        target
                .ib_pager_save_hand = null;
    }
}
