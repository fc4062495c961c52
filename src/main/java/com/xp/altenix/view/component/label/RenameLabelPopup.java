/*
 * Shows a centered dialog for renaming either a label (SingleLabelModule) or a page
 * (DorneNoChildBean), chosen by which constructor and setData overload the caller uses. onCreate
 * binds the views first, then initEditText fills the edit box from whichever model is set and adds
 * a watcher that keeps labelName and pagerName in step with the input, capped at 50 characters.
 * For the current name to appear in the box, setData has to run before onCreate. The cancel, clear
 * and save buttons route through onClick. Save writes the edited name into the model and hands it
 * to the matching callback, and an empty name raises a toast instead.
 */
package com.xp.altenix.view.component.label;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.lxj.xpopup.core.CenterPopupView;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.label.SingleLabelModule;
import com.xp.altenix.R;

import app.util.ToastUtil;
import app.logging.Logger;

import org.jetbrains.annotations.NotNull;

public class RenameLabelPopup extends CenterPopupView implements View.OnClickListener {
    public ImageButton cancelImageButton;
    public AppCompatEditText nameEditText;
    public Button clearButton;
    public Button saveButton;
    public TextView titleText;

    public interface LabelRenameListener {
        void onCancel();

        void onSave(SingleLabelModule labelModule);
    }

    public interface PagerRenameListener {
        void onCancel();

        void onSave(DorneNoChildBean pagerBean);
    }

    /**
     * Model whose name is edited; set by setData and null in page mode.
     */
    public SingleLabelModule labelModule;
    public DorneNoChildBean pagerBean;
    public LabelRenameListener labelCallback;
    public PagerRenameListener pagerCallback;
    /**
     * Working copies of the edited name; the watcher gives both the same value, and the save
     * methods refuse an empty one.
     */
    public String labelName = "";
    public String pagerName = "";

    public RenameLabelPopup(@NonNull Context context) {
        this(context, (LabelRenameListener) null);
    }

    public RenameLabelPopup(@NonNull Context context, LabelRenameListener labelCallback) {
        super(context);
        this.labelCallback = labelCallback;
    }

    public RenameLabelPopup(@NonNull Context context, PagerRenameListener pagerCallback) {
        super(context);
        this.pagerCallback = pagerCallback;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.popup_rename_label;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bindViews();
        initEditText();
    }

    @Override
    public void onShow() {
        super.onShow();

    }

    /**
     * Notifies the label callback, then the page callback, so if both were set both hear the
     * cancel; neither cancel path dismisses the popup here.
     */
    public final void onCancelLabel() {
        if (labelCallback != null) {
            labelCallback.onCancel();
        }
        onCancelPager();
    }

    public final void onCancelPager() {
        if (pagerCallback != null) {
            pagerCallback.onCancel();
        }
    }

