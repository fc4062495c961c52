// Stand-in for the XPopup library (com.lxj.xpopup), written from the app's callers.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

/** Popup whose content sits at the bottom of the screen, full width. */
public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    /**
     * Unlike XPopup's bottom popup, this stub cannot be swiped down to dismiss.
     */
    @Override
    LayoutParams createContentParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }
}
