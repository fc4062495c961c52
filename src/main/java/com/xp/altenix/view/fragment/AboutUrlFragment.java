/*
 * Shows a terms-of-use or privacy-policy page in a WebView. The URL travels in the arguments
 * bundle under "url" and is read back in onCreate. onCreateView binds the views, attaches the
 * injected presenter, picks the title from the static AboutUrlActivity.isTermsOfUse flag, then
 * configures and loads the WebView and wires the back button. The back button reports to the host
 * through UrlBackListener, which onAttach sets only when the host is an AboutUrlActivity, and the
 * WebView is paused and resumed along with the fragment.
 */
package com.xp.altenix.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.AboutUrlActivity;

import app.di.component.MyScriptComponent;
import app.notes.core.presenter.AboutPresenter;
import app.notes.core.view.NoteFragmentHelper;
import app.notes.core.view.SearchNoteView;
import app.altenix.core.ui.fragment.BaseFragment;

import app.logging.Logger;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description : AboutUrlFragment
 */
public class AboutUrlFragment extends BaseFragment implements SearchNoteView {
    /**
     * Injected in onCreate(Bundle), and again in onCreateView(...) when onDestroyView() has cleared it.
     */
    @Inject
    public AboutPresenter presenter;

    public AboutUrlFragment.UrlBackListener backListener;


    /**
     * 需要打开的URL
     */
    public String url;

    /**
     * ui
     */
    @Bind(R.id.about_webView)
    public WebView about_webView;
    @Bind(R.id.ib_about_url_back)
    public ImageButton ib_about_url_back;
    @Bind(R.id.tv_title_about)
    public TextView tv_title_about;

    /**
     * 构造
     */
    public AboutUrlFragment() {
        setRetainInstance(true);
    }

    /**
     * 带参构造
     *
     * @param url url
     */
    public AboutUrlFragment(String url) {
        this.url = url;
        // The URL also goes into the arguments because the framework recreates fragments through
        // the no-argument constructor and restores only their arguments.
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Overwrites the field from the arguments, so a fragment the framework has recreated
            // still has its URL.
            url = getArguments().getString("url");
        }
        // 依赖注入
        if (getComponent(MyScriptComponent.class) != null) {
            getComponent(MyScriptComponent.class).inject(this);
        }
    }

    @Nullable
    @Override
    public Context c() {
        Context ctx;
        // Both branches return getActivity(); isAdded() only decides whether an error is logged first.
        if (isAdded()) {
            ctx = getActivity();
        } else {
            Logger.getInstance().a("error!");
            ctx = getActivity();
        }
        return ctx;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_about_url, container, false);
        ButterKnife.bind(this, root);

        //初始化操作
        if (presenter == null && getComponent(MyScriptComponent.class) != null) {
            getComponent(MyScriptComponent.class).inject(this);
        }
        // The presenter is used without a null check, and the cast on the next line requires an
        // AppCompatActivity host.
        presenter.attachView(AboutUrlFragment.this);
        presenter.setupActivity((AppCompatActivity) getActivity(), 2);

        //设置标题：服务条款或隐私政策
        if (AboutUrlActivity.isTermsOfUse) {
            tv_title_about.setText(getString(R.string.TermsOfUse));
        } else {
            tv_title_about.setText(getString(R.string.PrivacyPolicy));
        }

        //显示
        setupWebView();
        //设置事件
        setupBackButton();
        return root;
    }

    public final void setupBackButton() {
        ib_about_url_back.setOnClickListener((v) -> {
            // With any host other than AboutUrlActivity the listener is null, and a click only
            // logs.
            if (backListener != null) {
                backListener.onBackClick();
            } else {
                Logger.getInstance().a("error!");
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        // 显示内容
        if (about_webView == null) {
            Logger.getInstance().a("error!");
            return;
        }
        //设置
        WebSettings webSettings = about_webView.getSettings();
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        //其他细节操作
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true); //关键点
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        about_webView.loadUrl(url);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // activity回调
        // 获取托管fragment的activity的接口函数
        if (getActivity() instanceof AboutUrlActivity) {
            // The assignment compiles without a cast, so AboutUrlActivity implements
            // UrlBackListener.
            backListener = ((AboutUrlActivity) getActivity());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // detachView runs first; the null field then makes the next onCreateView inject again.
        presenter.detachView();

        ButterKnife.unbind(this);
        presenter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the
        // process, not just this one; onResume restarts them before resuming this view.
        about_webView.onPause();
        about_webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        about_webView.resumeTimers();
        about_webView.onResume();
    }

    @Override
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public <T> void onEventTest(MessageEvent<T> events) {
        // As a sticky subscriber it also gets the last sticky MessageEvent when it registers; a
        // null event is ignored and a SearchNoteBook event is only logged.
        if(events == null){
            return;
        }
        if (events.getClassType() == MessageEvent.ClassType.SearchNoteBook) {
            Logger.getInstance().a("error!");
        }

    }

    @Override
    public void handleFragment() {
        NoteFragmentHelper.handle(AboutUrlFragment.this);
    }

    //接口定义
    public interface UrlBackListener {
        //子fragment需要用到activity的方法
        void onBackClick();
    }
}
