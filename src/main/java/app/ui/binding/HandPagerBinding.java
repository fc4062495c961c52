/*
 * Gives typed access to the views of the hand-drawing pager layout so callers can reach them
 * without repeated lookups. inflate builds R.layout.include_pager_hand_layout, attaches it if
 * asked, and hands the inflated root to bind. bind looks up every required child by id in a fixed
 * order and calls the constructor once all of them are found. If a lookup returns null, bind
 * throws a NullPointerException that names the first missing id, so a partly bound object is never
 * returned. All fields are final and are set once, in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnolin.ugcustomsketchpadlib.component.view.LcqDesignView;
import com.xp.altenix.R;
import com.xp.altenix.view.component.pager.ZoomView;

public final class HandPagerBinding {
    /**
     * Root of the bound layout. bind casts the view it receives to RelativeLayout, so a layout
     * with a different root type fails with a ClassCastException.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LcqDesignView handDrawView;

    @NonNull
    public final ImageButton colorButton;

    @NonNull
    public final ImageButton eraserButton;

    @NonNull
    public final ImageButton penButton;

    @NonNull
    public final ImageButton redoButton;

    @NonNull
    public final ImageButton undoButton;

    /**
     * Declared as a plain View rather than an ImageButton, so callers get only View methods unless
     * they cast it themselves.
     */
    @NonNull
    public final View pagerBackView;

    @NonNull
    public final ImageButton saveButton;

    /**
     * Looked up under R.id.ib_test_cache as an ImageView. An ImageButton under that id would also
     * pass, because ImageButton extends ImageView.
     */
    @NonNull
    public final ImageView cacheImageView;

    /**
     * Bound from R.id.relative_hand_bg, not from an id named after the zoom view. The layout must
     * put a ZoomView under that id, or the typed assignment in bind throws a ClassCastException.
     */
    @NonNull
    public final ZoomView zoomView;

    public HandPagerBinding(@NonNull RelativeLayout rootView,
            @NonNull ConstraintLayout constraintLayoutView, @NonNull LcqDesignView handDrawView,
            @NonNull ImageButton colorButton, @NonNull ImageButton eraserButton,
            @NonNull ImageButton penButton, @NonNull ImageButton redoButton,
            @NonNull ImageButton undoButton, @NonNull View pagerBackView,
            @NonNull ImageButton saveButton, @NonNull ImageView cacheImageView,
            @NonNull RelativeLayout relativeBookHandHead, @NonNull ZoomView zoomView,
            @NonNull RelativeLayout relativeColor, @NonNull RelativeLayout relativeEraser,
            @NonNull RelativeLayout relativePen, @NonNull RelativeLayout relativeRedo,
            @NonNull RelativeLayout relativeUndo, @NonNull LinearLayout relativePagerFunction,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.handDrawView = handDrawView;
        this.colorButton = colorButton;
        this.eraserButton = eraserButton;
        this.penButton = penButton;
        this.redoButton = redoButton;
        this.undoButton = undoButton;
        this.pagerBackView = pagerBackView;
        this.saveButton = saveButton;
        this.cacheImageView = cacheImageView;
        this.zoomView = zoomView;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HandPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot set to false even when the caller wants attaching. When
        // attaching, LayoutInflater.inflate returns the parent instead of the inflated view.
        // Passing parent still lets layout parameters be generated from it.
        View root = inflater.inflate(R.layout.include_pager_hand_layout, parent, false);
        if (attachToParent) {
            // parent may be null only when attachToParent is false. With true, this line
            // dereferences it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HandPagerBinding bind(@NonNull View rootView) {
        // Each step writes its id here before searching. When a check breaks out of the block,
        // this variable still holds the id that failed.
        int id;
        // A break out of this labeled block skips the return and falls through to the error path
        // below. The label has the same name as the String local declared after the block. Java
        // allows this because labels live in a separate namespace.
        missingId: {
            id = R.id.ConstraintLayout_view;
            // findViewById searches rootView and all its descendants. Its generic result is cast
            // to the declared local type, so a view of the wrong class under this id throws a
            // ClassCastException here instead of reaching the null check.
            ConstraintLayout constraintLayoutView = rootView.findViewById(id);
            if (constraintLayoutView == null) {
                break missingId;
            }

            id = R.id.frame_sketch_view;
            LcqDesignView handDrawView = rootView.findViewById(id);
            if (handDrawView == null) {
                break missingId;
            }

            id = R.id.ib_hand_pager_color;
            ImageButton colorButton = rootView.findViewById(id);
            if (colorButton == null) {
                break missingId;
            }

            id = R.id.ib_hand_pager_eraser;
            ImageButton eraserButton = rootView.findViewById(id);
            if (eraserButton == null) {
                break missingId;
            }

            id = R.id.ib_hand_pager_pen;
            ImageButton penButton = rootView.findViewById(id);
            if (penButton == null) {
                break missingId;
            }

            id = R.id.ib_hand_pager_redo;
            ImageButton redoButton = rootView.findViewById(id);
            if (redoButton == null) {
                break missingId;
            }

            id = R.id.ib_hand_pager_undo;
            ImageButton undoButton = rootView.findViewById(id);
            if (undoButton == null) {
                break missingId;
            }

            id = R.id.ib_pager_back_hand;
            View pagerBackView = rootView.findViewById(id);
            if (pagerBackView == null) {
                break missingId;
            }

            id = R.id.ib_pager_save_hand;
            ImageButton saveButton = rootView.findViewById(id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.ib_test_cache;
            ImageView cacheImageView = rootView.findViewById(id);
            if (cacheImageView == null) {
                break missingId;
            }

            id = R.id.relative_book_hand_head;
            RelativeLayout relativeBookHandHead = rootView.findViewById(id);
            if (relativeBookHandHead == null) {
                break missingId;
            }

            id = R.id.relative_hand_bg;
            ZoomView zoomView = rootView.findViewById(id);
            if (zoomView == null) {
                break missingId;
            }

            id = R.id.relative_hand_pager_color;
            RelativeLayout relativeColor = rootView.findViewById(id);
            if (relativeColor == null) {
                break missingId;
            }

            id = R.id.relative_hand_pager_eraser;
            RelativeLayout relativeEraser = rootView.findViewById(id);
            if (relativeEraser == null) {
                break missingId;
            }

            id = R.id.relative_hand_pager_pen;
            RelativeLayout relativePen = rootView.findViewById(id);
            if (relativePen == null) {
                break missingId;
            }

            id = R.id.relative_hand_pager_redo;
            RelativeLayout relativeRedo = rootView.findViewById(id);
            if (relativeRedo == null) {
                break missingId;
            }

            id = R.id.relative_hand_pager_undo;
            RelativeLayout relativeUndo = rootView.findViewById(id);
            if (relativeUndo == null) {
                break missingId;
            }

            id = R.id.relative_pager_hand_function;
            LinearLayout relativePagerFunction = rootView.findViewById(id);
            if (relativePagerFunction == null) {
                break missingId;
            }

            id = R.id.tv_title_pager_hand;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only after every check has passed. The cast requires the root given to bind
            // to be a RelativeLayout; otherwise a ClassCastException replaces the missing-id
            // error.
            return new HandPagerBinding((RelativeLayout) rootView, constraintLayoutView,
                    handDrawView, colorButton, eraserButton, penButton, redoButton, undoButton,
                    pagerBackView, saveButton, cacheImageView, relativeBookHandHead, zoomView,
                    relativeColor, relativeEraser, relativePen, relativeRedo, relativeUndo,
                    relativePagerFunction, titleText);
        }
        // Turns the failed id into its full resource name, of the form package:type/entry. For
        // example, if the eraser button is absent, id still holds R.id.ib_hand_pager_eraser and
        // the message ends in ":id/ib_hand_pager_eraser". getResourceName throws
        // Resources.NotFoundException if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view is reported, because the lookups after it never run. Fixing
        // one id can therefore expose the next.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
