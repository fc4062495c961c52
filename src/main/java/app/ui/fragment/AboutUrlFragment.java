/*
 * Shows a web page in a WebView under a title of either terms of use or privacy policy, chosen by
 * the static AboutUrlActivity.showUserAgreement flag. The one-argument constructor supplies the
 * URL and also stores it in the arguments Bundle, so onCreate can restore it when the system
 * rebuilds the fragment with the no-argument constructor. An ActivityPresenter from the host's
 * AboutComponent is attached in onCreateView and dropped in onDestroyView. The WebView follows the
 * fragment's pause and resume, and the back button reports to a CloseListener implemented by
 * AboutUrlActivity.
 */
package app.ui.fragment;

import app.altenix.core.ui.fragment.BaseFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.AboutUrlActivity;

import app.di.component.AboutComponent;
import app.notebook.presenter.ActivityPresenter;
import app.notes.view.EmptyView;
import app.notes.view.ViewBinder;
import app.ui.binding.AboutUrlBinding;

import app.logging.Logger;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AboutUrlFragment extends BaseFragment implements EmptyView
{
    /**
     * 监听器回调接口
     */
    public interface CloseListener{
        void onClose();
    }

    /**
     * Set in onAttach only when the host is an AboutUrlActivity; while it is null, the back button
     * logs instead of closing.
     */
    public CloseListener listener; /**< 监听器 */

    @Inject public ActivityPresenter presenter; /**< ActivityPresenter */
    public AboutUrlBinding binding; /**< 绑定 */




    /**
     * Used when the fragment is recreated; onCreate reads url back from the arguments.
     */
    public AboutUrlFragment()
    {
        setEventBusEnabled(true);
    }


    /**
     * 监听器回调接口附加
     * @param context 上下文
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast assumes AboutUrlActivity implements CloseListener.
        if(getHostActivity() instanceof AboutUrlActivity)
            listener = (CloseListener)getHostActivity();
    }

    /**
     *
     * @param savedInstanceState 保存状态实例
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Overwrites url with the saved argument whenever one exists, so both construction paths
        // end with the same value.
        if (getArguments() != null)
            url = getArguments().getString("url");
        if(getActivityAs(AboutComponent.class) != null)
            getActivityAs(AboutComponent.class).inject(this);
    }

    /**
     * 创建视图
     * @param inflater 填充器
     * @param container viewGroup
     * @param savedInstanceState 保存状态实例
     * @return View
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = AboutUrlBinding.inflate(inflater, container,false);

        // Injects again when onDestroyView has cleared presenter and the view is being created
        // once more.
        if(presenter == null && getActivityAs(AboutComponent.class) != null)
           getActivityAs(AboutComponent.class).inject(this);
        presenter.attachView(this);
        presenter.applyStatusBarStyle((AppCompatActivity)getHostActivity(), 2);
        // The static flag is read only at view creation, so it has to be set before this
        // fragment's view is built.
        if(AboutUrlActivity.showUserAgreement)
           binding.tvTitleAbout.setText(getString(R.string.TermsOfUse));
        else
           binding.tvTitleAbout.setText(getString(R.string.PrivacyPolicy));

         // setupWebView must follow inflation, since it reads binding.webView and loads url at
         // once.
         setupWebView();

         bindCloseListener();

        return binding.getRoot();
    }

    /**
     * 解除View或绑定资源时调用。
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        presenter.detachView();
        presenter = null;
    }

    /**
     * 绑定关闭监听器
     */
    public final void bindCloseListener()
    {
        binding.ibAboutUrlBack.setOnClickListener(v->
        {
            if (listener != null) {
                listener.onClose();
            } else {
                Logger.getInstance().error(  "error!");// write error log
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView()
    {
        // JavaScript, DOM storage, wide viewport with overview mode and pinch zoom are all set
        // before loadUrl, so the first page load already uses them.
        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true); // 加载JS页面

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true); // 自适应屏幕
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true); // 手势缩放
        settings.setBuiltInZoomControls(true);

        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // 允许https和http混合使用
        }
        binding.webView.loadUrl(url);
    }

    public String url;
    /**
     * Keeps url in the field for immediate use and in the arguments under the key "url", which
     * onCreate reads back.
     */
    public AboutUrlFragment(String url)
    {
      this.url = url;
      Bundle args = new Bundle();
      args.putString("url", url);
      setArguments(args);
    }
    /**
     * 暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        // WebView.pauseTimers pauses JavaScript timers for every WebView in the process, so
        // onResume has to call resumeTimers to restart them.
        binding.webView.onPause();
        binding.webView.pauseTimers();
    }

    /**
     * 恢复
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reverses onPause: timers restart before the view itself resumes.
        binding.webView.resumeTimers();
        binding.webView.onResume();
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    @Nullable
    @Override
    public Context getContext() {
        // Logs when the host activity is not alive but still returns the host activity, with no
        // application-context fallback.
        if(!isActivityAlive())
        {
            Logger.getInstance().error(  "error!");// write error log
        }
        return getHostActivity();
    }

    /**
     * 隐藏加载页
     */
    @Override
    public void hideLoading() {
        ViewBinder.bind(this);
    }

    // region for Event Bus interact
    @Override
    @Subscribe(sticky =true, threadMode = ThreadMode.MAIN)
    public <T> void onEventTest(MessageEvent<T> event) {
        // The sticky subscription can deliver the last posted MessageEvent as soon as the fragment
        // registers; only the SearchNoteBook class type is acted on, and only by logging.
        if(event == null)
            return;
        if(event.getClassType() == MessageEvent.ClassType.SearchNoteBook)
        {
            Logger.getInstance().error(  "error!");
        }
    }
    // endregion
}
