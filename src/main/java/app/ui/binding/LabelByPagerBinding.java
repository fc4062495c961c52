/*
 * Gives typed access to the fragment_label_by_pager layout. inflate builds the tree and defers to
 * bind, which checks five ids in a fixed order and throws at the first one missing. When all are
 * present, it keeps the root, the back view, the label RecyclerView and the title text as fields.
 * The header and the v_12345_bg view must exist but are held only by the view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.xp.altenix.R;

public final class LabelByPagerBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View ibLabelPagerBack;

  @NonNull
  public final RecyclerView recycleLabelPager;

  @NonNull
  public final TextView tvTitleLabelPager;

  /**
   * Arguments mirror bind's lookup order. relativeLabelPagerHead and v12345Bg are not assigned, so
   * callers reach them only through getRoot.
   */
  public LabelByPagerBinding(@NonNull RelativeLayout rootView, @NonNull View ibLabelPagerBack,
      @NonNull RecyclerView recycleLabelPager, @NonNull RelativeLayout relativeLabelPagerHead,
      @NonNull TextView tvTitleLabelPager, @NonNull View v12345Bg) {
    this.rootView = rootView;
    this.ibLabelPagerBack = ibLabelPagerBack;
    this.recycleLabelPager = recycleLabelPager;
    this.tvTitleLabelPager = tvTitleLabelPager;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelByPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params from parent. Any
    // attachment then happens through addView, which throws on a null parent if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_label_by_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelByPagerBinding bind(@NonNull View rootView) {
    // id records the id being checked, so a break reports the first absent view. If
    // tv_title_label_pager is missing, id stays at that id and v_12345_bg is never looked up.
    int id;
    missingId: {
      id = R.id.ib_label_pager_back;
      View ibLabelPagerBack = rootView.findViewById(id);
      if (ibLabelPagerBack == null) {
        break missingId;
      }

      id = R.id.recycle_label_pager;
      RecyclerView recycleLabelPager = (RecyclerView) rootView.findViewById(id);
      if (recycleLabelPager == null) {
        break missingId;
      }

      id = R.id.relative_label_pager_head;
      RelativeLayout relativeLabelPagerHead = (RelativeLayout) rootView.findViewById(id);
      if (relativeLabelPagerHead == null) {
        break missingId;
      }

      id = R.id.tv_title_label_pager;
      TextView tvTitleLabelPager = (TextView) rootView.findViewById(id);
      if (tvTitleLabelPager == null) {
        break missingId;
      }

      id = R.id.v_12345_bg;
      View v12345Bg = rootView.findViewById(id);
      if (v12345Bg == null) {
        break missingId;
      }

      // Unlike the LinearLayout-rooted bindings, this cast requires the root to be a
      // RelativeLayout.
      return new LabelByPagerBinding((RelativeLayout) rootView, ibLabelPagerBack, recycleLabelPager,
          relativeLabelPagerHead, tvTitleLabelPager, v12345Bg);
    }
    // Reached only by a break. getResourceName converts the int id into its package:type/entry
    // name for the message.
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
