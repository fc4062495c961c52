/*
 * Shows a centered progress dialog for importing offline pages, with a page counter, a seek bar, a
 * percentage label and a cancel button. Callers push updates through setPageNum and setProgress
 * after the dialog is created, and each writes directly into the bound views. The page counting
 * state, currentPage and maxPageNum, lives in fields that onDestroy resets to zero so a later
 * import starts fresh.
 */
package com.xp.altenix.view.component.main;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;

import app.logging.Logger;

@PerActivity
public class NoteOfflineImportPopup extends CenterPopupView {

    public interface OfflineImportListener {
        void onCancel();
    }

    /**
     * Called on cancel; while null, the cancel button does nothing, not even dismiss.
     */
    public final OfflineImportListener listener;
    public Button cancelButton;
    public SeekBar seekBar;
    public TextView pageNumText;
    public TextView progressText;
    /**
     * The current page is zero-based and is shown one higher; the maximum is the page count.
     */
    public int currentPage;
    public int maxPageNum;

    public NoteOfflineImportPopup(@NonNull Context context) {
        this(context, null);
    }

    public NoteOfflineImportPopup(@NonNull Context context,
                                  OfflineImportListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_offline_note_import;
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cancelButton = (Button) findViewById(R.id.btn_offline_import_cancel);
        seekBar = (SeekBar) findViewById(R.id.seek_offline_bar);
        pageNumText = (TextView) findViewById(R.id.tv_import_pager_num);
        progressText = (TextView) findViewById(R.id.tv_import_progress);

        cancelButton.setOnClickListener(this::onCancelClick);
        setupEvents();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    public final void setupEvents() {
    }

    public void onCancelClick(View v) {
        if (listener == null) {
            return;
        }

        // Only the cancel button's id triggers the callback and the dismiss.
        switch (v.getId()) {
            case R.id.btn_offline_import_cancel:
                listener.onCancel();
                dismiss();
                break;
        }
    }

    /**
     * Only grows, so the largest page number seen fixes the total until onDestroy resets it.
     */
    private void setMaxPageNum(int maxNum) {
        if (maxNum > maxPageNum) {
            maxPageNum = maxNum;
        }
    }

    /**
     * Makes the counter visible if it is GONE, so the first update shows it.
     */
    public final void updatePageText() {
        // For example currentPage 2 and maxPageNum 9 show "3/9".
        String pagerNum = (currentPage + 1) + "/" + maxPageNum;

        if (pageNumText != null) {
            if (pageNumText.getVisibility() == View.GONE) {
                pageNumText.setVisibility(View.VISIBLE);
            }

            pageNumText.setText(pagerNum);

        } else {
            Logger.getInstance().e("error!");
        }

        Logger.getInstance().e("showTvPagerProgress : " + pagerNum);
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
    public com.lxj.xpopup.animator.PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Needed because setMaxPageNum never lowers the maximum; without this a reused popup would
        // keep the previous total.
        currentPage = 0;
        maxPageNum = 0;
    }

    /**
     * Pages seem to arrive counting down: with a maximum of 9, pageNum 9 gives currentPage 0 and
     * pageNum 1 gives 8.
     */
    public void setPageNum(int pageNum) {
        setMaxPageNum(pageNum);
        currentPage = maxPageNum - pageNum;
        updatePageText();
    }

    // Only refreshes on every 5th percent, and at 0 and 100
    public void setProgress(int pos) {
        // Only the seek bar is checked for null; progressText is written whenever the seek bar
        // exists.
        if (seekBar != null) {
            // Example: 37 is skipped, while 35 sets both the bar and the label to "35%".
            if (pos % 5 == 0 || pos == 100 || pos == 0) {
                String tmpText = pos + "%";
                seekBar.setProgress(pos);
                progressText.setText(tmpText);
            }
        } else {
            Logger.getInstance().e("error!");
        }
    }
}
