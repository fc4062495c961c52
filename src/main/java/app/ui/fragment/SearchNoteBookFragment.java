/*
 * Filters notebooks by name as the user types. In onCreate the activity's SearchNoteBookComponent
 * injects the presenter and result adapter. onCreateView inflates the binding and wires the back
 * and clear buttons, the result list and a text watcher. A sticky SearchNoteBook event gives the
 * presenter the full notebook list. Each text change then refills the presenter's sorted list with
 * names containing the text and shows the count and results. Tapping a result posts a sticky
 * NoteBookPage event built by the presenter and asks the host to open it.
 */
package app.ui.fragment;

import app.altenix.core.ui.fragment.BaseFragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.SearchNoteBookActivity;
import com.xp.altenix.view.adapter.book.NoteBookModel;

import app.logging.Logger;
import app.ui.binding.SearchBookBinding;
import app.di.component.SearchNoteBookComponent;
import app.notebook.presenter.NoteBookPresenter2;
import app.notes.view.EmptyView;
import app.notes.view.ViewBinder;
import app.notes.adapter.item.SearchResultAdapter;
import app.notes.main.util.FontUtils2;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * @Description 开启搜索功能
 */
public class SearchNoteBookFragment extends BaseFragment implements EmptyView, SearchResultAdapter.OnResultClickListener {
    //绑定视图布局文件
    public SearchBookBinding binding;
    //加载注册依赖注入池的对应组件
    @Inject
    public SearchResultAdapter searchAdapter;
    //加载注册依赖注入池的对应组件
    @Inject
    public NoteBookPresenter2 presenter;
    //持有的宿主
    @Nullable
    public SearchHost host;


    public SearchNoteBookFragment() {
        // The retained instance is injected once in onCreate. The host is cleared in onDestroyView
        // and set again by onAttach for each new activity.
        setRetainInstance(true);
    }

