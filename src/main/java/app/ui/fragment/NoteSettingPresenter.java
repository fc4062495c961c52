/*
 * Fragment that fills the settings page, forwards entry taps to the host activity, and drives two
 * flows through the injected AuthPresenter and the sign-in client. The recognition flow runs
 * onScriptSwitch, then the hint popup's confirm or cancel (hideLoading or showLoading), then the
 * licence answer in showPageNumberCount; the account flow starts from the last signed-in account
 * in onCreateView and ends in onAccountReady or onProgress2. Callbacks that touch views post
 * through MainThreadHandler.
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

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.xp.altenix.R;
import com.xp.altenix.message.MessageEvent;

import app.di.component.NoteSettingComponent;
import app.logging.Logger;
import app.notebook.presenter.AuthPresenter;
import app.notes.core.ui.thread.MainThreadHandler;
import app.notes.view.PageCountView;
import app.script.language.LanguageView;
import app.ui.binding.FragmentMainSettingBinding;
import app.util.ToastUtil;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The settings page (fragment_main_setting): each entry opens its page through the host's
 * SettingListener; the recognition switch asks for the recognition licence (AuthPresenter), and
 * the sign-out entry signs the cloud account in or out.
 */
public final class NoteSettingPresenter extends BaseFragment
        implements PageCountView, LanguageView, View.OnClickListener {

    /**
     * onAttach takes this from the host; each method matches one row handled in onClick.
     */
    public interface SettingListener {
        void onBackClick();

        void onAboutClick();

        void onBackupClick();

        void onLanguageClick();

        void onLabelClick();

        void onCalendarClick();

        void onDeviceSettingClick();

        void onScriptSettingClick();

        void onAccountClick();
    }

    /**
     * Must be set by the injection in onCreate before onCreateView, which calls it without a null
     * check.
     */
    @Inject public AuthPresenter presenter;
    public FragmentMainSettingBinding binding;
    /**
     * Set only when the host implements SettingListener; every entry is ignored otherwise.
     */
    public SettingListener listener;

    public NoteSettingPresenter() {
        setEventBusEnabled(true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getHostActivity() instanceof SettingListener) {
            listener = (SettingListener) getHostActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivityAs(NoteSettingComponent.class) != null) {
            getActivityAs(NoteSettingComponent.class).inject(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentMainSettingBinding.inflate(inflater, container, false);
        // Paired with detachView in onDestroyView.
        presenter.attachView(this);
        if (isActivityAlive()) {
            presenter.applyStatusBarStyle((AppCompatActivity) getHostActivity(), 2);
        }
        // The switch shows the stored state before its listener is set, so that does not ask again.
        binding.switchButton.setChecked(presenter.isAuthorizationKeySwitchOn());
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getAppContext());
        if (account != null) {
            // Signed in elsewhere: the hub's own client signs it out.
            signInClient = GoogleSignIn.getClient(getAppContext(), GoogleSignInOptions.DEFAULT_SIGN_IN);
            onAccountReady(account);
        } else {
            showSignedOut();
        }
        bindClickListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    public final void bindClickListeners() {
        binding.ibDeviceSettingBack.setOnClickListener(this);
        binding.llAbout.setOnClickListener(this);
        binding.llBackup.setOnClickListener(this);
        binding.llLanguage.setOnClickListener(this);
        binding.llLabel.setOnClickListener(this);
        binding.llCalendar.setOnClickListener(this);
        binding.llCurrent.setOnClickListener(this);
        binding.linearMyScript.setOnClickListener(this);
        binding.linearAccountNumber.setOnClickListener(this);
        binding.linearSignOut.setOnClickListener(this);
        binding.linearScriptSwitch.setOnClickListener(this);
        binding.switchButton.setOnCheckedChangeListener((button, checked) -> onScriptSwitch(checked));
    }

    @Override
    public void onClick(View v) {
        // Without a listener every tap is ignored, including the sign-out and recognition rows
        // that do not use it.
        if (listener == null) {
            Logger.getInstance().error("error!");
            return;
        }
        int id = v.getId();
        if (id == R.id.ib_device_setting_back) {
            listener.onBackClick();
        } else if (id == R.id.ll_about) {
            listener.onAboutClick();
        } else if (id == R.id.ll_backup) {
            listener.onBackupClick();
        } else if (id == R.id.ll_language) {
            listener.onLanguageClick();
        } else if (id == R.id.ll_label) {
            listener.onLabelClick();
        } else if (id == R.id.ll_calendar) {
            // The notes-by-date page reads the edit history from this sticky event.
            EventBus.getDefault().postSticky(presenter.getNoteBookItems());
            listener.onCalendarClick();
        } else if (id == R.id.ll_current) {
            listener.onDeviceSettingClick();
        } else if (id == R.id.linearMyScript) {
            listener.onScriptSettingClick();
        } else if (id == R.id.linear_account_number) {
            listener.onAccountClick();
        } else if (id == R.id.linear_sign_out) {
            // signInClient is set in onCreateView when an account exists and cleared in
            // onProgress2 when sign-out reports 0, so it decides which action this row performs.
            if (signInClient != null) {
                signOut();
            } else {
                signIn();
            }
        } else if (id == R.id.linear_script_switch) {
            // Toggling the switch fires its checked listener, so the row and the switch both end
            // in onScriptSwitch.
            binding.switchButton.toggle();
        }
    }

    /**
     * Turning recognition on asks for confirmation (showAuthHintPopup), then for the licence.
     */
    public final void onScriptSwitch(boolean checked) {
        // The stored switch state is written before anything is asked, so it reads on even while
        // the licence request is pending.
        presenter.setAuthorizationKeySwitch(checked);
        if (checked) {
            showAuthHintPopup(this);
        } else {
            presenter.setAuthorized(false);
        }
    }

    /**
     * Confirmed in the hint popup: ask the licence service.
     */
    @Override
    public void hideLoading() {
        presenter.submitAuthScript();
    }

    /**
     * Cancelled in the hint popup: recognition stays off.
     */
    @Override
    public void showLoading() {
        // setChecked(false) fires the switch listener, which calls onScriptSwitch(false), storing
        // the switch as off and clearing authorization.
        binding.switchButton.setChecked(false);
    }

    /**
     * The licence answer: 0 passed, 1 refused, 201 the pen never connected.
     */
    @Override
    public void showPageNumberCount(int count) {
        // The update runs later on the main thread and is skipped if presenter or binding is null
        // by then.
        MainThreadHandler.getInstance().post(() -> {
            if (presenter == null || binding == null) {
                return;
            }
            // Count 0 authorizes and leaves the switch on; 1 or 201 revokes it, shows the failure
            // toast and turns the switch off, which runs onScriptSwitch(false) again.
            presenter.setAuthorized(count == 0);
            if (count != 0) {
                ToastUtil.show(getString(R.string.script_auth_fail));
                binding.switchButton.setChecked(false);
            }
        });
    }

    @Override
    public <SuccessResult> void onAccountReady(SuccessResult account) {
        // Other result types, or a call when binding is null, leave the labels unchanged; the
        // email fills tvName and the display name fills tvSignType.
        if (account instanceof GoogleSignInAccount && binding != null) {
            binding.tvName.setText(((GoogleSignInAccount) account).getEmail());
            binding.tvSignType.setText(((GoogleSignInAccount) account).getDisplayName());
            binding.tvSignOut.setText(R.string.setting_sign_out);
        }
    }

    /**
     * 0: signed out.
     */
    @Override
    public void onProgress2(int progress) {
        // Clearing signInClient makes the next tap on the sign-out row call signIn; other progress
        // values are ignored.
        if (progress == 0) {
            signInClient = null;
            MainThreadHandler.getInstance().post(this::showSignedOut);
        }
    }

    public final void showSignedOut() {
        if (binding != null) {
            binding.tvName.setText("");
            binding.tvSignType.setText("");
            binding.tvSignOut.setText(R.string.setting_sign_in);
        }
    }

    @Nullable
    @Override
    public Context getContext() {
        // Returns the host from getHostActivity instead of the fragment's own context.
        return getHostActivity();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void onEventTest(MessageEvent<T> event) {
    }
}
