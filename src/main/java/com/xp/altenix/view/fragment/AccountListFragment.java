/*
 * Shows the fragment_cloud_list layout and reports to its host through AccountListCallback.
 * onAttach takes the host as callback, onCreate injects the presenter, and onCreateView binds
 * views, attaches the presenter and returns the view. onCreateView depends on injection having run
 * in onCreate. onDestroyView undoes this by releasing the presenter, unbinding the views and
 * dropping the callback. Back clicks go to the host, check-cloud clicks change the button image
 * and call startCloudCheck, and onStart resets that image.
 */
package com.xp.altenix.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.AccountListActivity;

import app.logging.Logger;
import common.note.app.di.component.AccountListComponent;
import common.note.app.presenter.AccountPresenter;
import common.note.app.view.AccountListView;
import common.note.app.view.NoteFragmentHelper;
import app.altenix.core.ui.fragment.BaseFragment;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class AccountListFragment extends BaseFragment implements AccountListView {

    /**
     * Set only when the host is an AccountListActivity. Otherwise it stays null, and onResume and
     * onClickLayout log an error instead of calling it.
     */
    public AccountListCallback callback;

    @Inject
    public AccountPresenter presenter;

    public interface AccountListCallback {
        void onSignInSuccess();

        void onBackClicked();
    }

    @Bind(R.id.btn_startBackup)
    public RelativeLayout btn_startBackup;
    @Bind(R.id.ib_cloud_list_back)
    public ImageButton ib_cloud_list_back;
    @Bind(R.id.ib_check_cloud_)
    public ImageButton ib_check_cloud_;

    public AccountListFragment() {
        setRetainState(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check skips the reset before ButterKnife has bound the view or after unbind.
        // Otherwise onStart puts back the normal image, undoing the selected image set by a
        // check-cloud click.
        if (ib_check_cloud_ != null) {
            ib_check_cloud_.setBackgroundResource(R.mipmap.setpage_backup_nor);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.getInstance().debug("googleSignInSuccess");
        // onSignInSuccess is reported on every resume, not only the first, as long as a host
        // callback is present.
        if (null != callback) {
            callback.onSignInSuccess();
        } else {
            Logger.getInstance().error("error!");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host of any other type leaves callback null, and clicks are then ignored.
        if (getHostActivity() instanceof AccountListActivity) {
            callback = (AccountListCallback) getHostActivity();
        }
    }

    @Override
    @Nullable
    public Context getActivityContext() {
        return getHostActivity();
    }

    public final void initView() {
    }

    public final void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // presenter is null when onCreate found no component, so release runs only for an injected
        // presenter; unbind then nulls the three bound view fields.
        if (null != presenter) {
            presenter.release();
        }
        ButterKnife.unbind(this);
        callback = null;
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.btn_startBackup, R.id.ib_cloud_list_back, R.id.ib_check_cloud_})
    public void onClickLayout(@NotNull View view) {
        // Without a host callback every click is only logged, including the check-cloud click that
        // would otherwise change the button image.
        if (null == callback) {
            Logger.getInstance().error("error!");
            return;
        }
        // btn_startBackup has no case of its own, so its clicks reach the default branch and are
        // only logged.
        switch (view.getId()) {
            case R.id.ib_cloud_list_back:
                callback.onBackClicked();
                break;
            case R.id.ib_check_cloud_:
                // The selected image stays until the next onStart restores the normal one.
                ib_check_cloud_.setBackgroundResource(R.mipmap.setpage_backup_select);
                startCloudCheck();
                break;
            default:
                Logger.getInstance().debug("default");
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection is skipped when the host supplies no component, which leaves presenter null;
        // onCreateView and onDestroyView both check for that.
        if (getComponent(AccountListComponent.class) != null) {
            getComponent(AccountListComponent.class).inject(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false, so the inflated view is returned detached and the framework adds
        // it to container. ButterKnife.bind must run before anything reads the bound fields.
        View view = inflater.inflate(R.layout.fragment_cloud_list, container, false);
        ButterKnife.bind(this, view);
        if (null != presenter) {
            presenter.attachView(this);
            presenter.attachActivity((AppCompatActivity) getHostActivity(), 2);
        } else {
            Logger.getInstance().error("error!");
        }
        // Both init hooks have empty bodies, so the presenter attach above is the only setup done
        // here.
        initData();
        initView();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public <T> void onEventTest(MessageEvent<T> event) {
    }

    @Override
    public void injectDependencies() {
        NoteFragmentHelper.inject(this);
    }
}
