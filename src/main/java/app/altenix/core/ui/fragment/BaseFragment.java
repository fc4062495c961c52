/*
 * Gives app fragments shared Google sign-in and Drive setup, a loading dialog, hand and device pen
 * settings, popups, keyboard helpers and EventBus registration. signIn shows the dialog, builds a
 * client on a worker thread and starts the sign-in screen with request code 1. onActivityResult
 * then hands the result to handleSignInResult, which builds the Drive helper and calls the
 * subclass hooks. Pen changes go through the static settings in PenSettingUtil and are saved after
 * each change. onLoading and onFailure show and hide the one dialog on the main thread, and
 * EventBus registration follows onResume and onPause, which onHiddenChanged also calls.
 */
package app.altenix.core.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.services.drive.Drive;
import com.lxj.xpopup.core.BasePopupView;
import com.evtatec.iink.Engine;
import com.selnolin.ugcustomsketchpadlib.component.note.pen.PenSettingModule;
import com.selnolin.ugcustomsketchpadlib.component.view.LcqDesignView;
import com.selnolin.ugcustomsketchpadlib.component.view.SinglePenView;
import com.xp.altenix.AlteNixApplication;
import com.xp.altenix.R;
import com.xp.altenix.google.GoogleDriverApiException;
import com.xp.altenix.google.note.MapGoogleByNote;
import com.xp.altenix.google.note.NoteScriptIndexesJson;
import com.xp.altenix.message.MessageEvent;
import com.xp.altenix.view.component.main.NoteMainHintPopup;
import com.xp.altenix.view.component.pager.color.PenColorAttachPopup;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import app.logging.Logger;
import app.inject.Factory;
import app.drive.DriveServiceHelper;
import device.NoteHistoryItem;
import app.notes.core.ui.thread.MainThreadHandler;
import app.script.language.LanguageView;
import app.altenix.core.util.LoadingDialog;
import app.util.ToastUtil;
import app.ble2.BleManager;
import app.notebook.presenter.NoteBleController;
import app.http.HttpUtils;
import app.network.storage.AppStorage;
import app.altenix.core.util.pen.PenSettingUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Subclasses must implement onEventTest. The DriveServiceHelper.Callback2 methods and the extra
 * hooks near the end are empty or only log, so subclasses override just the ones they need.
 */
public abstract class BaseFragment extends Fragment implements DriveServiceHelper.Callback2 {

    /**
     * One color popup per pen, built lazily in initPenColorPopups and kept for the life of the
     * fragment; showPenColorPopup picks hand for handOrDevice 0 and device for any other value.
     */
    public PenColorAttachPopup handPenColorPopup;
    public PenColorAttachPopup devicePenColorPopup;
    /**
     * Created on first use by ensureLoadingDialog, then reused for every show and dismiss.
     */
    public LoadingDialog loadingDialog;
    /**
     * Assigned on the worker thread in signIn. While it is null, signOut only reports progress
     * through driveManager.
     */
    public GoogleSignInClient signInClient;
    /**
     * Built in handleSignInResult after a successful sign-in, with this fragment as its callback;
     * null until then.
     */
    public DriveServiceHelper driveManager;
    /**
     * Kept in a field so the popup's button listeners and its onCreated callback can reach it.
     */
    public NoteMainHintPopup mainHintPopup;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        Logger.getInstance().a("---->onActivityResult");
        switch (requestCode) {
            case 1:
                Logger.getInstance().a("---->onActivityResult resultCode : " + resultCode);
                Logger.getInstance().a("---->onActivityResult resultData : " + intent);
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    handleSignInResult(intent);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    Uri uri = intent.getData();

                    if (uri != null) {
                        Logger.getInstance().a("resultCode uri : " + uri);
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The lock covers only starting the worker; the worker itself runs unlocked. The loading
     * dialog is shown first, and when offline a toast is shown and the dialog hidden again.
     * Online, the client is built on the worker and the sign-in intent is started from a runnable
     * posted to the main thread.
     */
    public synchronized void signIn() {
        if (!isActivityAlive()) {
            Logger.getInstance().a("error!");
            return;
        }
        onLoading();
        if (HttpUtils.isNetworkAvailable(getActivity())) {
            Thread mThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    Logger.getInstance().d("Requesting sign-in");
                    GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                    optionsBuilder.requestEmail();
                    optionsBuilder.requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"));
                    GoogleSignInOptions googleSignInOptions = optionsBuilder.build();
                    signInClient = GoogleSignIn.getClient(getAppContext(), googleSignInOptions);
                    MainThreadHandler.getHandler().post(() -> {
                        // Request code 1 routes the result to handleSignInResult in onActivityResult.
                        startActivityForResult(signInClient.getSignInIntent(), 1);
                        Logger.getInstance().a("requestSignIn end client.getSignInIntent() : " + signInClient.getSignInIntent());
                        // Hides the loading dialog as soon as the sign-in screen launches, not
                        // when sign-in finishes.
                        onFailure();
                    });
                }
            };
            mThread.start();

        } else {
            ToastUtil.show(getStringRes(R.string.net_work_hint));
            onFailure();
        }
    }

