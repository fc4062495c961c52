/*
 * Binds the two views of a cover or background choice holder: bind finds each view by resource id
 * in the source and casts it into the holder's card or check-mark field. unbind sets both fields
 * back to null so the holder no longer points at the row's views.
 */
package com.xp.altenix.view.adapter.popup;

import android.view.View;

import butterknife.ButterKnife;

import com.xp.altenix.R;

public class CoverAndBgAdapter$CoverAndBgHolder$$ViewBinder<T extends CoverAndBgAdapter.CoverAndBgHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.card_cover_image, "field 'card_cover_image'");
        target.card_cover_image = finder.castView(view, R.id.card_cover_image, "field 'card_cover_image'");
        view = finder.findRequiredView(source, R.id.ib_cover_check, "field 'ib_cover_check'");
        target.ib_cover_check = finder.castView(view, R.id.ib_cover_check, "field 'ib_cover_check'");
    }

    @Override
    public void unbind(T target) {
        target.card_cover_image = null;
        target.ib_cover_check = null;
    }
}
