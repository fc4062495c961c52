/*
 * Gives typed access to the views of the fragment_about_url layout, including its WebView. inflate
 * creates the layout and passes the root to bind. bind requires four ids to resolve, in order,
 * before it builds the binding with the root cast to LinearLayout. The first id that resolves to
 * nothing is reported in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xp.altenix.R;

/**
 * 关于
 */
public final class AboutUrlBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View ibAboutUrlBack;

    @NonNull
    public final TextView tvTitleAbout;

    @NonNull
    public final WebView webView;

    /**
     * Parameter order differs from the lookup order in bind: the web view comes second, right
     * after the root.
     */
    public AboutUrlBinding(@NonNull LinearLayout rootView, @NonNull WebView webView,
            @NonNull View ibAboutUrlBack, @NonNull RelativeLayout relativeAboutHead,
            @NonNull TextView tvTitleAbout) {
        this.rootView = rootView;
        this.webView = webView;
        this.ibAboutUrlBack = ibAboutUrlBack;
        this.tvTitleAbout = tvTitleAbout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutUrlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the layout root, which bind casts; attaching
        // happens afterwards, so a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_about_url, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutUrlBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.about_webView;
            // findViewById searches the root and its descendants; a view under this id that is not
            // a WebView fails with ClassCastException on assignment instead of reaching the null
            // check.
            WebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.ib_about_url_back;
            View ibAboutUrlBack = rootView.findViewById(id);
            if (ibAboutUrlBack == null) {
                break missingId;
            }

            id = R.id.relative_about_head;
            RelativeLayout relativeAboutHead = rootView.findViewById(id);
            if (relativeAboutHead == null) {
                break missingId;
            }

            id = R.id.tv_title_about;
            TextView tvTitleAbout = rootView.findViewById(id);
            if (tvTitleAbout == null) {
                break missingId;
            }

            return new AboutUrlBinding((LinearLayout) rootView, webView, ibAboutUrlBack,
                    relativeAboutHead, tvTitleAbout);
        }
        // getResourceName turns the id left by the failed lookup into its full resource name; for
        // example, a missing title view is reported by the name of R.id.tv_title_about.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
