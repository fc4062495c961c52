/*
 * Drives the About screen: it inflates AboutBinding, routes its five clickable views to
 * handleClick, and passes terms, privacy and back taps to an AboutListener supplied by the host
 * AboutActivity. The injected ActivityPresenter is attached in onCreateView, then detached and
 * cleared in onDestroyView, so each new view injects it again. Version data arrives through the
 * UpdateView callbacks. onUpdateFlag shows or hides the new-version label, and
 * onVersionInfoReceived stores the AppUpdateInfoJson and opens a NewVersionHintPopup whose confirm
 * action launches the app market. These callbacks post their UI work through MainThreadHandler,
 * and most steps first check that the host activity is alive.
 */
package app.ui.fragment;

import app.altenix.core.ui.fragment.BaseFragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lxj.xpopup.core.BasePopupView;
import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.utils.update.AppUpdateInfoJson;
import com.xp.altenix.view.activity.AboutActivity;
import com.xp.altenix.view.component.main.version.NewVersionHintPopup;

import app.di.component.AboutComponent;
import app.notebook.presenter.ActivityPresenter;
import app.notes.view.EmptyView;
import app.notes.view.ViewBinder;
import app.notes.core.ui.thread.MainThreadHandler;
import app.ui.binding.AboutBinding;
import app.util.update.ActivityBinder;
import app.util.update.MarketLauncher;
import app.util.update.UpdateView;

