/*
 * Drives a cloud account list screen whose check-cloud button starts sign-in and whose back button
 * reports to the host AccountListActivity through AccountListCallback. A tap on check-cloud
 * switches the button to its selected image and calls signIn. onSignInFailed restores the normal
 * image, and onSignInComplete informs the listener. The HomePresenter comes from the host's
 * CloudBackupComponent and may be absent, so attach and detach are both guarded. Clicks pass
 * through onClick into handleClick, which dispatches by view id.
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

import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.AccountListActivity;

import app.di.component.CloudBackupComponent;
import app.notebook.presenter.HomePresenter;
import app.notes.view.BaseView;
import app.notes.view.ViewBinder;
import app.ui.binding.CloudListBinding;

import app.logging.Logger;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public final class AccountListFragment extends BaseFragment implements
        BaseView, View.OnClickListener
{
    /**
     * 回调接口
     */
    public interface AccountListCallback{
        void onSignInSuccess();
        void onBackClick();
    }

    /**
     * Set in onAttach only for an AccountListActivity host and cleared in onDestroyView;
     * handleClick ignores taps while it is null.
     */
    public AccountListCallback listener; /**< 监听器 */
    @Inject public HomePresenter presenter; /**< 数据模型 */
    public CloudListBinding binding; /**< 绑定 */

    public AccountListFragment()
    {
        setEventBusEnabled(true);
    }

    /**
     * 回调接口附加
     * @param context 上下文
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast assumes AccountListActivity implements AccountListCallback.
        if(getHostActivity() instanceof AccountListActivity)
            listener = (AccountListCallback) getHostActivity();
    }

    /**
     *
     * @param savedInstanceState 保存状态实例
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Injection runs only when the host implements CloudBackupComponent; otherwise presenter
        // stays null, and onCreateView allows for that.
        if(getActivityAs( CloudBackupComponent.class) != null)
            getActivityAs( CloudBackupComponent.class).inject(this);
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
        binding = CloudListBinding.inflate(inflater, container,false);

        // Without a presenter the view is still built and clickable; only view attachment and
        // status bar styling are skipped.
        if (presenter != null) {
            presenter.attachView(this);
            presenter.applyStatusBarStyle((AppCompatActivity)getHostActivity(), 2);
        }
        else
            Logger.getInstance().error(  "error!");// write error log

        setupViews();

        bindClickListeners();

        return binding.getRoot();
    }

    /**
     * 解除View或绑定资源时调用。
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // As in onCreateView, presenter may be null when the fragment was never injected.
        // presenter is kept but listener is cleared.
        if (presenter != null)
            presenter.detachView();
        listener = null;
    }

    /**
     * 绑定点击事件
     */
    public final void bindClickListeners()
    {
        // btnStartBackup shares this listener, but handleClick has no branch for its id, so its
        // taps fall through to the "default" debug log.
        binding.btnStartBackup.setOnClickListener(this);
        binding.ibCheckCloud.setOnClickListener(this);
        binding.ibCloudListBack.setOnClickListener(this);
    }

    /**
     * Empty hook that onCreateView calls between presenter setup and click binding.
     */
    public final void setupViews()
    {
    }

    /**
     * 处理点击事件
     * @param v 视图
     */
    public void handleClick(@NotNull View v)
    {
        if (listener == null) {
            Logger.getInstance().error(  "error!");// write error log
            return;
        }

        final int id = v.getId();
        // The selected background is set before signIn; onSignInFailed switches it back to the
        // normal image.
        if (id == R.id.ib_check_cloud_) {
            binding.ibCheckCloud.setBackgroundResource(R.mipmap.setpage_backup_select);
            signIn();
        } else if(id == R.id.ib_cloud_list_back)
            listener.onBackClick();
        else
            Logger.getInstance().debug(  "default");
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

    // region for google service
    /**
     * 获取上下文
     *
     * @return 上下文
     */
    @Nullable
    @Override
    public Context getContext() {
        // Returns the host activity directly, without a liveness check or an application-context
        // fallback.
        return getHostActivity();
    }


    /**
     * 处理登录失败
     */
    @Override
    public void onSignInFailed() {
        // The base handler runs first, then the check-cloud button goes back to its unselected
        // image.
        super.onSignInFailed();
        binding.ibCheckCloud.setBackgroundResource(R.mipmap.setpage_backup_nor);
    }

    /**
     * 处理登录
     */
    @Override
    public void onSignInComplete() {
        super.onSignInComplete();
        Logger.getInstance().debug(  "googleSignInSuccess");
        // After onDestroyView has cleared listener, a late sign-in result only logs.
        if(listener != null)
            listener.onSignInSuccess();
        else
            Logger.getInstance().error(  "error!");// write error log
    }
    // endregion

    // region implement of View.OnClickListener
    @Override
    public void onClick(View v) {
        handleClick(v);
    }
    // endregion





    // region for Event Bus interact
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void onEventTest(MessageEvent<T> event) {

    }

    /**
     * 隐藏加载页
     */
    @Override
    public void hideLoading() {
        ViewBinder.bind(this);
    }
    // endregion
}
