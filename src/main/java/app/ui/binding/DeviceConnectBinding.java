/*
 * Gives typed access to the fragment_device_connect layout. inflate builds the view tree and
 * passes it to bind, which looks up eight child ids in order and throws at the first one missing,
 * naming it. When all are present, the constructor stores the root plus six children, among them
 * the device list RecyclerView, for callers to fill and observe. The icon and the header are
 * required by bind but are not kept as fields.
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
import androidx.recyclerview.widget.RecyclerView;

import com.xp.altenix.R;

public final class DeviceConnectBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnConnectStart;

  @NonNull
  public final View ibBack;

  @NonNull
  public final ImageButton ibRefreshDevice;

  @NonNull
  public final RecyclerView recycleDeviceList;

  @NonNull
  public final TextView tvConnect01;

  @NonNull
  public final TextView tvTitleSearch;

  /**
   * The parameter order matches bind's lookups. ivBleIcon and relativeDeviceHead are the two
   * arguments not assigned to fields.
   */
  public DeviceConnectBinding(@NonNull LinearLayout rootView, @NonNull Button btnConnectStart,
      @NonNull View ibBack, @NonNull ImageButton ibRefreshDevice, @NonNull ImageView ivBleIcon,
      @NonNull RecyclerView recycleDeviceList, @NonNull RelativeLayout relativeDeviceHead,
      @NonNull TextView tvConnect01, @NonNull TextView tvTitleSearch) {
    this.rootView = rootView;
    this.btnConnectStart = btnConnectStart;
    this.ibBack = ibBack;
    this.ibRefreshDevice = ibRefreshDevice;
    this.recycleDeviceList = recycleDeviceList;
    this.tvConnect01 = tvConnect01;
    this.tvTitleSearch = tvTitleSearch;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. Attachment happens afterwards through
    // addView, which throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_device_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceConnectBinding bind(@NonNull View rootView) {
    // After a break, id names the first view not found. For example, if ib_refresh_device is
    // missing, the break leaves id at R.id.ib_refresh_device and iv_ble_icon onward are skipped.
    int id;
    missingId: {
      id = R.id.btn_connect_start;
      Button btnConnectStart = (Button) rootView.findViewById(id);
      if (btnConnectStart == null) {
        break missingId;
      }

      id = R.id.ib_back;
      // ib_back is kept as a plain View, so any view type with this id passes; the typed lookups
      // below throw ClassCastException instead if their view has a different class.
      View ibBack = rootView.findViewById(id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_refresh_device;
      ImageButton ibRefreshDevice = (ImageButton) rootView.findViewById(id);
      if (ibRefreshDevice == null) {
        break missingId;
      }

      id = R.id.iv_ble_icon;
      ImageView ivBleIcon = (ImageView) rootView.findViewById(id);
      if (ivBleIcon == null) {
        break missingId;
      }

      id = R.id.recycle_device_list;
      RecyclerView recycleDeviceList = (RecyclerView) rootView.findViewById(id);
      if (recycleDeviceList == null) {
        break missingId;
      }

      id = R.id.relative_device_head;
      RelativeLayout relativeDeviceHead = (RelativeLayout) rootView.findViewById(id);
      if (relativeDeviceHead == null) {
        break missingId;
      }

      id = R.id.tv_connect_01;
      TextView tvConnect01 = (TextView) rootView.findViewById(id);
      if (tvConnect01 == null) {
        break missingId;
      }

      id = R.id.tv_title_search;
      TextView tvTitleSearch = (TextView) rootView.findViewById(id);
      if (tvTitleSearch == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another class fails here after every child
      // check has passed.
      return new DeviceConnectBinding((LinearLayout) rootView, btnConnectStart, ibBack,
          ibRefreshDevice, ivBleIcon, recycleDeviceList, relativeDeviceHead, tvConnect01,
          tvTitleSearch);
    }
    // Reached only by breaking out of the block. getResourceName turns the int id into its
    // readable package:type/entry name for the message.
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
