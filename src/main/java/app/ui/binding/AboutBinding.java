/*
 * Holds typed references to the views of the fragment_about layout, so callers can reach them
 * without their own lookups. inflate builds the layout and hands its root to bind. bind looks up
 * ten ids in a fixed order under that root and constructs the binding only when every one is
 * found; otherwise it throws a NullPointerException naming the first id that was not found. The
 * constructor stores the root and five of the found views in final fields, so a binding's
 * references never change after creation.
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

/**
 * 关于
 */
public final class AboutBinding {
    /**
     * The layout's root view, which is also the view every lookup in bind searches under; getRoot
     * returns this same object.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View ibAboutBack;

    @NonNull
    public final TextView tvAboutVersionHint;

    @NonNull
    public final TextView tvNewVersion;

    @NonNull
    public final TextView tvPrivacyPolicy;

    @NonNull
    public final TextView tvTermsOfUse;

    /**
     * Called from bind only after all ten lookups have returned a view; the constructor itself
     * checks nothing and relies on the non-null contract of its arguments.
     */
    public AboutBinding(@NonNull LinearLayout rootView, @NonNull View ibAboutBack,
            @NonNull ImageView ivAboutDevice, @NonNull RelativeLayout relativeAboutHead,
            @NonNull TextView tvAboutVersionHint, @NonNull TextView tvNewVersion,
            @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvTermsOfUse,
            @NonNull TextView tvTitlePager, @NonNull View vwCheckAbout, @NonNull View vwSpace15) {
        this.rootView = rootView;
        this.ibAboutBack = ibAboutBack;
        this.tvAboutVersionHint = tvAboutVersionHint;
        this.tvNewVersion = tvNewVersion;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvTermsOfUse = tvTermsOfUse;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the layout's own root rather
        // than parent, which bind needs so it can cast it to LinearLayout; parent still supplies
        // the layout parameters.
        View root = inflater.inflate(R.layout.fragment_about, parent, false);
        // Attaching is done by hand afterwards, so a true attachToParent requires a non-null
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutBinding bind(@NonNull View rootView) {
        // Assigned before each lookup so that, when a lookup fails and the block is left, it still
        // holds the id that was not found.
        int id;
        // Any break out of this labelled block skips the return and falls through to the exception
        // below.
        missingId: {
            id = R.id.ib_about_back;
            View ibAboutBack = rootView.findViewById(id);
            if (ibAboutBack == null) {
                break missingId;
            }

            id = R.id.iv_about_device;
            ImageView ivAboutDevice = rootView.findViewById(id);
            if (ivAboutDevice == null) {
                break missingId;
            }

            id = R.id.relative_about_head;
            RelativeLayout relativeAboutHead = rootView.findViewById(id);
            if (relativeAboutHead == null) {
                break missingId;
            }

            id = R.id.tv_about_version_hint;
            TextView tvAboutVersionHint = rootView.findViewById(id);
            if (tvAboutVersionHint == null) {
                break missingId;
            }

            id = R.id.tv_new_version;
            TextView tvNewVersion = rootView.findViewById(id);
            if (tvNewVersion == null) {
                break missingId;
            }

            id = R.id.tv_privacy_policy;
            TextView tvPrivacyPolicy = rootView.findViewById(id);
            if (tvPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.tv_termsOfUse;
            TextView tvTermsOfUse = rootView.findViewById(id);
            if (tvTermsOfUse == null) {
                break missingId;
            }

            id = R.id.tv_title_pager;
            TextView tvTitlePager = rootView.findViewById(id);
            if (tvTitlePager == null) {
                break missingId;
            }

            id = R.id.vw_check_about;
            View vwCheckAbout = rootView.findViewById(id);
            if (vwCheckAbout == null) {
                break missingId;
            }

            id = R.id.vw_space_15;
            View vwSpace15 = rootView.findViewById(id);
            if (vwSpace15 == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
            return new AboutBinding((LinearLayout) rootView, ibAboutBack, ivAboutDevice,
                    relativeAboutHead, tvAboutVersionHint, tvNewVersion, tvPrivacyPolicy,
                    tvTermsOfUse, tvTitlePager, vwCheckAbout, vwSpace15);
        }
        // Example: if the back view is found but iv_about_device is not, id still equals
        // R.id.iv_about_device, and getResourceName turns it into the full name used in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
