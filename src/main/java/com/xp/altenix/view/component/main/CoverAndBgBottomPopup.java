/*
 * Shows a bottom sheet listing selectable thumbnails for either a notebook cover or a page
 * background. The caller sets the image type and, optionally, the selected positions before the
 * sheet is created, because onCreate builds the whole list once in setupList from those values.
 * setupList fills a CoverBackgroundModel with the type, the selected index and the image
 * resources, gives it and the listener to a CoverSelectAdapter, and attaches the adapter to the
 * RecyclerView. Selections are reported from the adapter to the CoverPageListener.
 */
package com.xp.altenix.view.component.main;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;
import com.xp.altenix.view.adapter.popup.CoverAndBgLinearLayoutManager;

import app.note.pager2.CoverSelectAdapter;
import app.note.pager2.GridSpacingItemDecoration;
import app.notes.adapter.model.CoverBackgroundModel;

@PerActivity
public class CoverAndBgBottomPopup extends BottomPopupView {

    public TextView titleText;


    public enum ImageBookType {
        COVER, BACKGROUND
    }

    public interface CoverPageListener {
        void onCoverSelected(int position, int value);

        void onPageSelected(int position, int value);
    }

    /**
     * Static, so the selected positions are shared by every instance and persist after a sheet is
     * closed; setCoverAndPagePosition writes them.
     */
    public static int coverPosition = 0;
    public static int pagePosition = 0;
    public RecyclerView coverRecyclerView;
    public CoverSelectAdapter coverAdapter;
    /**
     * Handed to the adapter unchanged; null when the one-argument constructor is used.
     */
    public final CoverPageListener listener;
    public CoverAndBgBottomPopup.ImageBookType imageBookType;

    public CoverAndBgBottomPopup(@NonNull Context context) {
        this(context, null);
    }

    public CoverAndBgBottomPopup(@NonNull Context context, CoverPageListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_note_cover;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        coverRecyclerView = (RecyclerView) findViewById(R.id.recycle_cover_and_bg_list);
        titleText = (TextView) findViewById(R.id.tv_popup_test);
        setupList();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    public final void setupList() {
        coverAdapter = new CoverSelectAdapter(getContext());

        CoverBackgroundModel model = new CoverBackgroundModel();
        model.setCoverType(imageBookType);

        int[] res;
        // Any type other than COVER, including null, falls to the background branch with its four
        // images.
        if (imageBookType == ImageBookType.COVER) {
            res = new int[]{
                    R.mipmap.note1_small,
                    R.mipmap.note2_small,
                    R.mipmap.note3_small,
                    R.mipmap.note4_small,
                    R.mipmap.note5_small,
                    R.mipmap.note6_small,
                    R.mipmap.note7_small,
                    R.mipmap.note8_small
            };
            // The index comes from the static field matching the type, so it refers to a position
            // in this eight-entry array.
            model.setIndex(coverPosition);
            titleText.setText(R.string.switchCover);
        } else {
            res = new int[]{
                    R.mipmap.notepage4,
                    R.mipmap.notepage2,
                    R.mipmap.notepage3,
                    R.mipmap.notepage1
            };
            model.setIndex(pagePosition);
            titleText.setText(R.string.switchBg);
        }

        model.setColors(res);

        coverAdapter.setCoverData(model);
        coverAdapter.setCoverListener(listener);

        coverRecyclerView.setLayoutManager(new CoverAndBgLinearLayoutManager(getContext()));
        coverRecyclerView.addItemDecoration(new GridSpacingItemDecoration(20));
        coverRecyclerView.setAdapter(coverAdapter);
    }

    public CoverAndBgBottomPopup.ImageBookType getImageBookType() {
        return imageBookType;
    }

    @Override
    public int getMaxHeight() {
        // Caps the sheet at 85% of the value from XPopupUtils.getWindowHeight.
        return (int) (com.lxj.xpopup.util.XPopupUtils.getWindowHeight(getContext()) * 0.85f);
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
    public int getPopupWidth() {
        return 0;
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    /**
     * Writes the static fields, so it affects later sheets too; call it before the sheet is
     * created for the values to reach the list.
     */
    public void setCoverAndPagePosition(int coverPosition, int pagePosition) {
        CoverAndBgBottomPopup.coverPosition = coverPosition;
        CoverAndBgBottomPopup.pagePosition = pagePosition;
    }

    /**
     * Takes effect only if called before onCreate, since the list is built there.
     */
    public void setImageBookType(CoverAndBgBottomPopup.ImageBookType imageBookType) {
        this.imageBookType = imageBookType;
    }
}
