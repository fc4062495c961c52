/*
 * Binds the script-language screen: a back control, a RecyclerView of languages and a header.
 * inflate creates R.layout.fragment_script_language and forwards its root to bind. bind checks
 * five ids in order and throws a NullPointerException naming the first one that is missing.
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

public final class ScriptLanguageBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final View scriptLanguageBackView;

    @NonNull
    public final RecyclerView languageList;

    /**
     * bind calls this with the five views it found plus the root. The fields expose the back view
     * and the list.
     */
    public ScriptLanguageBinding(@NonNull RelativeLayout rootView,
            @NonNull View scriptLanguageBackView, @NonNull RecyclerView languageList,
            @NonNull RelativeLayout relativeHead, @NonNull TextView languageTitleText,
            @NonNull View topLanguageView) {
        this.rootView = rootView;
        this.scriptLanguageBackView = scriptLanguageBackView;
        this.languageList = languageList;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScriptLanguageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so that the returned view is the layout root, not
        // parent. Attaching, when asked for, is done by the addView call that follows.
        View root = inflater.inflate(R.layout.fragment_script_language, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScriptLanguageBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first. A break out of this labeled block leaves id pointing at the
        // view that was not found.
        missingId: {
            id = R.id.ib_script_language_back;
            View scriptLanguageBackView = rootView.findViewById(id);
            if (scriptLanguageBackView == null) {
                break missingId;
            }

            id = R.id.recycle_script_language_list;
            RecyclerView languageList = rootView.findViewById(id);
            if (languageList == null) {
                break missingId;
            }

            id = R.id.relative_script_language_head;
            RelativeLayout relativeHead = rootView.findViewById(id);
            if (relativeHead == null) {
                break missingId;
            }

            id = R.id.tv_script_language_title;
            TextView languageTitleText = rootView.findViewById(id);
            if (languageTitleText == null) {
                break missingId;
            }

            id = R.id.vm_language_top;
            View topLanguageView = rootView.findViewById(id);
            if (topLanguageView == null) {
                break missingId;
            }

            // The cast requires the root passed to bind to be a RelativeLayout.
            return new ScriptLanguageBinding((RelativeLayout) rootView, scriptLanguageBackView,
                    languageList, relativeHead, languageTitleText, topLanguageView);
        }
        // For example, if R.id.vm_language_top is missing, the message ends in
        // ":id/vm_language_top". That is the last of the five ids, so the four before it were all
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
