/*
 * Drives the About screen: it binds the layout, attaches itself to an injected AboutPresenter and
 * starts an update check each time its view is created. The UpdateCallback methods handle update
 * results, posting their UI work with runOnUiThread and checking isAdded() at each step.
 * onUpdateChecked shows or hides tv_new_version, and onUpdateInfo stores the info, builds
 * downloadUrl and opens the version popup. Clicks on all five bound views go through onClickTv,
 * which handles the two version views itself and passes the other three to the host through
 * ActivityCallback.
 */
package com.xp.altenix.view.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.utils.update.AppUpdateInfoJson;
import com.xp.altenix.view.activity.AboutActivity;
import com.xp.altenix.view.component.main.version.NewVersionHintPopup;

import app.di.component.MyScriptComponent;
import app.notes.core.presenter.AboutPresenter;
import app.notes.core.util.common.EventBusManager;
import app.notes.core.util.common.MarketHelper;
import app.notes.core.util.common.UpdateCallback;
import app.notes.core.view.NoteFragmentHelper;
import app.notes.core.view.SearchNoteView;
import app.altenix.core.ui.fragment.BaseFragment;
import app.notes.core.view.fragment.UpdatePopupCallback;

import app.logging.Logger;
import j.i.b.f;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * @Description : AboutFragment
 */
public class AboutFragment extends BaseFragment implements SearchNoteView, UpdateCallback {
    /**
     * Injected in onCreate(Bundle), and again in onCreateView(...) when onDestroyView() has cleared
     * it; onCreateView(...) then calls this presenter without a further null check.
     */
    @Inject
    public AboutPresenter presenter;

    /**
     * Set in onAttach only when the host is an AboutActivity; while it is null, onClickTv ignores
     * every click, the version views included.
     */
    public AboutFragment.ActivityCallback activityCallback;
    /**
     * ui
     */
    @Bind(R.id.tv_about_version_hint)
    public TextView tv_about_version_hint;
    @Bind(R.id.tv_new_version)
    public AppCompatTextView tv_new_version;
    @Bind(R.id.tv_termsOfUse)
    public TextView tv_termsOfUse;
    @Bind(R.id.tv_privacy_policy)
    public TextView tv_privacy_policy;
    @Bind(R.id.ib_about_back)
    public ImageButton ib_about_back;

    /**
     * 新版本提示弹窗
     */
    public NewVersionHintPopup versionHintPopup;
    /**
     * 进度条控制器
     */
    public ProgressDialog progressDialog;
    /**
     * 软件更新信息数据类
     */
    public AppUpdateInfoJson updateInfo;
    /**
     * 软件下载地址
     */
    public String downloadUrl;

