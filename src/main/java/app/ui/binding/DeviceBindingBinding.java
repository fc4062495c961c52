/*
 * Gives typed access to the fragment_device_binding layout, keeping only the root and imgShow as
 * fields. inflate builds the tree and defers to bind. bind checks four ids in turn and throws at
 * the first one that is missing, so no binding is created for an incomplete layout.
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

import com.xp.altenix.R;

public final class DeviceBindingBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View imgShow;

  public DeviceBindingBinding(@NonNull LinearLayout rootView, @NonNull View imgShow,
      @NonNull RelativeLayout relativeAboutHead, @NonNull TextView tvTitlePager,
      @NonNull View vwSpace15) {
    this.rootView = rootView;
    this.imgShow = imgShow;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but not attaching lets parent supply layout params. The later
    // addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_device_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceBindingBinding bind(@NonNull View rootView) {
    // The last id assigned before a break is the one reported. If img_show is present but
    // tv_title_pager is not, the exception names tv_title_pager, and vw_space_15 is never checked.
    int id;
    missingId: {
      id = R.id.img_show;
      View imgShow = rootView.findViewById(id);
      if (imgShow == null) {
        break missingId;
      }

      id = R.id.relative_about_head;
      RelativeLayout relativeAboutHead = (RelativeLayout) rootView.findViewById(id);
      if (relativeAboutHead == null) {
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

      // The root is cast to LinearLayout, so a different root type throws ClassCastException.
      return new DeviceBindingBinding((LinearLayout) rootView, imgShow, relativeAboutHead,
          tvTitlePager, vwSpace15);
    }
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
