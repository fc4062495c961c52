/*
 * A fragment that lists text-recognition languages and lets the user select, download or delete
 * them. onCreate injects a ScriptPresenter and the list adapter through MyScriptComponent.
 * onCreateView inflates the binding, prepares the presenter, wires the back button and starts
 * loading the language list. Results come back through showResult, which builds the RecyclerView
 * on the main thread. The adapter's callbacks (selectLanguage, unpackLanguage, startDownload) are
 * forwarded to the presenter. onDestroyView sets the presenter to null, which is why most
 * callbacks check it before use.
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

import com.language.lcq.http.json.RequestDownloadModel;
import com.xp.altenix.AlteNixApplication;
import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.MyScriptSettingActivity;
import com.xp.altenix.view.component.script.CloseTipsPopup;
import com.xp.altenix.view.component.language.LanguageListLinearLayoutManager;

import app.http.HttpUtils;
import app.di.component.MyScriptComponent;
import app.notes.adapter.model.ExtendedModel;
import app.notes.view.ResultView;
import app.notebook.presenter.ScriptPresenter;
import app.script.language.ScriptLanguagePresenter;
import app.ui.binding.ScriptLanguageBinding;
import app.logging.Logger;
import app.popup.PopupBuilder;
import app.popup.callback.PopupCallback;
import app.util.ToastUtil;
import app.notes.core.ui.thread.MainThreadHandler;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文字识别语言管理界面
 */
