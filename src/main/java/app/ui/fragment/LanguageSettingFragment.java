/*
 * Language picker screen: shows the presenter's language options in a list and passes the user's
 * choice and the back button to the host through LanguageSettingCallback. Injection in onCreate
 * fills the adapter and presenter. onCreateView then prepares the presenter (building both by hand
 * if injection did not run), binds the clicks and fills the list, in that order. onDestroyView
 * detaches and drops the presenter and listener, so a rebuilt view gets a new presenter from
 * setupPresenter.
 */
package app.ui.fragment;

import app.altenix.core.ui.fragment.BaseFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.LanguageSettingActivity;
import com.xp.altenix.view.component.language.LanguageListLinearLayoutManager;

import app.logging.Logger;
import app.ui.binding.FragmentLanguageBinding;
import app.di.component.LanguageSettingComponent;
import app.notebook.presenter.LanguagePresenter;
import app.notes.view.MarkerView;
import app.notes.view.ViewBinder;
import app.language.LanguageAdapter;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class LanguageSettingFragment extends BaseFragment
    implements MarkerView, LanguageAdapter.LanguageListener {

  @Inject public LanguageAdapter languageListAdapter;
  @Inject public LanguagePresenter languagePresenter;
  public FragmentLanguageBinding binding;
  /**
   * Set in onAttach only when the host implements the callback and cleared in onDestroyView; each
   * use checks for null.
   */
  public LanguageSettingCallback listener;

  public LanguageSettingFragment() {
    setRetainInstance(true);
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Both language pages (LanguageSettingActivity, AppLanguageActivity) implement the callback.
    if (getHostActivity() instanceof LanguageSettingCallback) {
      listener = (LanguageSettingCallback) getHostActivity();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs only when the host provides a LanguageSettingComponent; otherwise
    // setupPresenter builds the missing objects.
    if (getActivityAs(LanguageSettingComponent.class) != null) {
      getActivityAs(LanguageSettingComponent.class).inject(this);
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    binding = FragmentLanguageBinding.inflate(inflater, container, false);
    Logger.getInstance().d("language onCreateView");
    // Runs first because bindClick and setupLanguageList use the adapter and presenter that it may
    // create.
    setupPresenter();
    bindClick();
    setupLanguageList();
    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.getInstance().a("language fragment onDestroy error!");
  }

  @Override
  public void onDestroyView() {
    // detachView has to run while the field is still set, before it is nulled below.
    languagePresenter.detachView();
    super.onDestroyView();
    languagePresenter = null;
    listener = null;
  }

  public final void bindClick() {
    languageListAdapter.setListener(this);
    binding.ibLanguageBack.setOnClickListener(v -> {
      if (listener != null) listener.onBackClicked();
      else Logger.getInstance().a("error!");
    });
  }

  public final void setupLanguageList() {
    // The adapter gets its options before it is attached to the RecyclerView.
    languageListAdapter.setLanguages(languagePresenter.loadLanguageOptions());
    binding.recycleLanguageList.setLayoutManager(
        new LanguageListLinearLayoutManager(getViewContext()));
    binding.recycleLanguageList.setAdapter(languageListAdapter);
  }

  public final void setupPresenter() {
    // If injection never ran, a presenter and an adapter are built by hand so the screen can
    // still load.
    if (languagePresenter == null) {
      Logger.getInstance().a("error!");
      languagePresenter = new LanguagePresenter();
    }
    if (languageListAdapter == null) {
      languageListAdapter = new LanguageAdapter(getHostActivity());
    }
    languagePresenter.attachView(this);
    // If the host is gone, the presenter stays attached to this view but is not given an activity.
    if (!isActivityAlive()) {
      Logger.getInstance().a("error!");
      return;
    }
    languagePresenter.attachActivity((AppCompatActivity) getHostActivity(), 2);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    Logger.getInstance().d("languageListAdapter : " + languageListAdapter);
    Logger.getInstance().d("languageSettingPresenter : " + languagePresenter);
  }

  @Nullable
  @Override
  public Context getViewContext() {
    return getHostActivity();
  }

  /**
   * Adapter callback that passes the chosen option to the host unchanged, or only logs when there
   * is no host listener.
   */
  @Override
  public <Language> void onLanguageSelected(Language option) {
    if (listener != null) listener.onLanguageChosen(option);
    else Logger.getInstance().a("error!");
  }

  @Override
  public void hideLoading() {
    ViewBinder.bind(this);
  }

  @Override
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public <T> void onEventTest(MessageEvent<T> event) {
  }

  /**
   * Implemented by the host activity to handle leaving the screen and applying the chosen
   * language.
   */
  public interface LanguageSettingCallback {

    void onBackClicked();

    <Language> void onLanguageChosen(Language option);
  }
}
