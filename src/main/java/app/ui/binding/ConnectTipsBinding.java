/*
 * Gives typed access to the views of the fragment_connect_tips layout. inflate builds the tree and
 * hands its root to bind. bind finds nine children by id in a fixed order and stops at the first
 * one that is absent, throwing with that id's name. When all are found, it passes them to the
 * constructor, which keeps the root, the start button and the hide button. Callers therefore get
 * either a complete binding or an exception, never a half-filled one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xp.altenix.R;

public final class ConnectTipsBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnTipsStart;

  @NonNull
  public final ImageButton ibHideView;

  /**
   * Arguments arrive in bind's lookup order. Only the root, btnTipsStart and ibHideView are kept;
   * the icon, the header and the five text views are reachable only through getRoot.
   */
  public ConnectTipsBinding(@NonNull LinearLayout rootView, @NonNull Button btnTipsStart,
      @NonNull ImageButton ibHideView, @NonNull ImageView ivBleIcon,
      @NonNull RelativeLayout relativeDeviceHead, @NonNull TextView tv01, @NonNull TextView tv02,
      @NonNull TextView tv03, @NonNull TextView tv04, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnTipsStart = btnTipsStart;
    this.ibHideView = ibHideView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching while still letting it use parent for layout
    // params. A true attachToParent adds the root afterwards, which throws NullPointerException if
    // parent is null.
    View root = inflater.inflate(R.layout.fragment_connect_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectTipsBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id before the null check, so on a break id is the first missing one.
    // For example, if tv_02 is absent, id stays R.id.tv_02 and tv_03, tv_04 and tv_title are not
    // looked up.
    int id;
    missingId: {
      id = R.id.btn_tips_start;
      Button btnTipsStart = (Button) rootView.findViewById(id);
      if (btnTipsStart == null) {
        break missingId;
      }

      id = R.id.ib_hide_view;
      ImageButton ibHideView = (ImageButton) rootView.findViewById(id);
      if (ibHideView == null) {
        break missingId;
      }

      id = R.id.iv_ble_icon;
      ImageView ivBleIcon = (ImageView) rootView.findViewById(id);
      if (ivBleIcon == null) {
        break missingId;
      }

      id = R.id.relative_device_head;
      RelativeLayout relativeDeviceHead = (RelativeLayout) rootView.findViewById(id);
      if (relativeDeviceHead == null) {
        break missingId;
      }

      id = R.id.tv_01;
      TextView tv01 = (TextView) rootView.findViewById(id);
      if (tv01 == null) {
        break missingId;
      }

      id = R.id.tv_02;
      TextView tv02 = (TextView) rootView.findViewById(id);
      if (tv02 == null) {
        break missingId;
      }

      id = R.id.tv_03;
      TextView tv03 = (TextView) rootView.findViewById(id);
      if (tv03 == null) {
        break missingId;
      }

      id = R.id.tv_04;
      TextView tv04 = (TextView) rootView.findViewById(id);
      if (tv04 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here.
      return new ConnectTipsBinding((LinearLayout) rootView, btnTipsStart, ibHideView, ivBleIcon,
          relativeDeviceHead, tv01, tv02, tv03, tv04, tvTitle);
    }
    // Only a break lands here. The message carries the id's resource name, not its integer value.
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
