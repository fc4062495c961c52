/*
 * Shows a list of pages in a bottom popup that switches between a normal mode and an edit mode. In
 * normal mode a tapped page goes to the owner's callback; in edit mode taps mark pages and a
 * delete button reports them. The delete button's visibility is the mode flag that both the page
 * click handler and the edit toggle depend on. onCreate builds the views and the adapter, so
 * updatePager and setPagerList leave the list untouched until the popup has been created.
 */
package com.xp.altenix.view.component.pager.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;
import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.view.adapter.book.NoteBookModel;
import com.xp.altenix.view.adapter.popup.CoverAndBgLinearLayoutManager;

import app.logging.Logger;
import app.note.pager2.GridSpacingItemDecoration;
import app.note.pager2.PagerBottomListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 底部弹窗，展示 Book 的 Pager 列表
 */
@PerActivity
public class BookPagerListBottomPopup extends BottomPopupView implements PagerBottomListAdapter.PagerActionListener, View.OnClickListener {



    public RecyclerView pagerRecyclerView;
    public TextView deleteText;
    public TextView cancelEditText;

    public BookPagerListBottomPopup(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The callback is final and may be null; with null, page taps and the delete button only log.
     */
    public BookPagerListBottomPopup(@NonNull Context context, PagerListCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_pager_list;
    }

    @Override
    public int getMaxHeight() {
        // Caps the popup at 85% of the window height for this context; at 2000 that caps it at
        // 1700.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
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
    public PopupAnimator getPopupAnimator() {

        return super.getPopupAnimator();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        pagerRecyclerView = findViewById(R.id.recycle_pager_list);
        deleteText = findViewById(R.id.tv_popup_pager_list_delete);
        cancelEditText = findViewById(R.id.tv_pager_list_cancelAndEdit);

        // The label starts as the edit text; onClickPopup tells the two modes apart by comparing
        // this text with the cancel string, so the label and the delete button's visibility must
        // change together.
        cancelEditText.setText(R.string.edit);
        deleteText.setOnClickListener(this);
        cancelEditText.setOnClickListener(this);

        // Must run after the lookups above, because initAdapter installs its adapter on
        // pagerRecyclerView.
        initAdapter();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    public PagerBottomListAdapter pagerAdapter;
    /**
     * Before onCreate has built the adapter, the page is dropped without any effect.
     */
    public void updatePager(DorneNoChildBean pager) {
        if (pagerAdapter != null) {
            pagerAdapter.addOrReplacePage(pager);
        }
    }

    /**
     * Keeps an adapter that already exists and registers this popup as its listener, so adapter
     * clicks come back to onPagerClick and onLongClickPager.
     */
    public final void initAdapter() {
        if (pagerAdapter == null) {
            pagerAdapter = new PagerBottomListAdapter(getContext());
        }

        pagerAdapter.setListener(this);

        pagerRecyclerView.setLayoutManager(new CoverAndBgLinearLayoutManager(getContext()));
        pagerRecyclerView.addItemDecoration(new GridSpacingItemDecoration(10));
        pagerRecyclerView.setAdapter(pagerAdapter);
    }

    public void refreshPagerList() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void logPagerSize() {
        if (pagerAdapter != null) {
            Logger.getInstance().info("showAddPager bottom size : " + pagerAdapter.getItemCount());
        }
    }

    /**
     * 刷新删除按钮计数文本
     */
    public final void refreshDeleteText() {
        TextView del = deleteText;
        if (del != null) {
            del.setText(getDeleteCheckNum());
        }
    }

    @Override
    public <Pager> void onPagerClick(Pager page) {
        if (callback == null) {
            Logger.getInstance().debug("pager");
        } else {


            // The delete button is visible only in edit mode, so its visibility decides whether a
            // tap switches pages or marks one; in edit mode the value is cast to Integer, so the
            // adapter must pass the item's position there.
            if (deleteText.getVisibility() != View.VISIBLE) {
                // 正常模式下，交给外层处理页面切换
                callback.onPagerAction(page);
            } else {
                // 编辑模式下交给 PagerBottomListAdapter 处理该页，再刷新删除按钮文字
                pagerAdapter.setSelectedPosition((Integer) page);
                refreshDeleteText();
            }

        }
    }

    @Override
    public void onLongClickPager() {

        // Long presses are only logged in both branches; no mode change happens here.
        if (callback == null) {
            Logger.getInstance().debug("pager");
        } else {
            Logger.getInstance().debug("onLongClickPager");

        }
    }

    @NotNull
    private String getDeleteCheckNum() {
        // With no adapter the count is zero; with three pages checked the label becomes the delete
        // string followed by "(3)".
        int checkNum = pagerAdapter == null ? 0 : pagerAdapter.getCheckedCount();

        return getResources().getString(R.string.setting_delete) + "(" + checkNum + ")";
    }

    @Override
    public void onClick(View v) {

        onClickPopup(v);

    }

    /**
     * 处理点击事件
     */
    public void onClickPopup(@NotNull View view) {

        int id = view.getId();

        if (id == R.id.tv_popup_pager_list_delete) {
            //删除
            if (callback == null) {
                Logger.getInstance().info("error!");
                return;
            }
            //判断是否选中删除的数据
            Logger.getInstance().info("Box onClickPopup");

            // Deletion goes ahead only when the adapter's isAllChecked returns true; the selected
            // pages are reported first and their indices right after.
            if (pagerAdapter.isAllChecked()) {
                // 通知外部删除
                ArrayList<DorneNoChildBean> deleteList = pagerAdapter.collectSelected();

                callback.onDeleteRequested(deleteList);

                List<Integer> deleteIndexes = pagerAdapter.getSelectedIndices();
                // 同时通知外部待删除的下标
                callback.onDeleteIndexes(deleteIndexes);

                // collectSelected is called a second time here only to log its size.
                Logger.getInstance().info("Box bookPagerBottomListAdapter.getCheckPagerList() size : " + pagerAdapter.collectSelected().size());
            } else {
                callback.onSelectionEmpty();
                Logger.getInstance().info("error!");
            }


        } else if (id == R.id.tv_pager_list_cancelAndEdit) {


            // The current label sets the direction: the cancel text means edit mode is on and is
            // left; any other text enters edit mode.
            if (cancelEditText.getText().equals(getResources().getString(R.string.cancel))) {
                pagerAdapter.exitSelectionMode();
                cancelEditText.setText(R.string.edit);
                // 隐藏删除按钮
                deleteText.setVisibility(View.GONE);

            } else {
                //进入编辑模式
                pagerAdapter.enterSelectionMode();
                cancelEditText.setText(R.string.cancel);
                //进入删除模式
                //显示删除按钮
                deleteText.setVisibility(View.VISIBLE);
            }


        }
    }

    @Override
    public void dismiss() {
        // The popup closes first, then the callback, if there is one, is told.
        super.dismiss();
        if (callback != null) {
            callback.onDismissed();
        }
    }

    /**
     * Accepts either a whole book or a single page and ignores any other type; only the book case
     * refreshes the delete count label.
     */
    public <PagerList> void setPagerList(PagerList obj) {
        if (obj instanceof NoteBookModel) {
            if (pagerAdapter != null) {
                pagerAdapter.setBook(((NoteBookModel) obj));
            }
            refreshDeleteText();
        }else if (obj instanceof DorneNoChildBean) {
            if (pagerAdapter != null) {
                pagerAdapter.setSinglePage(((DorneNoChildBean) obj));
            }
        }

    }

    public final PagerListCallback callback;

    /**
     * Implemented by the popup's owner; one delete click delivers onDeleteRequested and then
     * onDeleteIndexes back to back.
     */
    public interface PagerListCallback {

        <Pager> void onPagerAction(Pager page);
        void onDismissed();

        void onSelectionEmpty();

        void onDeleteRequested(ArrayList<DorneNoChildBean> pages);
        void onDeleteIndexes(List<Integer> indexes);
    }
}
