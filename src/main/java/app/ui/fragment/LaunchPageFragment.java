/*
 * Splash screen that, two seconds after its view is created, measures a layout view, stores that
 * size through the presenter, and then sends the host to the main or the login screen depending on
 * resetSubscription. The delay runs on a main-looper handler owned by the fragment. Scheduling
 * clears earlier posts, and onDestroyView clears them again so the task cannot fire after the view
 * is gone. The listener is set only for a LaunchPageActivity host; if it or the presenter is null
 * when the task runs, the task throws.
 */
package app.ui.fragment;

import app.altenix.core.ui.fragment.BaseFragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.LaunchPageActivity;

import app.logging.Logger;
import app.ui.binding.FragmentLaunchPageBinding;
import app.di.component.LaunchPageComponent;
import app.notebook.presenter.ThemePresenter;
import app.altenix.core.util.pen.PenSettingUtil;
import app.notes.view.BaseView;
import app.notes.view.ViewBinder;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public final class LaunchPageFragment extends BaseFragment
    implements BaseView {

  @Inject public ThemePresenter launchPagePresenter;
  public LaunchPageCallback listener;
  public FragmentLaunchPageBinding binding;
  /**
   * Main looper, so the delayed task runs on the UI thread where the views can be read.
   */
  private final Handler welcomeHandler = new Handler(Looper.getMainLooper());

  public LaunchPageFragment() {
    setRetainInstance(true);
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    if (getHostActivity() instanceof LaunchPageActivity) {
      // The cast expects LaunchPageActivity to implement LaunchPageCallback; otherwise it throws
      // ClassCastException.
      listener = (LaunchPageCallback) getHostActivity();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getActivityAs(LaunchPageComponent.class) != null) {
      getActivityAs(LaunchPageComponent.class).inject(this);
    }
  }

  @NotNull
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    binding = FragmentLaunchPageBinding.inflate(inflater, container, false);
    launchPagePresenter.attachActivity((AppCompatActivity) getActivity(), 2);
    loadData();
    PenSettingUtil.init();
    scheduleWelcome();
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The pending task is removed first, so it cannot run after the presenter is detached or the
    // views are gone.
    welcomeHandler.removeCallbacksAndMessages(null);
    launchPagePresenter.detachView();
    ButterKnife.unbind(this);
  }

  public final void loadData() {
  }

  public final void scheduleWelcome() {
    // Clears any earlier post so that only one navigation task is pending.
    welcomeHandler.removeCallbacksAndMessages(null);
    // Delay in milliseconds.
    welcomeHandler.postDelayed(new LaunchPageDelayTask(), 2000);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Nullable
  @Override
  public Context getViewContext() {
    return getHostActivity();
  }

  @Override
  public void hideLoading() {
    ViewBinder.bind(this);
  }

  public interface LaunchPageCallback {

    void onShowMain();

    void onShowLogin();
  }

  public final class LaunchPageDelayTask implements Runnable {

    @Override
    public void run() {
      if (listener != null && launchPagePresenter != null) {
        // Read when the task runs; a view that has not been laid out yet reports 0 for both sizes.
        int pageWidth = binding.vScriptSize.getWidth();
        int pageHeight = binding.vScriptSize.getHeight();
        Logger.getInstance().d("--->pageWidth : " + pageWidth + ",pageHeight : " + pageHeight);
        // This second size is only logged and is not stored.
        int pageWidth2 = binding.rePageScreen.getScriptWidth();
        int pageHeight2 = binding.rePageScreen.getScriptHeight();
        Logger.getInstance().d("--->pageWidth2 : " + pageWidth2 + ",pageHeight2 : " + pageHeight2);
        launchPagePresenter.putWidthAndHeight(pageWidth, pageHeight);
        // true leads to the main screen, false to the login screen.
        if (launchPagePresenter.resetSubscription(getViewContext())) {
          listener.onShowMain();
        } else {
          listener.onShowLogin();
        }
      } else {
        throw new NullPointerException("welcomeListener is null!");
      }
    }
  }

  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public <T> void onEventTest(MessageEvent<T> event) {
  }
}
