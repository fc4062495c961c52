/*
 * Provides a presenter that satisfies BasePresenter with no behaviour. Every override here has an
 * empty body or returns a fixed value.
 */
package com.selnolin.ugcustomsketchpadlib.component.presenter.single;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.selnolin.ugcustomsketchpadlib.component.IPagerView;
import com.selnolin.ugcustomsketchpadlib.component.presenter.BasePresenter;
import com.selnolin.ugcustomsketchpadlib.component.stack.StackDataModel;

import java.util.List;

public class SingleMainPresenter extends BasePresenter {
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public IPagerView getPagerViewImpl() {
        // Returns null, so this presenter never exposes a pager view.
        return null;
    }

    @Override
    public void onPagerCallback(int selectedPager, int pagerTotal, String strAllPage) {

    }

    @Override
    public void removeDiskCacheStack(StackDataModel stackDataModel) {

    }

    @Override
    public void canvasCache(StackDataModel stackDataModel) {

    }

    @Override
    public void clearCanvas() {

    }

    @Override
    public void topOfCanvasRedraw(@NonNull List<StackDataModel> paintExcerpt) {

    }

    @Override
    public void drawUndoShowLogic(@NonNull List<StackDataModel> stackDataModelList) {

    }

    @Override
    public void drawRedoShowLogic(@NonNull StackDataModel stackDataModel) {

    }

    @Override
    public void surfaceInvalidate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Returns false, which by the Android touch convention reports the event as not consumed,
        // so it passes on to other handlers.
        return false;
    }

    /**
     * Leaves the pen-number disk cache untouched, unlike the paging presenter, which deletes it.
     */
    @Override
    public void clearAllPenNumberDiskCache() {

    }
}
