// Stand-in for the XPopup library (com.lxj.xpopup), written from the app's callers.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.SimpleCallback;

/** Entry point: {@code new XPopup.Builder(ctx).atView(v)...asCustom(popup).show()}. */
public class XPopup {

    private XPopup() {
    }

    /** Collects the options and hands them to a popup in {@link #asCustom(BasePopupView)}. */
    public static class Builder {
        @SuppressWarnings("unused")
        private final Context context;
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        /** The view an {@code AttachPopupView} is placed next to (below it, or above when there is no room). */
        public Builder atView(View view) {
            info.atView = view;
            return this;
        }

        public Builder offsetX(int offsetX) {
            info.offsetX = offsetX;
            return this;
        }

        public Builder offsetY(int offsetY) {
            info.offsetY = offsetY;
            return this;
        }

        /** Dimmed background behind the popup; default true. */
        public Builder hasShadowBg(Boolean hasShadowBg) {
            info.hasShadowBg = hasShadowBg == null || hasShadowBg;
            return this;
        }

        /** Back press dismisses the popup; default true. */
        public Builder dismissOnBackPressed(Boolean dismiss) {
            info.dismissOnBackPressed = dismiss == null || dismiss;
            return this;
        }

        /** A tap outside the popup content dismisses it; default true. */
        public Builder dismissOnTouchOutside(Boolean dismiss) {
            info.dismissOnTouchOutside = dismiss == null || dismiss;
            return this;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            info.callback = callback;
            return this;
        }

        /** Gives this builder's options to {@code popup} (replacing earlier ones) and returns it; does not show it. */
        public BasePopupView asCustom(BasePopupView popup) {
            popup.popupInfo = info.copy();
            return popup;
        }
    }
}
