/*
 * Gives typed access to the views of the fragment_cloud_list layout. inflate builds the view tree
 * and passes its root to bind, which looks up eight child ids in a fixed order, checks each for
 * null, and only then calls the constructor. The constructor keeps the root, the backup button,
 * the cloud check button and the back view in final fields. A layout lacking any looked-up id
 * makes bind throw before any binding exists, so a binding returned by bind or inflate holds no
 * null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xp.altenix.R;

public final class CloudListBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnStartBackup;

  @NonNull
  public final ImageButton ibCheckCloud;

  @NonNull
  public final View ibCloudListBack;

  /**
   * Parameters follow bind's lookup order. Only the four assigned below become fields, so the
   * header, the name and title texts, ib and the line background stay reachable only through
   * getRoot.
   */
  public CloudListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnStartBackup, @NonNull ImageButton ib,
      @NonNull ImageButton ibCheckCloud, @NonNull View ibCloudListBack,
      @NonNull RelativeLayout relativeCloudListHead, @NonNull TextView tvCloudName,
      @NonNull TextView tvTitleCloudList, @NonNull View viewGoogleLineBg) {
    this.rootView = rootView;
    this.btnStartBackup = btnStartBackup;
    this.ibCheckCloud = ibCheckCloud;
    this.ibCloudListBack = ibCloudListBack;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent with attachToParent false, so it can build layout params from
    // parent without attaching. When attachment is requested, it is done by hand just before
    // binding. If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_cloud_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudListBinding bind(@NonNull View rootView) {
    // id holds the id of the most recent lookup, so after a break it names the first missing view.
    // For example, if btn_startBackup is found but ib_0 is not, id is left at R.id.ib_0 and the
    // later ids are never queried.
    int id;
    missingId: {
      id = R.id.btn_startBackup;
      RelativeLayout btnStartBackup = (RelativeLayout) rootView.findViewById(id);
      if (btnStartBackup == null) {
        break missingId;
      }

      id = R.id.ib_0;
      ImageButton ib = (ImageButton) rootView.findViewById(id);
      if (ib == null) {
        break missingId;
      }

      id = R.id.ib_check_cloud_;
      ImageButton ibCheckCloud = (ImageButton) rootView.findViewById(id);
      if (ibCheckCloud == null) {
        break missingId;
      }

      id = R.id.ib_cloud_list_back;
      View ibCloudListBack = rootView.findViewById(id);
      if (ibCloudListBack == null) {
        break missingId;
      }

      id = R.id.relative_cloud_list_head;
      RelativeLayout relativeCloudListHead = (RelativeLayout) rootView.findViewById(id);
      if (relativeCloudListHead == null) {
        break missingId;
      }

      id = R.id.tv_cloud_name;
      TextView tvCloudName = (TextView) rootView.findViewById(id);
      if (tvCloudName == null) {
        break missingId;
      }

      id = R.id.tv_title_cloud_list;
      TextView tvTitleCloudList = (TextView) rootView.findViewById(id);
      if (tvTitleCloudList == null) {
        break missingId;
      }

      id = R.id.view_google_line_bg;
      View viewGoogleLineBg = rootView.findViewById(id);
      if (viewGoogleLineBg == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a root of another type throws ClassCastException
      // even when every child is present.
      return new CloudListBinding((RelativeLayout) rootView, btnStartBackup, ib, ibCheckCloud,
          ibCloudListBack, relativeCloudListHead, tvCloudName, tvTitleCloudList, viewGoogleLineBg);
    }
    // Reached only through a break. getResourceName gives the id's full name in package:type/entry
    // form for the exception message.
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
