/*
 * Lets the user pick a pen type from a horizontal list and set the stroke width with a seek bar,
 * reporting both to a PenWidthListener. Width and progress convert both ways: width = 1.5 +
 * progress / 5 and progress = round((width - 1.5) * 5). onCreate binds the views first, then
 * builds the pen model, the adapter and the seek bar listener, and each step reads fields that the
 * earlier steps set. penWidth, penEnum and checkPosition are kept on the instance, so building the
 * layout again restores the last pen and width.
 */
package com.xp.altenix.view.component.pager.width;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.AttachPopupView;
import com.xp.altenix.R;
import com.xp.altenix.view.component.pager.PenEnum;

import app.logging.Logger;
import app.notes.adapter.model.PenModel;
import app.note.pager2.GridSpacingItemDecoration;
import app.note.pager2.PenTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class PenSwitchAttachPopup extends AttachPopupView implements PenTypeAdapter.PenTypeListener {

    public LinearLayout penBgLayout;
    public SeekBar widthSeekBar;
    public TextView widthText;

    /**
     * Starts at 2.0, which the reverse formula shows as progress round(2.5) = 3.
     */
    public float penWidth = 2.0f;

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_pen_switch;
    }

    public PenSwitchAttachPopup(@NonNull Context context) {
        super(context);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        bindViews();//自己则在这个方法内部使用 findViewById 找控件

        // The model has to exist before initPenAdapter hands it to the adapter.
        initPenConfig();
        initPenAdapter();
        initSeekBarListener();

        updateProgressText();
        widthSeekBar.setProgress(getProgressSeekBar());
    }

    public final void initSeekBarListener() {
        if (widthSeekBar == null) {
            Logger.getInstance().info("error!");
            return;
        }
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress 0 is ignored, so through the bar the width never drops below 1.7
                // (progress 1); progress 10 gives 1.5 + 2 = 3.5.
                if (progress > 0) {
                    penWidth = progress;
                    penWidth = 1.5f + (penWidth / 5f);

                    // 更新数值标签
                    updateProgressText();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The listener hears the new width only when the drag ends, not on every step.
                notifyWidthChanged(penWidth);
            }
        });
    }

    /**
     * Inverse of the mapping in onProgressChanged: width 3.5 gives (3.5 - 1.5) * 5 = 10.
     */
    private int getProgressSeekBar() {
        float progressWidth = penWidth - 1.5f;
        Logger.getInstance().debug("progressWidth-wPro : " + progressWidth + ",wPro : " + 1.5f);

        float offsetProgress = progressWidth * 5f;
        Logger.getInstance().debug("progress : " + offsetProgress);

        return Math.round(offsetProgress);
    }

    public RecyclerView penRecyclerView;
    public PenTypeAdapter penAdapter;
    public PenModel penModel;


    public final void initPenConfig() {
        // Builds the default model only once; the three pens and the three icon ids are listed in
        // the same order.
        if (penModel == null) {
            penModel = new PenModel();
            List<PenEnum> penList = new ArrayList<>();
            penList.add(PenEnum.SteelPen);
            penList.add(PenEnum.BallPen);
            penList.add(PenEnum.Marker);

            penModel.setPens(penList);

            int[] penSizes = new int[]{
                    R.mipmap.notepagge_pen,
                    R.mipmap.notepage_pencil,
                    R.mipmap.notepage_mark_pen
            };

            penModel.setPenSizes(penSizes);
        }
    }

    public final void initPenAdapter() {
        if (penAdapter == null) {
            penAdapter = new PenTypeAdapter(getContext());
        }
        penAdapter.setPenData(penModel);
        penAdapter.setPenListener(this);;


        GridSpacingItemDecoration grid = new GridSpacingItemDecoration(15);

        // The views must already be bound; if the list view is missing, neither the pen selection
        // nor the seek bar is restored.
        if (penRecyclerView == null) {
            Logger.getInstance().info("error!");
            return;
        }
        penRecyclerView.addItemDecoration(grid);
        penRecyclerView.setLayoutManager(new PagerPenLinearLayoutManager(getContext()));
        penRecyclerView.setAdapter(penAdapter);

        // 恢复当前选中的笔，并同步滑块

        onPenSelected(penEnum, checkPosition);
        // The seek bar listener is not set yet at this point, so moving the bar here reports no
        // width; on the first show the replay above passes a null pen and position 0.
        widthSeekBar.setProgress(getProgressSeekBar());
    }

    /**
     * Needs the views bound in onCreate; the background image is set even when the drawable is
     * null.
     */
    public void setSeekBarThumb(Drawable drawable) {
        if (drawable != null) {
            widthSeekBar.setThumb(drawable);
        }

        penBgLayout.setBackgroundResource(R.mipmap.pen_rect_bg);
    }

    public final void bindViews() {
        // 绑定控件
        penRecyclerView = findViewById(R.id.recycle_pen);
        penBgLayout = findViewById(R.id.linear_pen_bg);
        widthSeekBar = findViewById(R.id.seek_pen_width);
        widthText = findViewById(R.id.tv_seek_width);
    }

    /**
     * Stores and reports the width but doesn't move the seek bar or its label.
     */
    public void setPenWidthFromUser(float width) {
        penWidth = width;
        notifyWidthChanged(width);
        Logger.getInstance().info("checkPen this.progressWidth : " + penWidth);
    }

    public void notifyWidthChanged(float width) {
        // 通知外部设置笔的宽度
        if (penWidthListener != null) {
            penWidthListener.onWidthChanged(width);
        }

        Logger.getInstance().info("checkPen this.progressWidth : " + penWidth);
    }


    /**
     * 更新进度文本（显示当前宽度进度）
     */
    public final void updateProgressText() {
        if (widthText != null) {
            int progress = getProgressSeekBar();

            Logger.getInstance().info("---> progress : " + progress + ",progressWidth : " + penWidth);

            // Shows the progress, not the width, with a trailing "d": a width of 2.0 appears as
            // "3d".
            widthText.setText(progress + "d");
        }
    }

    public int checkPosition;
    @Override
    public void onPenSelected(PenEnum penEnum, int position) {

        // Stores the choice first so initPenAdapter can replay it, then tells the listener and
        // highlights the item in the adapter.
        checkPosition = position;

        this.penEnum = penEnum;
        if (penWidthListener != null) {
            penWidthListener.onPenSelected(penEnum);
        }else {
            Logger.getInstance().info("error!");
        }

        if (penAdapter !=null) {
            // 调用 adapter 的方法
            penAdapter.setSelectedPen(position);
        }else {
            Logger.getInstance().info("error!");
        }
        Logger.getInstance().info("checkPen penEnum : "+penEnum+",checkPosition : "+position);
    }
    public PenEnum penEnum;
    /**
     * Set through setPenSwitchAttachPopupListener; while it is null, pen and width changes are
     * only logged.
     */
    public PenWidthListener penWidthListener;

    public void setPenSwitchAttachPopupListener(PenWidthListener penWidthListener) {
        this.penWidthListener = penWidthListener;
    }

    public interface PenWidthListener {
        void onWidthChanged(float width);

        void onPenSelected(PenEnum penEnum);

    }
}
