/*
 * Binds the note-book fragment layout: a zoom container, a toolbar of image buttons, a drawing
 * view and a ViewPager2. inflate creates R.layout.fragment_note_book and passes its root to bind.
 * bind checks twenty-four child ids in order, each against the type its local variable declares,
 * before building the object. The first id that resolves to null stops the walk and is reported in
 * a NullPointerException. Callers then work only through the public final fields and getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.selnolin.ugcustomsketchpadlib.component.view.SinglePenView;
import com.xp.altenix.R;
import com.xp.altenix.view.component.pager.ZoomView;

public final class NoteBookBinding {
    /**
     * The layout root that bind casts to RelativeLayout. Another root type makes bind throw a
     * ClassCastException.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Found under R.id.custom_relative_view. The view there must be a ZoomView, not just any
     * RelativeLayout-like container, or the typed lookup fails.
     */
    @NonNull
    public final ZoomView zoomView;

    @NonNull
    public final ImageButton addPageButton;

    @NonNull
    public final ImageButton bookPagerListButton;

    @NonNull
    public final ImageButton handAndPenButton;

    @NonNull
    public final ImageButton labelButton;

    /**
     * Kept as a plain View, so the layout may use any view type under R.id.ib_pager_back without
     * breaking bind.
     */
    @NonNull
    public final View pagerBackView;

    @NonNull
    public final ImageButton pagerSettingButton;

    @NonNull
    public final ImageButton scriptAuthButton;

    @NonNull
    public final ImageButton shareButton;

    @NonNull
    public final ImageButton switchColorButton;

    @NonNull
    public final ImageButton switchPenButton;

    @NonNull
    public final RelativeLayout myScriptLayout;

    /**
     * A LinearLayout taken from R.id.relative_pager_function. The separate
     * R.id.relative_pager_function_root is looked up as a RelativeLayout. The two ids must stay
     * distinct and keep these types.
     */
    @NonNull
    public final LinearLayout pagerFunctionLayout;

    /**
     * Container found under R.id.relative_sketch_view. The drawing view itself is the next field
     * and has its own id.
     */
    @NonNull
    public final RelativeLayout sketchViewLayout;

    /**
     * Must be a SinglePenView under R.id.sketch_view. Any other view class there makes the
     * assignment in bind throw a ClassCastException.
     */
    @NonNull
    public final SinglePenView sketchView;

    @NonNull
    public final TextView titleText;

    /**
     * The last view bind checks. If it is missing, every earlier lookup has already succeeded, and
     * the error names only this id.
     */
    @NonNull
    public final ViewPager2 pager;

    /**
     * bind calls this after all twenty-four lookups have succeeded, so every argument is non-null
     * on arrival. The argument order must match the call in bind, because several parameters share
     * a type and a swap would not be caught when compiling.
     */
    public NoteBookBinding(@NonNull RelativeLayout rootView, @NonNull ZoomView zoomView,
            @NonNull ImageButton addPageButton, @NonNull ImageButton bookPagerListButton,
            @NonNull ImageButton handAndPenButton, @NonNull ImageButton labelButton,
            @NonNull View pagerBackView, @NonNull ImageButton pagerSettingButton,
            @NonNull ImageButton scriptAuthButton, @NonNull ImageButton shareButton,
            @NonNull ImageButton switchColorButton, @NonNull ImageButton switchPenButton,
            @NonNull RelativeLayout myScriptLayout, @NonNull RelativeLayout relativeAddPage,
            @NonNull RelativeLayout relativeBookHead, @NonNull LinearLayout relativeBottom,
            @NonNull RelativeLayout relativeHandAndPen, @NonNull RelativeLayout relativeLabel,
            @NonNull LinearLayout pagerFunctionLayout,
            @NonNull RelativeLayout relativePagerFunctionRoot, @NonNull RelativeLayout relativeShare,
            @NonNull RelativeLayout sketchViewLayout, @NonNull SinglePenView sketchView,
            @NonNull TextView titleText, @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.zoomView = zoomView;
        this.addPageButton = addPageButton;
        this.bookPagerListButton = bookPagerListButton;
        this.handAndPenButton = handAndPenButton;
        this.labelButton = labelButton;
        this.pagerBackView = pagerBackView;
        this.pagerSettingButton = pagerSettingButton;
        this.scriptAuthButton = scriptAuthButton;
        this.shareButton = shareButton;
        this.switchColorButton = switchColorButton;
        this.switchPenButton = switchPenButton;
        this.myScriptLayout = myScriptLayout;
        this.pagerFunctionLayout = pagerFunctionLayout;
        this.sketchViewLayout = sketchViewLayout;
        this.sketchView = sketchView;
        this.titleText = titleText;
        this.pager = pager;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NoteBookBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the call returns the inflated root rather than
        // parent. parent is still passed so layout parameters can be generated from it.
        View root = inflater.inflate(R.layout.fragment_note_book, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, because this line calls a
            // method on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoteBookBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup. After a break, it is the id of the view that was not
        // found.
        int id;
        // Each null check breaks out of this labeled block. That skips the constructor call and
        // drops to the exception code after the block.
        missingId: {
            id = R.id.custom_relative_view;
            // findViewById matches rootView itself or any descendant with this id. The result is
            // cast to ZoomView at this assignment, so a wrong class fails here before the null
            // check.
            ZoomView zoomView = rootView.findViewById(id);
            if (zoomView == null) {
                break missingId;
            }

            id = R.id.ib_add_page;
            ImageButton addPageButton = rootView.findViewById(id);
            if (addPageButton == null) {
                break missingId;
            }

            id = R.id.ib_book_pager_list;
            ImageButton bookPagerListButton = rootView.findViewById(id);
            if (bookPagerListButton == null) {
                break missingId;
            }

            id = R.id.ib_handAndPen;
            ImageButton handAndPenButton = rootView.findViewById(id);
            if (handAndPenButton == null) {
                break missingId;
            }

            id = R.id.ib_label;
            ImageButton labelButton = rootView.findViewById(id);
            if (labelButton == null) {
                break missingId;
            }

            id = R.id.ib_pager_back;
            View pagerBackView = rootView.findViewById(id);
            if (pagerBackView == null) {
                break missingId;
            }

            id = R.id.ib_pager_setting;
            ImageButton pagerSettingButton = rootView.findViewById(id);
            if (pagerSettingButton == null) {
                break missingId;
            }

            id = R.id.ib_script_auth;
            ImageButton scriptAuthButton = rootView.findViewById(id);
            if (scriptAuthButton == null) {
                break missingId;
            }

            id = R.id.ib_share;
            ImageButton shareButton = rootView.findViewById(id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.ib_switch_color;
            ImageButton switchColorButton = rootView.findViewById(id);
            if (switchColorButton == null) {
                break missingId;
            }

            id = R.id.ib_switch_pen;
            ImageButton switchPenButton = rootView.findViewById(id);
            if (switchPenButton == null) {
                break missingId;
            }

            id = R.id.re_my_script;
            RelativeLayout myScriptLayout = rootView.findViewById(id);
            if (myScriptLayout == null) {
                break missingId;
            }

            id = R.id.relative_add_page;
            RelativeLayout relativeAddPage = rootView.findViewById(id);
            if (relativeAddPage == null) {
                break missingId;
            }

            id = R.id.relative_book_head;
            RelativeLayout relativeBookHead = rootView.findViewById(id);
            if (relativeBookHead == null) {
                break missingId;
            }

            // Looked up as a LinearLayout even though its id starts with relative. The layout must
            // keep a LinearLayout, or a subclass of it, under R.id.relative_bottom.
            id = R.id.relative_bottom;
            LinearLayout relativeBottom = rootView.findViewById(id);
            if (relativeBottom == null) {
                break missingId;
            }

            id = R.id.relative_handAndPen;
            RelativeLayout relativeHandAndPen = rootView.findViewById(id);
            if (relativeHandAndPen == null) {
                break missingId;
            }

            id = R.id.relative_label;
            RelativeLayout relativeLabel = rootView.findViewById(id);
            if (relativeLabel == null) {
                break missingId;
            }

            id = R.id.relative_pager_function;
            LinearLayout pagerFunctionLayout = rootView.findViewById(id);
            if (pagerFunctionLayout == null) {
                break missingId;
            }

            id = R.id.relative_pager_function_root;
            RelativeLayout relativePagerFunctionRoot = rootView.findViewById(id);
            if (relativePagerFunctionRoot == null) {
                break missingId;
            }

            id = R.id.relative_share;
            RelativeLayout relativeShare = rootView.findViewById(id);
            if (relativeShare == null) {
                break missingId;
            }

            id = R.id.relative_sketch_view;
            RelativeLayout sketchViewLayout = rootView.findViewById(id);
            if (sketchViewLayout == null) {
                break missingId;
            }

            id = R.id.sketch_view;
            SinglePenView sketchView = rootView.findViewById(id);
            if (sketchView == null) {
                break missingId;
            }

            id = R.id.tv_title_pager;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.viewpager2;
            ViewPager2 pager = rootView.findViewById(id);
            if (pager == null) {
                break missingId;
            }

            // Reached only once all checks pass. The argument order must line up with the
            // constructor's parameters.
            return new NoteBookBinding((RelativeLayout) rootView, zoomView, addPageButton,
                    bookPagerListButton, handAndPenButton, labelButton, pagerBackView,
                    pagerSettingButton, scriptAuthButton, shareButton, switchColorButton,
                    switchPenButton, myScriptLayout, relativeAddPage, relativeBookHead,
                    relativeBottom, relativeHandAndPen, relativeLabel, pagerFunctionLayout,
                    relativePagerFunctionRoot, relativeShare, sketchViewLayout, sketchView,
                    titleText, pager);
        }
        // Converts the failed id to a name such as "package:id/viewpager2" when the pager is
        // absent. getResourceName throws Resources.NotFoundException if the id is not a known
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException with the resource name attached, not a null return. Callers of
        // inflate and bind either get a complete binding or this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
