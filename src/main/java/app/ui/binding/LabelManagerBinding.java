/*
 * Gives typed access to the fragment_label_manager layout. inflate builds the tree and hands it to
 * bind. bind checks eight ids in a fixed order and throws, naming the id, at the first one
 * missing. When all are found, the constructor keeps the root, the search field, the back view,
 * the label RecyclerView and the empty-list hint as fields. The search row containers, the header
 * and the title text are checked by bind but are not stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.xp.altenix.R;

public final class LabelManagerBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etLabelSearch;

  @NonNull
  public final View ibLabelBack;

  @NonNull
  public final RecyclerView recycleLabelListManager;

  @NonNull
  public final TextView tvLabelNullHint;

  /**
   * The parameter order is bind's lookup order. linearSearchLabel, reSearchBg, relativeLabelHead
   * and tvTitleLabel are accepted but not assigned.
   */
  public LabelManagerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText etLabelSearch, @NonNull View ibLabelBack,
      @NonNull LinearLayout linearSearchLabel, @NonNull RelativeLayout reSearchBg,
      @NonNull RecyclerView recycleLabelListManager, @NonNull RelativeLayout relativeLabelHead,
      @NonNull TextView tvLabelNullHint, @NonNull TextView tvTitleLabel) {
    this.rootView = rootView;
    this.etLabelSearch = etLabelSearch;
    this.ibLabelBack = ibLabelBack;
    this.recycleLabelListManager = recycleLabelListManager;
    this.tvLabelNullHint = tvLabelNullHint;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params. If attachToParent is true, addView
    // attaches the root and throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.fragment_label_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelManagerBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so a break leaves the failing id in place. For example,
    // a missing re_search_bg stops the block with id at R.id.re_search_bg, and the RecyclerView
    // and later ids are never searched.
    int id;
    missingId: {
      id = R.id.et_label_search;
      // The view must be an AppCompatEditText, not just any EditText; a plain EditText with this
      // id would throw ClassCastException here.
      AppCompatEditText etLabelSearch = (AppCompatEditText) rootView.findViewById(id);
      if (etLabelSearch == null) {
        break missingId;
      }

      id = R.id.ib_label_back;
      View ibLabelBack = rootView.findViewById(id);
      if (ibLabelBack == null) {
        break missingId;
      }

      id = R.id.linear_search_label;
      LinearLayout linearSearchLabel = (LinearLayout) rootView.findViewById(id);
      if (linearSearchLabel == null) {
        break missingId;
      }

      id = R.id.re_search_bg;
      RelativeLayout reSearchBg = (RelativeLayout) rootView.findViewById(id);
      if (reSearchBg == null) {
        break missingId;
      }

      id = R.id.recycle_label_list_manager;
      RecyclerView recycleLabelListManager = (RecyclerView) rootView.findViewById(id);
      if (recycleLabelListManager == null) {
        break missingId;
      }

      id = R.id.relative_label_head;
      RelativeLayout relativeLabelHead = (RelativeLayout) rootView.findViewById(id);
      if (relativeLabelHead == null) {
        break missingId;
      }

      id = R.id.tv_label_null_hint;
      TextView tvLabelNullHint = (TextView) rootView.findViewById(id);
      if (tvLabelNullHint == null) {
        break missingId;
      }

      id = R.id.tv_title_label;
      TextView tvTitleLabel = (TextView) rootView.findViewById(id);
      if (tvTitleLabel == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The root must also be a
      // LinearLayout for the cast to succeed.
      return new LabelManagerBinding((LinearLayout) rootView, etLabelSearch, ibLabelBack,
          linearSearchLabel, reSearchBg, recycleLabelListManager, relativeLabelHead,
          tvLabelNullHint, tvTitleLabel);
    }
    // Only a break lands here. The message appends the resource name of the first id that was not
    // found.
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
