/*
 * Centre popup that shows a hint line above cancel and confirm buttons and forwards each button
 * click to the Listener given at construction.
 */
package com.xp.altenix.view.component.script;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.xp.altenix.R;

/**
 * Centre dialog asking to confirm a removal, with a cancel and a confirm button.
 */
public class CloseTipsPopup extends CenterPopupView {

    public interface Listener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Called without a null check on click, so it must not be null.
     */
    public final Listener listener;
    public TextView hintText;

    public CloseTipsPopup(@NonNull Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_close_tips;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Views exist only after onCreate, so hintText stays null until then.
        hintText = findViewById(R.id.tv_close_tips_hint);
        findViewById(R.id.btn_close_tips_cancel).setOnClickListener(v -> listener.onCancel());
        findViewById(R.id.btn_close_tips_confirm).setOnClickListener(v -> listener.onConfirm());
    }

    public void setHint(String hint) {
        // Call only after the popup has been created; before onCreate hintText is null.
        hintText.setText(hint);
    }
}
