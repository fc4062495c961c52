/*
 * Shows the binding info page and turns presenter results into two navigation calls on the host:
 * onNext goes to the connect page, onClose to the main page. The presenter is injected in onCreate
 * and used from onCreateView. It registers for events on each resume and releases its repositories
 * when the view goes.
 */
package app.note.core.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.xp.altenix.message.MessageEvent;

import app.altenix.core.ui.fragment.BaseFragment;
import app.di.component.NoteActivityComponent;
import app.notebook.presenter.ConnectPresenter;
import app.notes.view.PageActions;
import app.ui.binding.DeviceBindingBinding;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pen binding info: the picture continues to the connect page; the pen connecting while the page is
 * shown closes it to the main page, a lost connection continues to the connect page.
 */
public class DeviceBindingAboutFragment extends BaseFragment implements PageActions, View.OnClickListener {

    public interface BindingListener {
        void onNext();

        void onClose();
    }

    public BindingListener listener;
    public DeviceBindingBinding binding;
    @Inject
    public ConnectPresenter presenter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a host implementing BindingListener is kept; with any other host listener stays
        // null and every navigation is dropped.
        if (getHostActivity() instanceof BindingListener) {
            listener = (BindingListener) getHostActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection needs a host exposing NoteActivityComponent; without one presenter stays null,
        // so the host must provide it before onCreateView.
        if (getActivityAs(NoteActivityComponent.class) != null) {
            getActivityAs(NoteActivityComponent.class).injectNoteActivity(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DeviceBindingBinding.inflate(inflater, container, false);
        presenter.ignoreResult(this);
        // The cast requires an AppCompatActivity host.
        presenter.applyStatusBarStyle((AppCompatActivity) getHostActivity(), 2);
        binding.imgShow.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.registerEventBus();
    }

    @Override
    public void onDestroyView() {
        presenter.releaseRepositories();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onNext();
        }
    }

    /** The pen connected for the first time. */
    @Override
    public void showEmpty() {
        if (listener != null) {
            listener.onClose();
        }
    }

    /** Licence registration result: 0 accepted (to the main page), else back to the connect page. */
    @Override
    public void showPageCount(int count) {
        if (listener == null) {
            return;
        }
        // Count 0 goes to the main page; any other value, such as -1, goes back to the connect
        // page.
        if (count == 0) {
            listener.onClose();
        } else {
            listener.onNext();
        }
    }

    /** The pen connected again. */
    @Override
    public void refreshPages() {
        // A reconnect is handled exactly like a first connect.
        showEmpty();
    }

    /** The connection failed or dropped. */
    @Override
    public void resetPages() {
        // A failed or dropped link goes to the connect page, the same target as tapping the
        // picture.
        if (listener != null) {
            listener.onNext();
        }
    }

    /**
     * Receives each MessageEvent on the main thread and does nothing with it.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void onEventTest(MessageEvent<T> messageEvent) {
    }
}
