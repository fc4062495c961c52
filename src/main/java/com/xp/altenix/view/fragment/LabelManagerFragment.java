/*
 * Lists all labels and lets the user search, rename, delete and pick them, as the view side of a
 * LabelManagerPresenter. The presenter holds the label list and the search results that fill the
 * adapter. onCreateView binds the views, attaches the presenter, and wires the back button, the
 * list actions and a delayed search on the text field. A label's more button opens a menu leading
 * to the rename or delete popup; both change data through the presenter and then reload the full
 * list. Picking a label passes on an event built by the presenter and asks the host, through
 * ManagerListener, to refresh.
 */
package com.xp.altenix.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lxj.xpopup.core.BasePopupView;
import com.selnolin.ugcustomsketchpadlib.component.note.label.SingleLabelModule;
import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.LabelManagerActivity;
import com.xp.altenix.view.component.label.LabelItemManagerAttachPopup;
import com.xp.altenix.view.component.label.LabelManagerListAdapter;
import com.xp.altenix.view.component.label.LabelManagerListLinearLayoutManager;
import com.xp.altenix.view.component.label.RenameLabelPopup;
import com.xp.altenix.view.component.main.NoteMainHintPopup;

import app.logging.Logger;
import j.i.b.f;
import j.i.b.i.h_2;
import com.noteapp.core.di.component.LabelComponent;
import com.noteapp.core.presenter.LabelManagerPresenter;
import com.noteapp.core.view.LabelManagerView;
import com.noteapp.core.view.NoteFragmentHelper;
import app.altenix.core.ui.fragment.BaseFragment;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import p.c.a.c;

public class LabelManagerFragment extends BaseFragment implements LabelManagerView {
    @Inject
    public LabelManagerPresenter         presenter;
    @Inject
    public LabelManagerListAdapter       adapter;
    @Bind(R.id.recycle_label_list_manager)
    public RecyclerView                  recycle_label_list_manager;
    @Bind(R.id.et_label_search)
    public AppCompatEditText             et_label_search;
    /**
     * Set in onAttach only when the host is a LabelManagerActivity. While it is null, the back
     * button does nothing and label clicks only log.
     */
    public ManagerListener               listener;
    /**
     * Holds the latest non-blank search text. The text watcher writes it and the delayed search
     * task reads it.
     */
    public volatile Editable             searchText;
    @Bind(R.id.ib_label_back)
    public ImageButton                   ib_label_back;
    @Bind(R.id.tv_label_null_hint)
    public TextView                      tv_label_null_hint;
    /**
     * Each new delete or rename dialog replaces its field, and the callbacks set up with that
     * dialog read the field rather than a local.
     */
    public NoteMainHintPopup             hintPopup;
    public RenameLabelPopup              renamePopup;

    public LabelManagerFragment() {
        // A retained instance survives activity recreation, so onCreate is not run again then.
        // onCreateView re-injects in that case.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_label_manager, container, false);
        ButterKnife.bind(this, rootView);
        // presenter is null after onDestroyView, so a retained fragment whose view is rebuilt is
        // injected again here.
        if (presenter == null && getComponent(LabelComponent.class) != null) {
            getComponent(LabelComponent.class).inject(this);
        }
        presenter.attachView(this);
        presenter.attachActivity((AppCompatActivity) getActivity(), 2);


        // Uses the adapter and the presenter, so it must come after injection.
        initListeners();

        O0();
        return rootView;
    }

