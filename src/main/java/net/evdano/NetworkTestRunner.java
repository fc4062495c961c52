package net.evdano;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.language.lcq.http.json.AuthScriptModel;
import com.language.lcq.http.json.UserAuthentication;
import com.xp.altenix.AlteNixApplication;

import app.http.ResultCallback;
import app.logging.Logger;
import app.notebook.presenter.AuthPresenter;
import app.notebook.presenter.NoteBleController;
import app.notebook.presenter.ScriptPresenter;
import app.storage.Md5Util;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Sends each stored request body in slices and in altered variants through the two presenters.
 * Every send method overwrites requestJson first, so calls must not overlap, which is why they are
 * synchronized.
 */
public final class NetworkTestRunner extends NoteBleController implements ResultCallback {
    // 为测试用例保存的json数据
    public String requestJson;
    public final ScriptPresenter primaryStore = new ScriptPresenter();
    public final AuthPresenter backupStore = new AuthPresenter();

    /**
     * The partner JSON becomes requestJson and is then sent in growing slices through the update
     * request.
     */
    public synchronized void sendTokenRequest() {
        setRequestJson(getPartnerJson());

        // 递归调用循环发送
        Map<String, Object> requestBodyMap = loadRequestMap();
        sendPrimaryChunks(requestBodyMap, requestBodyMap.size());
    }

    public final synchronized String getPartnerJson() {
        return "{\"partnerKey\":\"wRLJnpA9bUySF90A1NbOWKMmaVjAQfsFZBxse9kQJpPACBgqL9ZbK1nxHGoi6oXK\",\"sign\":\"31e5095333693e5685f4a3ddfb89caf5\",\"partnerId\":\"2Lox74XSPF9WAY1/iBv+KR9JRRxvMdw4heKfzTm4AK+s8gC3DC0btrAOtZNhxCr5\",\"token\":\"VVPvW8BtagOf+GZjsXLe4ZHolwfInqeShgv0O6/Cteh25Rok689iONqmluSEH8ks\",\"ts\":\"QYuo7FzWhOioTqQsCe+8rg==\"}";
    }

    /**
     * Sends the first lastSize + 1 entries, then recurses with countValue - 1, down to 0. For 5
     * entries starting at countValue 5, the bodies hold 1, 2, 3, 4, 5 and 5 entries, so 6 requests
     * go out and the full map goes out twice. An empty map sends "{}" once. Recursion depth is the
     * map size + 1.
     */
    public final synchronized void sendPrimaryChunks(@NotNull Map<String, Object> jsonObject, int countValue) {
        Map<String, Object> map = new HashMap<>();
        int mapSize = jsonObject.size();
        int lastSize = mapSize - countValue;

        Logger.getInstance().debug("jsonRequestBody checkTestCaseLogic mapSize : " + mapSize + ",countValue : " + countValue + ",lastSize : " + lastSize);
        // The parsed map is a HashMap, so which entries form a slice follows hash order, not the
        // JSON field order.
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
            if (map.size() > lastSize) {
                break;
            }
        }

        final String jsonRequestBody = new GsonBuilder()
                .disableHtmlEscaping()
                .enableComplexMapKeySerialization()
                .create()
                .toJson(map);
        primaryStore.postUpdateRequest(jsonRequestBody);

        map.clear();

