/*
 * Lists selectable languages and passes a choice or a back press to the host activity, as the view
 * side of a LanguageSettingPresenter that supplies the languages. onCreateView binds the views,
 * then initPresenter makes sure a presenter and an adapter exist and attaches them. The listeners
 * and the list are set up after that, since both use them. Selections come back from the adapter
 * through onLanguageSelected and go on through SelectListener. onDestroyView drops the presenter
 * and the listener, and onAttach sets the listener again.
 */
package com.xp.altenix.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.LanguageSettingActivity;
import com.xp.altenix.view.component.language.LanguageListAdapter;
import com.xp.altenix.view.component.language.LanguageListLinearLayoutManager;

import app.logging.Logger;
import com.noteapp.core.di.component.LanguageSettingComponent;
import com.noteapp.core.presenter.LanguageSettingPresenter;
import com.noteapp.core.view.LanguageSettingView;
import com.noteapp.core.view.NoteFragmentHelper;
import app.altenix.core.ui.fragment.BaseFragment;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LanguageSettingFragment extends BaseFragment implements LanguageSettingView, LanguageListAdapter.OnLanguageSelectedListener {
    @Bind(R.id.recycle_language_list)
    public RecyclerView recycle_language_list;
    @Inject
    public LanguageListAdapter languageListAdapter;
    @Inject
    public LanguageSettingPresenter languageSettingPresenter;
    /**
     * Set in onAttach only when the host is a LanguageSettingActivity, and cleared in
     * onDestroyView. While it is null, back presses and selections only log.
     */
    public SelectListener selectListener;

    @Bind(R.id.ib_language_back)
    public ImageButton ib_language_back;

    public LanguageSettingFragment() {
        // A retained instance survives activity recreation, so onCreate does not run again then.
        // After onDestroyView nulls the presenter, initPresenter builds a new one with its
        // constructor instead of injection.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_language, container, false);
        ButterKnife.bind(this, rootView);

        Logger.getInstance().debug("language onCreateView");
        // Must run first, because initListeners and initRecyclerView use the adapter and the
        // presenter it may create.
        initPresenter();

        initListeners();

        initRecyclerView();

        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Override
    public <T> void onEventTest(MessageEvent<T> event) {
    }

    public final void initListeners() {
        // Passes this fragment, which implements OnLanguageSelectedListener, to the adapter.
        languageListAdapter.setData(this);
        ib_language_back.setOnClickListener((view) -> {
            if (selectListener != null) {
                selectListener.onBack();
            } else {
                Logger.getInstance().error("error!");
            }
        });
    }

    public final void initRecyclerView() {
        // The adapter gets its languages before the RecyclerView is given the adapter. c() is the
        // host activity here.
        languageListAdapter.setLanguages(languageSettingPresenter.getLanguages());
        recycle_language_list.setLayoutManager(new LanguageListLinearLayoutManager(c()));
        recycle_language_list.setAdapter(languageListAdapter);
    }

    public final void initPresenter() {
        // When injection did not happen, the presenter and the adapter are made here directly.
        if (languageSettingPresenter == null) {
            Logger.getInstance().error("error!");
            languageSettingPresenter = new LanguageSettingPresenter();
        }
        if (languageListAdapter == null) {
            languageListAdapter = new LanguageListAdapter(getActivity());
        }
        languageSettingPresenter.attachView(this);
        // When isAdded() is false, the view is attached but the activity is not.
        if (!isAdded()) {
            Logger.getInstance().error("error!");
            return;
        }
        languageSettingPresenter.attachActivity((AppCompatActivity) getActivity(), 2);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast needs LanguageSettingActivity to implement SelectListener, or it throws
        // ClassCastException. A retained fragment comes here again for each new activity, which
        // restores the listener that onDestroyView cleared.
        if (getActivity() instanceof LanguageSettingActivity) {
            selectListener = (SelectListener) getActivity();
        }
    }

    @Override
    public void applyDefaults() {
        NoteFragmentHelper.applyDefaults(this);
    }

    @Nullable
    @Override
    public Context c() {
        return getActivity();
    }

    @Override
    public <Language> void onLanguageSelected(Language language) {
        if (selectListener != null) {
            selectListener.onLanguageSelected(language);
        } else {
            Logger.getInstance().error("error!");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.getInstance().error("language fragment onDestroy error!");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching before nulling stops presenter calls into this view. The next onCreateView
        // gets a new presenter through initPresenter.
        languageSettingPresenter.detachView();
        languageSettingPresenter = null;
        ButterKnife.unbind(this);
        selectListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.getInstance().debug("languageListAdapter : " + languageListAdapter);
        Logger.getInstance().debug("languageSettingPresenter : " + languageSettingPresenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a LanguageSettingComponent the injected fields stay null until initPresenter
        // fills them.
        if (getComponent(LanguageSettingComponent.class) != null) {
            getComponent(LanguageSettingComponent.class).inject(this);
        }
    }

    /**
     * Implemented by the host activity. onBack comes from the back button, and onLanguageSelected
     * carries whatever the adapter reported.
     */
    public interface SelectListener {
        void onBack();

        <Language> void onLanguageSelected(Language language);
    }
}
