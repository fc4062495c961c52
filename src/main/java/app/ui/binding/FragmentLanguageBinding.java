/*
 * Wraps the views of the language screen layout. inflate builds that layout and passes its root to
 * bind. bind looks up each required child by id and either returns a binding or throws an error
 * that names the first id it could not find. bind requires six views, but the instance keeps only
 * the root, the back view and the list as fields. The header, title and top views must therefore
 * exist, yet they can be reached only by searching from the root.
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

/**
 * 语言界面 布局，映射fragment_language.xml 文件
 */
public final class FragmentLanguageBinding {

  /**
   * Root of the bound layout and the same object getRoot returns. bind casts whatever view it
   * receives to RelativeLayout, so a root of any other type fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View ibLanguageBack;

  @NonNull
  public final RecyclerView recycleLanguageList;


  public FragmentLanguageBinding(@NonNull RelativeLayout rootView,
                                 @NonNull View ibLanguageBack,
                                 @NonNull RecyclerView recycleLanguageList,
                                 @NonNull RelativeLayout relativeLanguageHead,
                                 @NonNull TextView tvTitlePager,
                                 @NonNull View vmLanguageTop) {
    this.rootView = rootView;
    this.ibLanguageBack = ibLanguageBack;
    this.recycleLanguageList = recycleLanguageList;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout params, and then adds
    // the view itself when asked to. Because of this, attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId:
    {
      id = R.id.ib_language_back;
      View ibLanguageBack = rootView.findViewById(id);
      if (ibLanguageBack == null) {
        break missingId;
      }
      id = R.id.recycle_language_list;
      RecyclerView recycleLanguageList = rootView.findViewById(id);
      if (recycleLanguageList == null) {
        break missingId;
      }
      id = R.id.relative_language_head;
      RelativeLayout relativeLanguageHead = rootView.findViewById(id);
      if (relativeLanguageHead == null) {
        break missingId;
      }
      id = R.id.tv_title_pager;
      TextView tvTitlePager = rootView.findViewById(id);
      if (tvTitlePager == null) {
        break missingId;
      }
      id = R.id.vm_language_top;

      View vmLanguageTop = rootView.findViewById(id);
      if (vmLanguageTop == null) {
        break missingId;
      }
      return new FragmentLanguageBinding((RelativeLayout) rootView, ibLanguageBack, recycleLanguageList, relativeLanguageHead, tvTitlePager, vmLanguageTop);
    }
    // Example: if tv_title_pager is absent, id still holds that value when the break lands here,
    // so the message reads "Missing required view with ID: <package>:id/tv_title_pager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