        //循环调用
        if ((countValue - 1) >= 0) {
            sendPrimaryChunks(jsonObject, (countValue - 1));
        }
    }

    /**
     * Posts the full signed model once, then sends growing slices of it through the auth request.
     */
    public synchronized void sendSignedDefault() {
        String deviceId = getDeviceId();
        String objectStr = new GsonBuilder().disableHtmlEscaping().create()
                .toJson(buildAuthScriptModel(deviceId));
        Logger.getInstance().log( "objectStr length : " + objectStr.length());

        backupStore.postAuthRequest(objectStr);
        setRequestJson(objectStr);

        Map<String, Object> requestBodyMap = loadRequestMap();
        sendCountedRequest(requestBodyMap, requestBodyMap.size());
    }

    /**
     * Posts the full auth JSON through the update request, then sends growing slices of it.
     */
    public synchronized void sendAuthBatch() {
        String authJson = getAuthJson();
        primaryStore.postUpdateRequest(authJson);
        setRequestJson(authJson);

        Map<String, Object> requestBodyMap = loadRequestMap();
        sendPrimaryChunks(requestBodyMap, requestBodyMap.size());
    }

    public final synchronized String getAuthJson() {
        UserAuthentication userAuthentication = createUserAuthentication();
        return userAuthentication.createJson(userAuthentication);
    }

    /**
     * 发送本地存储的json数据
     */
    public synchronized void sendRequestBody() {
        Map<String, Object> requestBodyMap = loadRequestMap();
        sendCountedRequest(requestBodyMap, requestBodyMap.size());
    }

    /**
     * Same as sendAuthBatch, but through the language request.
     */
    public synchronized void sendSecondaryBatch() {
        String authJson = getAuthJson();
        primaryStore.postLanguageRequest(authJson);
        setRequestJson(authJson);

        Map<String, Object> requestBodyMap = loadRequestMap();
        sendSecondaryChunks(requestBodyMap, requestBodyMap.size());
    }

    /**
     * Same slicing as sendPrimaryChunks, through the language request: size + 1 requests, and the
     * full map twice.
     */
    public final synchronized void sendSecondaryChunks(@NotNull Map<String, Object> jsonObject, int countValue) {
        Map<String, Object> map = new HashMap<>();
        int mapSize = jsonObject.size();
        int lastSize = mapSize - countValue;

        Logger.getInstance().debug("jsonRequestBody checkTestCaseLogic mapSize : " + mapSize + ",countValue : " + countValue + ",lastSize : " + lastSize);
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
            if (map.size() > lastSize) {
                break;
            }
        }

        final String jsonRequestBody = new GsonBuilder()
                .disableHtmlEscaping()
                .enableComplexMapKeySerialization()
                .create()
                .toJson(map);
        primaryStore.postLanguageRequest(jsonRequestBody);
        map.clear();

        //循环调用
        if ((countValue - 1) >= 0) {
            sendSecondaryChunks(jsonObject, (countValue - 1));
        }
    }

    /**
     * Partner JSON through the language request, first whole, then in slices.
     */
    public synchronized void sendFallbackBatch() {
        String partnerJson = getPartnerJson();
        primaryStore.postLanguageRequest(partnerJson);
        setRequestJson(partnerJson);

        Map<String, Object> requestBodyMap = loadRequestMap();
        sendSecondaryChunks(requestBodyMap, requestBodyMap.size());
    }

    /**
     * With requestJson set to the default JSON, sendRequestBody only sends slices and never posts
     * the whole body first.
     */
    public synchronized void sendDefaultRequest() {
        setRequestJson(getDefaultJson());

        sendRequestBody();
    }

    /**
     * Scenario 1 sends through the language request. Both strategies run, one after the other.
     */
    public synchronized void sendSecondaryCases() {
        String authJson = getAuthJson();
        primaryStore.postLanguageRequest(authJson);
        setRequestJson(authJson);
        Map<String, Object> requestBodyMap = loadRequestMap();
        sendCaseVariants(requestBodyMap, requestBodyMap.size(), 1, 0);
        sendCaseVariants(requestBodyMap, requestBodyMap.size(), 1, 1);
    }

    /**
     * Scenario 0 sends through the auth request. It runs strategy 0 (truncated values) and then
     * strategy 1 (fixed replacement value).
     */
    public synchronized void sendSignedCases() {
        String objectStr = buildSignedJson();
        backupStore.postAuthRequest(objectStr);

        setRequestJson(objectStr);

        Map<String, Object> requestBodyMap = loadRequestMap();
        sendCaseVariants(requestBodyMap, requestBodyMap.size(), 0, 0);
        sendCaseVariants(requestBodyMap, requestBodyMap.size(), 0, 1);
    }

    /**
     * Scenario 2 sends through the update request.
     */
    public synchronized void sendAuthCases() {
        String objectStr = getAuthJson();
        primaryStore.postUpdateRequest(objectStr);
        setRequestJson(objectStr);
        Map<String, Object> requestBodyMap = loadRequestMap();
        sendCaseVariants(requestBodyMap, requestBodyMap.size(), 2, 0);
        sendCaseVariants(requestBodyMap, requestBodyMap.size(), 2, 1);
    }

    @SuppressLint("HardwareIds")
    @NotNull
    @Override
    public String getDeviceId() {
        // The ID is built from ANDROID_ID plus the Bluetooth address. If either is null or empty,
        // a fixed placeholder is hashed instead, so every such device gets the same ID.
        String pseudoID = Settings.Secure.getString(AlteNixApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String ss = BluetoothAdapter.getDefaultAdapter().getAddress();
        Logger.getInstance().log("bleAddress : " + ss);
        if (ss==null||ss.equals("")||pseudoID==null||pseudoID.equals("")) {
            pseudoID = "-ANDROID_ID-";
        }else {
            pseudoID = pseudoID+ss;
        }
        pseudoID = Md5Util.md5(pseudoID);
        Logger.getInstance().debug("ANDROID_ID : "+pseudoID);
        return pseudoID;
    }

    @NotNull
    public static Map<String, Object> parseJsonMap(String json) {
        GsonBuilder builder = new GsonBuilder();
        // 不转换没有 ascii 的特殊字
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        Map<String, Object> result = gson.fromJson(json,
                new TypeToken<HashMap<String, Object>>() {}.getType());
        Logger.getInstance().log("map : " + result.size());
        return result;
    }

    @NotNull
    public final Map<String, Object> loadRequestMap() {
        Map<String, Object> map = parseJsonMap(getRequestJson());

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            final String log = entry.getKey();
            Logger.getInstance().debug(log);
        }
        return map;
    }

    @NotNull
    @Override
    public AuthScriptModel buildAuthScriptModel(String deviceId) {
        // Overrides note_mac with a fixed test value on whatever model the parent class builds.
        AuthScriptModel authScriptModel = super.buildAuthScriptModel(deviceId);
        authScriptModel.setNote_mac("test_Note_mac");
        return authScriptModel;
    }

    public final synchronized String buildSignedJson() {
        String deviceId = getDeviceId();
        String objectStr = new GsonBuilder().disableHtmlEscaping().create()
                .toJson(buildAuthScriptModel(deviceId));
        Logger.getInstance().log( "objectStr length : " + objectStr.length());
        return objectStr;
    }

    @NotNull
    public final String getDefaultJson() {

        return "{\"note_mac\":\"test_Note_mac\",\"partnerKey\":\"vAuRKAVNPlHadukoOTWwWbp3RJeeYCmuKVOTXuRHVwKYZ+KHjj+sml5w6ixjyn3Q\",\"country_name\":\"\",\"mobile_mac\":\"93f297f749af2a7288b8b7ca87b4b2fe\",\"sign\":\"132aa9a873119ee9d03c382c94433ed8\",\"partnerId\":\"WXzUJ8C2mksfeQF8u59vH29ReFaY1d0VdUuPjU3LjwKZCuz4oF8Fi8ypGEIZowem\",\"lang\":\"en\",\"token\":\"9h3b0LTcbHU+x0BwDa3zOY0gbGHaeGsfB/2Kz2uyeOggxulnEbHPR7RhienKMrjy\",\"ts\":\"vyQrUGr5QCIEDHG5SuO2Vg==\"}";

    }

    @NotNull
    public final String getRequestJson() {
        // A null or empty requestJson falls back to this built-in sample body.
        if (requestJson == null || requestJson.equals("")) {
            return "{\"country_name\":\"\",\"lang\":\"en\",\"mobile_mac\":\"93f297f749af2a7288b8b7ca87b4b2fe\",\"note_mac\":\"test Note_mac\",\"partnerId\":\"YOUR_PARTNER_ID\",\"partnerKey\":\"YOUR_PARTNER_KEY\",\"sign\":\"d885a5fb31799f991bac5cfb9fa2dd7c\",\"token\":\"YOUR_TOKEN\",\"ts\":\"1630397497\"}";
        }
        return requestJson;
    }

    @Override
    public <Result> void onSuccess(Result object) {

    }

    @Override
    public <ErrorResult> void onError(ErrorResult object) {

    }

    /**
     * @param jsonObject json 数据
     * @param countValue 循环次数
     */
    public final synchronized void sendCountedRequest(@NotNull Map<String, Object> jsonObject, int countValue) {
        Map<String, Object> map = new HashMap<>();
        int mapSize = jsonObject.size();
        int lastSize = mapSize - countValue;

        Logger.getInstance().debug("jsonRequestBody mapSize : " + mapSize + ",countValue : " + countValue + ",lastSize : " + lastSize);
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
            if (map.size() > lastSize) {
                break;
            }
        }

        final String jsonRequestBody = new GsonBuilder()
                .disableHtmlEscaping()
                .enableComplexMapKeySerialization()
                .create()
                .toJson(map);
        backupStore.postAuthRequest(jsonRequestBody);

        //循环调用
        if ((countValue - 1) >= 0 && map.size() != mapSize) {
            map.clear();
            sendCountedRequest(jsonObject, (countValue - 1));
        }

    }

    /**
     * Each call sends every entry, with the entry at 1-based position countValue altered, then
     * recurses down to 0. The final call alters nothing, so size + 1 requests go out. Strategy 0
     * needs that entry's value to be a String, or the cast throws. strategy 0 cuts 4 characters:
     * "abcdef" becomes "ab" + "lcq", and a value of 4 characters or fewer becomes "null" + "lcq".
     * Any other strategy writes a fixed value + "lcq".
     */
    public final synchronized void sendCaseVariants(@NotNull Map<String, Object> testCaseParams, int countValue, int scenario, int strategy) {
        Map<String, Object> map = new HashMap<>();
        int mapSize = testCaseParams.size();
        int lastSize = mapSize - countValue;

        Logger.getInstance().debug("jsonRequestBody checkTestCaseLogic mapSize : " + mapSize + ",countValue : " + countValue + ",lastSize : " + lastSize);
        int i = 1;
        for (Map.Entry<String, Object> entry : testCaseParams.entrySet()) {
            Logger.getInstance().debug("programError i : " + i + ",countValue : " + countValue);
            // 第 countValue 个字段的值被改写后再发送
            if (i == countValue) {
                if (strategy == 0) {
                    String programStr = (String) entry.getValue();
                    int length = programStr.length();
                    if (length > 4) {
                        programStr = programStr.substring(0, length - 4);
                    }else {
                        programStr="null";
                    }
                    Logger.getInstance().log( "programStr length : " + length);
                    map.put(entry.getKey(), programStr+"lcq");
                } else {
                    String programStr = "0cd06fae5d1b0a3e920761aedc72a";
                    map.put(entry.getKey(), programStr+"lcq");
                }
            } else {
                map.put(entry.getKey(), entry.getValue());
            }
            i++;
        }

        final String jsonRequestBody = new GsonBuilder()
                .disableHtmlEscaping()
                .enableComplexMapKeySerialization()
                .create()
                .toJson(map);
        // 0 goes to the auth request, 1 to the language request, and any other value to the update
        // request.
        if (scenario==0){
            backupStore.postAuthRequest(jsonRequestBody);
        }else if (scenario==1){
            primaryStore.postLanguageRequest(jsonRequestBody);
        }else {
            primaryStore.postUpdateRequest(jsonRequestBody);
        }

        map.clear();

        //循环调用
        if ((countValue - 1) >= 0) {
            sendCaseVariants(testCaseParams, (countValue - 1), scenario, strategy);
        }
    }

    public final void setRequestJson(String requestJson) {
        this.requestJson = requestJson;
    }

    /**
     * Runs sequentially on the caller's thread, and each step replaces requestJson before it
     * sends.
     */
    public synchronized void runAllTests() {
        sendSignedDefault();
        sendAuthBatch();
        sendSecondaryBatch();

        sendDefaultRequest();
        sendTokenRequest();
        sendFallbackBatch();

        // 自动生成校验数据
        sendSignedCases();
        sendAuthCases();
        sendSecondaryCases();
    }

}
