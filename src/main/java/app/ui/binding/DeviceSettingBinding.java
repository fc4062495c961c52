/*
 * Gives typed access to the fragment_device_setting layout. inflate builds the tree and passes the
 * root to bind. bind looks up seven ids in order and throws at the first one that is absent. When
 * all are present, the constructor keeps the root, the back view, the llCurrent container, the
 * device-list RecyclerView and the device name text as fields.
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
import androidx.recyclerview.widget.RecyclerView;

import com.xp.altenix.R;

public final class DeviceSettingBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View ibBack;

  @NonNull
  public final LinearLayout llCurrent;

  @NonNull
  public final RecyclerView rlDeviceList;

  @NonNull
  public final TextView tvDeviceName;

  /**
   * Parameters follow bind's lookup order. The header, the page title and the spacer view are
   * accepted but not stored.
   */
  public DeviceSettingBinding(@NonNull LinearLayout rootView, @NonNull View ibBack,
      @NonNull LinearLayout llCurrent, @NonNull RelativeLayout relativeAboutHead,
      @NonNull RecyclerView rlDeviceList, @NonNull TextView tvDeviceName,
      @NonNull TextView tvTitlePager, @NonNull View vwSpace15) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.llCurrent = llCurrent;
    this.rlDeviceList = rlDeviceList;
    this.tvDeviceName = tvDeviceName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater builds layout params from parent without attaching. Attaching is done by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_device_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceSettingBinding bind(@NonNull View rootView) {
    // If a lookup returns null, the break leaves id at that lookup's id. For example, a missing
    // rl_device_list leaves id at R.id.rl_device_list, and tv_device_name onward are not queried.
    int id;
    missingId: {
      id = R.id.ib_back;
      View ibBack = rootView.findViewById(id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ll_current;
      // ll_current is cast to LinearLayout, so a view of another class with this id throws
      // ClassCastException rather than reaching the null check.
      LinearLayout llCurrent = (LinearLayout) rootView.findViewById(id);
      if (llCurrent == null) {
        break missingId;
      }

      id = R.id.relative_about_head;
      RelativeLayout relativeAboutHead = (RelativeLayout) rootView.findViewById(id);
      if (relativeAboutHead == null) {
        break missingId;
      }

      id = R.id.rl_device_list;
      RecyclerView rlDeviceList = (RecyclerView) rootView.findViewById(id);
      if (rlDeviceList == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = (TextView) rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_title_pager;
      TextView tvTitlePager = (TextView) rootView.findViewById(id);
      if (tvTitlePager == null) {
        break missingId;
      }

      id = R.id.vw_space_15;
      View vwSpace15 = rootView.findViewById(id);
      if (vwSpace15 == null) {
        break missingId;
      }

      // Constructed only when every lookup succeeded. The root must also be a LinearLayout, or the
      // cast throws.
      return new DeviceSettingBinding((LinearLayout) rootView, ibBack, llCurrent, relativeAboutHead,
          rlDeviceList, tvDeviceName, tvTitlePager, vwSpace15);
    }
    // Only a break reaches this line. The resource name of the failing id is appended to the
    // message.
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
