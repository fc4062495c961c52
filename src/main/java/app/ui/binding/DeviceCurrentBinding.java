/*
 * Gives typed access to the fragment_device_current layout, the largest view set among these
 * bindings. inflate creates the tree and calls bind, which checks thirteen child ids one by one
 * and throws at the first one missing. Only after all thirteen are found does it build the
 * binding. The constructor keeps the root and ten children as fields: the delete and unbind
 * buttons, the back view, the up and down images, and five text views. The header, the page title
 * and the spacer must exist for bind to succeed, but they are not stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xp.altenix.R;

public final class DeviceCurrentBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btDelete;

  @NonNull
  public final Button btUnbound;

  @NonNull
  public final View ibBack;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final ImageView ivUp;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvSleepClock;

  @NonNull
  public final TextView tvStore;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvVersion;

  /**
   * Arguments come in bind's lookup order. relativeAboutHead, tvTitlePager and vwSpace15 are the
   * three not assigned, so they can be reached only through getRoot.
   */
  public DeviceCurrentBinding(@NonNull LinearLayout rootView, @NonNull Button btDelete,
      @NonNull Button btUnbound, @NonNull View ibBack, @NonNull ImageView ivDown,
      @NonNull ImageView ivUp, @NonNull RelativeLayout relativeAboutHead,
      @NonNull TextView tvBattery, @NonNull TextView tvSleepClock, @NonNull TextView tvStore,
      @NonNull TextView tvTime, @NonNull TextView tvTitlePager, @NonNull TextView tvVersion,
      @NonNull View vwSpace15) {
    this.rootView = rootView;
    this.btDelete = btDelete;
    this.btUnbound = btUnbound;
    this.ibBack = ibBack;
    this.ivDown = ivDown;
    this.ivUp = ivUp;
    this.tvBattery = tvBattery;
    this.tvSleepClock = tvSleepClock;
    this.tvStore = tvStore;
    this.tvTime = tvTime;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceCurrentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout params, because attach is false. The manual
    // addView that follows dereferences parent, so requesting attachment with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_device_current, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceCurrentBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when a check breaks it still holds the failing id. For
    // example, if tv_store is absent, id is R.id.tv_store, and tv_time, tv_title_pager, tv_version
    // and vw_space_15 are never looked up.
    int id;
    missingId: {
      id = R.id.bt_delete;
      Button btDelete = (Button) rootView.findViewById(id);
      if (btDelete == null) {
        break missingId;
      }

      id = R.id.bt_unbound;
      Button btUnbound = (Button) rootView.findViewById(id);
      if (btUnbound == null) {
        break missingId;
      }

      id = R.id.ib_back;
      // ib_back and vw_space_15 are read without a cast, so any view class passes. Every other
      // lookup casts and would throw ClassCastException on a class mismatch before reaching its
      // null check.
      View ibBack = rootView.findViewById(id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_down;
      ImageView ivDown = (ImageView) rootView.findViewById(id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.iv_up;
      ImageView ivUp = (ImageView) rootView.findViewById(id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.relative_about_head;
      RelativeLayout relativeAboutHead = (RelativeLayout) rootView.findViewById(id);
      if (relativeAboutHead == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView tvBattery = (TextView) rootView.findViewById(id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_sleep_clock;
      TextView tvSleepClock = (TextView) rootView.findViewById(id);
      if (tvSleepClock == null) {
        break missingId;
      }

      id = R.id.tv_store;
      TextView tvStore = (TextView) rootView.findViewById(id);
      if (tvStore == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title_pager;
      TextView tvTitlePager = (TextView) rootView.findViewById(id);
      if (tvTitlePager == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = (TextView) rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.vw_space_15;
      View vwSpace15 = rootView.findViewById(id);
      if (vwSpace15 == null) {
        break missingId;
      }

      // All thirteen children are known to be non-null here. The cast requires the root itself to
      // be a LinearLayout.
      return new DeviceCurrentBinding((LinearLayout) rootView, btDelete, btUnbound, ibBack, ivDown,
          ivUp, relativeAboutHead, tvBattery, tvSleepClock, tvStore, tvTime, tvTitlePager,
          tvVersion, vwSpace15);
    }
    // Reached only through a break. The message gives the id's resource name in package:type/entry
    // form.
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