    public void openLocationSettings() {
        // NEW_TASK launches the location settings screen in its own task.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 2 is only logged in onActivityResult when a URI comes back.
        startActivityForResult(intent, 2);
    }

    /**
     * Stores a color index, not a color value: it goes to the hand pen settings when handOrDevice
     * is 0 and to the device pen settings for any other value. If that pen's settings are null the
     * change is skipped, but savePenSetting still runs.
     */
    public void setPaintColorLogic(int penColor, int handOrDevice) {
        Logger.getInstance().a("setPaintColorLogic penColor : " + penColor + ",handOrDevice : " + handOrDevice);
        PenSettingModule penSettingModule;
        if (handOrDevice == 0) {
            penSettingModule = PenSettingUtil.handPenSetting;
            if (penSettingModule == null) {
                Logger.getInstance().a("error!");
            } else {
                penSettingModule.setPenColor(penColor);
            }
        } else {
            penSettingModule = PenSettingUtil.devicePenSetting;
            if (penSettingModule == null) {
                Logger.getInstance().a("error!");
            } else {
                penSettingModule.setPenColor(penColor);
            }
        }

        PenSettingUtil.savePenSetting();
    }

    @Override
    public void onLoading() {
        Logger.getInstance().a("showLoading!");
        if (!isActivityAlive()) {
            Logger.getInstance().a("error!");
            return;
        }
        MainThreadHandler.getHandler().post(() -> {
            ensureLoadingDialog();

            loadingDialog.show(getActivity(), "Loading...");
        });
    }


    /**
     * Same routing as setPaintColorLogic: 0 selects the hand pen and any other value the device
     * pen, and settings are saved even when that pen is null.
     */
    public void setPaintTypeLogic(int paintType, int handOrDevice) {
        Logger.getInstance().a("setPaintTypeLogic paintType : " + paintType + ",handOrDevice : " + handOrDevice);
        PenSettingModule penSettingModule;
        if (handOrDevice == 0) {
            penSettingModule = PenSettingUtil.handPenSetting;
            if (penSettingModule == null) {
                Logger.getInstance().a("error!");
            } else {
                penSettingModule.setPenType(paintType);
            }
        } else {
            penSettingModule = PenSettingUtil.devicePenSetting;
            if (penSettingModule == null) {
                Logger.getInstance().a("error!");
            } else {
                penSettingModule.setPenType(paintType);
            }
        }

        PenSettingUtil.savePenSetting();
    }

    /**
     * The width follows the same hand/device routing and save step as the color and type setters.
     */
    public void setPaintWidthLogic(float paintWidth, int handOrDevice) {
        Logger.getInstance().a("setPaintWidthLogic paintWidth : " + paintWidth + ",handOrDevice : " + handOrDevice);
        PenSettingModule penSettingModule;
        if (handOrDevice == 0) {
            penSettingModule = PenSettingUtil.handPenSetting;
            if (penSettingModule == null) {
                Logger.getInstance().a("error!");
            } else {
                penSettingModule.setPenWidth(paintWidth);
            }
        } else {
            penSettingModule = PenSettingUtil.devicePenSetting;
            if (penSettingModule == null) {
                Logger.getInstance().a("error!");
            } else {
                penSettingModule.setPenWidth(paintWidth);
            }
        }

        PenSettingUtil.savePenSetting();

    }

