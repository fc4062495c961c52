/*
 * Chainable wrapper around the popup library's builder: each setter forwards one option to the
 * wrapped builder and returns the same options object, and setPopupView ends the chain by passing
 * the custom view to asCustom and returning what it gives back.
 */
package app.popup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import app.popup.callback.PopupCallback;

/**
 * Options for a popup, handed to the popup library's builder; setPopupView applies them to the view.
 */
public final class PopupBuilder {

    public static final class PopupBuilderOptions {
        /**
         * Public so callers can set builder options that have no setter here before calling
         * setPopupView.
         */
        public final XPopup.Builder builder;

        public PopupBuilderOptions(Context context) {
            builder = new XPopup.Builder(context);
        }

        public PopupBuilderOptions setCallback(PopupCallback callback) {
            builder.setPopupCallback(callback);
            return this;
        }

        /**
         * Alias of setCallback; both install the same callback on the builder.
         */
        public PopupBuilderOptions setPopupCallback(PopupCallback callback) {
            return setCallback(callback);
        }

        public PopupBuilderOptions setTargetView(View view) {
            builder.atView(view);
            return this;
        }

        public PopupBuilderOptions setOffsetX(int offsetX) {
            builder.offsetX(offsetX);
            return this;
        }

        public PopupBuilderOptions setOffsetY(int offsetY) {
            builder.offsetY(offsetY);
            return this;
        }

        public PopupBuilderOptions setDismissOnTouchOutside(boolean dismiss) {
            builder.dismissOnTouchOutside(dismiss);
            return this;
        }

        public BasePopupView setPopupView(BasePopupView popupView) {
            return builder.asCustom(popupView);
        }
    }
}
