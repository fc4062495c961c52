/*
 * Binds the note-search screen: a search field, a back control, a RecyclerView of results, hint
 * and result texts, a delete control and a view for an empty result. inflate creates
 * R.layout.fragment_search_book and hands its root to bind. bind resolves eleven ids in a fixed
 * order against the types of its local variables. Success builds the object; the first id that
 * resolves to null raises a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.xp.altenix.R;

public final class SearchBookBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * The editable search field found under R.id.et_search_search. It must be an
     * AppCompatEditText, or a subclass of it, for the lookup to pass.
     */
    @NonNull
    public final AppCompatEditText searchEditText;

    @NonNull
    public final View searchBackView;

    /**
     * Found under R.id.recycle_search_note. Any adapter or layout manager has to be set by the
     * code that holds this binding.
     */
    @NonNull
    public final RecyclerView notesList;

    @NonNull
    public final TextView searchHintText;

    @NonNull
    public final TextView searchResultText;

    /**
     * A plain View under R.id.vw_search_delete, so the layout can use any view type there.
     */
    @NonNull
    public final View deleteButtonView;

    /**
     * Found under R.id.vw_search_null and typed only as View.
     */
    @NonNull
    public final View emptyView;

    /**
     * bind calls this after all eleven lookups succeed. Several parameters share the TextView,
     * View or RelativeLayout type, so the order in bind's call must match this parameter list
     * exactly.
     */
    public SearchBookBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatEditText searchEditText, @NonNull View searchBackView,
            @NonNull RecyclerView notesList, @NonNull RelativeLayout relativeSearchHead,
            @NonNull RelativeLayout relativeSearchStart, @NonNull TextView titleText,
            @NonNull TextView tvText, @NonNull TextView searchHintText,
            @NonNull TextView searchResultText, @NonNull View deleteButtonView,
            @NonNull View emptyView) {
        this.rootView = rootView;
        this.searchEditText = searchEditText;
        this.searchBackView = searchBackView;
        this.notesList = notesList;
        this.searchHintText = searchHintText;
        this.searchResultText = searchResultText;
        this.deleteButtonView = deleteButtonView;
        this.emptyView = emptyView;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBookBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so that the inflated root, not parent, comes back for
        // bind.
        View root = inflater.inflate(R.layout.fragment_search_book, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent makes this call throw.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBookBinding bind(@NonNull View rootView) {
        int id;
        // Each failed null check breaks out of this labeled block. id is always assigned just
        // before its lookup, so it names the view that was missing.
        missingId: {
            id = R.id.et_search_search;
            // findViewById searches rootView and its descendants. Its generic result is cast to
            // AppCompatEditText here, so a different class under this id throws a
            // ClassCastException instead of reaching the null check.
            AppCompatEditText searchEditText = rootView.findViewById(id);
            if (searchEditText == null) {
                break missingId;
            }

            id = R.id.ib_search_back;
            View searchBackView = rootView.findViewById(id);
            if (searchBackView == null) {
                break missingId;
            }

            id = R.id.recycle_search_note;
            RecyclerView notesList = rootView.findViewById(id);
            if (notesList == null) {
                break missingId;
            }

            id = R.id.relative_search_head;
            RelativeLayout relativeSearchHead = rootView.findViewById(id);
            if (relativeSearchHead == null) {
                break missingId;
            }

            id = R.id.relative_search_start;
            RelativeLayout relativeSearchStart = rootView.findViewById(id);
            if (relativeSearchStart == null) {
                break missingId;
            }

            id = R.id.tv;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv___;
            TextView tvText = rootView.findViewById(id);
            if (tvText == null) {
                break missingId;
            }

            id = R.id.tv_search_note_hint;
            TextView searchHintText = rootView.findViewById(id);
            if (searchHintText == null) {
                break missingId;
            }

            id = R.id.tv_search_result;
            TextView searchResultText = rootView.findViewById(id);
            if (searchResultText == null) {
                break missingId;
            }

            id = R.id.vw_search_delete;
            View deleteButtonView = rootView.findViewById(id);
            if (deleteButtonView == null) {
                break missingId;
            }

            id = R.id.vw_search_null;
            View emptyView = rootView.findViewById(id);
            if (emptyView == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view. The cast requires the root given to
            // bind to be a RelativeLayout.
            return new SearchBookBinding((RelativeLayout) rootView, searchEditText, searchBackView,
                    notesList, relativeSearchHead, relativeSearchStart, titleText, tvText,
                    searchHintText, searchResultText, deleteButtonView, emptyView);
        }
        // For example, if R.id.vw_search_null is missing, all ten earlier lookups passed and the
        // message ends in ":id/vw_search_null". getResourceName throws Resources.NotFoundException
        // for an id that is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
