/*
 * A popup built on the XPopup AttachPopupView lets the user pick labels from a list, see the
 * picked ones in a two-column grid, type new label names and save the selection. q() binds the
 * views, builds both adapters from entity and hides the input row. setPagerLabelEntity may run
 * before or after q(): it fills entity and the working copy labelList and pushes data to any
 * adapters that already exist. A pick in the list adapter arrives in onLabelSelected, which adds
 * the label to labelList and the grid, and a removal in the grid arrives in onLabelRemoved, which
 * takes it out of labelList and puts it back in the list. New names go through addLabel, which
 * asks LabelChangeListener first, and the save button hands labelList to that same listener.
 */
package com.xp.altenix.view.component.pager.label;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.AttachPopupView;
import com.selnolin.ugcustomsketchpadlib.component.note.label.SingleLabelModule;
import com.xp.altenix.R;
import com.xp.altenix.view.adapter.popup.PagerLabelCheckAdapter;
import com.xp.altenix.view.adapter.popup.PagerLabelListAdapter;

import app.util.ToastUtil;
import common.app.base.view.pager.decoration.SpaceItemDecoration;
import common.app.base.view.pager.entity.PagerLabelEntity;
import app.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * 中间的Popup
 */

public class PagerLabelCenterPopup extends AttachPopupView implements PagerLabelListAdapter.LabelSelectListener, PagerLabelCheckAdapter.LabelRemoveListener {

    /**
     * Null when the one-argument constructor is used. In that case save does nothing and addLabel
     * returns at once.
     */
    public final PagerLabelCenterPopup.LabelChangeListener listener;
    /**
     * Working copy of the checked labels. setPagerLabelEntity builds it as a new list, so adds and
     * removes here leave the entity's own list as it was. It stays null until that call.
     */
    public List<SingleLabelModule> labelList;
    @Bind(R.id.tv_save_label)
    public TextView tv_save_label;
    @Bind(R.id.ib_add_label)
    public ImageButton ib_add_label;
    @Bind(R.id.btn_add_label)
    public Button btn_add_label;
    @Bind(R.id.relative_add_label_item)
    public RelativeLayout relative_add_label_item;
    @Bind(R.id.et_input_add_label)
    public AppCompatEditText et_input_add_label;
    @Bind(R.id.btn_delete_now_label)
    public Button btn_delete_now_label;
    @Bind(R.id.recycle_label_list)
    public RecyclerView recycle_label_list;
    @Bind(R.id.recycle_check_label_list)
    public RecyclerView recycle_check_label_list;
    /**
     * Supplies all labels and checked labels to both adapters and to the duplicate-name scan in
     * addLabel. If it is still null when initRecyclerViews runs, a placeholder is built.
     */
    public PagerLabelEntity entity;
    public PagerLabelListAdapter listAdapter;
    public PagerLabelCheckAdapter checkAdapter;

    public PagerLabelCenterPopup(@NonNull Context context) {
        this(context, null);
    }

