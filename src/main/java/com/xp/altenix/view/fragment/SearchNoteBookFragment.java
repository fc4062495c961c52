/*
 * Filters notebooks by name as the user types. The notebook list arrives as a sticky MessageEvent
 * and is stored in the presenter. Every text change rebuilds the presenter's search results from
 * that list and shows them with a count, while an empty query shows the empty-state views.
 * Injection in onCreate must run before onCreateView, which attaches and initialises the presenter
 * before wiring the list and the text watcher. Tapping a result hands on an event built by the
 * presenter and asks the host to finish; the back button asks it to go back.
 */
package com.xp.altenix.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.SearchNoteBookActivity;
import com.xp.altenix.view.adapter.book.NoteBookModel;
import com.xp.altenix.view.adapter.book.SearchNoteListAdapter;

import app.logging.Logger;
import common.note.app.di.component.SearchNoteComponent;
import common.note.app.presenter.SearchNotePresenter;
import common.note.app.view.NoteFragmentHelper;
import common.note.app.view.SearchNoteView;
import app.altenix.core.ui.fragment.BaseFragment;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import p.c.a.c;

/**
 * <p>描述：搜索结果页面</p>
 * 在输入框内输入，看看是否有相应笔记名称，有则列出<BR>
 */
public class SearchNoteBookFragment extends BaseFragment implements SearchNoteView, SearchNoteListAdapter.OnNoteClickListener {

    @Inject public SearchNotePresenter presenter;
    /**
     * initViews registers this fragment as the adapter's note-click listener.
     */
    @Inject public SearchNoteListAdapter searchAdapter;
    //back
    @Bind(R.id.ib_search_back) public ImageButton ib_search_back;
    //content
    @Bind(R.id.relative_search_start) public RelativeLayout relative_search_start;
    @Bind(R.id.vw_search_delete) public View vw_search_delete;
    @Bind(R.id.vw_search_null) public View vw_search_null;
    @Bind(R.id.tv_search_note_hint) public TextView tv_search_note_hint;
    @Bind(R.id.et_search_search) public AppCompatEditText et_search_search;
    @Bind(R.id.recycle_search_note) public RecyclerView recycle_search_note;
    @Bind(R.id.tv_search_result) public TextView tv_search_result;
    /**
     * Set in onAttach only when the host is SearchNoteBookActivity, and cleared in onDestroyView.
     */
    public SearchCallback listener;

    public SearchNoteBookFragment() {
        super();
        // The retained instance keeps presenter and adapter across activity recreation while its
        // views are rebuilt and rebound.
        setRetainInstance(true);
    }

    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.fragment_search_book, container, false);
        // Binding must come before initViews, which dereferences the bound RecyclerView and
        // EditText.
        ButterKnife.bind(this, inflate);
        presenter.attachView(this);
        presenter.init((AppCompatActivity) getActivity(), 2);
        initData();
        initViews();
        return inflate;
    }

    public final void initData() {
    }

    public final void initViews() {
        searchAdapter.setListener(this);
        // c() supplies the host activity as the layout manager's context.
        recycle_search_note.setLayoutManager(new LinearLayoutManager(c()));
        recycle_search_note.setAdapter(searchAdapter);
        et_search_search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                if (presenter == null) {
                    Logger.getInstance().log("error!");
                    return;
                }
                presenter.resetSearch();
                //在数据源中找，将搜索结果显示
                String resultHint = "";
                if (s.toString().equals("")) {
                    // Visibility is only switched when the empty-state view is hidden, and the
                    // hint follows it.
                    if (vw_search_null.getVisibility() == View.GONE) {
                        vw_search_null.setVisibility(View.VISIBLE);
                        tv_search_note_hint.setVisibility(View.VISIBLE);
                    }
                    searchAdapter.setItems(null);
                    resultHint = "搜索到0条结果";
                } else {
                    if (vw_search_null.getVisibility() == View.VISIBLE) {
                        vw_search_null.setVisibility(View.GONE);
                        tv_search_note_hint.setVisibility(View.GONE);
                    }

                    //搜索处理
                    String str = s.toString();
                    // Matching is a case-sensitive substring test on each name: the query ote
                    // matches Note, but note does not.
                    for (NoteBookModel book : presenter.getNoteBooks()) {
                        String noteName = book.getName();
                        if (noteName.contains(str)) {
                            presenter.getSearchResults().add(book);
                            Logger.getInstance().log("search noteName : " + noteName);
                        }
                    }
                    // The count is the size of the results list after this pass, and the same list
                    // is handed to the adapter.
                    resultHint = "搜索到" + presenter.getSearchResults().size() + "条结果";
                    searchAdapter.setItems(presenter.getSearchResults());

                    Logger.getInstance().log("afterTextChanged str : " + str);
                }
                // Both branches reach this line, so the count text is refreshed on every edit.
                tv_search_result.setText(resultHint);
            }
        });
    }

    /**
     * Because this subscription is sticky, a notebook list posted before the fragment registered
     * is still delivered. Only SearchNoteBook events are handled, and their data is cast to
     * ArrayList<NoteBookModel> without a check.
     */
    @Override @Subscribe(threadMode = ThreadMode.MAIN, sticky = true) public <T> void onEventTest(MessageEvent<T> event) {
        if (event == null) {
            return;
        }
        if (event.getType() == MessageEvent.ClassType.SearchNoteBook) {
            // An event that arrives before injection is logged and dropped, so no notebooks are
            // stored.
            if (presenter != null) {
                ArrayList<NoteBookModel> bookArray = (ArrayList<NoteBookModel>) event.getData();
                presenter.setNoteBooks(bookArray);
                Logger.getInstance().debug("onEventTest noteBookModelList : " + bookArray);
            } else {
                Logger.getInstance().log("error!");
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //通过注解注入对象
        if (getComponent(SearchNoteComponent.class) != null) {
            getComponent(SearchNoteComponent.class).inject(this);
        }
    }

    @Override public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getActivity() instanceof SearchNoteBookActivity) {
            listener = (SearchCallback) getActivity();
        }
    }

    @Override public void setupView(View inflate) {
    }

    @Override public void setupListener(View inflate) {
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void attachHelper() {
        NoteFragmentHelper.attach(this);
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
        ButterKnife.unbind(this);
        listener = null;
    }

    @Nullable @Override public Context c() {
        return getActivity();
    }

    /**
     * Clearing the text for the delete view fires afterTextChanged, which shows the empty state
     * and the zero-result hint.
     */
    @OnClick({ R.id.ib_search_back, R.id.vw_search_delete }) public void onClickLayout(@NotNull View view) {
        int viewId = view.getId();
        if (viewId == R.id.ib_search_back) {
            listener.onBack();
        } else if (viewId == R.id.vw_search_delete) {
            et_search_search.setText("");
        }
    }

    /**
     * The item is cast to NoteBookModel. The presenter builds a NoteBookPager event from it, which
     * is passed to c.d().c(...), and the host is then told to finish.
     */
    @Override public <Note> void onNoteClick(Note item) {
        NoteBookModel bookModel = (NoteBookModel) item;
        Logger.getInstance().debug("onItemClick");
        c.d()
                .c(presenter.createEvent(bookModel, MessageEvent.ClassType.NoteBookPager));
        listener.onFinish();
    }

    /**
     * Implemented by the host activity: onFinish follows a result tap, and onBack follows the back
     * button.
     */
    public interface SearchCallback {

        void onFinish();

        void onBack();
    }
}
