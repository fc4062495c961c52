/*
 * Central presenter helper for a BLE pen note app, tying together the pen connection through
 * BleManager, the note, label, note-date and device repositories, preference-backed settings,
 * request signing, and status bar and window styling. Connecting stores the pen address and
 * account number, then hands this object to BleManager as the callback. onBatteryLevel and
 * onDeviceName turn pen events into a saved device record and a persisted battery level, and each
 * successful save is posted on the default EventBus. The static fields currentDevice,
 * currentBattery, connectedBleDevice and coverImages are shared by every instance. The
 * repositories are fetched in the constructor, dropped by detachView, and fetched again lazily by
 * their getters.
 */
package app.notebook.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ble.support.entity.BleDevice;
import com.language.lcq.http.json.AuthScriptModel;
import com.language.lcq.http.json.UserAuthentication;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteBookModule;
import com.selnolin.ugcustomsketchpadlib.component.note.NoteRepository;
import com.selnolin.ugcustomsketchpadlib.component.note.date.NoteDateModel;
import com.selnolin.ugcustomsketchpadlib.component.note.date.NoteDateRepository;
import com.selnolin.ugcustomsketchpadlib.component.note.device.DeviceAttrModule;
import com.selnolin.ugcustomsketchpadlib.component.note.device.DeviceRepository;
import com.selnolin.ugcustomsketchpadlib.component.note.exception.ILabelModuleCallback;
import com.selnolin.ugcustomsketchpadlib.component.note.exception.INoteDateModuleCallback;
import com.selnolin.ugcustomsketchpadlib.component.note.exception.INoteModuleCallback;
import com.selnolin.ugcustomsketchpadlib.component.note.label.LabelRepository;
import com.selnolin.ugcustomsketchpadlib.component.note.label.SingleLabelModule;
import com.selnolin.ugcustomsketchpadlib.component.note.script.index.ScriptPartModel;
import com.xp.altenix.AlteNixApplication;
import com.xp.altenix.R;
import com.xp.altenix.model.ViewSizeAttrModel;
import com.xp.altenix.utils.update.AppUpdateInfoJson;
import com.xp.altenix.view.adapter.book.NoteBookModel;

import app.ble2.BleManager;
import app.logging.Logger;
import app.pen.protocol.BluetoothCallback;
import app.prefs.PreferenceUtils;
import app.storage.CryptoUtil;
import app.storage.Md5Util;
import app.util.StatusBarUtils;
import app.util.ToastUtil;
import app.util.update.ActivityBinder;
import app.version.VersionUpdateModel;
import config.DisplayState;
import config.StringResources;
import device.CurrentDeviceAttributes;
import device.NoteFileInfo;
import device.NoteHistoryItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Injected as a singleton and registered with each repository as its callback, but the repository
 * callback bodies below are empty, so this class only reacts to pen events and its own method
 * calls.
 */
