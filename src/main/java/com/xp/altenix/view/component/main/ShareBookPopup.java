/*
 * Shows a centered popup with two share actions, saving as PDF and a more option, each reachable
 * through both its row layout and its image button. onCreate looks up the four views and points
 * their clicks at this popup. onClick passes to handleClick, which calls the matching
 * ShareBookListener method and then closes the popup. The listener is fixed at construction and
 * cannot be replaced later.
 */
package com.xp.altenix.view.component.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.xp.altenix.R;

import app.logging.Logger;
import com.lxj.xpopup.animator.PopupAnimator;

public class ShareBookPopup extends CenterPopupView implements View.OnClickListener {

    public LinearLayout savePdfLayout;
    public LinearLayout moreLayout;
    public ImageButton savePdfButton;
    public ImageButton moreButton;
    public final ShareBookListener listener;

    /**
     * Because listener is final, a popup built this way keeps a null listener for its whole life,
     * so every click stops at handleClick's early return.
     */
    public ShareBookPopup(@NonNull Context context) {
        this(context, null);
    }

    public ShareBookPopup(@NonNull Context context, ShareBookListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViews();
        setClickListeners();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();

    }

    /**
     * Each row and its button get the same handler, so a tap on either starts the same action.
     */
    public final void setClickListeners() {
        savePdfLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        savePdfButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    public final void findViews() {
        savePdfLayout = (LinearLayout) findViewById(R.id.linear_save_pdf);
        moreLayout = (LinearLayout) findViewById(R.id.linear_more);
        savePdfButton = (ImageButton) findViewById(R.id.ib_save_pdf);
        moreButton = (ImageButton) findViewById(R.id.ib_more);
    }

    public void handleClick(View v) {
        // This returns before dismiss(), so with no listener a click leaves the popup as it is.
        if (listener == null) {
            Logger.getInstance().error("error!");
            return;
        }

        // 处理完点击后关闭此弹窗
        int id = v.getId();
        if (id == R.id.ib_save_pdf || id == R.id.linear_save_pdf) {
            listener.onSavePdfClick();
        } else if (id == R.id.ib_more || id == R.id.linear_more) {
            listener.onMoreClick();
        }
        // dismiss() runs after the listener call returns, so the callback runs while the popup is
        // still showing.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_share_function;
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }


    public interface ShareBookListener {
        void onSavePdfClick();

        void onMoreClick();
    }
}