public final class MyScriptSettingFragment extends BaseFragment implements ResultView,
        ScriptLanguagePresenter.LanguageSelectListener {

    /**
     * Set in onCreateView; bindListeners and initRecycler read it, so they only work after
     * inflation.
     */
    public ScriptLanguageBinding mBinding;

    /**
     * Injected in onCreate and set to null in onDestroyView, so callbacks that arrive later must
     * check it for null.
     */
    @Inject
    public ScriptPresenter mScriptPresenter;

    /**
     * Despite its type name, this object is installed as the RecyclerView adapter of the language
     * list and passed to the download calls.
     */
    @Inject
    public ScriptLanguagePresenter mScriptLanguageAdapter;

    /**
     * Stays null unless the host is MyScriptSettingActivity, and then the back button does
     * nothing.
     */
    public ScriptSettingCallback mListener;

    /**
     * Kept in a field so the popup's own listener can dismiss it; each call to
     * showRemoveLanguagePopup replaces it.
     */
    public CloseTipsPopup mCloseTipsPopup;


    public MyScriptSettingFragment() {
        super();
        // A retained instance keeps its fields across configuration changes. Because onDestroyView
        // cleared the presenter, the recreated view then gets a fresh ScriptPresenter from
        // initPresenter's fallback.
        setRetainInstance(true);
    }

    /**
     * 宿主Activity需要实现的接口
     */
    public interface ScriptSettingCallback {
        void onBack();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (requireActivity() instanceof MyScriptSettingActivity) {
            // The cast only succeeds if MyScriptSettingActivity implements ScriptSettingCallback.
            mListener = (ScriptSettingCallback) requireActivity();
        }

    }

    @Override
    public boolean saveLanguageFile(String language, String pathName) {
        // Returns the presenter's addLanguage result, or false once the presenter has been
        // cleared.
        if (null != mScriptPresenter) {
            return mScriptPresenter.addLanguage(pathName, language);
        } else {
            Logger.getInstance().log("error!");
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject();
    }

    private void inject() {
        // When no component is available, injection is skipped and both injected fields keep their
        // current values.
        if (null != getComponent(MyScriptComponent.class)) {
            getComponent(MyScriptComponent.class).inject(this);
        }
    }

    @Override
    public void selectLanguage(String language, int position) {
        Logger.getInstance().log("scriptLanguageSwitch language : " + language + ",position : " + position);
        if (null != mScriptPresenter) {
            mScriptPresenter.switchLanguage(language);
        } else {
            Logger.getInstance().log("error!");
        }

        // The highlighted row moves only for a non-null language, even if the presenter is missing
        // and no switch happened.
        if (null != language) {
            mScriptLanguageAdapter.setSelectedPosition(position);
        }
    }

    /**
     * 删除语言包
     *
     * @param language 语言包名
     * @param pathName 语言包路径
     * @param position 语言包在列表中的位置下标
     */
    @Override
    public boolean unpackLanguage(String language, String pathName, int position) {
        // Always returns false, because deletion only happens later, when the user confirms the
        // popup.
        showRemoveLanguagePopup(language, pathName, position);
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mBinding = ScriptLanguageBinding.inflate(inflater, container, false);
        Logger.getInstance().debug("language onCreateView");
        // loadScriptLanguages uses mScriptPresenter without a null check; initPresenter runs first
        // and makes sure the presenter exists.
        initPresenter();
        bindListeners();
        loadScriptLanguages();
        mBinding.languageList.setBackgroundColor(getResources().getColor(R.color.white));
        return mBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Repositories are released while the presenter is still referenced. Clearing it
        // afterwards makes later asynchronous callbacks skip their work.
        mScriptPresenter.releaseRepositories();
        super.onDestroyView();
        mScriptPresenter = null;
        mListener = null;
    }

    /**
     * 删除语言包提示框
     */
    public final void showRemoveLanguagePopup(String language, String pathAbout, int position) {
        // The popup is built on requireActivity, so it is only shown while the activity is alive.
        if (!isActivityAlive()) {
            Logger.getInstance().log("error!");
            return;
        }
        mCloseTipsPopup = new CloseTipsPopup(requireActivity(), new CloseTipsPopup.Listener() {

            @Override
            public void onCancel() {
                // The field is already assigned by the time the user can press a button, so the
                // listener can dismiss through it.
                mCloseTipsPopup.dismiss();
            }

            @Override
            public void onConfirm() {
                // 删除语言数据
                boolean deleteSuccess;
                if (null != mScriptPresenter) {
                    deleteSuccess = mScriptPresenter.deleteLanguageData(language, pathAbout, position);
                } else {
                    deleteSuccess = false;
                    Logger.getInstance().log("error!");
                }

                // 删除语言列表 更新UI展示
                if (deleteSuccess) {
                    if (null != mScriptLanguageAdapter) {
                        mScriptLanguageAdapter.resetItem(position);
                    }
                } else {
                    Logger.getInstance().log("error!");
                }
                // Dismissed in both outcomes, so the popup never stays open after confirm.
                mCloseTipsPopup.dismiss();
            }
        });

        PopupBuilder.PopupBuilderOptions options = new PopupBuilder.PopupBuilderOptions(getContext());
        // The hint is set from the onCreated callback, after the popup reports it has been
        // created.
        options.setCallback(new PopupCallback() {
            @Override
            public void onCreated() {
                // 弹窗创建回调
                mCloseTipsPopup.setHint(getString(R.string.remove_recognition_language));
            }
        });
        options.setPopupView(mCloseTipsPopup);
        mCloseTipsPopup.show();
    }

    /**
     * 绑定监听回调
     */
    public final void bindListeners() {
        mBinding.scriptLanguageBackView.setOnClickListener((view) -> {
            if (null != mListener) {
                mListener.onBack();
            }
        });
    }

    /**
     * Builds the language list from a loaded ExtendedModel.
     */
    public final void initRecycler(ExtendedModel model) {
        Logger.getInstance().debug("initRecycle");
        // 语言切换列表
        mScriptLanguageAdapter.setListener(MyScriptSettingFragment.this);
        mScriptLanguageAdapter.setLanguageData(model);
        mScriptLanguageAdapter.setLanguage(mScriptPresenter.getScriptSettingLanguage());

        mBinding.languageList.setLayoutManager(new LanguageListLinearLayoutManager(getContext()));
        mBinding.languageList.setAdapter(mScriptLanguageAdapter);
    }

    public final void initPresenter() {
        // Falls back to a new presenter when injection did not run or onDestroyView cleared the
        // earlier one.
        if (null == mScriptPresenter) {
            Logger.getInstance().log("error!");
            mScriptPresenter = new ScriptPresenter();
        }
        // Passes this fragment, as a ResultView, to the presenter.
        mScriptPresenter.ignoreResult(this);

        if (!isActivityAlive()) {
            Logger.getInstance().log("error!");
            return;
        }
        // Needs a live activity because requireActivity is cast to AppCompatActivity here.
        mScriptPresenter.applyStatusBarStyle((AppCompatActivity) requireActivity(), 2);
    }

    /**
     * 加载语言列表数据
     */
    public final void loadScriptLanguages() {
        // 初始化显示进度条
        onLoading();
        // When online, the progress indicator stays until showResult hides it. When offline, the
        // user gets a toast, handleUpdateCheck receives null and the progress indicator is hidden
        // at once.
        if (HttpUtils.isNetworkAvailable(getActivity())) {
            mScriptPresenter.refreshScripts();
        } else {
            ToastUtil.show(getString(R.string.net_work_hint));
            mScriptPresenter.handleUpdateCheck(null);
            hideLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void hideLoading() {
        // Called by showResult for every result, whatever its type, and by the offline branch of
        // loadScriptLanguages.
        onFailure();
    }

    @Override
    public void showProgress(boolean isShowFlag) {
        Logger.getInstance().log("isShowFlag : " + isShowFlag);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public <PathAbout> void startDownload(PathAbout pathAbout, int position) {
        Logger.getInstance().log("scriptLanguageDownload scriptLanguageDownload position : " + position);
        // The network check uses the application instance rather than the activity.
        if (!HttpUtils.isNetworkAvailable(AlteNixApplication.getInstance())) {
            ToastUtil.show(getString(R.string.net_work_hint));
        } else {
            Logger.getInstance().log("scriptLanguageDownload pathAbout : " + pathAbout);
            if (null != mScriptPresenter) {
                // Dispatches on the runtime type: a String goes to downloadFile and a
                // RequestDownloadModel to downloadScript. Any other type is ignored without a
                // message.
                if (pathAbout instanceof String) {
                    mScriptPresenter.downloadFile((String) pathAbout, mScriptLanguageAdapter, position);
                } else if (pathAbout instanceof RequestDownloadModel) {
                    mScriptPresenter.downloadScript((RequestDownloadModel) pathAbout, mScriptLanguageAdapter, position);
                }
            } else {
                ToastUtil.show("error!");
            }
        }
    }

    @Nullable
    @Override
    public Context getContext() {
        // Returns the host activity; requireActivity throws when the fragment is detached, so
        // callers never get null here.
        return requireActivity();
    }

    @Override
    public <HttpResult> void showResult(HttpResult pr) {
        // Only an ExtendedModel builds the list, and it is posted to the main handler so the
        // RecyclerView is touched on the UI thread.
        if (pr instanceof ExtendedModel) {
            // 更新脚本列表语言UI
            MainThreadHandler.getHandler().post(() -> {
                // Checked again inside the posted task, because the view may be destroyed before
                // the task runs.
                if (null != mScriptPresenter) {
                    initRecycler((ExtendedModel) pr);
                }
            });
        } else {
            Logger.getInstance().log("error!");
        }
        // Runs before the posted list setup, so loading is hidden even when the result type is
        // rejected.
        hideLoading();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public <T> void onEventTest(MessageEvent<T> messageEvent) {

    }
}
