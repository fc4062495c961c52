/*
 * Attached popup menu for a pager with two actions, rename and delete. The popup library inflates
 * book_pager_setting from getImplLayoutId. onCreate then binds the fields, sets the container
 * background and starts the rename label scrolling as a marquee. A tap on either row reaches
 * onClick, which maps the row id to a SettingPagerEnum and hands it to the listener through
 * notifyListener. onClick then dismisses the popup.
 */
package com.xp.altenix.view.component.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.core.AttachPopupView;
import com.xp.altenix.R;

import app.logging.Logger;

import org.jetbrains.annotations.NotNull;

public class PagerSettingAttachPopup extends AttachPopupView {

    public PagerSettingAttachPopup(@NonNull Context context) {
        super(context);
    }

    @SuppressLint("NonConstantResourceId")
    @Bind(R.id.linear_rename)
    public LinearLayout linear_rename;
    @Bind(R.id.linear_pager_delete)
    public LinearLayout linear_pager_delete;
    @Bind(R.id.tv_rename_popup)
    public TextView tv_rename_popup;
    @Bind(R.id.relative_pager_setting)
    public RelativeLayout relative_pager_setting;

    @Override
    public int getImplLayoutId() {
        return R.layout.book_pager_setting;
    }

    /**
     * dismiss runs after the switch in every case, including an unmatched id or a missing
     * listener.
     */
    @OnClick({R.id.linear_rename, R.id.linear_pager_delete})
    public void onClick(@NotNull View v) {
        switch (v.getId()) {
            case R.id.linear_rename:
                notifyListener(SettingPagerEnum.RENAME);
                break;
            case R.id.linear_pager_delete:
                notifyListener(SettingPagerEnum.DELETE);
                break;
        }
        dismiss();
    }

    public interface OnSettingListener {
        void onSettingSelected(SettingPagerEnum settingPagerEnum);
    }

    public OnSettingListener listener;

    public enum SettingPagerEnum {
        RENAME,
        DELETE
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Binding has to come before the next line, which uses relative_pager_setting. Otherwise
        // that field would still be null.
        ButterKnife.bind(this);
        relative_pager_setting.setBackgroundResource(R.mipmap.pen_rect_bg);
        if (null != tv_rename_popup)
            setTextMarquee(tv_rename_popup);
    }

    public void setSettingAttachPopupListener(OnSettingListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener set, the choice is only logged and is lost. The popup is still dismissed by
     * onClick.
     */
    public final void notifyListener(SettingPagerEnum settingPagerEnum) {
        if (null == listener)
            Logger.getInstance().error("error ! Listener is null!");
        else
            listener.onSettingSelected(settingPagerEnum);
    }

    /**
     * A TextView marquee only scrolls when the text is single-line and the view is selected or
     * focused. That is why the ellipsize mode, single-line mode, selection and focusability are
     * all set together.
     */
    public void setTextMarquee(TextView tv) {
        if (null != tv) {
            // left->right
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv.setSingleLine(true);
            tv.setSelected(true);
            tv.setFocusable(true);
            tv.setFocusableInTouchMode(true);
        }
    }
}
