/*
 * Displays a script result text and lets the user copy it or go back. The text arrives as a sticky
 * StringBuilder event on an EventBus background thread and is stored in the static scriptText. It
 * is then posted to the main thread for display, with the cursor at its end. A ScriptPresenter is
 * injected from the host's MyScriptComponent, or constructed directly when injection did not
 * happen, and onDestroyView releases and clears it. The back button reports to a ScriptCallback
 * implemented by the host MyScriptAboutActivity.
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

import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.activity.MyScriptAboutActivity;

import app.di.component.MyScriptComponent;
import app.notebook.presenter.ScriptPresenter;
import app.notes.view.ResultView;
import app.notes.view.ViewBinder;
import app.notes.core.ui.thread.MainThreadHandler;
import app.ui.binding.ScriptPageBinding;
import app.util.ClipboardHelper;

import app.logging.Logger;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyScriptAboutFragment extends BaseFragment implements
        ResultView
{
    /**
     * Static, so the last received text outlives any single fragment; it starts empty, and
     * showScriptText displays whatever it holds.
     */
    public static String scriptText = ""; /**< 脚本文本 */

    /**
     * 回调接口
     */
    public interface ScriptCallback{
        void onBackClick();
    }

    public ScriptCallback listener; /**< 回调接口 */
    @Inject public ScriptPresenter presenter; /**< 数据模型 */
    public ScriptPageBinding binding; /**< 绑定 */



    public MyScriptAboutFragment()
    {
        setEventBusEnabled(true);
    }

    /**
     * 回调接口附加
     * @param context 上下文
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast uses the attach context, so it relies on that context being the
        // MyScriptAboutActivity that implements ScriptCallback.
        if(getHostActivity() instanceof MyScriptAboutActivity)
            listener = (ScriptCallback) context;

    }

    /**
     *
     * @param savedInstanceState 保存状态实例
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(getActivityAs(MyScriptComponent.class) != null)
            getActivityAs(MyScriptComponent.class).inject(this);
    }

    /**
     * 创建视图
     * @param inflater 填充器
     * @param container viewGroup
     * @param savedInstanceState 保存状态实例
     * @return View
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = ScriptPageBinding.inflate(inflater, container,false);
        Logger.getInstance().debug(  "language onCreateView");

        // Also covers a fragment whose presenter was cleared by an earlier onDestroyView, because
        // initPresenter then creates a new one.
        initPresenter();

        bindButtons();

        hideKeyboard();

        return binding.getRoot();
    }

    /**
     * 开始
     */
    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * 解除View或绑定资源时调用。
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Repositories are released before the reference is dropped; the next onCreateView then
        // gets a fresh ScriptPresenter from initPresenter.
        presenter.releaseRepositories();
        presenter = null;
        listener = null;
    }

    /**
     * 绑定按钮
     */
    public final void bindButtons()
    {
        binding.copyBtn.setOnClickListener(v->
        {
            Logger.getInstance().error(  "btnScriptCopy----");
            // Copies an empty string when the field has no text, so ClipboardHelper never receives
            // null from here.
            String text = "";
            if(binding.resultText.getText() != null)
              text = binding.resultText.getText().toString();

            ClipboardHelper.copyText(text, getHostActivity());
        });

        binding.scriptPageBackView.setOnClickListener(v->
        {
            if(listener != null)
                listener.onBackClick();
        });
        // A null argument takes the early-return branch, so this call only writes a debug log.
        onEventNoteScriptResultCallback(null);
    }

    /**
     * 初始化模型
     */
    public final void initPresenter()
    {
        // Falls back to a directly constructed presenter when injection did not run, so the calls
        // below never meet a null presenter.
        if (presenter == null)
        {
            Logger.getInstance().error(  "error!");// write error
            presenter = new ScriptPresenter();
        }
        presenter.ignoreResult(this);
        // Status bar styling needs a live host activity cast to AppCompatActivity; without one the
        // method stops after presenter setup.
        if(!isActivityAlive()){
            Logger.getInstance().error(  "error!");// write error log
            return;
        }

        presenter.applyStatusBarStyle((AppCompatActivity)getHostActivity(), 2);
    }

    /**
     * 显示处理结果
     * @param <HttpResult> 泛型
     * @param type : 结果
     */
    @Override
    public <HttpResult> void showResult(HttpResult type) {

    }

    /**
     * 显示输入文本
     */
    public final void showScriptText()
    {
        // Posting is needed because the event callback runs on an ASYNC thread, and views may only
        // be changed on the main thread.
        MainThreadHandler.getInstance().post(()->
        {
           binding.resultText.setText(scriptText);
           // Places the cursor after the last character; for "abc" the selection index is 3.
           binding.resultText.setSelection(scriptText.length());
        });
    }

    /**
     * 暂停
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    // region for Event Bus interact
    @Subscribe(sticky =true, threadMode = ThreadMode.ASYNC)
    public void onEventNoteScriptResultCallback(@Nullable
                                     StringBuilder stringBuilder)
    {
        // Sticky delivery can replay the last StringBuilder posted before this fragment
        // registered, so text sent earlier still appears.
        if(stringBuilder == null)
        {
            Logger.getInstance().debug(  "error!");
            return;
        }

        // The static field is written on the background thread and read later by the posted
        // display task.
        scriptText = stringBuilder.toString();

        Logger.getInstance().error(  "Box onEventNoteScriptResultCallback stringBuilder" + " : " + scriptText);
        showScriptText();
    }
    // endregion

    /**
     * 恢复
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    @Nullable
    @Override
    public Context getContext() {
        return getHostActivity();
    }

    /**
     * 隐藏加载页
     */
    @Override
    public void hideLoading() {
        ViewBinder.bind(this);
    }

    // region for Event Bus interact
    @Override
    @Subscribe(sticky =true, threadMode = ThreadMode.MAIN)
    public <T> void onEventTest(MessageEvent<T> event) {
    }
    // endregion
}