    //Fragment状态绑定
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        //绑定宿主
        if (this.getHostActivity() instanceof SearchNoteBookActivity){
            // The activity must also implement SearchHost for this cast to succeed.
            host=(SearchHost)this.getHostActivity();
        }
    }

    //dagger依赖注入
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //依赖注入相关绑定
        if (this.getActivityAs(SearchNoteBookComponent.class)!=null){
            // Without the component, searchAdapter and presenter stay null, and onCreateView fails
            // on its first presenter call.
            this.getActivityAs(SearchNoteBookComponent.class).inject(this);
        }
    }

    //视图创建
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        //绑定视图
        this.binding = SearchBookBinding.inflate(inflater, container, false);
        this.presenter.ignoreResult(this);
        //设置Activity页面样式。
        this.presenter.applyStatusBarStyle((AppCompatActivity)this.getHostActivity(), 2);
        //初始化对应界面
        this.initViews();
        //初始化搜索功能
        this.setupSearch();
        //应用字体样式
        FontUtils2.applyFont(this.binding.searchHintText);
        return this.binding.getRoot();
    }
    //销毁视图
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Repositories are released on every view destruction, while the retained presenter itself
        // is kept for the next onCreateView.
        this.presenter.releaseRepositories();
        //防止内存泄露释放变量
        this.host =null;
    }

    //搜索功能封装
    public final void setupSearch() {
        //控件点击事件监听器
        this.setupClicks();
        //搜索结果适配器配置
        this.searchAdapter.setOnResultClickListener(this);
        //线性布局
        this.binding.notesList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        //视图绑定
        this.binding.notesList.setAdapter(this.searchAdapter);
        //绑定文本监听器
        this.binding.searchEditText.addTextChangedListener(new TextWatcher() {


            //文本修改后事件重写
            @Override
            public void afterTextChanged(Editable editable) {
                // The presenter is checked here because this listener may fire after onDestroyView
                // has released it.
                if (presenter==null){
                    Logger.getInstance().print("error!");
                    return;
                }
                //清理本身数据。
                presenter.clearNoteBooks();
                String str = "";
                // Empty text brings back the empty view and hint, shows zero results and clears
                // the adapter. The visibility checks only toggle views that are in the other
                // state.
                if (editable.toString().equals("")){
                    if (binding.emptyView.getVisibility()==View.GONE){
                        binding.emptyView.setVisibility(View.VISIBLE);
                        binding.searchHintText.setVisibility(View.VISIBLE);
                    }
                    // The count line is the before-text, a space, the number, a space and the
                    // after-text, for example the before-text then 0 then the result word.
                    str = getString(R.string.search_result_before)+" "+0+" "+getString(R.string.num_result);
                    //adapter本身数据清理
                    searchAdapter.setResults(null);
                }else {
                    //更新视图UI数据
                    if (binding.emptyView.getVisibility()==View.VISIBLE){
                        binding.emptyView.setVisibility(View.GONE);
                        binding.searchHintText.setVisibility(View.GONE);
                    }
                    String s = editable.toString();
                    //遍历笔记本，筛选名称包含搜索内容的项
                    for (NoteBookModel noteBookModel:presenter.getSelectedNoteBooks()) {
                        String noteName = noteBookModel.getNoteName();
                        if (noteName.contains(s)){
                            presenter.getSortedNoteBooks().add(noteBookModel);
                            Logger.getInstance().print("search noteName : "+noteName);
                        }
                    }
                    // The count is the size of the sorted list after filtering, so it matches the
                    // rows handed to the adapter.
                    str = getString(R.string.search_result_before)+" "+presenter.getSortedNoteBooks().size()+" "+getString(R.string.num_result);
                    //adapter本身数据更新，在上下文中刷新ui
                    searchAdapter.setResults(presenter.getSortedNoteBooks());
                    Logger.getInstance().print("afterTextChanged str : "+s);
                }
                //设置对应的文本UI信息值
                binding.searchResultText.setText(str);
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {

            }
        });
    }

    //点击后相关状态改变封装
    public final void setupClicks() {
        //返回按钮绑定
        this.binding.searchBackView.setOnClickListener(this::onViewClick);
        //删除按钮绑定
        this.binding.deleteButtonView.setOnClickListener(this::onViewClick);
    }

    //view绑定监听
    public void onViewClick(@NotNull View v) {
        //判断控件
        switch (v.getId()) {
            //后退按钮
            case R.id.ib_search_back:
                //触发后退事件
                this.host.onSearchBack();
                break;
            //删除按钮
            case R.id.vw_search_delete:
                // 清空搜索框
                this.binding.searchEditText.setText("");
                break;
        }
    }
    //移除Fragment变量生命周期
    @Override
    public void onStop() {
        super.onStop();
    }
    //实现接口中的搜索回调
    @Override
    public <Note> void onResultClick(Note note) {
        Logger.getInstance().debug("onItemClick");
        //发送事件
        EventBus.getDefault().postSticky(this.presenter.createEvent((NoteBookModel) note, MessageEvent.ClassType.NoteBookPage));
        //跳转页面。
        this.host.onNoteSelected();
    }
    //移除Fragment变量生命周期
    @Override
    public void onStart() {
        super.onStart();
    }

    //返回宿主Activity
    @Nullable
    @Override
    public Context getContext() {
        // Returns the host activity. setupSearch uses it to build the list's layout manager.
        return this.getHostActivity();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public <T> void onEventTest(MessageEvent<T> messageEvent) {
        if(messageEvent==null) return;
        if (messageEvent.getClassType() == MessageEvent.ClassType.SearchNoteBook) {
            if (this.presenter!=null){
                // The new list replaces the old one, but shown results only change on the next
                // text edit.
                ArrayList<NoteBookModel> noteBookModelList = messageEvent.getBookModels();
                //赋值到数据集中，对比搜索之后进行判断。
                this.presenter.setSelectedNoteBooks(noteBookModelList);
                Logger.getInstance().debug("onEventTest noteBookModelList : " + noteBookModelList);
            }else {
                Logger.getInstance().print("error!");
            }
        }
    }
    //view初始化
    public final void initViews() {
    }

    @Override
    public void hideLoading() {
        ViewBinder.bind(this);
    }


    //宿主能够处理的事件集合
    public interface SearchHost {
        void onSearchBack();
        void onNoteSelected();
    }
}