@Singleton
public class NoteBleController extends PenEventHandler implements INoteModuleCallback, ILabelModuleCallback, INoteDateModuleCallback, BluetoothCallback {
    /**
     * Repository references stay null until their getter runs, and releaseRepositories sets them
     * back to null, so code should reach them through the getters rather than these fields.
     */
    public NoteRepository noteRepository;
    public LabelRepository labelRepository;
    public NoteDateRepository noteDateRepository;
    /**
     * Created lazily by initHandler on the calling thread's looper, and used only to post and
     * cancel autoConnectRunnable.
     */
    public Handler handler;
    /**
     * Set only when applyStatusBarStyle or applyStatusBarStyleWithColor runs with type 2; until
     * then setImmersiveMode and hideSystemUi do nothing.
     */
    public View decorView;
    public final String batteryKey = "battery";
    public final String accountNumberKey = "accountNumber";
    /**
     * Serves both as the preference default and as the "not signed in" marker: isSignedIn is true
     * only when the stored account number differs from this value.
     */
    public final String defaultAccountNumber = "00000001";
    public final String mainHolderKey = "mainHolder";
    public final String keyTipsKey = "keyTips";
    public final String scriptSettingLanguageKey = "scriptSettingLanguage";
    public final String scriptSettingLanguageFilePathKey = "scriptSettingLanguageFilePath";
    public final String bookEndEditIdKey = "bookEndEditId";
    public final String bookEndRealIdKey = "bookEndRealId";
    /**
     * Static table of eight cover drawables filled once by the first constructor; cover types
     * index it, so valid types are 0 to 7.
     */
    public static int[] coverImages;
    /**
     * Updated only after saveDeviceAttributes succeeds; onDeviceName edits its battery text and
     * saves it again.
     */
    public static CurrentDeviceAttributes currentDevice;
    /**
     * Last battery value parsed in onDeviceName; it starts at 0 and is also the fallback
     * getBattery returns when no battery has been stored.
     */
    public static int currentBattery;
    /**
     * Volatile because BLE callbacks and the UI may touch it on different threads; when it is
     * null, saveCurrentDeviceFromBle falls back to the stored address and saved name.
     */
    public static volatile BleDevice connectedBleDevice;
    /**
     * Hashes ANDROID_ID joined with the Bluetooth adapter address through Md5Util. If either part
     * is null or empty, the fixed fallback key is hashed instead, so every device in that state
     * gets the same id. The adapter address is logged before hashing.
     */
    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        String key = "-ANDROID_ID-";
        String aid = Settings.Secure.getString(AlteNixApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String macAddress = bluetoothAdapter.getAddress();
        Logger.getInstance().info("bleAddress : " + macAddress);
        // Both parts must be non-empty to replace the fallback; a missing address alone is enough
        // to keep it.
        if (macAddress != null && !macAddress.equals("") && aid != null && !aid.equals("")) {
            key = aid + macAddress;
        }
        String androidId = Md5Util.md5(key);
        Logger.getInstance().debug("ANDROID_ID : " + androidId);
        return androidId;
    }
    /**
     * Returns a new random version 4 UUID string on each call; nothing is cached.
     */
    @NotNull
    public String createUuid() {
        return UUID.randomUUID().toString();
    }
    /**
     * Stored as a boolean that resetSubscription reads back.
     */
    public void setKeyTipsShown(Context context) {
        PreferenceUtils.put(context, keyTipsKey, true);
    }
    /**
     * Sets BleManager's device id to the stored account number, which is the default value when no
     * account is saved. Returns whether setKeyTipsShown has been called, and false otherwise.
     */
    public boolean resetSubscription(Context context) {
        String subDeviceId = getAccountNumber();
        Logger.getInstance().info("subDeviceId : " + subDeviceId);
        if (!subDeviceId.equals(defaultAccountNumber)) {
            BleManager.getInstance().setDeviceId(subDeviceId);
        } else {
            BleManager.getInstance().setDeviceId(defaultAccountNumber);
        }
        boolean keyTips = (boolean) PreferenceUtils.get(context, keyTipsKey, false);
        return keyTips;
    }
    /**
     * Returns the literal marker "error!" for null or empty input and the MD5 of the input
     * otherwise, so callers can get a sign even when the model produced none.
     */
    @NotNull
    public String signString(String key) {
        String signString = "error!";
        if (key == null || key.length() == 0) {
            return signString;
        }
        return Md5Util.md5(key);
    }
    /**
     * Each of the partner id, partner key and token constants is AES-encrypted with a key that is
     * the MD5 of that constant joined with the MD5 of the current time in seconds. The seconds
     * value is encrypted with the MD5 of all three constants joined, and the model's sign is then
     * hashed through signString.
     */
    public UserAuthentication createUserAuthentication() {
        UserAuthentication userAuthentication = new UserAuthentication();
        // Whole seconds, computed once, so the per-field keys and the encrypted time both describe
        // the same instant even if the clock ticks during the method.
        long timeMillis1 = System.currentTimeMillis() / 1000;
        String time = Md5Util.md5(timeMillis1 + "");
        String key = Md5Util.md5(StringResources.partnerId + time);
        String partnerId = CryptoUtil.encryptAes(key, StringResources.partnerId);
        key = Md5Util.md5(StringResources.partnerKey + time);
        String partnerKey = CryptoUtil.encryptAes(key, StringResources.partnerKey);
        key = Md5Util.md5(StringResources.token + time);
        String token = CryptoUtil.encryptAes(key, StringResources.token);
        String signKey = StringResources.partnerId + StringResources.partnerKey + StringResources.token;
        key = Md5Util.md5(signKey);
        String timeKey = CryptoUtil.encryptAes(key, timeMillis1 + "");
        userAuthentication.setUserAuthentication(partnerId, partnerKey, token, timeKey);
        // The sign is read back only after setUserAuthentication has filled the four fields;
        // signString then hashes it, or yields "error!" if it is null or empty.
        String _sign = userAuthentication.getSign();
        _sign = signString(_sign);
        userAuthentication.setSign(_sign);
        return userAuthentication;
    }
    /**
     * Uses the same encryption and signing scheme as createUserAuthentication, plus the pen
     * address, the phone's country code, the caller's mobile MAC and a fixed "en" language. When
     * no pen address has been stored, note_mac receives getBleDeviceAddress's placeholder string.
     */
    public AuthScriptModel buildAuthScriptModel(String mobileMac) {
        AuthScriptModel authScriptModel = new AuthScriptModel();
        authScriptModel.setNote_mac(getBleDeviceAddress());
        authScriptModel.setCountry_name(Locale.getDefault().getCountry());
        authScriptModel.setMobile_mac(mobileMac);
        authScriptModel.setLang("en");
        // The plain seconds string feeds the encrypted time, and its MD5 feeds the per-field keys,
        // matching the steps in createUserAuthentication.
        long timeMillis1 = System.currentTimeMillis() / 1000;
        String time = timeMillis1 + "";
        String md5Time = Md5Util.md5(time);
        String key = Md5Util.md5(StringResources.partnerId + md5Time);
        String partnerId = CryptoUtil.encryptAes(key, StringResources.partnerId);
        key = Md5Util.md5(StringResources.partnerKey + md5Time);
        String partnerKey = CryptoUtil.encryptAes(key, StringResources.partnerKey);
        key = Md5Util.md5(StringResources.token + md5Time);
        String token = CryptoUtil.encryptAes(key, StringResources.token);
        String signKey = StringResources.partnerId + StringResources.partnerKey + StringResources.token;
        key = Md5Util.md5(signKey);
        String timeKey = CryptoUtil.encryptAes(key, time);
        authScriptModel.setUserAuthentication(partnerId, partnerKey, token, timeKey);
        String _sign = authScriptModel.getSign();
        _sign = signString(_sign);
        authScriptModel.setSign(_sign);
        return authScriptModel;
    }
    // 0: device connected; 3, -3, 4, -4: device disconnected
    @Override
    public void onBatteryLevel(int battery) {
        // On code 0 the device record is saved first, and the application's startTime is stamped
        // with the current milliseconds only if that save succeeds.
        if (battery == 0) {
            boolean saved = saveCurrentDeviceFromBle();
            if (saved) {
                AlteNixApplication.getInstance().startTime = new Date(System.currentTimeMillis()).getTime();
            } else {
                Logger.getInstance().info("error!");
            }
        }
        else if (battery == 3 || battery == -3 || battery == 4 || battery == -4) {
            // Any of the four disconnect codes resets DisplayState.mode to 0 before the toast
            // checks run.
            DisplayState.mode = 0;
        }

        // Toasts appear only after the isConnected_ preference has once been set true, which
        // isDeviceConnected does when both of its readiness checks pass.
        boolean flag = isConnectedFlag();
        if (flag) {
            // isDeviceConnected is evaluated again in each branch, querying BleManager each time.
            // For example, code 0 with the stored pen ready shows the connect toast, code -3 with
            // the pen not ready shows the disconnect toast, and code 3 while the pen still reports
            // ready shows nothing.
            if (isDeviceConnected() && battery == 0) {
                String text = AlteNixApplication.getInstance().getString(R.string.device_connect_toast);
                ToastUtil.show(text);
            } else if (!isDeviceConnected()) {
                if (battery == 3 || battery == -3 || battery == 4 || battery == -4) {
                    String text = AlteNixApplication.getInstance().getString(R.string.device_disconnect_toast);
                    ToastUtil.show(text);
                }
            }
        }

    }
    /**
     * Returns null for null input, otherwise copies the fields into a new module. Field names
     * differ on each side: description becomes noteKey, isChecked becomes realTime, and updateTime
     * becomes the long create time.
     */
    public NoteBookModule toNoteBookModule(NoteBookModel model) {
        if(model == null) {
            return null;
        }
        NoteBookModule module = new NoteBookModule();
        module.set_id(model.getNoteId());
        // A null page list is replaced with an empty one and written back into the input model, so
        // the list-size step that follows cannot throw.
        if (model.getNoteDataBeanChildArrayList() == null) {
            model.setNoteDataBeanChildArrayList(new ArrayList<>());
            Logger.getInstance().info("error!");
        }
        module.setNoteDataBeanChildArrayList(model.getNoteDataBeanChildArrayList());
        module.setCoverImage(model.getCoverImage());
        module.setPagerNum(model.getNoteDataBeanChildArrayList().size());
        module.setPagerNum(model.getPagerNum());
        module.setPagerBgImage(model.getPagerBgImage());
        module.setLabelNum(model.getLabelNum());
        module.setLastEditTime(model.getLastEditTime());
        module.setLastEditTimeLong(model.getLastEditTimeLong());
        module.setNoteKey(model.getDescription());
        module.setNoteBookName(model.getNoteName());
        module.setRealTime(model.isChecked());
        module.setBookId(model.getBookId());
        module.setCoverType(model.getCoverType());
        module.setNoteCreateTime(model.getNoteCreateTime());
        module.setNoteCreateTimeByLong(model.getUpdateTime());
        module.setPagerBg(model.getPagerBg());
        Logger.getInstance().debug("noteBookModule : " + model.toString());
        return module;
    }
    /**
     * Unlike toNoteBookModule, a null module throws NullPointerException instead of returning
     * null.
     */
    public NoteBookModel toNoteBookModel(NoteBookModule noteBookModule) {
        if (noteBookModule == null) {
            throw new NullPointerException("getNoteBookModel noteBookModule is null !");
        }
        NoteBookModel noteBookModel = new NoteBookModel();
        noteBookModel.setNoteId(noteBookModule._id);
        noteBookModel.setNoteDataBeanChildArrayList(noteBookModule.getNoteDataBeanChildArrayList());
        if (noteBookModule.getNoteDataBeanChildArrayList() == null) {
            noteBookModule.setNoteDataBeanChildArrayList(new ArrayList<>());
            Logger.getInstance().info("error!");
        }
        // The page count comes from the list size, not from the module's stored pager number.
        noteBookModel.setPagerNum(noteBookModule.getNoteDataBeanChildArrayList().size());
        noteBookModel.setLabelNum(noteBookModule.getLabelNum());
        noteBookModel.setCoverImage(noteBookModule.getCoverImage());
        noteBookModel.setPagerBgImage(noteBookModule.getPagerBgImage());
        // The image is looked up from the cover type through coverImages, so a type outside 0 to 7
        // throws ArrayIndexOutOfBoundsException.
        noteBookModel.setImage(getCoverImageResource(noteBookModule.getCoverType()));
        noteBookModel.setNoteName(noteBookModule.getNoteBookName());
        noteBookModel.setChecked(noteBookModule.isRealTime());
        noteBookModel.setDescription(noteBookModule.getNoteKey());

        noteBookModel.setBookId(noteBookModule.getBookId());
        noteBookModel.setCoverType(noteBookModule.getCoverType());
        noteBookModel.setLastEditTimeLong(noteBookModule.getLastEditTimeLong());
        noteBookModel.setNoteCreateTime(noteBookModule.getNoteCreateTime());
        noteBookModel.setUpdateTime(noteBookModule.getNoteCreateTimeByLong());
        noteBookModel.setLastEditTime(noteBookModule.getLastEditTime());
        noteBookModel.setPagerBg(noteBookModule.getPagerBg());
        Logger.getInstance().debug("noteBookModule.get_id : " + noteBookModule._id);
        return noteBookModel;
    }
    /**
     * Maps timestamp to date, title to noteName, count to pagerByBookPosition and content to
     * pagerName; toNoteHistoryItem applies the reverse mapping.
     */
    public NoteDateModel toNoteDateModel(@NotNull NoteHistoryItem item) {
        NoteDateModel noteDateModel = new NoteDateModel();
        noteDateModel.setDate(item.getTimestamp());
        noteDateModel.setNoteName(item.getTitle());
        noteDateModel.setPagerByBookPosition(item.getCount());
        noteDateModel.setPagerName(item.getContent());
        return noteDateModel;
    }
    public NoteHistoryItem toNoteHistoryItem(@NotNull NoteDateModel noteDateModel) {
        NoteHistoryItem item = new NoteHistoryItem();
        item.setTimestamp(noteDateModel.getDate());
        item.setTitle(noteDateModel.getNoteName());
        item.setCount(noteDateModel.getPagerByBookPosition());
        item.setContent(noteDateModel.getPagerName());
        return item;
    }
    /**
     * The part DB id is the file's modified time when that is present and non-empty, and otherwise
     * the current milliseconds as a string. Two parts converted in the same millisecond without a
     * modified time therefore get the same id.
     */
    public ScriptPartModel toScriptPartModel(@NotNull NoteFileInfo partInfo) {
        ScriptPartModel partModel = new ScriptPartModel();
        String _id = System.currentTimeMillis() + "";
        Logger.getInstance().debug("---> notePartId time : " + _id);
        if (partInfo.getModifiedTime() == null || partInfo.getModifiedTime().equals("")) {
            partModel.setPartDBId(_id);
        } else {
            String modifiedTime = partInfo.getModifiedTime();
            partModel.setPartDBId(modifiedTime);
        }
        // The remaining fields are copied across under different names as they stand, for example
        // the page count into partId and the file path into pageKey.
        partModel.setPartId(partInfo.getPageCount());
        partModel.setPartKey(partInfo.getCreatedTime());
        partModel.setNoteIds(partInfo.getName());
        partModel.setPageKey(partInfo.getFilePath());
        partModel.setPageID(partInfo.getCoverUrl());
        partModel.setNoteScriptKey(partInfo.getAuthor());
        return partModel;
    }
    /**
     * Null input is logged and returns null, and saveDeviceAttributes passes that null on to the
     * repository. Otherwise the same six fields are copied that toDeviceInfo copies back.
     */
    public DeviceAttrModule toDeviceAttrModule(CurrentDeviceAttributes currentDeviceAttributes) {
        if (currentDeviceAttributes == null) {
            Logger.getInstance().info("error!");
            return null;
        }
        DeviceAttrModule deviceAttrModule = new DeviceAttrModule();
        deviceAttrModule.setDeviceAddress(currentDeviceAttributes.getDeviceAddress());
        deviceAttrModule.setBatteryRemaining(currentDeviceAttributes.getBatteryRemaining());
        deviceAttrModule.setDeviceName(currentDeviceAttributes.getDeviceName());
        deviceAttrModule.setSleepClock(currentDeviceAttributes.getSleepClock());
        deviceAttrModule.setSpaceSurplus(currentDeviceAttributes.getSpaceSurplus());
        deviceAttrModule.setVersion(currentDeviceAttributes.getVersion());
        return deviceAttrModule;
    }
    public CurrentDeviceAttributes toDeviceInfo(DeviceAttrModule deviceAttrModule) {
        if (deviceAttrModule == null) {
            Logger.getInstance().info("error!");
            return null;
        }
        CurrentDeviceAttributes deviceInfo = new CurrentDeviceAttributes();
        deviceInfo.setDeviceAddress(deviceAttrModule.getDeviceAddress());
        deviceInfo.setBatteryRemaining(deviceAttrModule.getBatteryRemaining());
        deviceInfo.setDeviceName(deviceAttrModule.getDeviceName());
        deviceInfo.setSleepClock(deviceAttrModule.getSleepClock());
        deviceInfo.setSpaceSurplus(deviceAttrModule.getSpaceSurplus());
        deviceInfo.setVersion(deviceAttrModule.getVersion());
        return deviceInfo;
    }
    /**
     * Collects each property's update line into a list, in the order the properties are listed.
     * Any exception, such as a null property list failing in the loop, is printed and turned into
     * a null result.
     */
    public VersionUpdateModel toUpdateInfo(@NotNull AppUpdateInfoJson updateInfo) {
        try {
            List<AppUpdateInfoJson.UpdateProperties> lineList = updateInfo.getProperties();
            VersionUpdateModel versionInfo = new VersionUpdateModel();
            List<String> listText = new ArrayList<>();
            for (AppUpdateInfoJson.UpdateProperties p : lineList) {
                String line = p.getUpdateLine();
                listText.add(line);
            }
            versionInfo.setTexts(listText);
            return versionInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Only applies the status bar style; types 1 and 2 are the ones applyStatusBarStyle handles.
     */
    public void attachActivity(AppCompatActivity activity, int type) {
        applyStatusBarStyle(activity, type);
    }
    /**
     * The view of a presenter: each subclass keeps the view types it reports to (ignoreResult).
     */
    public <T> void attachView(T view) {
        ignoreResult(view);
    }
    /**
     * Unregisters and destroys the repositories; any later repository getter fetches the singleton
     * again and registers this object anew.
     */
    public void detachView() {
        releaseRepositories();
    }
    /**
     * Stored under two separate keys, and each getter returns 0 when nothing has been saved.
     */
    public void putWidthAndHeight(int width, int height) {
        PreferenceUtils.put(AlteNixApplication.getInstance(),"putWidthAndHeight_width", width);
        PreferenceUtils.put(AlteNixApplication.getInstance(),"putWidthAndHeight_height", height);
    }
    public int getSavedWidth() {
        int width = (int) PreferenceUtils.get(AlteNixApplication.getInstance(),"putWidthAndHeight_width", 0);
        return width;
    }
    public int getSavedHeight() {
        int height = (int) PreferenceUtils.get(AlteNixApplication.getInstance(),"putWidthAndHeight_height", 0);
        return height;
    }
    public void setBleDeviceAddress(String bleDeviceAddress) {
        PreferenceUtils.put(AlteNixApplication.getInstance(),"bleDeviceAddress", bleDeviceAddress);
    }
    /**
     * Returns the literal "bleDeviceAddress" when no address is stored; isDeviceConnected and
     * autoConnectRunnable compare against that literal to detect that no pen has been stored yet.
     */
    public String getBleDeviceAddress() {
        String bleDeviceAddress = (String) PreferenceUtils.get(AlteNixApplication.getInstance(),"bleDeviceAddress", "bleDeviceAddress");
        return bleDeviceAddress;
    }
    /**
     * Persisted, so the flag survives restarts; within this class only isDeviceConnected writes
     * it, and only ever writes true.
     */
    public void setConnected(boolean flag) {
        PreferenceUtils.put(AlteNixApplication.getInstance(),"isConnected_", flag);
    }
    public boolean isConnectedFlag() {
        boolean flag = (boolean) PreferenceUtils.get(AlteNixApplication.getInstance(),"isConnected_", false);
        return flag;
    }
    /**
     * Injection constructor: builds the shared cover table only if another instance has not
     * already built it, then acquires the repositories.
     */
    @Inject
    public NoteBleController() {
        if (coverImages == null) {
            coverImages = new int[]{R.mipmap.note1, R.mipmap.note2, R.mipmap.note3, R.mipmap.note4, R.mipmap.note5, R.mipmap.note6, R.mipmap.note7, R.mipmap.note8};
        }
        initRepositories();
    }
    /**
     * A refetch happens only when the note or label repository is missing; a missing note-date
     * repository by itself does not trigger one.
     */
    public void initRepositories() {

        if (noteRepository == null || labelRepository == null) {
            getNoteRepository();
            getLabelRepository();
            getNoteDateRepository();
        }
    }
    /**
     * Caches the singleton on first use and sets this object as its callback on every call, so the
     * registration returns after releaseRepositories.
     */
    public NoteRepository getNoteRepository() {

        if (noteRepository == null) {
            noteRepository = NoteRepository.getInstance();

        }
        noteRepository.setNoteModuleException(this);
        return noteRepository;
    }

    public LabelRepository getLabelRepository() {

        if (labelRepository == null) {
            labelRepository = LabelRepository.getInstance();
        }
        labelRepository.setLabelModuleException(this);
        return labelRepository;
    }

    /**
     * Calls the getter first so the field is non-null after a release.
     */
    public ArrayList<SingleLabelModule> getLabelList() {
        getLabelRepository();
        return labelRepository.getLabelList();
    }

    public NoteDateRepository getNoteDateRepository() {

        if (noteDateRepository == null) {
            noteDateRepository = NoteDateRepository.getInstance();
        }
        noteDateRepository.setNoteDateModuleException(this);
        return noteDateRepository;
    }
    /**
     * Reverses addStatusBarPadding: sets translucent status and removes the first content child if
     * its height equals the status bar height. Any first child of exactly that height is treated
     * as the placeholder, including a zero-height child when the height lookup returns 0.
     */
    public final void removeStatusBarPadding(AppCompatActivity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup mContentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            // drop the status bar placeholder view added by addStatusBarPadding
            int statusBarHeight = getStatusBarHeight(activity);
            if (mChildView != null && mChildView.getLayoutParams() != null && mChildView.getLayoutParams().height == statusBarHeight) {
                mContentView.removeView(mChildView);
            }
        }
        // Reads the child again, because the placeholder may have just been removed and the real
        // content moved to index 0.
        if (mContentView.getChildAt(0) != null) {
            mContentView.getChildAt(0).setFitsSystemWindows(false);
        }
    }
    /**
     * Clears translucency and, on API 21 and above, lets the window draw the system bar
     * backgrounds. The content root then stops fitting system windows, so it may draw beneath the
     * bars.
     */
    public final void disableFullscreen(AppCompatActivity activity) {
        final Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        ViewGroup contentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        View childView = contentView.getChildAt(0);
        if (childView != null) {
            childView.setFitsSystemWindows(false);
        }
    }
    /**
     * Lays content out behind the status and navigation bars in sticky immersive mode but keeps
     * the navigation bar visible; hideSystemUi adds the flag that hides it.
     */
    public void setImmersiveMode() {
        if (decorView != null) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    public void hideSystemUi() {
        if (decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    /**
     * Same window flags as disableFullscreen, but the content root fits system windows, so it is
     * padded clear of the bars.
     */
    public final void enableFullscreen(@NotNull AppCompatActivity activity) {
        final Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        ViewGroup contentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        View childView = contentView.getChildAt(0);
        if (childView != null) {
            childView.setFitsSystemWindows(true);
        }
    }
    /**
     * Used on API 19 and 20: inserts a status-bar-height view coloured with colorPrimary at index
     * 0. If that view is already there, it is only recoloured, so repeated calls do not stack
     * placeholders.
     */
    public final void addStatusBarPadding(AppCompatActivity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup mContentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        int statusBarHeight = getStatusBarHeight(activity);
        int myColor = activity.getResources().getColor(R.color.colorPrimary);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null && mChildView.getLayoutParams() != null && mChildView.getLayoutParams().height == statusBarHeight) {
            // placeholder view already present, just recolor it
            mChildView.setBackgroundColor(myColor);
            return;
        }
        // The original content fits system windows so it is padded away from the translucent bar.
        if (mChildView != null) {
            mChildView.setFitsSystemWindows(true);
        }
        View statusBarView = new View(activity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarView.setBackgroundColor(myColor);
        mContentView.addView(statusBarView, 0, lp);
    }
    /**
     * Looks up the platform's status_bar_height dimension and returns 0 when the resource id is
     * not found.
     */
    public final int getStatusBarHeight(AppCompatActivity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    public void setUpdatedVersionTime(long updatedVersionTime) {
        PreferenceUtils.put(AlteNixApplication.getInstance(),"isUpdatedVersionTimeOldKey", updatedVersionTime);
    }
    /**
     * Returns 128 when no time has been stored.
     */
    public long getUpdatedVersionTime() {
        long updatedVersionTime = (long) PreferenceUtils.get(AlteNixApplication.getInstance(),"isUpdatedVersionTimeOldKey", 128L);
        return updatedVersionTime;
    }
    public void setUpdatedVersionFlag(boolean updatedVersionTime) {
        PreferenceUtils.put(AlteNixApplication.getInstance(),"isUpdatedVersionKey", updatedVersionTime);
    }
    public boolean isUpdatedVersionFlag() {
        boolean updateFlag = (boolean) PreferenceUtils.get(AlteNixApplication.getInstance(),"isUpdatedVersionKey", false);
        return updateFlag;
    }

    public void setScriptAtUpdate(boolean scriptAtUpdateFlag) {
        Logger.getInstance().debug("putScriptAtUpdate scriptAtUpdateFlag : " + scriptAtUpdateFlag);
        PreferenceUtils.put(AlteNixApplication.getInstance(), "scriptAtUpdate", scriptAtUpdateFlag);
    }
    public boolean isScriptAtUpdate() {
        boolean scriptAtUpdateFlag = (boolean) PreferenceUtils.get(AlteNixApplication.getInstance(),"scriptAtUpdate", false);
        return scriptAtUpdateFlag;
    }
    public void setScriptSettingLanguage(String language) {
        PreferenceUtils.put(AlteNixApplication.getInstance(), scriptSettingLanguageKey, language);
    }
    /**
     * Both the language and its file path fall back to "en_US" when nothing has been stored.
     */
    public String getScriptSettingLanguage() {
        String lang = (String) PreferenceUtils.get(AlteNixApplication.getInstance(), scriptSettingLanguageKey, "en_US");
        return lang;
    }
    public void setScriptSettingLanguageFilePath(String path) {
        PreferenceUtils.put(AlteNixApplication.getInstance(), scriptSettingLanguageFilePathKey, path);
    }
    public String getScriptSettingLanguageFilePath() {
        String path = (String) PreferenceUtils.get(AlteNixApplication.getInstance(), scriptSettingLanguageFilePathKey, "en_US");
        return path;

    }
    /**
     * The edit id defaults to 0 and the real id to -1 when unset.
     */
    public int getBookEndEditId() {
        int endEditId = (int) PreferenceUtils.get(AlteNixApplication.getInstance(), bookEndEditIdKey, 0);
        return endEditId;
    }
    public void setBookEndEditId(int id) {
        PreferenceUtils.put(AlteNixApplication.getInstance(), bookEndEditIdKey, id);
    }

    public void setBookEndRealId(int id) {
        PreferenceUtils.put(AlteNixApplication.getInstance(), bookEndRealIdKey, id);
    }

    public int getBookEndRealId() {
        int endEditId = (int) PreferenceUtils.get(AlteNixApplication.getInstance(), bookEndRealIdKey, -1);
        return endEditId;
    }
    public void setMainHolder(String mainHolder) {
        PreferenceUtils.put(AlteNixApplication.getInstance(), mainHolderKey, mainHolder);
    }
    /**
     * Falls back to the in-memory currentBattery, which is 0 until onDeviceName parses a value.
     */
    public int getBattery() {
        int battery = (int) PreferenceUtils.get(AlteNixApplication.getInstance(), batteryKey, currentBattery);
        return battery;
    }
    public void setBattery(int battery) {
        PreferenceUtils.put(AlteNixApplication.getInstance(), batteryKey, battery);
    }
    /**
     * Returns 0 only when the table is missing, which cannot happen once a constructor has run; an
     * index outside 0 to 7 throws.
     */
    public int getCoverImageResource(int index) {
        if (coverImages != null) {
            return coverImages[index];
        }
        return 0;
    }
    /**
     * Skips the write when both values are exactly equal to those stored, compared as floats. The
     * null branch covers a stored null, since getViewSize otherwise returns a new default model.
     */
    public void saveViewSize(float x, float y) {
        ViewSizeAttrModel viewSize = getViewSize();
        if (viewSize == null) {
            Logger.getInstance().info("error!");
            viewSize = new ViewSizeAttrModel();
        }
        if (viewSize.getX() == x && viewSize.getY() == y) {
            Logger.getInstance().debug("saveViewWidthAndHeight == X : " + x + ",Y : " + y);
            return;
        }
        viewSize.setX(x);
        viewSize.setY(y);
        PreferenceUtils.put(AlteNixApplication.getInstance(), "saveViewWidthAndHeight", viewSize);
    }
    public ViewSizeAttrModel getViewSize() {
        ViewSizeAttrModel setting = (ViewSizeAttrModel) PreferenceUtils.get(AlteNixApplication.getInstance(), "saveViewWidthAndHeight", new ViewSizeAttrModel());
        return setting;
    }
    public void setAuthorizationKeySwitch(boolean flag) {
        PreferenceUtils.put(AlteNixApplication.getInstance(),"isAuthorizationKeySwitch", flag);
    }
    /**
     * The authorization switch and the authorized state are separate preferences, and each
     * defaults to false.
     */
    public boolean isAuthorizationKeySwitchOn() {
        boolean authorized = (boolean) PreferenceUtils.get(AlteNixApplication.getInstance(),"isAuthorizationKeySwitch", false);
        return authorized;
    }
    public void setAuthorized(boolean authorized) {
        PreferenceUtils.put(AlteNixApplication.getInstance(),"Authorization_", authorized);
    }
    public boolean isAuthorized() {
        boolean authorized = (boolean) PreferenceUtils.get(AlteNixApplication.getInstance(),"Authorization_", false);
        return authorized;
    }
    /**
     * Keeps only the last eight characters and ignores null or shorter input. For example,
     * "ABC123456789" is stored as "23456789". Storing the default value itself leaves isSignedIn
     * false.
     */
    public void setAccountNumber(String str) {
        if (str == null || str.length() < 8) {
            Logger.getInstance().info("error!");
            return;
        }
        String accountNum = str.substring(str.length() - 8);
        PreferenceUtils.put(AlteNixApplication.getInstance(), accountNumberKey, accountNum);
    }
    public String getAccountNumber() {
        String accountNumber = (String) PreferenceUtils.get(AlteNixApplication.getInstance(), accountNumberKey, defaultAccountNumber);
        return accountNumber;
    }
    /**
     * Converts each stored module through toDeviceInfo and keeps the repository's order.
     */
    public List<CurrentDeviceAttributes> getDeviceInfoList() {
        List<DeviceAttrModule> list = this.getDeviceAttrModuleList2();
        List<CurrentDeviceAttributes> result = new ArrayList<>();
        for (DeviceAttrModule p : list) {
            result.add(this.toDeviceInfo(p));
        }
        return result;
    }
    /**
     * Casts the repository's list to ArrayList, so a different List implementation would throw
     * ClassCastException.
     */
    public ArrayList<DeviceAttrModule> getDeviceAttrModuleList2() {
        ArrayList<DeviceAttrModule> moduleList = (ArrayList<DeviceAttrModule>) DeviceRepository.getInstance().getDeviceAttrModuleList();
        return moduleList;
    }
    // type 1: content fits the system windows; type 2: content drawn under the status bar
    public void applyStatusBarStyle(AppCompatActivity activity, int type) {
        // On API 21 and above the window flags are used; on 19 and 20 the placeholder view is
        // added or removed. Below 19, only the type 2 step at the end runs.
        if (Build.VERSION.SDK_INT >= 21) {
            if (type == 1) {
                enableFullscreen(activity);
            } else if (type == 2) {
                disableFullscreen(activity);
                StatusBarUtils.setStatusBarStyle(activity, true, R.color.colorPrimary); }
        }
        else if (Build.VERSION.SDK_INT >= 19) {
            if (type == 1) {
                addStatusBarPadding(activity);
            } else if (type == 2) {
                removeStatusBarPadding(activity);
            }
        }
        // Type 2 keeps the decor view for the immersive methods and hides the support action bar
        // on every API level. Any type other than 1 or 2 changes nothing.
        if (type == 2) {
            decorView = activity.getWindow().getDecorView();

            if (activity.getSupportActionBar()!= null) {
                activity.getSupportActionBar().hide();
            }
        }
    }
    /**
     * Identical to applyStatusBarStyle except that type 2 on API 21 and above uses the caller's
     * colour resource. On API 19 and 20, type 1 still colours the placeholder with colorPrimary.
     */
    public void applyStatusBarStyleWithColor(AppCompatActivity activity, int type, int colorRes) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (type == 1) {
                enableFullscreen(activity);
            } else if (type == 2) {
                disableFullscreen(activity);
                StatusBarUtils.setStatusBarStyle(activity, true, colorRes);
            }
        }
        else if (Build.VERSION.SDK_INT >= 19) {
            if (type == 1) {
                addStatusBarPadding(activity);
            } else if (type == 2) {
                removeStatusBarPadding(activity);
            }
        }
        if (type == 2) {
            decorView = activity.getWindow().getDecorView();

            if (activity.getSupportActionBar()!= null) {
                activity.getSupportActionBar().hide();
            }
        }
    }
    public void bindActivity(Activity activity) {
        ActivityBinder.getInstance().bind(activity);
    }
    /**
     * Binds only when isUpdatedVersionFlag returns true.
     */
    public void bindActivityIfSignedIn(Activity activity) {

        boolean updatedFlag = this.isUpdatedVersionFlag();
        if (updatedFlag) {
            ActivityBinder.getInstance().bind(activity);
        }
    }
    /**
     * When the text is wider than the given width at the current size, sizes are tried from 30dp
     * down to 1dp, stopping at the first one that fits. If none fits, the text is left at 1dp.
     * Text that already fits keeps its size, and the view is invalidated either way.
     */
    public void fitTextSize(TextView textView, String text, float width) {
        if (textView == null) {
            Logger.getInstance().info("error!");
            return;
        }
        float textLength = textView.getPaint().measureText(text);
        if (textLength > width) {
            // For example, text measuring 240px against a 200px width is set to 30dp first, which
            // may be larger than before, and then steps down until the measured width drops to 200
            // or less.
            for (int i = 30; i > 0; i--) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, i);
                textLength = textView.getPaint().measureText(text);
                if (textLength <= width) {
                    break;
                }
            }
        }
        textView.invalidate();
    }
    /**
     * Signed in means only that the stored account number differs from the default; nothing is
     * checked against a server.
     */
    public boolean isSignedIn() {
        String id = this.getAccountNumber();
        Logger.getInstance().info("getAccountNumber : " + id);
        boolean signInFlag = false;
        if (!id.equals(defaultAccountNumber)) {
            signInFlag = true;
        }
        Logger.getInstance().info("isSignInFlag : " + signInFlag);
        return signInFlag;
    }
    public boolean isBleConnected() { return BleManager.getInstance().isConnected(); }
    /**
     * Returns whether the stored address is ready, without touching BleManager while the
     * placeholder address is stored. The connected-device check affects only whether the
     * isConnected_ flag is written and not the return value.
     */
    public boolean isDeviceConnected() {
        boolean bleIsConnected = false;

        String bleDeviceAddress =  this.getBleDeviceAddress();
        if (bleDeviceAddress.equals("bleDeviceAddress")) {
            return bleIsConnected;
        }
        bleIsConnected = BleManager.getInstance().isDeviceReady(AlteNixApplication.getInstance(), bleDeviceAddress);
        BluetoothDevice device = BleManager.getInstance().getConnectedDevice();
        boolean bleIsConnectedDevice = false;
        if (device != null) {
            bleIsConnectedDevice = BleManager.getInstance().isDeviceReady(AlteNixApplication.getInstance(), device.getAddress());
        }
        if (bleIsConnected && bleIsConnectedDevice) {
            setConnected(true);
        }
        return bleIsConnected;
    }
    /**
     * Converts and inserts the record. On success it becomes the shared currentDevice and the same
     * object is posted to the default EventBus for subscribers to CurrentDeviceAttributes. On
     * failure it logs, leaves currentDevice unchanged and returns false.
     */
    public final boolean saveDeviceAttributes(CurrentDeviceAttributes currentDeviceAttributes) {
        DeviceAttrModule deviceAttrModule = this.toDeviceAttrModule(currentDeviceAttributes);
        boolean saveCurrDeviceFlag = DeviceRepository.getInstance().insertSingleDeviceAttrModule(deviceAttrModule);
        if (saveCurrDeviceFlag) {
            currentDevice = currentDeviceAttributes;
            EventBus.getDefault().post(currentDeviceAttributes);
        } else {
            Logger.getInstance().info("error!");
        }
        Logger.getInstance().info("saveCurrDeviceFlag : " + saveCurrDeviceFlag);
        return saveCurrDeviceFlag;
    }
    /**
     * This local variable hides the static currentDevice field, which changes only if the save
     * below succeeds.
     */
    public boolean saveCurrentDeviceFromBle() {
        CurrentDeviceAttributes currentDevice = new CurrentDeviceAttributes();
        if (connectedBleDevice != null) {
            currentDevice.setDeviceName(connectedBleDevice.getName());
            currentDevice.setDeviceAddress(connectedBleDevice.getMac());
        }
        else {
            Logger.getInstance().info("error!");
            currentDevice.setDeviceAddress(this.getBleDeviceAddress());
            // A reconnect has no scanned device: the pen keeps the name it was saved with.
            for (DeviceAttrModule saved : getDeviceAttrModuleList2()) {
                // If several saved records share the address, the last one in the list sets the
                // name. With no match the name stays unset.
                if (currentDevice.getDeviceAddress().equals(saved.getDeviceAddress())) {
                    currentDevice.setDeviceName(saved.getDeviceName());
                }
            }
        }
        // Sleep clock, version and free space are fixed strings rather than values read from the
        // pen. Battery comes from getBattery with a percent sign, so 85 becomes "85%".
        currentDevice.setSleepClock("45min");
        currentDevice.setVersion("V2.1.1");
        currentDevice.setBatteryRemaining(this.getBattery() + "%");
        currentDevice.setSpaceSurplus("null");
        boolean saved = saveDeviceAttributes(currentDevice);
        return saved;
    }
    /**
     * The address is stored first so that isDeviceConnected and the auto-connect runnable target
     * this pen. The account number becomes BleManager's device id before connect, and this object
     * receives the connection callbacks.
     */
    public void connectDevice(@NotNull BleDevice bleDevice) {
        this.setBleDeviceAddress(bleDevice.mac);
        String id =  this.getAccountNumber();
        Logger.getInstance().info("connect bluetoothDevice.address : " + bleDevice.mac + ",id : " + id);
        BleManager.getInstance().setDeviceId(id);
        BleManager.getInstance().connect(AlteNixApplication.getInstance(), bleDevice, this);
    }
    /**
     * Schedules a single attempt 5000 ms later, and only when signed in; the runnable does not
     * post itself again, so each retry needs another call.
     */
    public void startAutoConnect() {

        boolean bleSignIn =  this.isSignedIn();
        if (bleSignIn) {
            this.initHandler();
            handler.postDelayed(autoConnectRunnable, 5000);
        }
    }
    /**
     * Removes a pending attempt and does nothing when the handler was never created.
     */
    public void stopAutoConnect() {
        if (handler != null) {
            handler.removeCallbacks(autoConnectRunnable);
        }
    }
    /**
     * Must first be called on a thread that has a Looper, such as the main thread; otherwise
     * Looper.myLooper() returns null and building the Handler throws.
     */
    public void initHandler() {
        if (handler == null) {
            handler = new android.os.Handler(Looper.myLooper());
        }
    }
    /**
     * Runs on the handler's thread. When the pen is not ready and a real address is stored, it
     * connects to a BleDevice carrying only that MAC. connectDevice then stores the same address
     * again and sets the device id again.
     */
    public final Runnable autoConnectRunnable = () -> {
        boolean connected = isDeviceConnected();
        if (!connected) {
            String deviceAddress = getBleDeviceAddress();
            String bleDeviceAddress = "bleDeviceAddress";
            Logger.getInstance().debug("runnable address : " + deviceAddress + ",deviceAddress : " + bleDeviceAddress);
            if (!deviceAddress.equals(bleDeviceAddress)) {
                BleDevice bleDevice = new BleDevice();
                bleDevice.setMac(deviceAddress);
                connectDevice(bleDevice);

                Logger.getInstance().info("auto connect is runnable");
            } else {
                Logger.getInstance().debug("runnable auto");
            }
        }
    };

    /**
     * True if either the network or the GPS provider is enabled; requireNonNull throws if the
     * location service is unavailable.
     */
    public boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isNetworkEnabled =  Objects.requireNonNull(locationManager).isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGpsEnabled =  locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isNetworkEnabled || isGpsEnabled;
    }
    /**
     * Calls the same setDataReturnCallback(this) as registerEventBus.
     */
    public void unregisterEventBus() {
        BleManager.getInstance().setDataReturnCallback(this);
    }
    public void registerEventBus() {
        BleManager.getInstance().setDataReturnCallback(this);
    }
    public void clearState() {
        this.onCleared();
    }
    /**
     * Empty here, so clearState currently has no effect.
     */
    public void onCleared() {
    }
    /**
     * Each repository is destroyed and its field set to null, so the next getter call fetches it
     * again.
     */
    public void releaseRepositories() {

        if (noteRepository != null) {
            noteRepository.setNoteModuleException(null);

            noteRepository.onNoteDestroy();
            noteRepository = null;
        }
        if (labelRepository != null) {
            labelRepository.setLabelModuleException(null);
            labelRepository.onDestroy();
            labelRepository = null;
        }
        if (noteDateRepository != null) {
            noteDateRepository.setNoteDateModuleException(this);

            noteDateRepository.onDestroy();
            noteDateRepository = null;
        }
    }
    /**
     * No-op that accepts any value; attachView passes its view here.
     */
    public <T> void ignoreResult(T t) {
    }
    /**
     * The repository callbacks below have empty bodies, so results and errors the repositories
     * report are not acted on in this class.
     */
    @Override
    public <T> void throwException(T t) {
    }
    @Override
    public <T> void callbackDBResult(T t) {
    }
    @Override
    public void callbackDBResult(List<NoteBookModule> list) {
    }
    @Override
    public <T> void dbCourseEditResultCallback(T t) {
    }
    @Override
    public <T> void dbLabelResultCallback(T t) {
    }
    /**
     * BLE open, close, enable and raw data callbacks have empty bodies; connection changes act
     * through onBatteryLevel instead.
     */
    @Override
    public void onOpen() {

    }
    @Override
    public void onClose() {
    }
    @Override
    public void onEnabledChanged(boolean b) {
    }
    @Override
    public void onDeviceData(BluetoothDevice bluetoothDevice, int i, byte[] data) {
    }
    /**
     * Treats the received string as a battery level. Non-numeric input throws
     * NumberFormatException, which is caught and printed. Only a changed value is persisted and,
     * when a device record exists, written into it and saved again, which posts a new EventBus
     * event. For example, with currentBattery 80, "75" saves "75%" and "80" does nothing.
     */
    @Override
    public void onDeviceName(String data) {
        try {
            int battery = Integer.parseInt(data);
            Logger.getInstance().info("battery : " + data + ",currBattery : " + currentBattery);
            System.out.println("battery : " + data + ",currBattery : " + currentBattery);
            if (battery != currentBattery) {
                currentBattery = battery;
                this.setBattery(battery);
                if (currentDevice != null) {
                    currentDevice.setBatteryRemaining(currentBattery + "%");
                    this.saveDeviceAttributes(currentDevice);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Reports portrait orientation on every call.
     */
    @Override
    public boolean isPortrait() {
        return true;
    }
    /**
     * Pen events and points are received but not handled here.
     */
    @Override
    public void emitPenEvent(byte code, int button, int source, short dangle) {
    }
    @Override
    public void emitPoint(int x, int y, int force) {
    }
}
