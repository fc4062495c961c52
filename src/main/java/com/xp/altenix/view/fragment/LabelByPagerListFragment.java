/*
 * Shows a list filled from presenter.getNotes(), titled with the name of a selected label, as the
 * view side of a LabelByPagerPresenter. onCreateView binds the views, attaches the presenter,
 * fills and attaches the adapter, and wires the back button to the host activity through
 * BackListener. A sticky LabelByPager event carries a SingleLabelModule whose name becomes the
 * title and which is handed to presenter.selectLabel. onDestroyView detaches and drops the
 * presenter, so onCreateView injects a fresh one before it is used again.
 */
package com.xp.altenix.view.fragment;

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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnolin.ugcustomsketchpadlib.component.note.label.SingleLabelModule;
import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.LabelByPagerListActivity;
import com.xp.altenix.view.component.label.LabelByPagerListAdapter;
import com.xp.altenix.view.component.label.LabelManagerListLinearLayoutManager;

import app.logging.Logger;
import com.noteapp.core.di.component.LabelComponent;
import com.noteapp.core.presenter.LabelByPagerPresenter;
import com.noteapp.core.util.ViewUtils;
import com.noteapp.core.view.LabelByPagerView;
import com.noteapp.core.view.NoteFragmentHelper;
import app.altenix.core.ui.fragment.BaseFragment;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LabelByPagerListFragment extends BaseFragment implements LabelByPagerView {
    @Inject
    public LabelByPagerListAdapter adapter;
    @Inject
    public LabelByPagerPresenter presenter;

    @Bind(R.id.recycle_label_pager)
    public RecyclerView recycle_label_pager;
    @Bind(R.id.tv_title_label_pager)
    public TextView tv_title_label_pager;
    @Bind(R.id.ib_label_pager_back)
    public ImageButton ib_label_pager_back;

    /**
     * Set in onAttach only when the host is a LabelByPagerListActivity. While it is null, the back
     * button does nothing.
     */
    public BackListener listener;

    public LabelByPagerListFragment() {
        // A retained instance survives activity recreation, so onCreate is not run again then.
        // onCreateView covers injection in that case.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_label_by_pager, container, false);
        ButterKnife.bind(this, rootView);
        // presenter is null after onDestroyView, so a retained fragment whose view is rebuilt is
        // injected again here, before attachView uses it.
        if (presenter == null && getComponent(LabelComponent.class) != null) {
            getComponent(LabelComponent.class).inject(this);
        }
        presenter.attachView(this);

        presenter.attachActivity((AppCompatActivity) getActivity(), 2);

        // Must come after injection, because initRecyclerView uses the adapter and the presenter.
        initRecyclerView();

        initBackButton();

        ViewUtils.setupTitle(tv_title_label_pager);

        return rootView;
    }

    public final void initBackButton() {
        ib_label_pager_back.setOnClickListener((view) -> {
            if (listener != null) {
                listener.onBack();
            }
        });
    }

    public final void initRecyclerView() {
        // Item clicks are only logged.
        adapter.setItemClickListener(new LabelByPagerListAdapter.PagerItemClickListener() {
            @Override
            public <Note> void onItemClick(Note note) {
                Logger.getInstance().error("note : " + note);
            }
        });
        // When this runs from onCreateView on the UI thread, runOnUiThread runs the update at
        // once. The adapter therefore already holds the notes when it is set on the RecyclerView.
        loadLabels();
        recycle_label_pager.setLayoutManager(new LabelManagerListLinearLayoutManager(getActivity()));
        recycle_label_pager.setAdapter(adapter);
    }

    /**
     * ASYNC delivery runs this off the UI thread, which is why the title change is posted with
     * runOnUiThread. With sticky, the last sticky event of this type is also delivered when the
     * subscriber registers.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
    @Override
    public <T> void onEventTest(MessageEvent<T> event) {
        // Events of other types are ignored silently. A LabelByPager event whose data is not a
        // SingleLabelModule is only logged.
        if (event.getType() == MessageEvent.ClassType.LabelByPager) {
            Logger.getInstance().debug("LabelByPager");
            if (event.getData() instanceof SingleLabelModule) {
                SingleLabelModule cMSLabelBean = (SingleLabelModule) event.getData();
                // Events arriving while isAdded() is false are dropped. Otherwise getActivity() would be used to
                // reach the UI thread.
                if (!isAdded()) {
                    Logger.getInstance().error("error!");
                    return;
                }
                getActivity().runOnUiThread(() -> tv_title_label_pager.setText(cMSLabelBean.getLabelName()));
                // presenter is null after onDestroyView, so an event arriving late selects
                // nothing.
                if (presenter != null) {
                    presenter.selectLabel(cMSLabelBean);
                } else {
                    Logger.getInstance().error("error!");
                }
            } else {
                Logger.getInstance().error("error!");
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast needs that activity to implement BackListener, or it throws ClassCastException.
        if (getActivity() instanceof LabelByPagerListActivity) {
            listener = (BackListener) getActivity();
        }
    }

    @Override
    public void applyDefaults() {
        NoteFragmentHelper.applyDefaults(this);
    }

    @Nullable
    @Override
    public Context c() {
        return getActivity();
    }

    @Override
    public void loadLabels() {
        // If isAdded() is false nothing is loaded and the adapter keeps its old beans.
        if (!isAdded()) {
            Logger.getInstance().error("error!");
            return;
        }
        // Posting to the UI thread lets this be called from any thread. The notes are read from
        // the presenter when the posted task runs, not when it is posted.
        getActivity().runOnUiThread(() -> {
            if (adapter != null) {
                adapter.setBeans(presenter.getNotes());
            } else {
                Logger.getInstance().error("error!");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching before nulling stops presenter calls into this view, and unbind then clears
        // the bound widgets.
        presenter.detachView();
        presenter = null;
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection is skipped when no LabelComponent is available. onCreateView tries again while
        // presenter is still null.
        if (getComponent(LabelComponent.class) != null) {
            getComponent(LabelComponent.class).inject(this);
        }
    }

    /**
     * Implemented by the host activity and called when the back button is pressed.
     */
    public interface BackListener {
        void onBack();
    }
}
