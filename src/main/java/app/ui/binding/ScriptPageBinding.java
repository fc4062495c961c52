/*
 * Binds the script-page screen: a copy button, an editable result field, a back control and a
 * header with spacer views. inflate creates R.layout.fragment_script_page and passes the root to
 * bind. bind walks eight ids in a fixed order and only then calls the constructor. A missing id
 * ends the walk with a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.xp.altenix.R;

public final class ScriptPageBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Must be a Button, or a subclass of Button, under R.id.btn_script_copy.
     */
    @NonNull
    public final Button copyBtn;

    /**
     * An AppCompatEditText, so its text can be both read and edited through the field.
     */
    @NonNull
    public final AppCompatEditText resultText;

    @NonNull
    public final View scriptPageBackView;

    /**
     * bind calls this after all eight lookups succeed. Three parameters share the View type, so
     * passing them in the wrong order would not be caught when compiling.
     */
    public ScriptPageBinding(@NonNull RelativeLayout rootView, @NonNull Button copyBtn,
            @NonNull AppCompatEditText resultText, @NonNull View scriptPageBackView,
            @NonNull RelativeLayout relativeScriptHead, @NonNull TextView scriptTitleText,
            @NonNull View vbBottomView, @NonNull View vmTopView, @NonNull View vmTopView0) {
        this.rootView = rootView;
        this.copyBtn = copyBtn;
        this.resultText = resultText;
        this.scriptPageBackView = scriptPageBackView;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScriptPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the returned view is the inflated root. parent still
        // supplies layout parameters when it is not null.
        View root = inflater.inflate(R.layout.fragment_script_page, parent, false);
        if (attachToParent) {
            // Only valid with a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScriptPageBinding bind(@NonNull View rootView) {
        int id;
        // A break from any check lands after this block, where the id left in id is turned into an
        // error message.
        missingId: {
            id = R.id.btn_script_copy;
            Button copyBtn = rootView.findViewById(id);
            if (copyBtn == null) {
                break missingId;
            }

            id = R.id.et_script_result;
            AppCompatEditText resultText = rootView.findViewById(id);
            if (resultText == null) {
                break missingId;
            }

            id = R.id.ib_script_page_back;
            View scriptPageBackView = rootView.findViewById(id);
            if (scriptPageBackView == null) {
                break missingId;
            }

            id = R.id.relative_script_head;
            RelativeLayout relativeScriptHead = rootView.findViewById(id);
            if (relativeScriptHead == null) {
                break missingId;
            }

            id = R.id.tv_script_page;
            TextView scriptTitleText = rootView.findViewById(id);
            if (scriptTitleText == null) {
                break missingId;
            }

            id = R.id.vw_bottom;
            View vbBottomView = rootView.findViewById(id);
            if (vbBottomView == null) {
                break missingId;
            }

            // Local names do not follow the ids: vmTopView takes R.id.vw_btn_top, and vmTopView0
            // takes R.id.vw_top.
            id = R.id.vw_btn_top;
            View vmTopView = rootView.findViewById(id);
            if (vmTopView == null) {
                break missingId;
            }

            id = R.id.vw_top;
            View vmTopView0 = rootView.findViewById(id);
            if (vmTopView0 == null) {
                break missingId;
            }

            // Runs only when every check passed. The root cast fails with a ClassCastException if
            // the layout root is not a RelativeLayout.
            return new ScriptPageBinding((RelativeLayout) rootView, copyBtn, resultText,
                    scriptPageBackView, relativeScriptHead, scriptTitleText, vbBottomView,
                    vmTopView, vmTopView0);
        }
        // Produces a name of the form package:id/entry. If, say, R.id.vw_bottom is absent, the
        // message ends in ":id/vw_bottom", and the views after it are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