    /**
     * Needs bindViews to have run, since nameEditText is found there. If both a label and a page
     * were set, the page name wins because it is written second.
     */
    public final void initEditText() {
        if (nameEditText == null) {
            Logger.getInstance().e("error!");
            return;
        }

        if (labelModule != null) {
            nameEditText.setText(labelModule.getLabelName());
        }

        if (pagerBean != null) {
            nameEditText.setText(pagerBean.getPagerName());
        }

        // Limits the name to 50 characters and keeps both names in sync with the input
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (nameEditText == null) {
                    return;
                }
                if (nameEditText.getText() == null) {
                    Logger.getInstance().e("error!");
                    return;
                }
                String editText = nameEditText.getText().toString();
                String text = s.toString();
                int length = text.length();
                if (length > 0) {
                    // Example: pasting a 51-character name gives length 51, so labelName becomes
                    // its first 50 characters; the box still holds 51, so setText below replaces
                    // it, which re-enters this method with 50 characters that now match, ending
                    // the cycle.
                    if (length > 50) {
                        labelName = text.substring(0, 50);
                    } else {
                        labelName = text;
                    }

                    pagerName = labelName;
                } else {
                    // An empty box clears both names, so save shows the not-empty toast rather
                    // than keeping the old name.
                    labelName = "";
                    pagerName = "";
                    Logger.getInstance().e("error !onTextChanged string : " + text);
                }

                if (!editText.equals(labelName)) {
                    if (nameEditText != null) {
                        nameEditText.setText(labelName);
                    }
                }

                if (nameEditText != null) {
                    // Keeps the cursor at the end after the text may have been replaced above.
                    nameEditText.setSelection(nameEditText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes characters from index 50 up to the selection end and shows a toast built
                // from two string resources around the number 50.
                if (TextUtils.isEmpty(s) == false) {
                    if (s.length() > 50) {
                        if (nameEditText != null) {
                            s.delete(50, nameEditText.getSelectionEnd());
                        }
                        if (getContext() != null) {
                            String toastPrefix = getContext().getString(R.string.input_length);
                            String toastSuffix = getContext().getString(R.string.input_length_end);
                            String tmpValue = toastPrefix + 50 + toastSuffix;
                            ToastUtil.show(tmpValue);
                        }
                    }
                }
            }
        });
    }

    /**
     * Must run before initEditText and setTitle, which depend on the views found here.
     */
    public final void bindViews() {
        cancelImageButton = (ImageButton) findViewById(R.id.ib_rename_cancel);
        nameEditText = (AppCompatEditText) findViewById(R.id.et_rename_label);
        clearButton = (Button) findViewById(R.id.btn_rename_label_clear);
        saveButton = (Button) findViewById(R.id.btn_save_rename_label);
        titleText = (TextView) findViewById(R.id.tv_label_rename_title_hint);

        clearButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelImageButton.setOnClickListener(this);
    }

    /**
     * Saves the label only when both the label callback and a label model are present; savePager
     * always runs afterwards, so a popup set up for pages reaches its own save through this same
     * button. Neither save path dismisses the popup here.
     */
    public final void saveLabel() {
        if (labelCallback != null && labelModule != null) {
            if (labelName.equals("") == false) {
                labelModule.setLabelName(labelName);
                labelCallback.onSave(labelModule);
            } else {
                ToastUtil.show(getContext().getString(R.string.RenameNotNull));
            }
        }
        savePager();
    }

    public final void savePager() {
        if (pagerCallback != null && pagerBean != null) {
            if (!pagerName.equals("")) {
                pagerBean.setPagerName(pagerName);
                pagerCallback.onSave(pagerBean);
            } else {
                ToastUtil.show(getContext().getString(R.string.RenameNotNull));
            }
        }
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
    public void onClick(@NotNull View v) {
        switch (v.getId()) {
            case R.id.ib_rename_cancel:
                onCancelLabel();
                break;
            case R.id.btn_rename_label_clear:
                // setText("") also fires the watcher, which clears the names too; the explicit
                // resets keep them empty either way.
                nameEditText.setText("");
                labelName = "";
                pagerName = "";
                break;
            case R.id.btn_save_rename_label:
                saveLabel();
                break;
        }
    }

    /**
     * Seeds labelName with the current name, so saving without editing keeps it.
     */
    public void setData(@NotNull SingleLabelModule labelModule) {
        this.labelModule = labelModule;
        labelName = labelModule.getLabelName();
    }

    /**
     * A null page is logged and ignored, leaving the previous page and pagerName in place.
     */
    public void setData(DorneNoChildBean pagerBean) {
        if (pagerBean == null) {
            Logger.getInstance().e("error!");
            return;
        }

        this.pagerBean = pagerBean;
        pagerName = pagerBean.getPagerName();
    }

    /**
     * Works only after onCreate has bound titleText; earlier calls are logged and lost.
     */
    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        } else {
            Logger.getInstance().e("error!");
        }
    }
}
