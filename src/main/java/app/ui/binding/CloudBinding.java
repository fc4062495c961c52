/*
 * Exposes the views of the fragment_cloud layout, which has a RelativeLayout root, as typed final
 * fields. inflate creates the layout unattached and passes its root to bind. bind resolves twelve
 * ids in a fixed order and either builds the binding from all of them or throws a
 * NullPointerException naming the first id that was not found. Two RecyclerViews, found under the
 * backup and recovery ids, are reached through this binding together with their matching text and
 * plain views.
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
import com.xp.altenix.view.component.view.AutoFitButton;

/**
 * 云中心（备份恢复）
 */
public final class CloudBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Found under R.id.btn_downLoad_or_upload, whose capitalisation differs from the field name.
     */
    @NonNull
    public final AutoFitButton btnDownloadOrUpload;

    /**
     * Typed as a plain View, so callers can use only View methods on it unless they cast.
     */
    @NonNull
    public final View ibCloudBack;

    @NonNull
    public final RecyclerView recycleCloudBackup;

    @NonNull
    public final RecyclerView recycleCloudRecovery;

    @NonNull
    public final TextView tvCloudBackup;

    @NonNull
    public final TextView tvCloudFunction;

    @NonNull
    public final TextView tvCloudRecovery;

    @NonNull
    public final View vwCloudBackup;

    @NonNull
    public final View vwCloudRecovery;

    /**
     * Arguments mirror bind's lookup order exactly, with the root first.
     */
    public CloudBinding(@NonNull RelativeLayout rootView, @NonNull AutoFitButton btnDownloadOrUpload,
            @NonNull View ibCloudBack, @NonNull RelativeLayout linearBottom,
            @NonNull RecyclerView recycleCloudBackup,
            @NonNull RecyclerView recycleCloudRecovery,
            @NonNull RelativeLayout relativeCloudHead,
            @NonNull TextView tvCloudBackup,
            @NonNull TextView tvCloudFunction,
            @NonNull TextView tvCloudRecovery,
            @NonNull TextView tvCloudTitleNull,
            @NonNull View vwCloudBackup,
            @NonNull View vwCloudRecovery) {
        this.rootView = rootView;
        this.btnDownloadOrUpload = btnDownloadOrUpload;
        this.ibCloudBack = ibCloudBack;
        this.recycleCloudBackup = recycleCloudBackup;
        this.recycleCloudRecovery = recycleCloudRecovery;
        this.tvCloudBackup = tvCloudBackup;
        this.tvCloudFunction = tvCloudFunction;
        this.tvCloudRecovery = tvCloudRecovery;
        this.vwCloudBackup = vwCloudBackup;
        this.vwCloudRecovery = vwCloudRecovery;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CloudBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root, which bind casts; a true
        // attachToParent then requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_cloud, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CloudBinding bind(@NonNull View rootView) {
        int id;
        // Every null check breaks out of this labelled block, skipping the return so that control
        // reaches the exception with id still set to the failed lookup.
        missingId: {
            id = R.id.btn_downLoad_or_upload;
            AutoFitButton btnDownloadOrUpload = rootView.findViewById(id);
            if (btnDownloadOrUpload == null) {
                break missingId;
            }

            id = R.id.ib_cloud_back;
            View ibCloudBack = rootView.findViewById(id);
            if (ibCloudBack == null) {
                break missingId;
            }

            id = R.id.linear_bottom;
            // The id begins with linear_ but is read as a RelativeLayout, so a different view type
            // under this id throws ClassCastException on assignment.
            RelativeLayout linearBottom = rootView.findViewById(id);
            if (linearBottom == null) {
                break missingId;
            }

            id = R.id.recycle_cloud_backup;
            RecyclerView recycleCloudBackup = rootView.findViewById(id);
            if (recycleCloudBackup == null) {
                break missingId;
            }

            id = R.id.recycle_cloud_recovery;
            RecyclerView recycleCloudRecovery = rootView.findViewById(id);
            if (recycleCloudRecovery == null) {
                break missingId;
            }

            id = R.id.relative_cloud_head;
            RelativeLayout relativeCloudHead = rootView.findViewById(id);
            if (relativeCloudHead == null) {
                break missingId;
            }

            id = R.id.tv_cloud_backup;
            TextView tvCloudBackup = rootView.findViewById(id);
            if (tvCloudBackup == null) {
                break missingId;
            }

            id = R.id.tv_cloud_function;
            TextView tvCloudFunction = rootView.findViewById(id);
            if (tvCloudFunction == null) {
                break missingId;
            }

            id = R.id.tv_cloud_recovery;
            TextView tvCloudRecovery = rootView.findViewById(id);
            if (tvCloudRecovery == null) {
                break missingId;
            }

            id = R.id.tv_cloud_title_null;
            TextView tvCloudTitleNull = rootView.findViewById(id);
            if (tvCloudTitleNull == null) {
                break missingId;
            }

            id = R.id.vw_cloud_backup;
            View vwCloudBackup = rootView.findViewById(id);
            if (vwCloudBackup == null) {
                break missingId;
            }

            id = R.id.vw_cloud_recovery;
            View vwCloudRecovery = rootView.findViewById(id);
            if (vwCloudRecovery == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view passed to bind is not a
            // RelativeLayout.
            return new CloudBinding((RelativeLayout) rootView, btnDownloadOrUpload, ibCloudBack,
                    linearBottom, recycleCloudBackup, recycleCloudRecovery, relativeCloudHead,
                    tvCloudBackup, tvCloudFunction, tvCloudRecovery, tvCloudTitleNull,
                    vwCloudBackup, vwCloudRecovery);
        }
        // Example: if the first five lookups succeed but relative_cloud_head is absent, id equals
        // R.id.relative_cloud_head, and its resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
