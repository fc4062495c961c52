/*
 * Binds the views of the activity_network_test_case layout, whose root is a ScrollView, to typed
 * final fields. Besides the three-argument inflate, there is a one-argument form that inflates
 * with no parent and without attaching. Both forms end in bind, which looks up eleven ids in order
 * and throws, naming the first one not found. These ids are written in camel case and match the
 * field and parameter names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xp.altenix.R;

/**
 * 网络测试页面
 */
public final class NetworkTestCaseBinding {
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final RelativeLayout reStartCheckUpdate;

    @NonNull
    public final TextView tvAllStart;

    @NonNull
    public final TextView tvGetLanguageList;

    @NonNull
    public final TextView tvOldTsAdd;

    @NonNull
    public final TextView tvOldTsCheck;

    @NonNull
    public final TextView tvOldTsGet;

    @NonNull
    public final TextView tvProgramErrorAdd;

    @NonNull
    public final TextView tvProgramErrorCheck;

    @NonNull
    public final TextView tvProgramErrorGet;

    @NonNull
    public final TextView tvTestCaseStart;

    /**
     * Argument order follows bind's lookups exactly, with reStart directly after the root.
     */
    public NetworkTestCaseBinding(@NonNull ScrollView rootView, @NonNull RelativeLayout reStart,
            @NonNull RelativeLayout reStartCheckUpdate, @NonNull TextView tvAllStart,
            @NonNull TextView tvGetLanguageList, @NonNull TextView tvOldTsAdd,
            @NonNull TextView tvOldTsCheck, @NonNull TextView tvOldTsGet,
            @NonNull TextView tvProgramErrorAdd, @NonNull TextView tvProgramErrorCheck,
            @NonNull TextView tvProgramErrorGet, @NonNull TextView tvTestCaseStart) {
        this.rootView = rootView;
        this.reStartCheckUpdate = reStartCheckUpdate;
        this.tvAllStart = tvAllStart;
        this.tvGetLanguageList = tvGetLanguageList;
        this.tvOldTsAdd = tvOldTsAdd;
        this.tvOldTsCheck = tvOldTsCheck;
        this.tvOldTsGet = tvOldTsGet;
        this.tvProgramErrorAdd = tvProgramErrorAdd;
        this.tvProgramErrorCheck = tvProgramErrorCheck;
        this.tvProgramErrorGet = tvProgramErrorGet;
        this.tvTestCaseStart = tvTestCaseStart;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static NetworkTestCaseBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the inflated root gets no layout parameters from a
        // parent and is left for the caller to place; the null parent is never dereferenced,
        // because attachToParent is false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NetworkTestCaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view the ScrollView root that bind casts, even
        // when a parent is given.
        View root = inflater.inflate(R.layout.activity_network_test_case, parent, false);
        // Attaching is manual, so callers passing true must also pass a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NetworkTestCaseBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup so that, after a break, it identifies the id that was not
        // found.
        int id;
        missingId: {
            id = R.id.reStart;
            // reStart is checked first, so a layout missing both it and reStartCheckUpdate reports
            // reStart.
            RelativeLayout reStart = rootView.findViewById(id);
            if (reStart == null) {
                break missingId;
            }

            id = R.id.reStartCheckUpdate;
            RelativeLayout reStartCheckUpdate = rootView.findViewById(id);
            if (reStartCheckUpdate == null) {
                break missingId;
            }

            id = R.id.tvAllStart;
            TextView tvAllStart = rootView.findViewById(id);
            if (tvAllStart == null) {
                break missingId;
            }

            id = R.id.tvGetLanguageList;
            TextView tvGetLanguageList = rootView.findViewById(id);
            if (tvGetLanguageList == null) {
                break missingId;
            }

            id = R.id.tvOldTsAdd;
            TextView tvOldTsAdd = rootView.findViewById(id);
            if (tvOldTsAdd == null) {
                break missingId;
            }

            id = R.id.tvOldTsCheck;
            TextView tvOldTsCheck = rootView.findViewById(id);
            if (tvOldTsCheck == null) {
                break missingId;
            }

            id = R.id.tvOldTsGet;
            TextView tvOldTsGet = rootView.findViewById(id);
            if (tvOldTsGet == null) {
                break missingId;
            }

            id = R.id.tvProgramErrorAdd;
            TextView tvProgramErrorAdd = rootView.findViewById(id);
            if (tvProgramErrorAdd == null) {
                break missingId;
            }

            id = R.id.tvProgramErrorCheck;
            TextView tvProgramErrorCheck = rootView.findViewById(id);
            if (tvProgramErrorCheck == null) {
                break missingId;
            }

            id = R.id.tvProgramErrorGet;
            TextView tvProgramErrorGet = rootView.findViewById(id);
            if (tvProgramErrorGet == null) {
                break missingId;
            }

            id = R.id.tvTestCaseStart;
            TextView tvTestCaseStart = rootView.findViewById(id);
            if (tvTestCaseStart == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view passed to bind is not a ScrollView.
            return new NetworkTestCaseBinding((ScrollView) rootView, reStart, reStartCheckUpdate,
                    tvAllStart, tvGetLanguageList, tvOldTsAdd, tvOldTsCheck, tvOldTsGet,
                    tvProgramErrorAdd, tvProgramErrorCheck, tvProgramErrorGet, tvTestCaseStart);
        }
        // Example: if every lookup through tvProgramErrorGet succeeds but tvTestCaseStart is
        // absent, id holds R.id.tvTestCaseStart, and the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
