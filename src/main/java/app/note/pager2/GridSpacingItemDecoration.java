/*
 * Adds spacing around RecyclerView items, either as equal left and right margins or, in grid mode,
 * as offsets computed from the item's column. In grid mode the spacing is split between
 * neighbouring columns so that each inner gap adds up to exactly spacing. columnCount must be
 * above zero whenever grid mode is on, since it is used as a divisor.
 */
package app.note.pager2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.logging.Logger;

import org.jetbrains.annotations.NotNull;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public boolean useGrid = false;
    public int columnCount;
    public boolean reverseOrder;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public GridSpacingItemDecoration(int spacing, boolean useGrid, int columnCount, boolean reverseOrder) {
        this.spacing = spacing;
        this.useGrid = useGrid;
        this.columnCount = columnCount;
        this.reverseOrder = reverseOrder;
    }
    
    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        if (useGrid) {
            final int itemPosition = parent.getChildAdapterPosition(view);
            int column;
            column = itemPosition % columnCount;
            Logger.getInstance().log("column : " + column);

            if (reverseOrder) {
                // With spacing 30 and 3 columns: column 0 gets left 30 and right 10, column 1 gets
                // 20 and 20, column 2 gets 10 and 30. Outer edges get the full spacing and each
                // inner gap sums to 30.
                outRect.left = spacing - column * spacing / columnCount;
                outRect.right = (column + 1) * spacing / columnCount;
                if (itemPosition < columnCount) {//top edge item
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;

            } else {
                // With spacing 30 and 3 columns: column 0 gets left 0 and right 20, column 1 gets
                // 10 and 10, column 2 gets 20 and 0. Outer edges get none and each inner gap still
                // sums to 30.
                outRect.left = column * spacing / columnCount;
                outRect.right = spacing - (column + 1) * spacing / columnCount;
                // Only rows after the first get top spacing, so the first row sits flush with the
                // top.
                if (itemPosition >= columnCount) {
                    outRect.top = spacing;
                }

            }
        } else {
            // Both sides get the full spacing, so neighbouring items end up twice spacing apart.
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }
}
