// Stand-in for the XPopup library (com.lxj.xpopup), written from the app's callers.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;

/**
 * Popup placed next to the builder's {@code atView}: below it (left edges aligned) moved by
 * offsetX/offsetY, above it when there is no room below, always kept inside the overlay.
 * Without an anchor the content is centred.
 */
public class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupInfo.atView;
        if (anchor == null) {
            return;
        }
        int[] anchorPos = new int[2];
        int[] selfPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        getLocationInWindow(selfPos);
        int anchorLeft = anchorPos[0] - selfPos[0];
        int anchorTop = anchorPos[1] - selfPos[1];
        int w = contentFrame.getMeasuredWidth();
        int h = contentFrame.getMeasuredHeight();
        int maxX = Math.max(0, getWidth() - w);
        int maxY = Math.max(0, getHeight() - h);
        int x = anchorLeft + popupInfo.offsetX;
        int y = anchorTop + anchor.getHeight() + popupInfo.offsetY;
        if (y > maxY) {
            int above = anchorTop - h - popupInfo.offsetY;
            if (above >= 0) {
                y = above;
            }
        }
        x = Math.max(0, Math.min(x, maxX));
        y = Math.max(0, Math.min(y, maxY));
        contentFrame.layout(x, y, x + w, y + h);
    }
}
