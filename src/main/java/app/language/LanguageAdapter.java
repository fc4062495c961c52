/*
 * Lists language names from a NameArrayModel, whose titles array gives the shown text and whose
 * covers array, at the same index, gives the value reported and matched. setLanguages stores the
 * model and moves the check mark to the entry whose cover equals the default locale's language
 * code. It then refreshes the list. Tapping a name records its position, reports the matching
 * cover to the LanguageListener, and rebinds all rows so that only the chosen row shows its check
 * view. getLayoutResId and createHolder supply the row layout and holder type to the base class.
 */
package app.language;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;
import app.notes.adapter.model.NameArrayModel;
import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;
import app.logging.Logger;

import java.util.Locale;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@PerActivity
public class LanguageAdapter extends BaseNoteAdapter<NameArrayModel, LanguageAdapter.LanguageViewHolder> {

    public NameArrayModel languages;
    public LanguageListener listener;
    /**
     * Static, so every instance shares this selection and it persists while the process lives; it
     * starts at 0, the first entry.
     */
    public static int selectedPosition = 0;

    @Inject
    public LanguageAdapter(Context context){
        super(context);
    }

    @Override
    public LanguageViewHolder createHolder(@NotNull ItemView view) {
        return new LanguageViewHolder(view.getView());
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {

        if(languages == null){
            Logger.getInstance().error("error!");
            return;
        }
        // Rows are counted from titles, so covers must be at least as long, or a tap on a later
        // row throws ArrayIndexOutOfBoundsException.
        holder.nameText.setText(languages.getTitles()[position]);
        holder.nameText.setOnClickListener(r->{
            // The selection is updated even with no listener set, but the list refreshes only when
            // one is, so check marks then stay put until the next bind.
            selectedPosition = position;
            if(listener != null) {
                listener.onLanguageSelected(languages.getCovers()[position]);
                notifyDataSetChanged();
            }
            else
                Logger.getInstance().error("error");
        });
        // Both branches set visibility because holders are recycled; without the GONE branch a
        // reused row could keep an old check mark.
        if(selectedPosition == position){
            holder.checkView.setVisibility(View.VISIBLE);
        }else{
            holder.checkView.setVisibility(View.GONE);
        }
    }

    public void setLanguages(NameArrayModel languages){
        this.languages = languages;
        // The check mark starts on the language in use (the stored choice is applied at start).
        String current = Locale.getDefault().getLanguage();
        // The last match wins, and with no match selectedPosition keeps its previous value, for
        // example 0 on first use; a null model or null covers skips the loop.
        for (int i = 0; languages != null && languages.getCovers() != null && i < languages.getCovers().length; i++) {
            if (languages.getCovers()[i].equals(current)) {
                selectedPosition = i;
            }
        }
        Logger.getInstance().debug("language setData getItemCount() : " + getItemCount());
        notifyDataSetChanged();
    }

    public void setListener(LanguageListener l){
        this.listener = l;
    }

    @Override
    public int getItemCount() {
        return (languages != null && languages.getTitles() != null) ? languages.getTitles().length : 0;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.recycle_language_check;
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder{

        public final TextView nameText;
        public final View checkView;

        public LanguageViewHolder(View view){
            super(view);
            RelativeLayout background = view.findViewById(R.id.relative_language_bg);
            nameText = view.findViewById(R.id.tv_language_name);
            checkView = view.findViewById(R.id.vw_check_language);
        }
    }

    /**
     * The type parameter is chosen per call; the bind passes an element of the covers array.
     */
    public interface LanguageListener{
        <Language> void onLanguageSelected(Language language);
    }
}