    /**
     * Every MessageEvent delivered here is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Override
    public <T> void onEventTest(MessageEvent<T> event) {

    }

    public final void initListeners() {
        ib_label_back.setOnClickListener((view) -> {
            if (listener != null) {
                listener.onBack();
            }
        });

        // Labels are loaded before the isAdded() check below. The adapter is filled even if the
        // RecyclerView is never set up.
        loadAllLabels();  //加载数据

        // The more button opens the rename/delete menu anchored to the item view. A plain click
        // acts only when a listener exists.
        adapter.setActionListener(new LabelManagerListAdapter.LabelActionListener() {
            @Override
            public void onLabelMoreClick(SingleLabelModule label, View anchor) {
                showItemMenu(label, anchor);
            }

            @Override
            public void onLabelClick(SingleLabelModule label) {
                if (listener != null) {
                    // The presenter builds the event from the label, and the event is passed on
                    // before the host is asked to refresh.
                    c.d().c(presenter.createLabelEvent(label));
                    listener.onRefresh();
                } else {
                    Logger.getInstance().error("error!");
                }
            }
        });
        // When the fragment is not added, the list and the search field stay unwired. Only the
        // back button and the adapter actions have been set.
        if (!isAdded()) {
            Logger.getInstance().error("error!");
            return;
        }
        recycle_label_list_manager.setLayoutManager(new LabelManagerListLinearLayoutManager(getActivity()));
        recycle_label_list_manager.setAdapter(adapter);


        //搜索label
        Handler handler = new Handler(Looper.myLooper());
        // searcher is posted through a Handler on the looper of the thread running this method,
        // the UI thread when called from onCreateView, so searches run on that thread.
        Runnable searcher = () -> searchLabels(searchText);

        et_label_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty or whitespace-only text shows every label at once, with no delay. For
                // example "   " trims to length 0.
                if (editable.length() == 0 || editable.toString().trim().length() == 0) {
                    loadAllLabels();  //加载数据
                } else {
                    //这里采用延迟触发
                    handler.removeCallbacks(searcher);
                    // With the removeCallbacks before it, each edit replaces the pending search
                    // with a new one 1000 ms later. Typing a, b and c 300 ms apart runs one
                    // search, for "abc", about 1000 ms after the c.
                    searchText = editable;
                    Logger.getInstance().debug("editable : " + editable);
                    handler.postDelayed(searcher, 1000);
                }
            }
        });
    }

    public final void loadSearchResults() {
        // Shows the presenter's current search results, which searchLabels fills first.
        adapter.setLabels(presenter.getSearchResults());
    }

    /**
     * 加载数据
     */
    public final void loadAllLabels() {
        adapter.setLabels(presenter.getLabelList());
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
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void showEmptyHint(boolean need) {
        // Skipped when the fragment is not added, since getActivity() may then be null.
        if (!isAdded()) {
            Logger.getInstance().error("error!");
            return;
        }
        // Posted to the UI thread so any thread may call this. need true hides the list and shows
        // the empty hint; false does the reverse.
        getActivity().runOnUiThread(() -> {
            if (!need) {
                recycle_label_list_manager.setVisibility(View.VISIBLE);
                tv_label_null_hint.setVisibility(View.GONE);
            } else {
                recycle_label_list_manager.setVisibility(View.GONE);
                tv_label_null_hint.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    @Nullable
    public Context c() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when no LabelComponent exists. onCreateView retries while presenter is null.
        if (getComponent(LabelComponent.class) != null) {
            getComponent(LabelComponent.class).inject(this);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Assigning a LabelManagerActivity to a ManagerListener field compiles only because that
        // activity implements ManagerListener.
        if (getActivity() instanceof LabelManagerActivity) {
            listener = (LabelManagerActivity) getActivity();
        }
    }

    @Override
    public void applyDefaults() {
        NoteFragmentHelper.applyDefaults(this);
    }

    /**
     * 展示重命名框以及动作
     */
    public final void showRenameDialog(SingleLabelModule label) {
        // Skipped when the fragment is not added, as the popup is built on getActivity().
        if (!isAdded()) {
            Logger.getInstance().error("error!");
            return;
        }
        // onRename saves the edited label through the presenter, then reloads the full list so the
        // new name shows.
        renamePopup = new RenameLabelPopup(getActivity(), new RenameLabelPopup.RenameListener() {
            @Override
            public void onCancel() {
                renamePopup.f();
            }

            @Override
            public void onRename(SingleLabelModule module) {
                presenter.renameLabel(module);
                renamePopup.f();
                loadAllLabels();
            }
        });
        // Fills the popup with the label being renamed.
        renamePopup.setData(label);

        f.a_2 builder = new f.a_2(c());
        builder.a(new h_2() {
            @Override
            public void a() {
                renamePopup.setTitle(LabelManagerFragment.this.getString(R.string.rename));
            }
        });
        BasePopupView popupView = renamePopup;
        builder.a(popupView);
        popupView.t();
    }

    /**
     * 搜索label
     */
    public final void searchLabels(Editable editable) {
        // presenter is null after onDestroyView, so a delayed search still pending then only logs.
        if (presenter == null) {
            Logger.getInstance().error("error!");
            return;
        }
        // Results from the previous search are dropped before matching starts.
        presenter.clearSearchResults();

        // The text is not trimmed here, and matching is a case-sensitive substring test. With
        // labels "Work" and "work trip", the text "work" matches only "work trip", and " wo" with
        // a leading space matches neither. Empty text shows all labels.
        if (!editable.toString().equals("")) {

            String str = editable.toString();
            String labelName;

            // Every label from the presenter is tested, and matches are added in list order.
            for (SingleLabelModule label : presenter.getAllLabels()) {
                labelName = label.getLabelName();
                if (labelName.contains(str)) {
                    presenter.addSearchResult(label);
                    Logger.getInstance().error("search noteName : " + labelName);
                }
            }

            Logger.getInstance().error("afterTextChanged str : " + str);
            loadSearchResults();  //搜索结果显示
        } else {     //没有输入搜索字符串
            loadAllLabels();  //显示所有label
        }
    }

    /**
     * 弹出编辑弹框
     */
    public final void showItemMenu(@NotNull SingleLabelModule label, View anchor) {
        Logger.getInstance().error("getLabelName : " + label.getLabelName());
        LabelItemManagerAttachPopup attachPopup = new LabelItemManagerAttachPopup(getActivity());
        // RENAME and DELETE open their dialogs for this label, and any other type is ignored.
        attachPopup.setSettingAttachPopupListener(type -> {
            switch (type) {
                case RENAME:
                    showRenameDialog(label);
                    break;
                case DELETE:
                    showDeleteDialog(label);
                    break;
                default:
                    break;
            }
        });
        f.a_2 builder = new f.a_2(c());
        builder.a(anchor);
        builder.a(0);
        builder.b(-10);
        builder.c(false);
        BasePopupView popupView = attachPopup;
        builder.a(popupView);
        popupView.t();
    }

    /**
     * 删除确认框
     */
    public final void showDeleteDialog(SingleLabelModule label) {
        // Skipped when the fragment is not added, since the popup needs the activity.
        if (!isAdded()) {
            Logger.getInstance().error("error!");
            return;
        }

        hintPopup = new NoteMainHintPopup(getActivity(),
                new NoteMainHintPopup.OnConfirmListener() {
                    // Cancel leaves the label untouched. Confirm deletes it through the presenter
                    // and reloads the full list.
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        presenter.deleteLabel(label);
                        loadAllLabels();
                    }
                });

        f.a_2 builder = new f.a_2(c());
        builder.a(new h_2() {
            @Override
            public void a() {
                hintPopup.setButtonText(LabelManagerFragment.this.getString(R.string.delete_ok));
                hintPopup.setTextTitle(LabelManagerFragment.this.getString(R.string.save_title));
                hintPopup.setTextHint(LabelManagerFragment.this.getString(R.string.delete_label_hint));
            }
        });
        BasePopupView popupView = hintPopup;
        builder.a(popupView);
        popupView.t();
    }

    /**
     * Implemented by LabelManagerActivity. onBack is called from the back button, and onRefresh
     * after a label is picked.
     */
    public interface ManagerListener {
        void onBack();
        void onRefresh();
    }
}
