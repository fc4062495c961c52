/*
 * Shows the pages of one label in a list. In onCreate the host activity's LabelComponent injects
 * the adapter and presenter. onCreateView inflates the binding, wires the list and back button,
 * and loads the presenter's beans into the adapter. A sticky LabelByPager event carrying a
 * SingleLabelModule sets the title and hands the module to the presenter. The presenter is
 * registered in onStart, cleared in onStop, and released and dropped in onDestroy.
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

import com.selnolin.ugcustomsketchpadlib.component.note.label.SingleLabelModule;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.LabelByPagerListActivity;
import com.xp.altenix.view.component.label.LabelManagerListLinearLayoutManager;

import app.logging.Logger;
import app.ui.binding.LabelByPagerBinding;
import app.di.component.LabelComponent;
import app.notebook.presenter.DorneNoPresenter2;
import app.notes.view.ImportView;
import app.notes.view.ViewBinder;
import app.notebook.NotebookPagerAdapter;
import app.notes.core.ui.thread.MainThreadHandler;
import app.notes.main.util.FontUtils2;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 获取标签对应页的界面
 */
public final class LabelByPagerListFragment extends BaseFragment implements ImportView{
    //视图绑定
    public LabelByPagerBinding binding;
    /**
     * Stays null unless the activity is a LabelByPagerListActivity, and then a back tap does
     * nothing.
     */
    @Nullable
    public FragmentHost host;
    @Inject
    public NotebookPagerAdapter adapter;
    @Inject
    public DorneNoPresenter2 presenter;

    public LabelByPagerListFragment() {
        super();
        // The instance survives activity recreation. onCreate and onDestroy run once, while
        // onAttach and onCreateView run again for each new activity.
        setRetainInstance(true);
    }

    //Fragment状态绑定
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (this.getHostActivity() instanceof LabelByPagerListActivity){
            // The activity must also implement FragmentHost for this cast to succeed.
            host=(FragmentHost)this.getHostActivity();
        }

    }

    //dagger依赖注入
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection is skipped when the activity has no LabelComponent, leaving adapter and
        // presenter null so onCreateView would fail.
        if (this.getActivityAs(LabelComponent.class)!=null){
            this.getActivityAs(LabelComponent.class).inject(this);
        }
    }

    //视图创建
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // 绑定视图
        this.binding = LabelByPagerBinding.inflate(inflater, container, false);
        this.presenter.ignoreResult(this);
        // 应用状态栏样式
        this.presenter.applyStatusBarStyle((AppCompatActivity)this.getHostActivity(), 2);
        // 初始化列表相关
        this.setupList();
        // 初始化标签绑定事件
        this.setupListeners();
        // 应用字体
        FontUtils2.applyFont(this.binding.tvTitleLabelPager);
        return this.binding.getRoot();
    }

    //销毁视图
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //销毁Fragment
    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is nulled after release so that a late onEventTest logs instead of forwarding
        // the module.
        if (this.presenter != null) {
            this.presenter.releaseRepositories();
        }
        // 释放
        this.presenter =null;
    }

    //返回按钮绑定
    public final void setupListeners() {
        this.binding.ibLabelPagerBack.setOnClickListener(view -> {
            if (host!=null)
                host.onBackClicked();
        });
    }
    //标签页面适配器配置
    public final void setupList() {
        // Pager clicks are only logged here.
        this.adapter.setListener(new NotebookPagerAdapter.NotebookPagerListener() {
            @Override
            public <PagerChildBean> void onPagerClick(PagerChildBean entity) {
                Logger.getInstance().print("note : " + entity);
            }
        });
        // Fills the adapter through onImportStart's posted update from the presenter's current
        // beans.
        this.onImportStart();
        this.binding.recycleLabelPager.setLayoutManager(new LabelManagerListLinearLayoutManager(this.getHostActivity()));
        this.binding.recycleLabelPager.setAdapter(this.adapter);
    }

    //移除Presenter持有的生命周期
    @Override
    public void onStop() {
        super.onStop();
        // onStop runs before onDestroy nulls presenter, so it is still set here.
        this.presenter.clearState();
    }

    //注册Presenter的生命周期
    @Override
    public void onStart() {
        super.onStart();
        this.presenter.registerEventBus();
    }

    //获取Fragment所在的Activity
    @Nullable
    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return this.getHostActivity();
    }

    //onEvent事件类型，接收点击之后的标签事件。
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public <T> void onEventTest(MessageEvent<T> messageEvent) {
        // Events of other class types are ignored silently. A LabelByPager event whose data is not
        // a SingleLabelModule is logged.
        if (messageEvent.getClassType()==MessageEvent.ClassType.LabelByPager){
            Logger.getInstance().debug("LabelByPager");
            if (messageEvent.getData() instanceof SingleLabelModule){
                SingleLabelModule module = (SingleLabelModule) messageEvent.getData();
                MainThreadHandler.getInstance().post(()->{
                    this.binding.tvTitleLabelPager.setText(module.getLabelName());
                });
                if (this.presenter!=null){
                    this.presenter.setLabelModule(module);
                }else {
                    Logger.getInstance().print("error!");
                }
            }else {
                Logger.getInstance().print("error!");
            }
        }
    }
    //前置判定，再次更新适配器
    @Override
    public void onImportStart() {
        // Skips the update when the host activity is gone. Otherwise the beans are read inside the
        // posted task, when it runs rather than when it is queued.
        if(!this.isActivityAlive()){
            Logger.getInstance().print("error!");
            return;
        }
        MainThreadHandler.getInstance().post(()->{
            if(this.adapter!=null) {
                this.adapter.setBeans(this.presenter.getPagerChildBeans());
            }else{
                Logger.getInstance().print("error!");
            }
        });
    }
    @Override
    public void hideLoading() {
        ViewBinder.bind(this);
    }

    /**
     * The host activity implements this to handle the back button.
     */
    public interface FragmentHost{
        void onBackClicked();
    }
}
