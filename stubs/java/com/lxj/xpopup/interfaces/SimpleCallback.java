// Stand-in for the XPopup library (com.lxj.xpopup), written from the app's callers.
package com.lxj.xpopup.interfaces;

/** Popup life-cycle callback; override only what is needed. */
public class SimpleCallback {

    /** After the popup's views exist ({@code onCreate()} ran); once per callback given to a popup. */
    public void onCreated() {
    }

    /** Every time, just before the popup is shown. */
    public void beforeShow() {
    }

    /** Every time, after the popup was shown. */
    public void onShow() {
    }

    /** Every time, after the popup was dismissed. */
    public void onDismiss() {
    }
}
