/*
 * Adds the same gap on all four sides of every item. Two neighbouring items therefore end up twice
 * the spacing apart, while the outer edges get one spacing.
 */
package app.ui.spacing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpaceItemDecoration(@NotNull Context context, int spacingId) {
        // Converts the dimension resource to pixels once, at construction.
        this(context.getResources().getDimensionPixelSize(spacingId));
    }

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces whatever offsets the superclass set.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
