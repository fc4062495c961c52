/*
 * Shows a popup attached to an anchor view with two page options, rename and delete, and reports
 * the tapped one as a SettingPagerEnum to a PageSettingListener. onCreate calls findViews, which
 * both looks up the views and registers this popup as the click handler for the two rows. It then
 * sets the background and starts the title marquee. Each click dispatches the mapped value and
 * then dismisses the popup, whether or not a listener was set.
 */
package com.xp.altenix.view.component.pager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;
import com.xp.altenix.R;

import app.logging.Logger;

import org.jetbrains.annotations.NotNull;

public class PageSettingAttachPopup  extends AttachPopupView implements View.OnClickListener {

    public LinearLayout renameLayout;
    public LinearLayout deleteLayout;
    public RelativeLayout pagerSettingLayout;
    public TextView titleText;

    /**
     * Set through setSettingAttachPopupListener; when it is null, dispatchSetting logs an error
     * and a click only closes the popup.
     */
    public  PageSettingListener listener;

    public PageSettingAttachPopup(@NonNull Context context) {
        super(context);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        findViews();
        if(pagerSettingLayout != null){
            pagerSettingLayout.setBackgroundResource(R.mipmap.pen_rect_bg);
        }
        if(titleText != null){
            setTextMarquee(titleText);
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.book_pager_setting;
    }

    public interface PageSettingListener{
        void onSettingSelected(SettingPagerEnum selected);
    }

    public enum SettingPagerEnum{
        RENAME,
        DELETE
    }

    public final void dispatchSetting(SettingPagerEnum selected){
        if (listener ==null){
            Logger.getInstance().error("error ! Listener is null!");
            return;
        }
        listener.onSettingSelected(selected);
    }


    public final void findViews() {
        renameLayout = (LinearLayout) findViewById(R.id.linear_rename);
        deleteLayout = (LinearLayout) findViewById(R.id.linear_pager_delete);
        titleText = (TextView)findViewById(R.id.tv_rename_popup);
        pagerSettingLayout = (RelativeLayout)findViewById(R.id.relative_pager_setting);

        renameLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(@NotNull View v) {
        int id = v.getId();
        if (id==R.id.linear_rename){
            dispatchSetting(SettingPagerEnum.RENAME);
        }else if (id==R.id.linear_pager_delete){
            dispatchSetting(SettingPagerEnum.DELETE);
        }

        // Runs after dispatchSetting returns, so the listener sees the choice before the popup
        // closes.
        dismiss();
    }

    public void setSettingAttachPopupListener(PageSettingListener l){
        this.listener = l;
    }


    /**
     * TextView runs a marquee only for a single-line view with MARQUEE ellipsize that is selected
     * or focused; marking it selected starts the scroll without needing focus.
     */
    public void setTextMarquee(TextView textView){
        if (textView!=null){
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSingleLine(true);

            textView.setSelected(true);

            textView.setFocusable(true);

            textView.setFocusableInTouchMode(true);
        }

    }
}
