/*
 * Shows an attached menu popup offering rename and delete for a label, and reports the choice to a
 * single listener. onCreate binds the views from popup_label_setting, wires both option rows to
 * this popup's click handler, and applies the background and font. A click maps the row's id to a
 * SettingPageEnum value, passes it through notifySettingPage to the listener, then dismisses the
 * popup. The listener must be set with setSettingAttachPopupListener before a click, or the choice
 * is only logged as an error.
 */
package com.xp.altenix.view.component.label;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;
import com.xp.altenix.R;

import app.notes.main.util.FontUtils2;
import app.logging.Logger;

public class LabelItemManagerAttachPopup extends AttachPopupView implements View.OnClickListener{

    public LinearLayout renameLayout;
    public LinearLayout deleteLayout;
    public RelativeLayout settingLayout;

    public TextView renameText;

    public enum SettingPageEnum{
        RENAME,DELETE
    }

    public interface SettingPageListener{
        void onSettingPage(SettingPageEnum target);
    }

    /**
     * Receives the chosen action; while null, choices are logged and dropped.
     */
    public SettingPageListener listener;

    public LabelItemManagerAttachPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_label_setting;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        renameLayout = (LinearLayout) findViewById(R.id.linear_label_rename);
        deleteLayout = (LinearLayout) findViewById(R.id.linear_label_delete);
        settingLayout = (RelativeLayout) findViewById(R.id.relative_label_setting);
        renameText = (TextView) findViewById(R.id.tv_label_more_rename);


        renameLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        settingLayout.setBackgroundResource(R.mipmap.pen_rect_bg);

        FontUtils2.applyFont(renameText);
    }

    public final void notifySettingPage(SettingPageEnum target) {
        if (listener == null) {
            Logger.getInstance().e("error ! Listener is null!");
            return;
        }
        listener.onSettingPage(target);
    }


    @Override
    public void onClick(View v) {
        if (v == null){
            Logger.getInstance().e("error!");
            return;
        }

        // Any other view id notifies nothing but still reaches the dismiss below, so every
        // non-null click closes the popup.
        switch (v.getId()) {
            case R.id.linear_label_rename:
                notifySettingPage(SettingPageEnum.RENAME);
                break;
            case R.id.linear_label_delete:
                notifySettingPage(SettingPageEnum.DELETE);
                break;
        }

        dismiss();
    }

    public void setSettingAttachPopupListener(SettingPageListener listener){
        this.listener = listener;
    }
}
