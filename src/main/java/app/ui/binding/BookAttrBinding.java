/*
 * Binds the views of the fragment_book_attr layout, whose root is a RelativeLayout, to typed final
 * fields. inflate produces the layout and always delegates to bind. bind resolves fifteen ids one
 * after another under the root and stops at the first that finds nothing, throwing with that id's
 * resource name. Unlike the other fields, bookAttrLayout is not looked up by id: it is the root
 * itself, so rootView and bookAttrLayout end up as the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.xp.altenix.R;

/**
 * 手帐属性
 */
public final class BookAttrBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button btnClearEdit;

    @NonNull
    public final AppCompatEditText etAttrName;

    @NonNull
    public final View ibBackAttr;

    @NonNull
    public final RelativeLayout relativeAttrBook;

    /**
     * Holds the same RelativeLayout as rootView, because bind passes the root in for this
     * parameter rather than a looked-up child.
     */
    @NonNull
    public final RelativeLayout bookAttrLayout;

    @NonNull
    public final RelativeLayout relativeBookNameAttr;

    @NonNull
    public final TextView tvAttrNameEdit;

    @NonNull
    public final TextView tvAttrNoteDate;

    @NonNull
    public final TextView tvAttrNoteName;

    @NonNull
    public final TextView tvAttrSave;

    @NonNull
    public final TextView tvEditBg;

    @NonNull
    public final TextView tvEditCover;

    @NonNull
    public final TextView tvLabelNum;

    @NonNull
    public final TextView tvPagerNum;

    /**
     * Arguments follow the order of bind's lookups, with bookAttrLayout placed directly after
     * relativeAttrBook.
     */
    public BookAttrBinding(@NonNull RelativeLayout rootView, @NonNull Button btnClearEdit,
            @NonNull AppCompatEditText etAttrName, @NonNull View ibBackAttr,
            @NonNull RelativeLayout relativeAttrBook, @NonNull RelativeLayout bookAttrLayout,
            @NonNull RelativeLayout relativeBookNameAttr, @NonNull RelativeLayout relativeDeviceHead,
            @NonNull TextView tvAttrNameEdit, @NonNull TextView tvAttrNoteDate,
            @NonNull TextView tvAttrNoteName, @NonNull TextView tvAttrSave,
            @NonNull TextView tvEditBg, @NonNull TextView tvEditCover,
            @NonNull TextView tvLabelNum, @NonNull TextView tvPagerNum,
            @NonNull TextView tvTitleAttr) {
        this.rootView = rootView;
        this.btnClearEdit = btnClearEdit;
        this.etAttrName = etAttrName;
        this.ibBackAttr = ibBackAttr;
        this.relativeAttrBook = relativeAttrBook;
        this.bookAttrLayout = bookAttrLayout;
        this.relativeBookNameAttr = relativeBookNameAttr;
        this.tvAttrNameEdit = tvAttrNameEdit;
        this.tvAttrNoteDate = tvAttrNoteDate;
        this.tvAttrNoteName = tvAttrNoteName;
        this.tvAttrSave = tvAttrSave;
        this.tvEditBg = tvEditBg;
        this.tvEditCover = tvEditCover;
        this.tvLabelNum = tvLabelNum;
        this.tvPagerNum = tvPagerNum;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookAttrBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the call returns the layout's root itself, which bind casts to
        // RelativeLayout; a true attachToParent then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_book_attr, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BookAttrBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup, so after a break it names exactly the id whose lookup
        // failed.
        int id;
        missingId: {
            id = R.id.btn_clear_edit;
            Button btnClearEdit = rootView.findViewById(id);
            if (btnClearEdit == null) {
                break missingId;
            }

            id = R.id.et_attr_name;
            // The generic findViewById result is checked against AppCompatEditText at this
            // assignment, so a view of an unrelated type under this id raises ClassCastException.
            AppCompatEditText etAttrName = rootView.findViewById(id);
            if (etAttrName == null) {
                break missingId;
            }

            id = R.id.ib_back_attr;
            View ibBackAttr = rootView.findViewById(id);
            if (ibBackAttr == null) {
                break missingId;
            }

            id = R.id.relative_attr_book;
            RelativeLayout relativeAttrBook = rootView.findViewById(id);
            if (relativeAttrBook == null) {
                break missingId;
            }

            // There is no lookup or null check here: the root is cast directly, so a root that is
            // not a RelativeLayout throws ClassCastException at this point, before the remaining
            // ids are searched.
            RelativeLayout bookAttrLayout = (RelativeLayout) rootView;

            // Lookups resume after the root cast; because id is reassigned first, a failure here
            // reports relative_book_name_attr rather than the previous id.
            id = R.id.relative_book_name_attr;
            RelativeLayout relativeBookNameAttr = rootView.findViewById(id);
            if (relativeBookNameAttr == null) {
                break missingId;
            }

            id = R.id.relative_device_head;
            RelativeLayout relativeDeviceHead = rootView.findViewById(id);
            if (relativeDeviceHead == null) {
                break missingId;
            }

            id = R.id.tv_attr_name_edit;
            TextView tvAttrNameEdit = rootView.findViewById(id);
            if (tvAttrNameEdit == null) {
                break missingId;
            }

            id = R.id.tv_attr_note_date;
            TextView tvAttrNoteDate = rootView.findViewById(id);
            if (tvAttrNoteDate == null) {
                break missingId;
            }

            id = R.id.tv_attr_note_name;
            TextView tvAttrNoteName = rootView.findViewById(id);
            if (tvAttrNoteName == null) {
                break missingId;
            }

            id = R.id.tv_attr_save;
            TextView tvAttrSave = rootView.findViewById(id);
            if (tvAttrSave == null) {
                break missingId;
            }

            id = R.id.tv_edit_bg;
            TextView tvEditBg = rootView.findViewById(id);
            if (tvEditBg == null) {
                break missingId;
            }

            id = R.id.tv_edit_cover;
            TextView tvEditCover = rootView.findViewById(id);
            if (tvEditCover == null) {
                break missingId;
            }

            id = R.id.tv_label_num;
            TextView tvLabelNum = rootView.findViewById(id);
            if (tvLabelNum == null) {
                break missingId;
            }

            id = R.id.tv_pager_num;
            TextView tvPagerNum = rootView.findViewById(id);
            if (tvPagerNum == null) {
                break missingId;
            }

            id = R.id.tv_title_attr;
            TextView tvTitleAttr = rootView.findViewById(id);
            if (tvTitleAttr == null) {
                break missingId;
            }

            // At this point every one of the fifteen lookups has returned a view, so none of the
            // arguments is null.
            return new BookAttrBinding((RelativeLayout) rootView, btnClearEdit, etAttrName,
                    ibBackAttr, relativeAttrBook, bookAttrLayout, relativeBookNameAttr,
                    relativeDeviceHead, tvAttrNameEdit, tvAttrNoteDate, tvAttrNoteName,
                    tvAttrSave, tvEditBg, tvEditCover, tvLabelNum, tvPagerNum, tvTitleAttr);
        }
        // Example: if btn_clear_edit and et_attr_name are found but ib_back_attr is not, id still
        // holds R.id.ib_back_attr, and the exception message ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
