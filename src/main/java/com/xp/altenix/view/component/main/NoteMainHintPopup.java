/*
 * Shows a centered hint dialog, with a title, a hint text and import and cancel buttons, that
 * reports the choice to listeners of five interface types. Each constructor stores at most one
 * listener; the click handlers call every non-null listener in a fixed order, fifth to first, then
 * dismiss the dialog. The text setters act only on bound views, except setTextColorByHint, which
 * stores the hint in offlineText when the views don't exist yet so onCreate can apply it later.
 */
package com.xp.altenix.view.component.main;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;

import app.logging.Logger;

@PerActivity
public class NoteMainHintPopup extends CenterPopupView {

    /**
     * The five listener interfaces share the same two callbacks and differ only by type, which
     * lets callers pick a constructor overload.
     */
    public interface FifthActionListener {
        void onImport();

        void onCancel();
    }

    public interface FourthActionListener {
        void onCancel();

        void onImport();
    }

    public interface ThirdActionListener {
        void onCancel();

        void onImport();
    }

    public interface SecondActionListener {
        void onCancel();

        void onImport();
    }

    public interface FirstActionListener {
        void onCancel();

        void onImport();
    }

    public Button importButton;
    public Button cancelButton;
    public TextView hintText;
    public TextView titleText;

    public FifthActionListener fifthListener;
    public FourthActionListener fourthListener;
    public ThirdActionListener thirdListener;
    public SecondActionListener secondListener;
    public FirstActionListener firstListener;

    /**
     * Holds a red hint that arrived before onCreate; onCreate applies it and resets it to null.
     * Declared volatile so a write from another thread is visible to the thread running onCreate.
     */
    public volatile String offlineText = null;

    public NoteMainHintPopup(@NonNull Context context) {
        // Passing null cast to FourthActionListener selects that overload, so this popup starts
        // with no listener.
        this(context, (FourthActionListener) null);
    }

    public NoteMainHintPopup(@NonNull Context context, FourthActionListener fourthListener) {
        super(context);
        Logger.getInstance().d("NoteMainHintPopup");
        this.fourthListener = fourthListener;
    }

    public NoteMainHintPopup(@NonNull Context context, ThirdActionListener thirdListener) {
        super(context);
        this.thirdListener = thirdListener;
        Logger.getInstance().d("----> NoteMainHintPopup");
    }

    public NoteMainHintPopup(@NonNull Context context, SecondActionListener secondListener) {
        super(context);
        this.secondListener = secondListener;
    }

    public NoteMainHintPopup(@NonNull Context context, FirstActionListener firstListener) {
        super(context);
        this.firstListener = firstListener;
    }

    public NoteMainHintPopup(@NonNull Context context, FifthActionListener fifthListener) {
        super(context);
        this.fifthListener = fifthListener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_offline_note;
    }

    @Override
    public int getPopupHeight() {
        Logger.getInstance().d("----> NoteMainHintPopup getPopupHeight");
        return 0;
    }

    @Override
    public int getPopupWidth() {
        Logger.getInstance().d("----> NoteMainHintPopup getPopupWidth");
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.getInstance().d("----> NoteMainHintPopup onCreate");
        importButton = (Button) findViewById(R.id.btn_import);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        hintText = (TextView) findViewById(R.id.tv_offline_hint_popup);
        titleText = (TextView) findViewById(R.id.tv_offline_title_popup);


        // Both buttons share onButtonClick, which tells them apart by view id.
        cancelButton.setOnClickListener(this::onButtonClick);
        importButton.setOnClickListener(this::onButtonClick);

        Logger.getInstance().d("getFileIsNull offlineText : " + offlineText);
        // Apply a hint that was set before the views existed
        if (offlineText != null) {
            setTextColorByHint(offlineText);
            offlineText = null;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public BasePopupView show() {
        Logger.getInstance().d("----> NoteMainHintPopup onCreate");
        super.show();
        return this;
    }

    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btn_import:
                onImportClicked();
                break;
            case R.id.btn_cancel:
                onCancelClicked();
                break;
        }
    }

    /**
     * If several listener fields are set directly, each non-null one receives onCancel, fifth
     * first; the dialog closes even when none is set.
     */
    public final void onCancelClicked() {
        if (fifthListener != null) {
            fifthListener.onCancel();
        }

        if (fourthListener != null) {
            fourthListener.onCancel();
        }

        if (thirdListener != null) {
            thirdListener.onCancel();
        }

        if (secondListener != null) {
            secondListener.onCancel();
        }

        if (firstListener != null) {
            firstListener.onCancel();
        }

        dismiss();
    }

    /**
     * Mirrors onCancelClicked with onImport: same order, then dismiss.
     */
    public final void onImportClicked() {
        if (fifthListener != null) {
            fifthListener.onImport();
        }

        if (fourthListener != null) {
            fourthListener.onImport();
        }

        if (thirdListener != null) {
            thirdListener.onImport();
        }

        if (secondListener != null) {
            secondListener.onImport();
        }

        if (firstListener != null) {
            firstListener.onImport();
        }

        dismiss();
    }

    @Override
    public int getMaxHeight() {
        Logger.getInstance().d("----> NoteMainHintPopup getMaxHeight");
        return super.getMaxHeight();
    }

    @Override
    public int getMaxWidth() {
        Logger.getInstance().d("----> NoteMainHintPopup getMaxWidth");
        return super.getMaxWidth();
    }

    @Override
    public com.lxj.xpopup.animator.PopupAnimator getPopupAnimator() {
        Logger.getInstance().d("----> NoteMainHintPopup getPopupAnimator");
        return super.getPopupAnimator();
    }

    /**
     * Sets the hint in a fixed color parsed from a hex string; before onCreate the call does
     * nothing and is not deferred.
     */
    public void setTextHint(String hint) {
        Logger.getInstance().d("----> NoteMainHintPopup setTextHint");
        if (hintText != null) {
            hintText.setTextColor(Color.parseColor("#333333"));
            hintText.setText(hint);
        }
    }

    /**
     * Shows the hint in red when the view exists, otherwise keeps it for onCreate. A second early
     * call overwrites the stored hint.
     */
    public void setTextColorByHint(String hint) {
        Logger.getInstance().d("----> NoteMainHintPopup setTextColorByHint");

        if (hintText != null) {
            hintText.setText(hint);
            hintText.setTextColor(Color.RED);
        } else {
            offlineText = hint;
            Logger.getInstance().e("getFileIsNull error!");
        }
    }

    /**
     * Needs onCreate to have run; earlier titles are logged and dropped.
     */
    public void setTextTitle(String title) {
        Logger.getInstance().d("----> NoteMainHintPopup setTextTitle");
        if (titleText != null) {
            titleText.setText(title);
        } else {
            Logger.getInstance().e("error!");
        }
    }

    /**
     * Relabels the import button; ignored without a log before onCreate.
     */
    public void setButtonText(String btnText) {
        if (importButton != null) {
            importButton.setText(btnText);
        }
    }
}