import app.logging.Logger;
import app.popup.PopupBuilder;
import app.popup.callback.PopupCallback;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public final class AboutFragment extends BaseFragment implements EmptyView,
        UpdateView, View.OnClickListener
{
    /**
     * 监听器回调接口
     */
   public interface AboutListener{
        /**
         * Implemented by the host activity; onAttach only picks it up when the host is an
         * AboutActivity.
         */
        void onTermsOfUseClick();
        void onPrivacyPolicyClick();
        void onBackClick();
    }

    /**
     * Stays null unless the host is an AboutActivity; while it is null, handleClick logs and
     * ignores every tap.
     */
    public AboutListener listener; /**<  监听器 */
    @Inject public ActivityPresenter presenter; /**< ActivityPresenter */
    public AboutBinding binding; /**< 绑定 */

    /**
     * Sets the event-bus flag at construction, before any lifecycle callback runs.
     */
    public AboutFragment()
    {
       setEventBusEnabled(true);
    }

    /**
     * 获取版本弹窗
     * @param fragment 关于页面
     * @return 版本弹窗
     */
    public static NewVersionHintPopup getNewVersionHintPopup(AboutFragment fragment)
    {
        // Returns the lazily created popup, which stays null until a posted showUpdatePopup task
        // has run with an AppUpdateInfoJson.
        return fragment.versionPopup;
    }

    /**
     * 监听器回调接口附加
     * @param context 上下文
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // When the host activity is not alive, listener is left unset and the fragment only logs.
        if(!isActivityAlive())
        {
            Logger.getInstance().error(  "error!");
            return;
        }

        // The cast assumes AboutActivity implements AboutListener; any other host leaves listener
        // null.
        if(getHostActivity() instanceof AboutActivity)
           listener = (AboutListener)getHostActivity();
    }

    /**
     *
     * @param savedInstanceState 保存状态实例
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Injection happens only when the host activity can be viewed as an AboutComponent;
        // otherwise presenter stays null until onCreateView tries again.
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

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = AboutBinding.inflate(inflater, container,false);

        // onDestroyView sets presenter to null, so a view recreated for the same fragment instance
        // injects again here before attaching.
        if(presenter == null && getActivityAs(AboutComponent.class) != null)
           getActivityAs(AboutComponent.class).inject(this);
        presenter.attachView(this);

        // Status bar styling and activity binding are both handed getHostActivity(), so they run
        // only while the host is alive.
        if(isActivityAlive())
        {
            Logger.getInstance().error(  "error!");
            presenter.applyStatusBarStyle((AppCompatActivity)getHostActivity(), 2);
            presenter.bindActivity(getHostActivity());
        }

        // Listeners are bound after inflation because bindClickListeners reads the binding's
        // views.
        bindClickListeners();

        ActivityBinder.getInstance().register(this);
        return binding.getRoot();
    }

    /**
     * 解除View或绑定资源时调用。
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Detaches before dropping the reference; the null presenter is what makes the next
        // onCreateView inject again.
        presenter.detachView();
        presenter = null;
    }

    /**
     * 绑定点击事件
     */
    public final void bindClickListeners()
    {
        // All five taps reach handleClick through onClick, which tells them apart by view id.
        binding.tvAboutVersionHint.setOnClickListener(this);
        binding.tvNewVersion.setOnClickListener(this);
        binding.tvTermsOfUse.setOnClickListener(this);
        binding.tvPrivacyPolicy.setOnClickListener(this);
        binding.ibAboutBack.setOnClickListener(this);
    }

    /**
     * Set by onVersionInfoReceived; handleClick reopens the update popup from it when the
     * new-version label is tapped.
     */
    public AppUpdateInfoJson updateInfo; /**< 更新信息 */
    /**
     * Built from updateInfo's path in onVersionInfoReceived and used in this class only in debug
     * logs.
     */
    public String downloadUrl;/**< 下载链接 */

    /**
     * 显示更新窗口
     */
    public final <ApkDataInfo> void showUpdatePopup(ApkDataInfo object)
    {
        // The alive check runs before posting and again before the popup is created, because the
        // activity can end between the post and the moment the main thread runs the task.
        if(!isActivityAlive())
        {
            Logger.getInstance().error(  "error!");// write error log
            return;
        }

        // Posting keeps popup creation and show() on the main thread, whatever thread the caller
        // is on.
        MainThreadHandler.getInstance().post(()->{

            // ApkDataInfo is a method type variable, so any object is accepted; this check is what
            // limits the popup to AppUpdateInfoJson.
            if(object instanceof AppUpdateInfoJson){
                AppUpdateInfoJson updateInfo = (AppUpdateInfoJson)object;
                // The popup is created once and reused; later calls only build new options and
                // show the same popup again with a callback for the new update info.
                if (versionPopup == null) {

                    if(!isActivityAlive())
                    {
                        Logger.getInstance().error(  "error!");// write error log
                        return;
                    }
                    // The lambda runs when the user confirms. It opens the market page and
                    // dismisses the popup, again only if the activity is still alive.
                    versionPopup = new NewVersionHintPopup(getHostActivity(),
                            () -> {
                                /** 调用系统Market */
                                if(!isActivityAlive())
                                {
                                    Logger.getInstance().error(  "error!");// write error log
                                    return;
                                }

                                MarketLauncher.getInstance().openMarket(getHostActivity(),
                                        "com.xp.altenix", "");
                                versionPopup.dismiss();
                            });
                }

                // A fresh builder on each call pairs the shared popup with an AppUpdateHintAction
                // for this update info before show().
                PopupBuilder.PopupBuilderOptions builder = new PopupBuilder.PopupBuilderOptions(getContext());
                PopupCallback callback = new AppUpdateHintAction(this, updateInfo);
                builder.setCallback(callback);
                BasePopupView popupView = versionPopup;
                builder.setPopupView(popupView);
                popupView.show();
            }
        });
    }

    /**
     * 加载窗口
     */
   public ProgressDialog progressDialog;

    /**
     * 显示加载窗口
     */
    public final void showProgressDialog()
    {
        // Returns once a dialog exists. The dialog is created in a posted task, so the field is
        // set only after that task has run.
        if(progressDialog != null)
            return;
        MainThreadHandler.getInstance().post(()->
        {
            progressDialog = new ProgressDialog(getContext());
            // Horizontal style gives a determinate bar, which starts at progress 0.
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("downloading");
            progressDialog.setMessage("loading...");
            progressDialog.setProgress(0);
        });
    }


    /**
     * 处理点击事件
     * @param view 视图
     */
    public void handleClick(@NotNull View view)
    {
        // Without a listener every id is ignored, including the new-version and version-hint taps
        // that never use the listener.
        if (listener == null) {
            Logger.getInstance().error(  "error!");// write error log
            return;
        }

        int id = view.getId();
        // If no updateInfo has arrived yet, this tap only logs the download link, which is then
        // still null.
        if (id == R.id.tv_new_version) {
            if (updateInfo != null) {
                showUpdatePopup(updateInfo);
            }
            Logger.getInstance().debug(  "url : " + downloadUrl);
        }
        else if(id ==R.id.tv_about_version_hint)
        {
            // Binds the presenter to the host activity again; skipped once onDestroyView has
            // cleared presenter.
            if(presenter != null)
            {
                if(!isActivityAlive()){
                    Logger.getInstance().error(  "error!");// write error log
                    return;
                }

                presenter.bindActivity(getHostActivity());
            }

        }
        else if(id ==R.id.tv_termsOfUse)
            listener.onTermsOfUseClick();
        else if(id ==R.id.tv_privacy_policy)
            listener.onPrivacyPolicyClick();
        else if(id == R.id.ib_about_back)
            listener.onBackClick();


    }

    /**
     * 暂停
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 恢复
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 更新消息
     * @param msg 消息
     */

    @Override
    public void onUpdateMessage(String msg) {
        Logger.getInstance().error("error! update msg : " + msg);
    }

    // region override onClick
    @Override
    public void onClick(View v) {
        handleClick(v);
    }
    // endregion

    /**
     * 获取上下文
     * @return 上下文
     */
    @Nullable
    @Override
    public Context getContext() {
        // Falls back to the application context when the host activity is gone, so callers such as
        // the ProgressDialog constructor still get a Context.
        if(!isActivityAlive())
        {
            Logger.getInstance().error(  "error!");// write error log
            return getAppContext();
        }
        return getHostActivity();
    }


    /**
     * Created lazily by showUpdatePopup and kept for the fragment's lifetime;
     * getNewVersionHintPopup reads it.
     */
    public NewVersionHintPopup versionPopup; /**< 版本弹窗 */

    /**
     * 接收版本信息
     */
    // region implement of UpdateView
    @Override
    public <ApkDataInfo> void onVersionInfoReceived(ApkDataInfo object) {
        try
        {
            // showUpdatePopup works from its own argument, so calling it before updateInfo and
            // downloadUrl are stored does not change what the popup shows.
            showUpdatePopup(object);
            if(object instanceof AppUpdateInfoJson)
            {
                updateInfo = (AppUpdateInfoJson)object;
                downloadUrl = "https://updates.example/Android/ApkDownLoad/"+updateInfo.getPath();
                Logger.getInstance().debug(  "updateInfo : " + object.toString());
                Logger.getInstance().debug(  "url : " + downloadUrl);
            }
            else
                Logger.getInstance().error("error!");// write error log

        }
        catch (Exception e) {
            // Any exception from showing or storing the update is printed and swallowed, so the
            // UpdateView caller never sees it.
            e.printStackTrace();
        }
    }

    /**
     * 更新标志
     * @param isUpdate 更新
     */
    @Override
    public void onUpdateFlag(boolean isUpdate) {
        // The progress dialog is prepared first, even when the activity is no longer alive and the
        // rest of the method returns early.
        showProgressDialog();
        Logger.getInstance().debug( "isUpdateFlag : " + isUpdate);
        if(!isActivityAlive())
        {
            Logger.getInstance().error(  "error!");// write error log
            return;
        }

        // Records the check time through the presenter, then makes the new-version label visible
        // only when an update exists; GONE also removes the label from the layout.
        MainThreadHandler.getInstance().post(()->
        {
            if(presenter != null)
                presenter.setUpdatedVersionTime(System.currentTimeMillis());

            if (isUpdate) {
                binding.tvNewVersion.setVisibility(View.VISIBLE);
            }else {
                binding.tvNewVersion.setVisibility(View.GONE);
            }
        });
    }
    // endregion

    /**
     * 隐藏加载页
     */
    @Override
    public void hideLoading() {
        ViewBinder.bind(this);
    }

    // region for Event Bus interact
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void onEventTest(MessageEvent<T> event) {

    }
    // endregion

}
