/*
 * Shows a tips screen before a device scan and passes its two button taps to the host activity
 * through ConnectTipsListener. The PenSettingPresenter is injected in onCreate from the activity's
 * ConnectTipsComponent. When the view is created, onCreateView uses the presenter to style the
 * status bar, record that the tips were shown and store the current time. onDestroyView releases
 * the presenter's repositories. The listener is set only when the host is a
 * ConnectionTipsActivity, so in any other host, clicks are logged and dropped.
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
import com.xp.altenix.view.activity.ConnectionTipsActivity;

import app.logging.Logger;
import app.ui.binding.ConnectTipsBinding;
import app.di.component.ConnectTipsComponent;
import app.notebook.presenter.PenSettingPresenter;
import app.notes.view.BaseView;
import app.notes.view.ViewBinder;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 扫描连接时前的提示Fragment */
public final class ConnectTipsFragment extends BaseFragment
        implements BaseView, View.OnClickListener {

    /**
     * Set in onAttach only for a ConnectionTipsActivity host; onClick checks it for null before
     * using it.
     */
    public ConnectTipsListener listener;

    public ConnectTipsBinding binding;

    /**
     * Assigned by ConnectTipsComponent.inject in onCreate or by ConnectTipsFragmentInjector;
     * onCreateView and onDestroyView use it without a null check.
     */
    @Inject
    public PenSettingPresenter presenter;

    public interface ConnectTipsListener {
        void onStartConnect();
        void onHideTips();
    }

    public ConnectTipsFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(@NonNull Context context){
        super.onAttach(context);
        if (getHostActivity() instanceof ConnectionTipsActivity) {
            listener = (ConnectTipsListener) getHostActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs only when the host activity exposes a ConnectTipsComponent.
        if(getActivityAs(ConnectTipsComponent.class) != null){
            getActivityAs(ConnectTipsComponent.class).inject(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = ConnectTipsBinding.inflate(inflater, container, false);
        presenter.ignoreResult(this);
        presenter.applyStatusBarStyle((AppCompatActivity) getActivity(), 2);
        presenter.setKeyTipsShown(getContext());
        // Stores the current wall-clock time in milliseconds each time the view is created.
        presenter.setUpdatedVersionTime(System.currentTimeMillis());
        bindClickListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The repositories are released before the superclass tears down the view.
        presenter.releaseRepositories();
        super.onDestroyView();
    }

    public final void bindClickListeners() {
        binding.btnTipsStart.setOnClickListener(this);
        binding.ibHideView.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the host activity instead of the fragment's own context, so the presenter calls in
     * onCreateView receive the activity.
     */
    @Nullable
    @Override
    public Context getContext() {
        return getHostActivity();
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            Logger.getInstance().a("error! listener is null!");
            return;
        }
        int viewId = v.getId();
        // The hide button maps to onHideTips and the start button maps to onStartConnect; any
        // other view id does nothing.
        if (viewId == R.id.ib_hide_view) {
            listener.onHideTips();
        }else if (viewId == R.id.btn_tips_start) {
            listener.onStartConnect();
        }
    }

    @Override
    @Subscribe(threadMode= ThreadMode.MAIN)
    public <T> void onEventTest(MessageEvent<T> messageEvent) {
    }

    @Override
    public void hideLoading() {
        ViewBinder.bind(this);
    }
}