    public PagerLabelCenterPopup(@NonNull Context context, LabelChangeListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The list adapter calls this when a label is picked. The label is appended to labelList and
     * shown in the grid, and when either of them is missing the step is skipped with an error log.
     */
    @Override
    public synchronized void onLabelSelected(SingleLabelModule label) {
        // This logs the size before the null check below; a null list is logged as null.
        Logger.getInstance().debug("checkLabel start stringListLabel size : " + (labelList != null ? labelList.size() : "null"));
        if (labelList != null) {
            labelList.add(label);
            if (checkAdapter != null) {
                checkAdapter.addLabel(label);
            } else {
                Logger.getInstance().error("error!");
            }
        } else {
            Logger.getInstance().error("error!");
        }
        Logger.getInstance().debug("checkLabel stringListLabel size : " + (labelList != null ? labelList.size() : "null"));
    }

    /**
     * The grid adapter calls this when a label is removed. The label leaves labelList and is
     * handed back to the list adapter, so it can be picked again.
     */
    @Override
    public synchronized void onLabelRemoved(SingleLabelModule label) {
        if (labelList != null) {
            labelList.remove(label);
        } else {
            Logger.getInstance().error("error!");
        }

        if (listAdapter != null) {
            listAdapter.addLabel(label);
        } else {
            Logger.getInstance().error("error!");
        }
        // This logs the size after the null branch above; a null list is logged as null.
        Logger.getInstance().debug("removeLabel stringListLabel size : " + (labelList != null ? labelList.size() : "null"));

    }

    @Override
    public int getImplLayoutId() {
        // This layout must contain every id that the view binder looks up.
        return R.layout.popup_pager_label;
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }


    /**
     * Binding must come first, because initRecyclerViews and initInputWatcher dereference the
     * bound views. The input row starts hidden.
     */
    @Override
    public void q() {
        super.q();
        ButterKnife.bind(this);
        //初始化Recycler Views
        initRecyclerViews();
        initInputWatcher();
        setAddLabelItemVisible(false);
    }

    /**
     * 在这里设置一下状态
     */
    public void setPagerLabelEntity(PagerLabelEntity pagerLabelEntity) {
        // The popup can receive this call before its views exist. The adapters are then null, so
        // only entity and labelList are stored, and initRecyclerViews feeds entity to the adapters
        // once they are created.
        this.entity = pagerLabelEntity;
        // Null checked labels give an empty list, so labelList is never null after this call.
        if (pagerLabelEntity.getCheckedLabels() != null) {
            labelList = new ArrayList<>(pagerLabelEntity.getCheckedLabels());
        } else {
            labelList = new ArrayList<>();
        }
        Logger.getInstance().debug("setPagerLabelEntity stringListLabel size : " + labelList.size());
        if (listAdapter != null) {
            listAdapter.setData(pagerLabelEntity);
        }

        if (checkAdapter != null) {
            checkAdapter.setData(pagerLabelEntity);
        }
    }

    @OnClick({R.id.tv_save_label,
            R.id.ib_add_label,
            R.id.btn_add_label,
            R.id.btn_delete_now_label})
    public void onClickPopup(@NotNull View v) {
        switch (v.getId()) {
            case R.id.tv_save_label:
                // The list that goes out is labelList itself, not a copy, and it is null if
                // setPagerLabelEntity never ran.
                if (listener != null) {
                    listener.onLabelsChanged(labelList);
                    f();
                }
                break;
            case R.id.ib_add_label:
                setAddLabelItemVisible(true);
                break;
            case R.id.btn_add_label:
                //添加新Label
                addLabel();
                break;
            case R.id.btn_delete_now_label:
                //消失掉
                setAddLabelItemVisible(false);
                break;
        }
    }

    /**
     * 输入框，如果超过50个字了显示提示
     */
    public final void initInputWatcher() {
        // Caps the typed name at 50 characters, in two stages described below.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.getInstance().debug("beforeTextChanged start : " + start + ",count : " + count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.getInstance().debug("onTextChanged start : " + start + ",before : " + before + ",count : " + count);
                if (et_input_add_label == null) {
                    return;
                }
                if (et_input_add_label.getText() == null) {
                    Logger.getInstance().error("error!");
                    return;
                }
                String orig = et_input_add_label.getText().toString();
                String s1 = s.toString();
                // Example: pasting 53 characters gives s1 as the first 50, which differs from the
                // field's text and so is written back.
                if (s1.length() > 0) {
                    if (s1.length() > 50) {
                        s1 = s1.substring(0, 50);
                    }
                } else {
                    Logger.getInstance().error("error !onTextChanged string : " + s1);
                    s1 = "";
                }
                // setText fires this watcher again. On that second pass the text already equals
                // s1, so nothing is written and the recursion stops.
                if (!orig.equals(s1)) {
                    if (et_input_add_label != null) {
                        et_input_add_label.setText(s1);
                    }
                }
                if (et_input_add_label != null) {
                    // The caret is moved to the end after every change, including edits made in
                    // the middle of the text.
                    et_input_add_label.setSelection(et_input_add_label.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)) {
                    // This is a second guard: text still longer than 50 loses the range from index
                    // 50 to the selection end, and a toast shows the limit, with "50" placed
                    // between two string resources.
                    if (editable.length() > 50) {
                        if (et_input_add_label != null) {
                            editable.delete(50, et_input_add_label.getSelectionEnd());
                        }
                        if (getContext() != null) {
                            ToastUtil.showMessage(getContext().getString(R.string.input_length) + "50" + getContext().getString(R.string.input_length_end));
                        }
                    }
                }
            }
        };
        // Each call adds one more watcher, so this runs once, from q().
        et_input_add_label.addTextChangedListener(textWatcher);
    }

    public final void addLabel() {
        // Without a listener, new labels cannot be approved, so the method does nothing.
        if (listener == null) {
            Logger.getInstance().error("error!");
            return;
        }
        // requireNonNull throws when the field has no Editable. Only an exactly empty string is
        // ignored, so a name made of spaces gets through.
        String labelString = Objects.requireNonNull(et_input_add_label.getText()).toString();
        if (labelString.equals("")) {
            return;
        }
        //仅仅，把某一个新的label返回给外边，界面上新建一个即可
        SingleLabelModule addNewLabel = new SingleLabelModule();
        addNewLabel.setLabelName(labelString);
        addNewLabel.setPagerIdModelArrayList(new ArrayList<>());
        // The listener is asked before the duplicate scan below, so it also sees names that are
        // already taken.
        boolean permit = listener.onLabelAdded(addNewLabel);
        // The comparison is exact and case-sensitive against entity's all-labels list, so entity
        // must be set by then, either by setPagerLabelEntity or by initRecyclerViews.
        for (int i = 0; i < entity.getAllLabels().size(); i++) {
            //判断name
            if (labelString.equals(entity.getAllLabels().get(i).getLabelName())) {
                //相同，先不重复加
                permit = false;
                ToastUtil.show(getContext(), getContext().getString(R.string.save_label_hint));
                break;
            }
        }
        // An accepted label is added only to the list adapter and not to entity or labelList, and
        // the input is cleared for the next name.
        if (permit) {
            //如果都允许了，那么把它添加到列表中即可
            listAdapter.addLabel(addNewLabel);
            et_input_add_label.setText("");
        } else {
            ToastUtil.show(getContext(), getContext().getString(R.string.save_label_hint));
        }
    }

    public final void setAddLabelItemVisible(boolean visible) {
        // ib_add_label is used without a null check and relies on the same binding as
        // relative_add_label_item.
        if (relative_add_label_item == null) {
            Logger.getInstance().error("error!");
            return;
        }
        // Only a change between GONE and VISIBLE has any effect, so a row that is INVISIBLE is
        // left as it is by both branches.
        if (visible) {
            if (relative_add_label_item.getVisibility() == View.GONE) {
                relative_add_label_item.setVisibility(View.VISIBLE);
                ib_add_label.setBackgroundResource(R.mipmap.labelpage_add_click);
            }
        } else {
            if (relative_add_label_item.getVisibility() == View.VISIBLE) {
                relative_add_label_item.setVisibility(View.GONE);
                ib_add_label.setBackgroundResource(R.mipmap.labelpage_add_click);
            }
        }
    }

    public final void initRecyclerViews() {
        // The placeholder holds one checked label, switchLabelItem, and three labels named
        // labelItem--0, labelItem--1 and labelItem--2.
        if (entity == null) {
            Logger.getInstance().error("error!");
            entity = new PagerLabelEntity();

            //给这个里面造个123出来，随意
            SingleLabelModule switchLabelItem = new SingleLabelModule();
            switchLabelItem.setLabelName("switchLabelItem");
            ArrayList<SingleLabelModule> titleEntitiesC = new ArrayList<>();
            titleEntitiesC.add(switchLabelItem);
            entity.setCheckedLabels(titleEntitiesC);

            //给这个里面造个123出来，随意
            ArrayList<SingleLabelModule> titleEntitiesL = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                SingleLabelModule labelItem = new SingleLabelModule();
                labelItem.setLabelName("labelItem--" + i);
                titleEntitiesL.add(labelItem);
            }
            entity.setAllLabels(titleEntitiesL);
        }

        // Each adapter is created once and registers this popup as its listener. setData still
        // runs on every call, so the adapters show the current entity.
        if (listAdapter == null) {
            listAdapter = new PagerLabelListAdapter(getContext());

            listAdapter.addLabelSelectListener(this);
        }

        listAdapter.setData(entity);

        final PagerLabelListLinearLayoutManager manager = new PagerLabelListLinearLayoutManager(getContext());
        recycle_label_list.setLayoutManager(manager);

        recycle_label_list.addItemDecoration(new SpaceItemDecoration(15));

        recycle_label_list.setAdapter(listAdapter);


        if (checkAdapter == null) {
            checkAdapter = new PagerLabelCheckAdapter(getContext());

            checkAdapter.addLabelRemoveListener(this);
        }

        checkAdapter.setData(entity);


        // The checked labels are laid out in two vertical columns.
        final PagerLabelCheckGridLayoutManager managerCheck = new PagerLabelCheckGridLayoutManager(2, GridLayoutManager.VERTICAL);
        recycle_check_label_list.setLayoutManager(managerCheck);

        recycle_check_label_list.addItemDecoration(new SpaceItemDecoration(15));

        recycle_check_label_list.setAdapter(checkAdapter);
    }

    //回调事件
    public interface LabelChangeListener {
        /**
         * Return true to let the typed label appear in the list. addLabel still rejects a name
         * that entity's all labels already contain.
         */
        boolean onLabelAdded(SingleLabelModule label);

        /**
         * Called by the save button with the live labelList, which may be null.
         */
        void onLabelsChanged(List<SingleLabelModule> labelList);
    }

}
