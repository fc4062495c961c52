/*
 * Shows a centered popup listing version update texts in a RecyclerView, with an update button
 * that reports to a VersionUpdateCallback. onCreate looks up the list and the button, then
 * setUpRecyclerView binds a VersionUpdateAdapter to textList and setUpdateClickListener wires the
 * button. setTextListHint may be called before or after onCreate: before, it only stores the model
 * for setUpRecyclerView to pick up; after, it also pushes the model to the existing adapter.
 */
package com.xp.altenix.view.component.main.version;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.CenterPopupView;
import com.xp.altenix.R;

import app.logging.Logger;
import app.ui.spacing.SpaceItemDecoration;
import app.version.VersionUpdateAdapter;
import app.version.VersionUpdateModel;
import app.version.VersionUpdateCallback;
import com.lxj.xpopup.animator.PopupAnimator;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressLint("ViewConstructor")
public final class NewVersionHintPopup extends CenterPopupView {
    public RecyclerView recyclerView;
    public VersionUpdateAdapter adapter;
    public VersionUpdateModel textList;

    public final VersionUpdateCallback listener;
    public Button updateButton;

    public NewVersionHintPopup(@NotNull Context context,VersionUpdateCallback listener) {
        super(context);
        this.listener =listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //获取列表
        recyclerView = findViewById(R.id.recycle_update_hint);
        updateButton = (Button)findViewById(R.id.btn_version_update);
        setUpRecyclerView();
        setUpdateClickListener();
    }

    /**
     * A tap calls onComplete but does not dismiss the popup; with a null listener the tap does
     * nothing.
     */
    public final void setUpdateClickListener(){
        if (updateButton!=null){
            updateButton.setOnClickListener(view -> {
                if (listener!=null)
                    listener.onComplete();
            });
        }
    }

    public final void setUpRecyclerView(){
        if (recyclerView==null){
            Logger.getInstance().debug("error!");
            return;
        }
        adapter= new VersionUpdateAdapter(getContext());
        // If no model with texts was set before onCreate, a two-entry model is built here and
        // stored in textList, so setData never receives null.
        if (textList == null || textList.getTexts() == null){
            //测试数据
            /*
           * 测试数据，应为版本更新模型
           * */
            textList = new VersionUpdateModel();
            List<String> list=new ArrayList<>();
            list.add("-------------");
            list.add("*************");
            textList.setTexts(list);
        }

        adapter.setData(textList);
        // Gives a vertical list that is neither reversed nor stacked from the end.
        recyclerView.setLayoutManager(new VersionHintListLinearLayoutManager(getContext()));
        //我们自定义了RecyclerView的Divider
        SpaceItemDecoration rvDivider = new SpaceItemDecoration(15);
        recyclerView.addItemDecoration(rvDivider);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getImplLayoutId() {

        return R.layout.popup_version_updata_hint;
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }

    /**
     * Passing null clears textList but leaves the adapter's current data as it is; before onCreate
     * adapter is null, so the model waits for setUpRecyclerView.
     */
    public void setTextListHint(VersionUpdateModel textListHint){
        this.textList =textListHint;
        if (adapter==null||textList ==null)return;
        adapter.setData(textList);
    }

}
