// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview), written from the app's callers
// (MainNoteFragment, FragmentMainNoteBinding).
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView (horizontal by default) that centres one item at a time and reports the centred
 * ("current") item to its listeners. Padding on the scroll axis is set so that the first and last
 * items can be centred too.
 */
public class DiscreteScrollView extends RecyclerView {

    /** Told when the centred item changes; the holder may be null (e.g. not laid out yet). */
    public interface OnItemChangedListener<T extends RecyclerView.ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    private final List<OnItemChangedListener<?>> listeners = new ArrayList<>();
    private DiscreteScrollItemTransformer transformer;
    private int currentItem = NO_POSITION;
    private int transitionTimeMillis = 150;
    private boolean slideOnFling;
    private boolean paddingUpdatePosted;
    private Adapter<?> observedAdapter;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override public void onChanged() { onDataChanged(false); }
        @Override public void onItemRangeChanged(int start, int count) { onDataChanged(false); }
        @Override public void onItemRangeInserted(int start, int count) { onDataChanged(false); }
        @Override public void onItemRangeRemoved(int start, int count) { onDataChanged(false); }
        @Override public void onItemRangeMoved(int from, int to, int count) { onDataChanged(false); }
    };

    private final LinearSnapHelper snapHelper = new LinearSnapHelper() {
        @Override
        public int findTargetSnapPosition(LayoutManager lm, int velocityX, int velocityY) {
            int target = super.findTargetSnapPosition(lm, velocityX, velocityY);
            if (slideOnFling || target == RecyclerView.NO_POSITION || currentItem == RecyclerView.NO_POSITION) {
                return target;
            }
            // Without slide-on-fling a fling moves one item at most.
            return Math.max(currentItem - 1, Math.min(currentItem + 1, target));
        }

        @Nullable
        @Override
        protected SmoothScroller createScroller(@NonNull LayoutManager lm) {
            if (!(lm instanceof SmoothScroller.ScrollVectorProvider)) {
                return null;
            }
            return new LinearSmoothScroller(getContext()) {
                @Override
                protected void onTargetFound(View target, State state, Action action) {
                    int[] d = calculateDistanceToFinalSnap(lm, target);
                    if (d != null) {
                        action.update(d[0], d[1], Math.max(1, transitionTimeMillis), new DecelerateInterpolator());
                    }
                }
            };
        }
    };

    public DiscreteScrollView(@NonNull Context context) {
        super(context);
        init();
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setClipToPadding(false);
        setOrientation(DSVOrientation.HORIZONTAL);
        snapHelper.attachToRecyclerView(this);
    }

    public void setOrientation(DSVOrientation orientation) {
        int wanted = orientation == DSVOrientation.VERTICAL ? VERTICAL : HORIZONTAL;
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == wanted) {
            return;
        }
        // This stub centres items with a plain LinearLayoutManager, a LinearSnapHelper and
        // scroll-axis padding, unlike the library, which uses its own layout manager and throws if
        // one is set.
        setLayoutManager(new LinearLayoutManager(getContext(), wanted, false));
        scrollToCentre(getCurrentItem());
    }

    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        listeners.add(listener);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        applyTransformer();
    }

    /** Duration of the snap animation after a fling or drag. */
    public void setItemTransitionTimeMillis(int millis) {
        this.transitionTimeMillis = millis;
    }

    /** true: a fling may pass several items; false: one item per fling. */
    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    /** The centred item's adapter position, or NO_POSITION when there are no items. */
    public int getCurrentItem() {
        return itemCount() == 0 ? NO_POSITION : currentItem;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = null;
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
            observedAdapter = adapter;
        }
        onDataChanged(true);
    }

    /** Centres the item (clamped to the item count) and reports it if it became current. */
    @Override
    public void scrollToPosition(int position) {
        int count = itemCount();
        if (count == 0) {
            currentItem = position; // kept until items arrive
            return;
        }
        int p = Math.max(0, Math.min(position, count - 1));
        scrollToCentre(p);
        if (p != currentItem) {
            currentItem = p;
            notifyCurrent(findViewHolderForAdapterPosition(p), p);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || lm == null) {
            return;
        }
        View centred = snapHelper.findSnapView(lm);
        int p = centred == null ? NO_POSITION : getChildAdapterPosition(centred);
        if (p != NO_POSITION && p != currentItem) {
            currentItem = p;
            notifyCurrent(getChildViewHolder(centred), p);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyTransformer();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateCentringPadding();
        applyTransformer();
    }

    private void onDataChanged(boolean adapterSet) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        int p = Math.max(0, Math.min(currentItem, count - 1));
        boolean moved = p != currentItem;
        currentItem = p;
        if (moved || adapterSet) {
            scrollToCentre(p);
        }
        // Holders are stale while the change is being dispatched, so none is passed.
        notifyCurrent(null, p);
    }

    @SuppressWarnings("unchecked")
    private void notifyCurrent(@Nullable ViewHolder holder, int position) {
        for (OnItemChangedListener<?> l : new ArrayList<>(listeners)) {
            ((OnItemChangedListener<ViewHolder>) l).onCurrentItemChanged(holder, position);
        }
    }

    private void scrollToCentre(int position) {
        LayoutManager lm = getLayoutManager();
        if (position < 0 || position >= itemCount() || lm == null) {
            return;
        }
        if (lm instanceof LinearLayoutManager) {
            // Offset 0 from the padded start edge is the centre, see updateCentringPadding().
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        } else {
            super.scrollToPosition(position);
        }
    }

    /** Sets the scroll-axis padding to (view size - item size) / 2 so every item can be centred. */
    private void updateCentringPadding() {
        if (getChildCount() == 0 || paddingUpdatePosted) {
            return;
        }
        boolean horizontal = isHorizontal();
        int size = itemSize(getChildAt(0), horizontal);
        int pad = Math.max(0, ((horizontal ? getWidth() : getHeight()) - size) / 2);
        int start = horizontal ? getPaddingLeft() : getPaddingTop();
        int end = horizontal ? getPaddingRight() : getPaddingBottom();
        if (pad == start && pad == end) {
            return;
        }
        paddingUpdatePosted = true;
        post(() -> {
            paddingUpdatePosted = false;
            if (horizontal) {
                setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
            } else {
                setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
            }
            scrollToCentre(getCurrentItem());
        });
    }

    private void applyTransformer() {
        if (transformer == null) {
            return;
        }
        boolean horizontal = isHorizontal();
        float centre = (horizontal ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = itemSize(child, horizontal);
            if (size <= 0) {
                continue;
            }
            float childCentre = horizontal ? (child.getLeft() + child.getRight()) / 2f
                    : (child.getTop() + child.getBottom()) / 2f;
            float position = (childCentre - centre) / size;
            transformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }

    /** Space one item takes on the scroll axis: decorated size plus margins. */
    private int itemSize(View child, boolean horizontal) {
        LayoutManager lm = getLayoutManager();
        if (lm == null) {
            return 0;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return horizontal ? lm.getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin
                : lm.getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    private boolean isHorizontal() {
        LayoutManager lm = getLayoutManager();
        return !(lm instanceof LinearLayoutManager) || ((LinearLayoutManager) lm).getOrientation() == HORIZONTAL;
    }

    private int itemCount() {
        Adapter<?> adapter = getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }
}
