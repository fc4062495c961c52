// Stand-in for the XPopup library (com.lxj.xpopup), written from the app's callers.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.SimpleCallback;

/** Options a popup is shown with; filled by {@code XPopup.Builder}. */
public class PopupInfo {
    public View atView;
    public int offsetX;
    public int offsetY;
    public boolean hasShadowBg = true;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public SimpleCallback callback;

    public PopupInfo copy() {
        PopupInfo c = new PopupInfo();
        c.atView = atView;
        c.offsetX = offsetX;
        c.offsetY = offsetY;
        c.hasShadowBg = hasShadowBg;
        c.dismissOnBackPressed = dismissOnBackPressed;
        c.dismissOnTouchOutside = dismissOnTouchOutside;
        c.callback = callback;
        return c;
    }
}
