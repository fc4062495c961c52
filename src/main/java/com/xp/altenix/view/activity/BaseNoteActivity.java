/*
 * The base class of the note pages. onCreate fixes the order: drop one saved fragment key, inflate
 * the subclass layout and bind views, initialise the database, inject router and sessionManager,
 * register with EventBus, log a blank event, and build the subclass component last. Subclasses
 * supply getLayoutId, initPresenter and exitPage. The back key is routed to exitPage, showFragment
 * swaps a page into R.id.fragmentContainer, and finishWithAnimation finishes with a fixed
 * transition. onResume and onWindowFocusChanged call the injected sessionManager, so they depend
 * on injection having run in onCreate.
 */
package com.xp.altenix.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.xp.altenix.AlteNixApplication;
import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;

import app.di.component.ActivityComponent;
import app.di.module.ActivityModule;
import app.di.module.ThemeModule;
import app.db.BaseDatabase;
import app.notebook.presenter.NoteBleController;
import navigation.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

public abstract class BaseNoteActivity extends AutoSizeActivity {

    /**
     * Uses the runtime class, so log lines name the concrete subclass.
     */
    public final String tag = getClass().getName();
    /**
     * Null until getAppComponent().inject(this) runs in onCreate.
     */
    @Inject
    public ActivityNavigator router;
    @Inject
    public NoteBleController sessionManager;

    public ActivityComponent getAppComponent() {
        return ((AlteNixApplication) getApplication()).getComponent();
    }

    public abstract void initPresenter();

    /**
     * Binding must follow setContentView, because ButterKnife looks up views in the inflated
     * layout.
     */
    public final void initView() {
        setContentView(getLayoutId());
        ButterKnife.bind(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Removes this key before super.onCreate reads the bundle, so fragment state stored under
        // that key is not restored.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        initView();

        // Runs on every page creation, before injection and before the subclass builds its
        // component.
        BaseDatabase.initDb(AlteNixApplication.getInstance());

        getAppComponent().inject(this);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A blank event is passed by a direct call, not posted, so only this activity logs it and
        // every payload field is null.
        MessageEvent<ThemeModule> event = new MessageEvent<>();
        onEventInitActivity(event);
        // Runs last, so subclass components can use the injected router, the bound views and the
        // app component.
        initPresenter();
    }

    @Override
    public void onDestroy() {
        // An exception from any step is printed and swallowed. If super.onDestroy throws, unbind
        // and unregister are skipped.
        try {
            super.onDestroy();
            ButterKnife.unbind(this);
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Generics are erased, so EventBus matches by the raw MessageEvent class: any posted
     * MessageEvent, whatever its type argument, reaches every registered activity on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInitActivity(@NonNull MessageEvent<ThemeModule> event) {
        Log.i(tag, "initActivity" + " message ： " + event.toString() + "  " + "thread: " + Thread.currentThread().getName());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here. Subclass onKeyDown overrides only call super, so every
        // page closes through its own exitPage.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; nothing here undoes it in onPause.
        sessionManager.registerEventBus();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus calls setImmersiveMode; losing it calls hideSystemUi.
        if (hasFocus) {
            sessionManager.setImmersiveMode();
        } else {
            sessionManager.hideSystemUi();
        }
    }

    public abstract int getLayoutId();

    /**
     * replace drops whatever fragment is in the container. A commit after the state has been saved
     * throws IllegalStateException.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.commit();
    }

    public void applyTransitionAnim() {
        overridePendingTransition(R.anim.in_anim, R.anim.out_anim);
    }

    public void finishWithAnimation() {
        // Posting keeps finish and the transition together on the main thread, so callers on any
        // thread can use it. If the caller is already on the main thread, it runs at once.
        runOnUiThread(() -> {
            finish();
            applyTransitionAnim();
        });
    }

    public abstract void exitPage();

    /**
     * Each call returns a new module bound to this activity.
     */
    public ActivityModule createViewContract() {
        return new ActivityModule(this);
    }
}
