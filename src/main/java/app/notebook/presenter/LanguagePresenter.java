/*
 * Builds the list of selectable languages from two string-array resources. A MarkerView must be
 * bound through ignoreResult first, because loadLanguageOptions reads its resources from that
 * view's context.
 */
package app.notebook.presenter;

import android.content.res.Resources;

import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;

import app.notes.view.MarkerView;
import app.notes.adapter.model.NameArrayModel;
import app.logging.Logger;

import java.util.Objects;

import javax.inject.Inject;

@PerActivity
public class LanguagePresenter extends NoteBleController {

    public MarkerView view;

    //通过注解方式得到presenter的实例化
    @Inject
    public LanguagePresenter() {
        Logger.getInstance().logInfo("init language presenter");
    }

    //绑定开放的抽象类
    @Override
    public <T> void ignoreResult(T viewContext) {

        super.ignoreResult(viewContext);
        if (viewContext instanceof MarkerView) {
            view = (MarkerView) viewContext;
        }

    }


    /**
     * Returns null when no MarkerView is bound or the view has no context. Otherwise the titles
     * come from array_language_name and the covers from array_language_str, paired by index: entry
     * i of one array belongs with entry i of the other.
     */
    public NameArrayModel loadLanguageOptions() {

        NameArrayModel languageArray = new NameArrayModel();
        if (view == null || view.getContext() == null) {
            Logger.getInstance().logError("error!");
            return null;
        }

        Resources res = Objects.requireNonNull(view.getContext()).getResources();
        String[] languages = res.getStringArray(R.array.array_language_name);
        String[] marks = res.getStringArray(R.array.array_language_str);

        languageArray.setTitles(languages);
        languageArray.setCovers(marks);

        return languageArray;
    }

    @Override
    public void releaseRepositories() {
        super.releaseRepositories();
    }


}
