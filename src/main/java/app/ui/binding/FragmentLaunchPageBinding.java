/*
 * Wraps the launch page layout. inflate creates the view tree and hands it to bind. bind checks
 * seven child ids in a fixed order and builds the binding only when all of them are found;
 * otherwise it throws an error naming the missing id. Of those children, only the
 * ScreenRelativeLayout found under rePageScreen and the v_script_size text view are kept as
 * fields, next to the root. The logos, the head, the bottom bar and the top root are passed to the
 * constructor only after bind has confirmed that they exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xp.altenix.R;
import com.xp.altenix.view.component.script.ScreenRelativeLayout;

/**
 * 启动界面页面布局，映射fragment_launch_page.xml
 */
public final class FragmentLaunchPageBinding {

  /**
   * Root of the layout. bind casts the view it receives to RelativeLayout, so binding a tree whose
   * root is another type fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;


  @NonNull
  public final ScreenRelativeLayout rePageScreen;

  @NonNull
  public final TextView vScriptSize;


  /**
   * Takes every view that bind found but stores only the root, rePageScreen and vScriptSize. The
   * other five arguments act only as proof that the layout contains them.
   */
  public FragmentLaunchPageBinding(@NonNull RelativeLayout rootView,
                                   @NonNull ImageView ivXpPenLogo,
                                   @NonNull ImageView ivXpPenLogoZt,
                                   @NonNull ScreenRelativeLayout rePageScreen,
                                   @NonNull RelativeLayout relativeBookHead,
                                   @NonNull LinearLayout relativeBottom,
                                   @NonNull RelativeLayout relativeLanTopRoot,
                                   @NonNull TextView vScriptSize) {
    this.rootView = rootView;
    this.rePageScreen = rePageScreen;
    this.vScriptSize = vScriptSize;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLaunchPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to compute layout params during inflation. The view is added to the
    // parent afterwards, and only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_launch_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLaunchPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // Lookups stop at the first miss, so the order decides the error. For example, if both logos
    // are absent, the message names iv_xp_pen_logo, because the check for iv_xp_pen_logo_zt is
    // never reached.
    missingId:
    {
      id = R.id.iv_xp_pen_logo;
      ImageView ivXpPenLogo = rootView.findViewById(id);
      if (ivXpPenLogo == null) {
        break missingId;
      }
      id = R.id.iv_xp_pen_logo_zt;
      ImageView ivXpPenLogoZt = rootView.findViewById(id);
      if (ivXpPenLogoZt == null) {
        break missingId;
      }
      id = R.id.rePageScreen;
      ScreenRelativeLayout rePageScreen = rootView.findViewById(id);
      if (rePageScreen == null) {
        break missingId;
      }
      id = R.id.relative_book_head;
      RelativeLayout relativeBookHead = rootView.findViewById(id);
      if (relativeBookHead == null) {
        break missingId;
      }
      id = R.id.relative_bottom;
      LinearLayout relativeBottom = rootView.findViewById(id);
      if (relativeBottom == null) {
        break missingId;
      }
      id = R.id.relative_lan_top_root;
      RelativeLayout relativeLanTopRoot = rootView.findViewById(id);
      if (relativeLanTopRoot == null) {
        break missingId;
      }
      id = R.id.v_script_size;
      TextView vScriptSize = rootView.findViewById(id);
      if (vScriptSize == null) {
        break missingId;
      }
      return new FragmentLaunchPageBinding((RelativeLayout) rootView, ivXpPenLogo, ivXpPenLogoZt, rePageScreen, relativeBookHead, relativeBottom, relativeLanTopRoot, vScriptSize);
    }
    // id holds the value from the failed lookup, and getResourceName turns it into
    // "<package>:id/<name>" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
