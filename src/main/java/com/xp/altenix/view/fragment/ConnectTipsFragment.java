/*
 * Shows the connection tips layout and turns its two button clicks into calls on the host
 * activity. onCreate injects the presenter. onCreateView then binds the views, attaches the
 * presenter with the host activity and context, and registers this fragment as the click listener.
 * onDestroyView releases the presenter before unbinding. onCreateView and onDestroyView call the
 * presenter without a null check, so they rely on injection having succeeded.
 */
package com.xp.altenix.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.ConnectionTipsActivity;

import app.logging.Logger;
import common.note.app.di.component.ConnectTipsComponent;
import common.note.app.presenter.ConnectTipsPresenter;
import common.note.app.view.ConnectTipsView;
import common.note.app.view.NoteFragmentHelper;
import app.altenix.core.ui.fragment.BaseFragment;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectTipsFragment extends BaseFragment implements ConnectTipsView, View.OnClickListener {

    @Bind(R.id.btn_tips_start)
    public Button btn_search_start;
    @Bind(R.id.ib_hide_view)
    public ImageButton ib_hide_view;

    @Inject
    public ConnectTipsPresenter presenter;

    /**
     * Set only when the host is a ConnectionTipsActivity; with any other host, clicks are logged
     * and ignored.
     */
    public ConnectTipsCallback callback;

    public ConnectTipsFragment() {
        setRetainState(true);
    }

    public final void initClickListeners() {
        // Both fields come from the same bind call in onCreateView, so a null here means the views
        // were not bound and no listener is set.
        if (null == btn_search_start) {
            Logger.getInstance().error("error!");
            return;
        }
        btn_search_start.setOnClickListener(this);
        ib_hide_view.setOnClickListener(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getHostActivity() instanceof ConnectionTipsActivity) {
            callback = (ConnectTipsCallback) getHostActivity();
        }
    }

    @Override
    @Nullable
    public Context getActivityContext() {
        return getHostActivity();
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before the views are unbound, and it must have been injected,
        // since it is used without a null check.
        presenter.release();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        if (null == callback) {
            Logger.getInstance().error("error! listener is null!");
            return;
        }
        // The switch uses the layout ids: btn_tips_start, held in btn_search_start, asks the host
        // to start a connect, and ib_hide_view asks it to hide the tips.
        switch (v.getId()) {
            case R.id.ib_hide_view:
                callback.onHideTips();
                break;
            case R.id.btn_tips_start:
                callback.onStartConnect();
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
        // Without a ConnectTipsComponent the presenter stays null, and the unguarded calls in
        // onCreateView then cannot run.
        if (getComponent(ConnectTipsComponent.class) != null) {
            getComponent(ConnectTipsComponent.class).inject(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_connect_tips, container, false);
        ButterKnife.bind(this, view);
        presenter.attachView(this);
        presenter.attachActivity((AppCompatActivity) getBaseActivity(), 2);
        // getActivityContext returns the host activity, which is available here because onAttach
        // runs before onCreateView.
        presenter.setContext(getActivityContext());
        initClickListeners();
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

    /**
     * The host activity receives onStartConnect for the start button and onHideTips for
     * ib_hide_view.
     */
    public interface ConnectTipsCallback {
        void onStartConnect();

        void onHideTips();
    }
}