    /**
     * SketchView is a type parameter, so the view is dispatched at run time: only SinglePenView
     * and LcqDesignView get a color, and anything else is logged. The stored color is an index
     * into pen_color_array; with a stored 2 and an array of eight entries, colors[2] is parsed by
     * Color.parseColor, while -1 or 8 only logs.
     */
    public <SketchView> void applyPenColor(PenSettingModule penSettingModule, SketchView sketchView) {
        if (penSettingModule == null) {
            Logger.getInstance().a("error!");
            return;
        }

        int penColor = penSettingModule.getPenColor();
        String[] colors = getResources().getStringArray(R.array.pen_color_array);
        if (penColor < colors.length && penColor >= 0) {
            int color = Color.parseColor(colors[penColor]);
            if (sketchView instanceof SinglePenView) {
                ((SinglePenView) sketchView).setPaintColor(color);
            } else if (sketchView instanceof LcqDesignView) {
                ((LcqDesignView) sketchView).setPaintColor(color);
            } else {
                Logger.getInstance().a("-----------------error------------------");
            }
        } else {
            Logger.getInstance().a("error!");
        }
    }

    /**
     * Focuses the field before asking for the keyboard; flag 1 is
     * InputMethodManager.SHOW_IMPLICIT. Does nothing once the activity is gone or finishing.
     */
    public void showSoftInput2(@NotNull EditText editText) {
        if (!isActivityAlive()) {
            return;
        }
        editText.requestFocus();
        if (getActivity() != null) {
            InputMethodManager inputManager = (InputMethodManager) Objects.requireNonNull(getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
            inputManager.showSoftInput(editText, 1);
        } else {
            Logger.getInstance().a("error!");
        }


    }

    @Override
    public void onDriveError(GoogleDriverApiException error) {
        MainThreadHandler.getHandler().post(() -> ToastUtil.show("Error : " + error.getMessage()));
        onFailure();
    }

    /**
     * Builds a fresh hint popup on each call and stores it in mainHintPopup. Its import button
     * calls hideLoading on the given view and its cancel calls showLoading; either one then
     * dismisses the popup, and a null view is only logged.
     */
    public void showAuthHintPopup(LanguageView authorizationSuccessCallback) {
        if (!isActivityAlive()) {
            Logger.getInstance().a("error!");
            return;
        }
        mainHintPopup = new NoteMainHintPopup(getHostActivity(), new NoteMainHintPopup.SecondActionListener() {
            @Override
            public void onImport() {
                Logger.getInstance().a("--->authorizationSuccessCallback");
                if (authorizationSuccessCallback != null) {
                    authorizationSuccessCallback.hideLoading();
                    Logger.getInstance().a("--->authorizationSuccessCallback");
                } else {
                    Logger.getInstance().a("error！");
                }
                mainHintPopup.dismiss();

            }

            @Override
            public void onCancel() {
                if (authorizationSuccessCallback != null) {
                    authorizationSuccessCallback.showLoading();

                } else {
                    Logger.getInstance().a("error！");
                }
                mainHintPopup.dismiss();

            }
        });
        XPopup.Builder popupBuilder = new XPopup.Builder(getHostActivity());

        popupBuilder.setPopupCallback(new SimpleCallback() {
            // Texts are set here because the popup's views exist once onCreated runs.
            @Override
            public void onCreated() {
                mainHintPopup.setButtonText(getString(R.string.delete_ok));
                mainHintPopup.setTextTitle(getString(R.string.distinguish));
                mainHintPopup.setTextHint(getString(R.string.script_auth));

            }
        });

        popupBuilder.asCustom(mainHintPopup);

        mainHintPopup.show();
    }


    /**
     * Applies the stored width and color of the hand or device pen to whichever view is given.
     *
     * @return true if the settings could not be applied
     */
    public final boolean applyPenSettingsToViews(LcqDesignView lcqDesignView, SinglePenView singlePenView, int handOrDevice) {
        // Both views null counts as a failure and returns true.
        if (singlePenView == null && lcqDesignView == null) {
            Logger.getInstance().a("error!");
            return true;
        }

        // Reloads the chosen pen's settings from storage, so the views get the saved values rather
        // than stale in-memory ones.
        PenSettingUtil.loadPenSetting(handOrDevice);
        PenSettingModule penSettingModule;
        if (handOrDevice == 0) {
            penSettingModule = PenSettingUtil.handPenSetting;
        } else {
            penSettingModule = PenSettingUtil.devicePenSetting;
        }

        if (penSettingModule == null) {
            Logger.getInstance().a("error!");
            return true;
        }

        // When both views are given, only singlePenView is updated.
        if (singlePenView != null) {
            singlePenView.setPaintWidth(penSettingModule.getPenWidth());
        } else {
            lcqDesignView.setPaintWidth(penSettingModule.getPenWidth());
        }

        int penColor = penSettingModule.getPenColor();
        String[] colors = getResources().getStringArray(R.array.pen_color_array);

        // The width is applied before the index is checked, so an index outside pen_color_array
        // returns true with the width already set.
        if (penColor < colors.length && penColor >= 0) {
            int color = Color.parseColor(colors[penColor]);
            if (singlePenView != null) {
                singlePenView.setPaintColor(color);
            } else {
                lcqDesignView.setPaintColor(color);
            }
        } else {
            Logger.getInstance().a("error!");
            return true;
        }
        return false;
    }

    /**
     * Abstract, so each subclass supplies the handler; onCreateView also calls it directly once
     * with an empty MessageEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public abstract <T> void onEventTest(MessageEvent<T> messageEvent);

    @Override
    public void onStatus(int type) {
        Logger.getInstance().a("onGoogleCreateResult type : " + type);
    }

    /**
     * Turns the sign-in result intent into an account task. On success the account id becomes the
     * BLE device id even if the activity has since gone, but the Drive service is built only while
     * the activity is alive. Then driveManager is replaced, onSignInComplete and onAccountReady
     * run, and the dialog is hidden; on failure onSignInFailed runs and the dialog is hidden too.
     */
    public final void handleSignInResult(Intent intent) {
        Task<GoogleSignInAccount> signInTask = GoogleSignIn.getSignedInAccountFromIntent(intent);
        signInTask.addOnSuccessListener((OnSuccessListener<GoogleSignInAccount>) account -> {
            Logger.getInstance().d("Signed in as " + account.getEmail());
            // The account binds the pen: its id becomes the bind id, as at start (resetSubscription).
            NoteBleController bleController = new NoteBleController();
            bleController.setAccountNumber(account.getId());
            BleManager.getInstance().setDeviceId(bleController.getAccountNumber());
            if (!isActivityAlive()) {
                Logger.getInstance().a("error!");
                return;
            }
            // The credential uses the same drive.file scope that signIn requested, bound to the
            // signed-in account.
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(getAppContext(),
                    Collections.singleton("https://www.googleapis.com/auth/drive.file"));
            credential.setSelectedAccount(account.getAccount());
            // The root URL is read from stored preferences under DRIVE_ROOT_URL, falling back to
            // the DRIVE_ROOT_URL string resource.
            Drive drive = new Drive.Builder(new NetHttpTransport(), new GsonFactory(), credential)
                    .setApplicationName("Drive API Migration")
                    .setRootUrl((String) app.prefs.PreferenceUtils.get(getAppContext(), "DRIVE_ROOT_URL", getStringRes(R.string.DRIVE_ROOT_URL))).build();
            Logger.getInstance().d("handleSignInResult googleAccount getDisplayName : " + account.getDisplayName());
            Logger.getInstance().d("handleSignInResult googleAccount getEmail : " + account.getEmail());
            Logger.getInstance().d("handleSignInResult googleAccount getGivenName : " + account.getGivenName());
            Logger.getInstance().d("handleSignInResult googleAccount getId : " + account.getId());
            driveManager = new DriveServiceHelper(drive);
            driveManager.setCallback(this);
            onSignInComplete();
            onAccountReady(account);
            onFailure();
        });
        signInTask.addOnFailureListener(e -> {
            Logger.getInstance().a("Unable to sign in." + String.valueOf(e));
            onSignInFailed();
            onFailure();
        });
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void onEventNoteDateList(ArrayList<NoteHistoryItem> arrayList) {
        if (arrayList != null) {
            Logger.getInstance().a("onEventNoteDateList arrayList : arrayList.toString()");
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Runs the subclass handler once with an empty event, then initialises AppStorage with the
        // application, before returning the default Fragment view.
        onEventTest(new MessageEvent<>());
        AppStorage.init(AlteNixApplication.getInstance());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Returns early if the stored settings cannot be applied to the views or the activity is gone.
     * Otherwise it makes sure both popups exist and anchors the one for the chosen pen to view
     * with the two offsets as passed. It then shows that popup without a shadow background and
     * marks the stored color index as selected.
     */
    public void showPenColorPopup(View view, int marginTop, int centerX, LcqDesignView lcqDesignView, SinglePenView singlePenView, int handOrDevice) {

        if (applyPenSettingsToViews(lcqDesignView, singlePenView, handOrDevice)) {
            Logger.getInstance().a("error!");
            return;
        }

        initPenColorPopups(lcqDesignView, singlePenView);

        if (!isActivityAlive()) {
            Logger.getInstance().a("error!");
            return;
        }

        XPopup.Builder popupBuilder = new XPopup.Builder(getActivity());
        popupBuilder.atView(view);
        popupBuilder.offsetX(marginTop);
        popupBuilder.offsetY(centerX);
        popupBuilder.setPopupCallback(new SimpleCallback() {
            @Override
            public void onCreated() {
                super.onCreated();
                Logger.getInstance().d("XPopup PenColor create");
            }
        });
        popupBuilder.hasShadowBg(false);
        // 0 picks the hand popup and any other value the device popup, matching the settings
        // setters.
        BasePopupView basePopupView = handOrDevice == 0 ? handPenColorPopup : devicePenColorPopup;
        popupBuilder.asCustom(basePopupView);
        basePopupView.show();

        // Selection is set after show, from the settings that applyPenSettingsToViews just loaded.
        if (handOrDevice == 0) {
            PenSettingModule penSettingModule = PenSettingUtil.handPenSetting;
            if (penSettingModule != null) {
                handPenColorPopup.setSelectedColorIndex(penSettingModule.getPenColor());
            }

        } else {
            PenSettingModule penSettingModule = PenSettingUtil.devicePenSetting;
            if (penSettingModule != null) {
                devicePenColorPopup.setSelectedColorIndex(penSettingModule.getPenColor());
            }
        }

    }

    public void showToast(String str) {
        // Posted to the main thread so any thread can call it; the application context keeps it
        // independent of the activity.
        MainThreadHandler.getHandler().post(() -> {
            Toast toast =
                    Toast.makeText(AlteNixApplication.getInstance(), str, Toast.LENGTH_LONG);
            toast.setText(str);
            toast.show();
        });
    }

    /**
     * With a client, a successful sign-out reports progress 0, disconnects the BLE device, resets
     * its id to the fixed default and shuts the manager down; a failure is only logged. Without a
     * client, progress 1 goes through driveManager if one exists.
     */
    public void signOut() {
        if (signInClient != null) {
            Task<Void> driveTask = signInClient.signOut();
            driveTask.addOnSuccessListener(result -> {
                Logger.getInstance().a(" client.signOut success!");
                onProgress2(0);
                BleManager.getInstance().disconnectDevice();
                BleManager.getInstance().setDeviceId("00000001");
                BleManager.getInstance().shutdown();
            });
            driveTask.addOnFailureListener(e -> {
                Logger.getInstance().a(" client.signOut fail!");
                Logger.getInstance().a("e.msg : " + e.getMessage());
            });

        } else {
            if (driveManager != null) {
                driveManager.notifyProgress(1);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides any loading dialog when the view goes away.
        onFailure();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
        Logger.getInstance().d("hidden : " + hidden);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters on every pause; onResume registers again only if eventBusEnabled is set.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check keeps a second resume, such as one from onHiddenChanged, from
        // registering twice, which EventBus rejects with an exception.
        if (eventBusEnabled && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Whether onResume registers this fragment with EventBus (on unless a fragment turns it off).
     */
    public boolean eventBusEnabled = true;

    /**
     * Takes effect at the next onResume; turning it off does not unregister right away.
     */
    public void setEventBusEnabled(boolean enabled) {
        eventBusEnabled = enabled;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The attached activity, or null when the fragment is detached.
     */
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Looks up the label resource from the package info. If the label is a literal rather than a
     * resource, labelRes is 0 and the lookup throws; that, like any other exception, makes the
     * method return null.
     */
    public synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return getStringRes(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void initPenColorPopups(LcqDesignView lcqDesignView, SinglePenView singlePenView) {
        // Each popup is built only once per fragment instance, so its listeners keep the views
        // from the first call, and later calls with other views change nothing. A tap stores the
        // color index for that pen and saves it.
        if (handPenColorPopup == null && isActivityAlive()) {
            handPenColorPopup = new PenColorAttachPopup(getHostActivity());
            handPenColorPopup.setIPenColorPopupListener(new PenColorAttachPopup.ColorPickListener() {
                @Override
                public void onColorLongPressed(int color) {
                    // A long press passes the value straight to the view's setPaintColor without
                    // saving: singlePenView for the hand popup, lcqDesignView for the device
                    // popup.
                    if (singlePenView != null) {
                        singlePenView.setPaintColor(color);
                    } else {
                        Logger.getInstance().a("error!");
                    }
                }


                @Override
                public void onColorSelected(int colorIndex) {
                    Logger.getInstance().a("onSetColorIndex hand colorIndex : " + colorIndex);
                    setPaintColorLogic(colorIndex, 0);
                }
            });
        }

        if (devicePenColorPopup == null && isActivityAlive()) {
            devicePenColorPopup = new PenColorAttachPopup(getHostActivity());
            devicePenColorPopup.setIPenColorPopupListener(new PenColorAttachPopup.ColorPickListener() {
                @Override
                public void onColorSelected(int colorIndex) {
                    Logger.getInstance().a("onSetColorIndex device colorIndex : " + colorIndex);
                    setPaintColorLogic(colorIndex, 1);
                }

                @Override
                public void onColorLongPressed(int color) {
                    if (lcqDesignView != null) {
                        lcqDesignView.setPaintColor(color);
                    } else {
                        Logger.getInstance().a("error!");
                    }

                }


            });
        }
    }

    public Context getAppContext() {
        // The application context outlives the fragment, so it stays usable after detach.
        return AlteNixApplication.getInstance();
    }

    /**
     * Casts the host activity to Factory and its component to c. It throws NullPointerException
     * when detached and ClassCastException when either cast fails; a null class returns null.
     */
    public <C> C getActivityAs(Class<C> c) {
        if (c == null) {
            return null;
        }
        return c.cast(((Factory) Objects.requireNonNull(getActivity())).getComponent());
    }

    public <C> C getComponent(Class<C> c) {
        return getActivityAs(c);
    }


    @SuppressLint("ResourceType")
    public final Bitmap loadSeekBarThumbBitmap(Resources res) {

        BitmapFactory.Options opt = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        // openRawResource fills value with the drawable's density, which becomes inTargetDensity.
        // With inScaled false the bitmap keeps its pixel size instead of being scaled to the
        // screen.
        res.openRawResource(R.drawable.custom_seek_bar_thumb, value);
        opt.inTargetDensity = value.density;
        opt.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.custom_seek_bar_thumb, opt);
        return bitmap;
    }

    public synchronized Engine getEngine() {
        // Returns the engine held by the application; the lock is on this fragment, not on the
        // application.
        return AlteNixApplication.getEngine();
    }

    public BitmapDrawable createSeekBarThumbDrawable(@NonNull Resources res) {
        BitmapDrawable drawable = null;
        Bitmap bm = loadSeekBarThumbBitmap(res);
        if (bm != null) {
            // The thumb is scaled to 10 by 10 pixels. If the bitmap has no density, the drawable
            // takes the display's density so it is sized for this screen; the method returns null
            // when decoding fails.
            bm = Bitmap.createScaledBitmap(bm, 10, 10, true);
            drawable = new BitmapDrawable(res, bm);
            if (drawable.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
                drawable.setTargetDensity(res.getDisplayMetrics());
            }
        } else {
            Logger.getInstance().a("AndroidRuntime error!");
        }
        return drawable;
    }

    public void requestPermissions() {
        // Requests the storage permission group. On denial a toast is shown, and when the flag is
        // true the permission settings screen opens as well. A grant with all false means only
        // part of the group was given: onPermissionDenied runs and the toast is shown.
        XXPermissions permissionRequest = XXPermissions.with(this);
        permissionRequest.permission(Permission.Group.STORAGE);
        permissionRequest.request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean all) {
                if (all) {
                    Toast.makeText(getAppContext(), R.string.permission_str_, Toast.LENGTH_SHORT).show();
                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                } else {
                    Toast.makeText(getAppContext(), R.string.permission_str_, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                Logger.getInstance().d("permissionsGroup onGranted all : " + all);
                if (all) {
                    if (permissions != null) {
                        Logger.getInstance().d("permissions : " + permissions.toString());
                    }
                } else {
                    onPermissionDenied();
                    Toast.makeText(getAppContext(), R.string.permission_str_, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Empty hook for subclasses, called only on a partial grant in requestPermissions.
     */
    public void onPermissionDenied() {

    }

    public final String getStringRes(@StringRes int resId) {
        // Resolves through the application resources, so it still works after the fragment is
        // detached.
        String result = AlteNixApplication.getInstance().getResources().getString(resId);
        return result;
    }

    public boolean isActivityAlive() {
        // False once detached or while the activity is finishing; most UI helpers here return
        // early on false.
        return getActivity() != null && !getActivity().isFinishing();
    }

    public void hideKeyboard() {
        if (!isActivityAlive()) {
            Logger.getInstance().a("error!");
            return;
        }
        if (getActivity() != null) {
            InputMethodManager systemService = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // peekDecorView returns null before the window's decor exists, and in that case
            // nothing is hidden.
            View decorView = getActivity().getWindow().peekDecorView();
            if (decorView != null) {
                Objects.requireNonNull(systemService).hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
        }
    }

    public final void ensureLoadingDialog() {
        // Called only from runnables posted to the main thread, so two callers cannot race to
        // create the dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
    }

    @Override
    public void onFailure() {
        Logger.getInstance().a("hideLoading!");
        try {
            MainThreadHandler.getHandler().post(() -> {
                ensureLoadingDialog();
                loadingDialog.dismiss();
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onDataLoaded(T data) {

    }


    /**
     * Empty hook called with the GoogleSignInAccount after sign-in succeeds.
     */
    public <SuccessResult> void onAccountReady(SuccessResult successResult) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public <T> void onEventLuckBg(@NonNull T text) {

    }

    @Override
    public <LoadFile> void onFileLoaded(LoadFile fileId) {

    }

    @Override
    public void onScriptIndexLoaded(String index) {

    }

    @Override
    public void onScriptJsonReady(NoteScriptIndexesJson json) {

    }

    @Override
    public void onNoteIdReady(MapGoogleByNote mGoogleByNote) {

    }

    @Override
    public void onRefresh(int resetNodePCListNodeCount) {

    }

    /**
     * Called on success, before onAccountReady.
     */
    public void onSignInComplete() {

    }

    @Override
    public void onProgress2(int progress) {

    }

    /**
     * Called when the sign-in task fails, before the dialog is hidden.
     */
    public void onSignInFailed() {
    }
}