    /**
     * 构造
     */
    public AboutFragment() {
        // A retained instance survives configuration changes, so on recreation onCreate is not
        // called again but onCreateView is; this is why onCreateView can also inject.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 依赖注入
        if (getComponent(MyScriptComponent.class) != null) {
            // With no MyScriptComponent available, presenter stays null here.
            getComponent(MyScriptComponent.class).inject(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        // The bound fields such as tv_new_version are set here and cleared again by
        // ButterKnife.unbind in onDestroyView.
        ButterKnife.bind(this, root);

        //初始化操作
        if (presenter == null && getComponent(MyScriptComponent.class) != null) {
            getComponent(MyScriptComponent.class).inject(this);
        }
        presenter.attachView(AboutFragment.this);
        // The update check runs only while isAdded() holds, and it runs on every view creation.
        if (isAdded()) {
            Logger.getInstance().a("error!");
            // The cast requires the host to be an AppCompatActivity.
            presenter.setupActivity((AppCompatActivity) getActivity(), 2);
            presenter.checkUpdate(getActivity());
        }
        //注册EventBus
        EventBusManager.getInstance().register(AboutFragment.this);
        return root;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // activity回调
        if (isAdded()) {
            // 获取托管fragment的activity的接口函数
            if (getActivity() instanceof AboutActivity) {
                // This cast throws unless AboutActivity implements ActivityCallback.
                activityCallback = ((ActivityCallback) getActivity());
            }
        } else {
            Logger.getInstance().a("error!");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // detachView has to run while presenter is still set; nulling the field afterwards makes
        // the next onCreateView inject again.
        presenter.detachView();

        ButterKnife.unbind(this);
        presenter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.tv_about_version_hint, R.id.tv_new_version, R.id.tv_termsOfUse, R.id.tv_privacy_policy, R.id.ib_about_back})
    public void onClickTv(@NotNull View v) {
        if (activityCallback == null) {
            Logger.getInstance().a("error!");
            return;
        }

        switch (v.getId()) {
            case R.id.tv_about_version_hint:
                // 版本号 点击按钮出现弹窗判断是否有最新版
                if (presenter != null) {
                    // presenter is null between onDestroyView and the next onCreateView, so a
                    // click in that gap does nothing; otherwise the check runs again, and this
                    // fragment reacts to the outcome in its UpdateCallback methods below.
                    if (isAdded()) {
                        presenter.checkUpdate(getActivity());
                    } else {
                        Logger.getInstance().a("error!");
                    }
                }
                break;
            case R.id.tv_new_version:
                //有新版 点击按钮出现升级弹窗
                if (updateInfo != null)
                    showUpdateDialog(updateInfo);
                // This is logged even when no update info has arrived yet; downloadUrl is then
                // null and no popup opens.
                Logger.getInstance().b("url : " + downloadUrl);
                break;

            case R.id.tv_termsOfUse:
                activityCallback.onTermsOfUseClick();
                break;
            case R.id.tv_privacy_policy:
                activityCallback.onPrivacyPolicyClick();
                break;
            case R.id.ib_about_back:
                activityCallback.onBackClick();
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void onEventTest(MessageEvent<T> events) {
    }

    @Override
    public void handleFragment() {
        NoteFragmentHelper.handle(AboutFragment.this);
    }

    //接口定义
    public interface ActivityCallback {
        //子fragment需要用到activity的方法
        void onTermsOfUseClick();

        void onPrivacyPolicyClick();

        void onBackClick();
    }


    /**
     * 显示进度条控制器
     */
    public final void showProgressDialog() {
        // The dialog is built only once and only while the fragment is added; the field is
        // assigned inside the posted runnable, so it stays null until the UI thread has run it.
        if (progressDialog == null) {
            if (isAdded()) {
                getActivity().runOnUiThread(() -> {
                    progressDialog = new ProgressDialog(c());
                    // 设置进度条风格，风格为长形
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    // 设置ProgressDialog 标题
                    progressDialog.setTitle("正在下载");
                    // 设置ProgressDialog 提示信息
                    progressDialog.setMessage("请稍候...");
                    //设置进度条初始值
                    progressDialog.setProgress(0);
                });
            } else {
                Logger.getInstance().a("error!");
            }
        }
    }

    @Nullable
    @Override
    public Context c() {
        // Falls back to requireContext() when isAdded() is false, so callers may get a context other than the host
        // activity.
        Context ctx;
        if (isAdded()) {
            ctx = getActivity();
        } else {
            Logger.getInstance().a("error!");
            ctx = requireContext();
        }
        return ctx;
    }

    @Override
    public void onUpdateError(String msg) {
        Logger.getInstance().a("error! update msg : " + msg);
    }

    @Override
    public void onUpdateChecked(boolean isUpdateFlag) {
        // Called on every result before the visibility change; after the first call it creates
        // nothing.
        showProgressDialog();
        //打印调试
        Logger.getInstance().b("isUpdateFlag : " + isUpdateFlag);
        // 判断是否有更新标志
        if (isAdded()) {
            getActivity().runOnUiThread(() -> {
                // The field is null once onDestroyView has unbound the views, which can happen
                // before this posted runnable runs.
                if (tv_new_version == null) {
                    Logger.getInstance().a("error!");
                    return;
                }
                // true shows the new-version entry that the tv_new_version click handles; false
                // uses GONE, so it takes no space in the layout.
                if(isUpdateFlag){
                    tv_new_version.setVisibility(View.VISIBLE);
                }else{
                    tv_new_version.setVisibility(View.GONE);
                }
            });
        } else {
            Logger.getInstance().a("error!");
        }
    }

    /**
     * 显示更新弹窗
     */
    public final <ApkDataInfo> void showUpdateDialog(ApkDataInfo apkDataInfo) {
        // ApkDataInfo is a type parameter here, not a class, so any argument is accepted, but only
        // an AppUpdateInfoJson produces a popup.
        if (isAdded()) {
            getActivity().runOnUiThread(() -> {
                if (apkDataInfo instanceof AppUpdateInfoJson) {
                    AppUpdateInfoJson info = (AppUpdateInfoJson) apkDataInfo;
                    // The popup is created once and then reused; its action opens the store page
                    // for the hard-coded package id through MarketHelper. Both this step and the
                    // action check isAdded() again because they can run after the fragment has
                    // been removed.
                    if (versionHintPopup == null) {
                        if (isAdded()) {
                            versionHintPopup = new NewVersionHintPopup(getActivity(), ()->{
                                if(isAdded()){
                                    MarketHelper.getInstance().openAppStore(getActivity(), "com.xp.altenix", "");
                                    versionHintPopup.f();
                                }else{
                                    Logger.getInstance().a("error!");
                                }
                            });
                        } else {
                            Logger.getInstance().a("error!");
                            return;
                        }
                    }

                    // Built from c() and an UpdatePopupCallback holding this fragment and the
                    // info, then given the reused popup.
                    f.a_2 builder = new f.a_2(c());
                    builder.a(new UpdatePopupCallback(
                            AboutFragment.this,
                            info));
                    builder.a(versionHintPopup);
                    versionHintPopup.t();
                }
            });
        } else {
            Logger.getInstance().a("error!");
        }
    }

    @Override
    public <ApkDataInfo> void onUpdateInfo(ApkDataInfo apkDataInfo) {
        // Exceptions on this call's own path are printed and swallowed; those thrown inside the
        // runnables it posts are not caught here.
        try {
            // The popup takes its data from the argument, not from updateInfo, so showing it
            // before the fields are set does not change what it shows.
            showUpdateDialog(apkDataInfo);
            if (apkDataInfo instanceof AppUpdateInfoJson) {
                updateInfo = (AppUpdateInfoJson) apkDataInfo;
                // downloadUrl is a fixed prefix plus the path from the update info; in this class
                // it is only logged.
                downloadUrl = "https://driver.pen-vendor.example/Android/ApkDownLoad/" + ((AppUpdateInfoJson) apkDataInfo).getPath();
                Logger.getInstance().b("updateInfo : " + apkDataInfo.toString());
                Logger.getInstance().b("url : " + downloadUrl);
            } else {
                Logger.getInstance().a("error!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
