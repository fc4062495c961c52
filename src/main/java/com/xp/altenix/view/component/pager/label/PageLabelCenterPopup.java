/*
 * Shows an attached popup for editing which labels belong to the current page. It keeps a working
 * list of checked labels and a list of removed ones until the user saves. setPageLabelEntity seeds
 * checkedLabels from the model's labels and resets removedLabels, and both adapters share that
 * model. A tap in the label list (onLabelClick) adds the label to checkedLabels and the check
 * grid. Removing a label from the check grid (onLabelRemove) drops its binding to nowPageId, moves
 * it to removedLabels and puts it back in the label list. Saving hands both lists to
 * LabelActionListener and dismisses, and the add row creates new labels through the same listener.
 */
package com.xp.altenix.view.component.pager.label;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.AttachPopupView;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.selnolin.ugcustomsketchpadlib.component.note.label.SingleLabelModule;
import com.xp.altenix.R;

import app.logging.Logger;
import app.util.ToastUtil;
import app.note.pager2.GridSpacingItemDecoration;
import app.note.pager2.LabelListAdapter;
import app.note.pager2.SingleLabelCheckAdapter;
import app.notes.adapter.model.LabelListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class PageLabelCenterPopup extends AttachPopupView implements LabelListAdapter.LabelClickListener, SingleLabelCheckAdapter.LabelRemoveListener {

    public TextView saveLabelView;
    public ImageButton addLabelButton;
    public RecyclerView labelListView;
    public RecyclerView checkLabelListView;
    public RelativeLayout addLabelItemLayout;
    public Button confirmAddLabelButton;
    public AppCompatEditText labelInput;
    public Button deleteNowLabelButton;

    public LabelListAdapter labelListAdapter;
    public SingleLabelCheckAdapter checkLabelAdapter;

    public LabelListModel pageLabelEntity;//当前页面对应的标签实体
    /**
     * Compared as text with each bound page id in onLabelRemove, so it has to be set before any
     * removal to match the current page.
     */
    public String nowPageId = "";
    /**
     * Null when the one-argument constructor is used; then saving does nothing, the popup stays
     * open, and saveLabel only logs.
     */
    public final LabelActionListener labelActionListener;
    /**
     * Working copy of the page's labels, null until setPageLabelEntity runs; while it is null, the
     * click and remove callbacks only log.
     */
    public List<SingleLabelModule> checkedLabels;
    /**
     * Labels removed since the last setPageLabelEntity call; on save they are reported before
     * checkedLabels.
     */
    public List<SingleLabelModule> removedLabels;

    public PageLabelCenterPopup(@NonNull Context context) {
        this(context,null);
    }

    public PageLabelCenterPopup(@NonNull Context context,LabelActionListener labelActionListener) {
        super(context);
        this.labelActionListener = labelActionListener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_pager_label;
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

    // 弹窗创建时初始化视图
    @Override
    public void onCreate() {
        super.onCreate();
        // Views are bound first because initLists and addTextWatcher use them directly; the add
        // row then starts hidden.
        bindViews();
        initLists();
        addTextWatcher();
        setAddLabelVisible(false);
    }


    /**
     * 保存标签
     */
    public final void saveLabel() {
        // Needs a listener, or it logs and returns; an empty input returns silently. A new label
        // with an empty page list is offered to addLabel, and then its name is compared with
        // pageLabelEntity's selected labels. A name match or a false from the listener shows the
        // save_label_hint toast and keeps the input. Acceptance adds the label to the list view
        // and clears the input.
        if (labelActionListener == null) {
            Logger.getInstance().info("error!");
            return;
        }
        // requireNonNull throws if the edit text reports a null Editable.
        String labelName = Objects.requireNonNull(labelInput.getText()).toString();
        String tipString;
        if (labelName.equals("")) {
            return;
        } else {
            boolean isAdd;
            SingleLabelModule labelModule = new SingleLabelModule();
            labelModule.setLabelName(labelName);
            labelModule.setPagerIdModelArrayList(new ArrayList<>());
            // The listener is asked before the local name check below, so it receives the label
            // even when a name match then rejects it here.
            isAdd = labelActionListener.addLabel(labelModule);
            for (int i = 0;i<pageLabelEntity.getSelectedLabels().size();i++) {
                if (labelName.equals(pageLabelEntity.getSelectedLabels().get(i).getLabelName())) {
                    tipString = this.getContext().getString(R.string.save_label_hint);
                    ToastUtil.show(tipString);
                    isAdd = false;
                    break;
                }
            }
            if (isAdd) {
                labelListAdapter.addLabel(labelModule);
                labelInput.setText("");
            } else {
                tipString = this.getContext().getString(R.string.save_label_hint);
                ToastUtil.show(tipString);
            }
        }
    }

    /**
     * Does nothing before bindViews has found the input field; otherwise it asks the input method
     * service to close the keyboard for the field's window.
     */
    public void hideKeyboard() {
        if (labelInput != null) {
            String hideEt = "hideEt";
            Logger.getInstance().debug(hideEt);
            InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(labelInput.getWindowToken(), 0);
        }
    }

    /**
     * Caps the label input at 50 characters; it must run after bindViews, since labelInput is used
     * without a null check here.
     */
    public final void addTextWatcher() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.getInstance().debug("beforeTextChanged start : " + start + ",count : " + count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.getInstance().debug("onTextChanged start : " + start + ",before : " + before + ",count : " + count);
                if (labelInput == null) {
                    return;
                }
                if (labelInput.getText() == null) {
                    Logger.getInstance().info("error!");
                    return;
                }
                String ets = labelInput.getText().toString();
                String changes = s.toString();
                // Example: pasting 60 characters gives a 50-character string, which differs from
                // the field text and is written back. That setText fires this watcher again, where
                // the two texts now match, so no further rewrite happens.
                if (changes.length() > 0) {
                    if (changes.length() > 50) {
                        changes = changes.substring(0, 50);
                    }
                } else {
                    Logger.getInstance().info("error !onTextChanged string : " + changes);
                    changes = "";
                }
                if (!ets.equals(changes)) {
                    if (labelInput != null) {
                        labelInput.setText(changes);
                    }
                }
                if (labelInput != null) {
                    // Moves the cursor back to the end, since setText places it at the start.
                    labelInput.setSelection(labelInput.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A second guard on the same cap. Any text from position 50 up to the selection
                // end is deleted, and a toast built from the input_length strings around the
                // number 50 is shown.
                if (!TextUtils.isEmpty(s)) {
                    int length = s.length();
                    if (length > 50) {
                        if (labelInput != null) {
                            s.delete(50, labelInput.getSelectionEnd());
                        }
                        if (getContext() != null) {
                            ToastUtil.show(getContext().
                                    getString(R.string.input_length) + 50 + getContext()
                                    .getString(R.string.input_length_end));
                        }
                    }
                }
            }
        };
        labelInput.addTextChangedListener(textWatcher);
    }


    /**
     * If no model was supplied before onCreate, it builds a placeholder with one label and three
     * selected labels so that both lists have content. Adapters and their listeners are created
     * once, but the data, the layout managers and a new spacing decoration are applied on every
     * call.
     */
    public final void initLists() {
        if (pageLabelEntity == null) {
            Logger.getInstance().info("error!");
            pageLabelEntity = new LabelListModel();
            SingleLabelModule singleLabelModule = new SingleLabelModule();
            singleLabelModule.setLabelName("switchLabelItem");
            ArrayList<SingleLabelModule> singleLabelModuleList = new ArrayList<>();
            singleLabelModuleList.add(singleLabelModule);
            pageLabelEntity.setLabels(singleLabelModuleList);
            ArrayList<SingleLabelModule> stringListLabel = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                SingleLabelModule singleLabel = new SingleLabelModule();
                singleLabel.setLabelName("labelItem--" + i);
                stringListLabel.add(singleLabel);
            }
            pageLabelEntity.setSelectedLabels(stringListLabel);
        }
        if (labelListAdapter == null) {
            labelListAdapter = new LabelListAdapter(getContext());
            labelListAdapter.setLabelListener(this);
        }
        labelListAdapter.setLabelData(pageLabelEntity);
        // Available labels scroll in a single vertical column.
        labelListView.setLayoutManager(new PagerLabelListLinearLayoutManager(getContext()));
        labelListView.addItemDecoration(new GridSpacingItemDecoration(15));
        labelListView.setAdapter(labelListAdapter);

        if (checkLabelAdapter == null) {
            checkLabelAdapter = new SingleLabelCheckAdapter(getContext());
            checkLabelAdapter.setRemoveListener(this);
        }
        checkLabelAdapter.setLabelData(pageLabelEntity);
        // Checked labels fill a two-column vertical staggered grid.
        checkLabelListView.setLayoutManager(new PagerLabelCheckGridLayoutManager(
                2,StaggeredGridLayoutManager.VERTICAL));
        checkLabelListView.addItemDecoration(new GridSpacingItemDecoration(15));
        checkLabelListView.setAdapter(checkLabelAdapter);
    }

    /**
     * All four clickable views go to onClickPopup, which dispatches on the view id.
     */
    public final void bindViews() {
        saveLabelView = findViewById(R.id.tv_save_label);
        addLabelButton = findViewById(R.id.ib_add_label);
        confirmAddLabelButton = findViewById(R.id.btn_add_label);
        addLabelItemLayout = findViewById(R.id.relative_add_label_item);
        labelInput = findViewById(R.id.et_input_add_label);
        deleteNowLabelButton = findViewById(R.id.btn_delete_now_label);
        labelListView = findViewById(R.id.recycle_label_list);
        checkLabelListView = findViewById(R.id.recycle_check_label_list);
        saveLabelView.setOnClickListener(this::onClickPopup);
        addLabelButton.setOnClickListener(this::onClickPopup);
        confirmAddLabelButton.setOnClickListener(this::onClickPopup);
        deleteNowLabelButton.setOnClickListener(this::onClickPopup);
    }

    /**
     * Changes visibility only when it differs from the requested state, and always closes the
     * keyboard, also when the row opens.
     */
    public final void setAddLabelVisible(boolean visible) {
        if (addLabelItemLayout == null) {
            Logger.getInstance().info("error!");
            return;
        }
        if (visible) {
            if (addLabelItemLayout.getVisibility() == GONE) {
                addLabelItemLayout.setVisibility(VISIBLE);
                addLabelButton.setBackgroundResource(R.mipmap.labelpage_add_click);
            }
        } else {
            if (addLabelItemLayout.getVisibility() == VISIBLE) {
                addLabelItemLayout.setVisibility(GONE);
                addLabelButton.setBackgroundResource(R.mipmap.labelpage_add_click);
            }
        }
        hideKeyboard();
    }

    public String getNowPageId() {
        return nowPageId;
    }

    public void setNowPageId(String nowPageId) {
        this.nowPageId = nowPageId;
    }

    /**
     * Can be called before onCreate, when initLists picks the model up, or after it, when both
     * adapters are refreshed here. checkedLabels becomes a new list holding the model's labels, so
     * removals do not shrink the model's own list. removedLabels starts empty for the new session.
     */
    public void setPageLabelEntity(@NotNull LabelListModel pageLabelEntity) {
        this.pageLabelEntity = pageLabelEntity;
        if (pageLabelEntity.getLabels() != null) {
            this.checkedLabels = new ArrayList<>(pageLabelEntity.getLabels());
        } else {
            this.checkedLabels = new ArrayList<>();
        }
        if (removedLabels != null) {
            removedLabels.clear();
        }
        this.removedLabels = new ArrayList<>();
        Logger.getInstance().debug("setPagerLabelEntity stringListLabel size : "+checkedLabels.size());
        if (labelListAdapter != null) {
            labelListAdapter.setLabelData(pageLabelEntity);
        }
        if (checkLabelAdapter != null) {
            checkLabelAdapter.setLabelData(pageLabelEntity);
        }
    }

    /**
     * Called by the check adapter when a label is removed. The first page binding whose id, as
     * text, equals nowPageId is dropped; for example, pager id 12 matches nowPageId "12". Then the
     * first checked label with the same name, not necessarily the same object, moves from
     * checkedLabels to removedLabels. The label is re-added to the label list even when no checked
     * entry matched.
     */
    @Override
    public synchronized void onLabelRemove(SingleLabelModule label) {
        if (this.checkedLabels != null) {
            ArrayList<DorneNoChildBean> bindPageIdList = label.getLabelByPagerId();
            if (bindPageIdList != null) {
                for (int i = 0; i < bindPageIdList.size(); i++) {
                    DorneNoChildBean pageIdBean = bindPageIdList.get(i);
                    // Concatenating with an empty string turns the id into text for the comparison
                    // with nowPageId.
                    String pageIdBeanId = "" + pageIdBean.getPagerId();
                    Logger.getInstance().debug("page id : " + pageIdBeanId
                            + ",getNowPageId : " + getNowPageId());
                    boolean removeLabel = pageIdBeanId.equals(getNowPageId());
                    Logger.getInstance().info("is removeLabel flag : " + removeLabel);
                    if (removeLabel) {
                        bindPageIdList.remove(pageIdBean);
                        label.setLabelByPagerId(bindPageIdList);
                        // Stopping after the first match removes only one binding and leaves the
                        // index loop before the shrunken list is read again.
                        break;
                    }
                }
            }

            for (int i = 0; i < this.checkedLabels.size(); i++) {
                SingleLabelModule nowCheckLabel = this.checkedLabels.get(i);
                String nowLabelName = nowCheckLabel.getLabelName();
                if (nowLabelName.equals(label.getLabelName())) {
                    this.checkedLabels.remove(i);
                    this.removedLabels.add(nowCheckLabel);
                    break;
                }
            }
        } else {
            Logger.getInstance().info("-----error!");
        }

        if (labelListAdapter != null) {
            labelListAdapter.addLabel(label);
        } else {
            Logger.getInstance().info("error!");
        }
        // checkedLabels may still be null here, so its size is read only when it is set.
        Logger.getInstance().debug("removeLabel stringListLabel size : "+(this.checkedLabels != null ? this.checkedLabels.size() : 0));
    }

    /**
     * Called by the label list adapter on a tap. It appends to checkedLabels and to the check
     * grid, and this method does not look for an entry of the same name first.
     */
    @Override
    public synchronized void onLabelClick(SingleLabelModule label) {
        Logger.getInstance().debug("checkLabel start stringListLabel size : "+(this.checkedLabels != null ? this.checkedLabels.size() : 0));
        if (this.checkedLabels != null) {
            this.checkedLabels.add(label);
            if (checkLabelAdapter != null) {
                checkLabelAdapter.addLabel(label);
            } else {
                Logger.getInstance().info("error!");
            }
        } else {
            Logger.getInstance().info("error!");
        }

        Logger.getInstance().debug("checkLabel stringListLabel size : "+(this.checkedLabels != null ? this.checkedLabels.size() : 0));
    }

    /**
     * Saving reports removals before the checked list, then dismisses. Both lists are the live
     * fields, so they are null if setPageLabelEntity never ran.
     */
    public void onClickPopup(@NotNull View view) {
        int id = view.getId();
        if (id == R.id.tv_save_label) {
            if (labelActionListener != null) {
                labelActionListener.onRemovedLabels(removedLabels);
                labelActionListener.saveLabels(checkedLabels);
                // 关闭弹窗
                dismiss();
            }
        } else if (id == R.id.ib_add_label) {
            setAddLabelVisible(true);
        } else if (id == R.id.btn_add_label) {
            saveLabel();
        } else if (id == R.id.btn_delete_now_label) {
            setAddLabelVisible(false);
        }
    }

    /**
     * addLabel returns whether the new label was accepted; saveLabels and onRemovedLabels receive
     * the popup's own lists, not copies.
     */
    public interface LabelActionListener {
        boolean addLabel(SingleLabelModule singleLabelModule);

        void saveLabels(List<SingleLabelModule> labelList);

        void onRemovedLabels(List<SingleLabelModule> labelList);
    }
}
