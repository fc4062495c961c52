/*
 * Shows a popup attached to an anchor view with four book options (real-time, attributes, delete,
 * share) and turns a tap on one into a SettingEnum handed to a SettingItemListener. onCreate looks
 * up the four LinearLayouts, then gives them click handlers, then hides or shows the real-time row
 * from the flag given at construction. A tap goes through onClick, which maps the view id to an
 * enum value and passes it to dispatchSetting, so the listener has to be set with
 * setSettingAttachPopupListener before the user taps.
 */
package com.xp.altenix.view.component.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;
import com.xp.altenix.R;

import app.logging.Logger;

import org.jetbrains.annotations.NotNull;

/**
 *  提供AttachPopup容器，承载书的设置项
 */
public class SettingAttachPopup extends AttachPopupView {

    public LinearLayout deleteLayout;
    public LinearLayout shareLayout;
    public LinearLayout attrLayout;
    public LinearLayout realTimeLayout;

    /**
     * Read only in onCreate, so changing it after the popup is created does not change the
     * real-time row.
     */
    public boolean realTimeHidden;

    public SettingAttachPopup( @NonNull Context context,boolean hidden) {
        super(context);
        this.realTimeHidden =hidden;
    }

    /**
     * Leaves realTimeHidden false, so the real-time row stays visible.
     */
    @Deprecated
    public SettingAttachPopup( @NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // findViews must run first, because setClickListeners and the visibility check both
        // dereference the fields it fills.
        findViews();
        setClickListeners();
        if (realTimeHidden){
            realTimeLayout.setVisibility(GONE);
        }else{
            realTimeLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.book_setting;
    }

    public interface SettingItemListener{
        void onSettingSelected(SettingEnum selected);
    }

    public SettingItemListener settingListener;
    public enum SettingEnum{
        REAL_TIME,
        ATTR,
        DELETE,
        SHARE
    }

    /**
     * With no listener the choice is logged as an error and dropped.
     */
    public final void dispatchSetting(SettingEnum selected){
        if (settingListener==null){
            Logger.getInstance().error("error ! Listener is null!");
            return;
        }
        settingListener.onSettingSelected(selected);
    }

    public final void setClickListeners() {
        shareLayout.setOnClickListener(this::onClick);
        deleteLayout.setOnClickListener(this::onClick);
        attrLayout.setOnClickListener(this::onClick);
        realTimeLayout.setOnClickListener(this::onClick);
    }

    public final void findViews() {
        attrLayout = (LinearLayout) findViewById(R.id.linear_attr);
        deleteLayout = (LinearLayout) findViewById(R.id.linear_delete);
        shareLayout = (LinearLayout) findViewById(R.id.linear_share);
        realTimeLayout = (LinearLayout) findViewById(R.id.linear_real_time);
    }

    /**
     * Ids other than the four rows fall through with no dispatch, and no branch dismisses the
     * popup.
     */
    public void onClick(@NotNull View view) {
        Logger.getInstance().debug("linear_attr");
        int id = view.getId();
        if (id==R.id.linear_real_time){
            dispatchSetting(SettingEnum.REAL_TIME);
        }else if (id==R.id.linear_attr){
            dispatchSetting(SettingEnum.ATTR);
        }else if (id == R.id.linear_delete) {
            dispatchSetting(SettingEnum.DELETE);
        } else if (id == R.id.linear_share) {
            dispatchSetting(SettingEnum.SHARE);
        }
    }

    public void setSettingAttachPopupListener(SettingItemListener listener) {
        this.settingListener = listener;
    }
}
