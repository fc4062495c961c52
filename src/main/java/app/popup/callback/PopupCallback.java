package app.popup.callback;

import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * The app's popup callback: the popup library's callback, overridden where a popup needs it.
 */
public class PopupCallback extends SimpleCallback {
}
