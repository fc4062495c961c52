/*
 * Drives connection state from BLE status codes that arrive in onBatteryLevel and from command
 * callbacks. It marks the device connected, updates an attached PageActions view, shuts BLE down
 * on the first of codes 3, -3 or -4, and stores offline page counts in MemoCache.memoCount. It
 * also posts an auth script JSON to the server, but on failure it only logs. A view must be passed
 * to ignoreResult before screen updates happen, and firstConnect is per-instance state read by the
 * status handler.
 */
package app.notebook.presenter;

import app.ble2.BleManager;
import app.http.HttpUtils;
import app.http.ResultCallback;
import app.logging.Logger;
import app.notes.core.ui.thread.MainThreadHandler;
import app.notes.view.PageActions;
import app.util.ToastUtil;
import com.ble.support.callback.IWoodMiCmdRequestCallback;
import com.google.gson.GsonBuilder;
import com.language.lcq.http.json.AuthScriptResultModel;
import com.xp.altenix.AlteNixApplication;
import com.xp.altenix.di.PerActivity;
import app.notebook.core.state.MemoCache;
import config.StringResources;

import java.util.Date;

import javax.inject.Inject;

/**
 * Listens for BLE status through two registrations: setDataReturnCallback in the constructor and
 * again in registerEventBus.
 */
@PerActivity
public class ConnectPresenter extends NoteBleController implements ResultCallback, IWoodMiCmdRequestCallback {
    /**
     * Cleared by the first 3, -3 or -4 status; nothing in this class sets it back, so later ones
     * are ignored for this instance.
     */
    public boolean firstConnect = true;
    public PageActions view;

    @Inject
    public ConnectPresenter() {
        BleManager.getInstance().setDataReturnCallback(this);
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        BleManager.getInstance().setDataReturnCallback(this);
    }

    @Override
    public <T> void ignoreResult(T o1) {
        if ((o1 instanceof PageActions)) {
            view = (PageActions) o1;
        }
    }

    /**
     * When isConnectedFlag() is false the call only logs and no view update is made.
     */
    public void submitAuthScript() {
        if (!isConnectedFlag()) {
            Logger.getInstance().info("error!");
            return;
        }
        String deviceId = getDeviceId();
        String objectStr = new GsonBuilder().disableHtmlEscaping().create().toJson(buildAuthScriptModel(deviceId));
        Logger.getInstance().info("objectStr : " + objectStr);
        postToServer(objectStr);
    }

    /**
     * Results that are not an AuthScriptResultModel are only logged.
     */
    @Override
    public <Result> void onSuccess(Result result) {
        Logger.getInstance().debug("resultCallback result : " + result);
        if (result instanceof AuthScriptResultModel) {
            AuthScriptResultModel authScriptResultModel = (AuthScriptResultModel) result;
            if (view != null) {
                if (authScriptResultModel.getCode().equals("1")) {
                    view.showPageCount(0);
                } else {
                    view.showPageCount(1);
                }
            } else {
                Logger.getInstance().info("error!");
            }
        }
    }

    /**
     * Errors are logged only; the view is not told.
     */
    @Override
    public <ErrorResult> void onError(ErrorResult errorResult) {
        Logger.getInstance().info("ErrorResult errorResult : " + errorResult);
    }

    public void postToServer(String objectStr) {
        StringBuilder urlBuilder = new StringBuilder()
                .append(StringResources.languageMainUrl())
                .append(StringResources.addLicense);
        HttpUtils.postJson(urlBuilder.toString(), objectStr, this);
    }

    /**
     * Code 0 marks the device connected once saveCurrentDeviceFromBle succeeds, 3, -3 and -4 act
     * only once per instance, 136 shows a toast, and other values are checked for an offline page
     * count.
     */
    @Override
    public void onBatteryLevel(int connectedType) {
        super.onBatteryLevel(connectedType);
        Logger.getInstance().info("onGetBleUsbConnectType type : " + connectedType);
        switch (connectedType) {
            case 0:
                if (saveCurrentDeviceFromBle()) {
                    // The first success while not connected sets the flag and shows the empty
                    // state; a repeat 0 while connected only refreshes the pages.
                    if (!isConnectedFlag()) {
                        setConnected(true);
                        // view is null until one is attached, so status 0 may arrive without a
                        // view to update.
                        if (view != null) {
                            view.showEmpty();
                        }
                    } else if (view != null) {
                        view.refreshPages();
                    }
                    // Stores the connect time in milliseconds since the epoch; building a Date and
                    // reading getTime() gives the same value as System.currentTimeMillis().
                    AlteNixApplication.getInstance().startTime = new Date(System.currentTimeMillis()).getTime();
                } else {
                    Logger.getInstance().info("error!");

                }

                break;
            case 3:
            case -3:
            case -4:
                if (firstConnect) {
                    firstConnect = false;
                    BleManager.getInstance().shutdown();
                    if (view != null) {
                        view.resetPages();
                    }
                }
                break;
            case 136:
                // The toast is posted through MainThreadHandler so it is shown from the main
                // thread; its text is the code itself, "136".
                MainThreadHandler.getInstance().post(() -> ToastUtil.show(connectedType + ""));
                break;
            default:
                // the offline page count arrives as an offset above 1360
                if (connectedType > 1360 && connectedType < 5000) {
                    Logger.getInstance().info("-->offline count page type : " + connectedType);
                    // Example: 1372 gives a memoCount of 12; values 1361 to 4999 map to 1 to 3639,
                    // and values outside that range are ignored.
                    MemoCache.memoCount = Math.max(connectedType - 1360, 0);
                    Logger.getInstance().info("----------->MemoCache.memoCount : " + MemoCache.memoCount);
                }
                break;
        }
    }

    /**
     * memoCount first takes the raw Integer, then values from 1361 to 4999 are reduced by 1360;
     * e.g. 42 stays 42 and 1400 becomes 40. Non-Integer models are only logged.
     */
    @Override
    public <WoodMiModel> void onWoodMiCmdCallback(WoodMiModel woodMiModel) {
        Logger.getInstance().info("--->onWoodMiCmdCallback woodMiModel : " + woodMiModel);
        if (woodMiModel instanceof Integer) {
            int count = (Integer) woodMiModel;
            MemoCache.memoCount = count;
            if ((count > 1360) && (count < 5000)) {
                Logger.getInstance().info("-->offline WoodMiModel : " + count);
                MemoCache.memoCount = Math.max(count - 1360, 0);
                Logger.getInstance().info("----------->MemoCache.memoCount : " + MemoCache.memoCount);
            }
        }
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onDeviceName(String deviceName) {
        super.onDeviceName(deviceName);
    }

    @Override
    public void onePageNotesComplete(int page) {
    }

    @Override
    public void emitPoint(int point, int index, int type) {
        super.emitPoint(point, index, type);
    }

    @Override
    public void noteImportEnd() {
    }

    @Override
    public void releaseRepositories() {
        super.releaseRepositories();
    }
}
