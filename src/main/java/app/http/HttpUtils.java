/*
 * Sends JSON POST requests through the client from getClient(), parses selected replies with Gson
 * and hands the results to a ResultCallback. It also streams a downloaded reply to disk while
 * reporting progress to a DownloadListener. Every request is enqueued, so each callback runs on an
 * OkHttp background thread rather than the caller's thread. The model a reply is parsed into is
 * chosen from substrings of the URL: postJson handles only the addLicense path, while
 * postJsonString hands replies to handleResponse, which handles update-time checks and language
 * lists. Replies for any other URL are only logged, and no callback fires.
 */
package app.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.language.lcq.http.json.AuthScriptResultModel;
import com.language.lcq.http.json.CheckUpdatedModel;
import com.language.lcq.http.json.ScriptLanguageListModel;
import app.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class HttpUtils extends FileDownloader {

    /**
     * 普通POST请求
     */
    public static void postJson(String url, String jsonRequestBody, ResultCallback jsonResultCallback) {

        // Builds a UTF-8 JSON body from jsonRequestBody and enqueues it; the method returns at
        // once and results arrive later through jsonResultCallback.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, jsonRequestBody)).build();
        getClient().newCall(request).enqueue(new Callback() {
            //            request 请求返回的结果
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                Logger.getInstance().i("doPostJson onFailure: " + e.getMessage());
                if (jsonResultCallback != null) {
                    //服务器连接失败
                    AuthScriptResultModel authScriptResultModel = new AuthScriptResultModel();
                    // On a connection failure the callback first gets onSuccess with a synthetic
                    // AuthScriptResultModel whose code is "-1", msg is the exception text and time
                    // is the current epoch millis as a string, and then gets onError, so callers
                    // must cope with both arriving.
                    authScriptResultModel.setCode("-1");
                    authScriptResultModel.setMsg(e.getMessage());
                    authScriptResultModel.setTime(System.currentTimeMillis() + "");
                    jsonResultCallback.onSuccess(authScriptResultModel);
                    jsonResultCallback.onError("error");
                } else {
                    Logger.getInstance().e("error!");
                }

            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                Logger.getInstance().i(response.protocol() + " " +
                        response.code() + " " + response.message());
                String data;
                try {
                    // A null body skips parsing entirely, so no callback fires for that reply.
                    if (response.body() != null) {

                        Gson gson = new GsonBuilder()  //生成Gson
                                .disableHtmlEscaping()   //防止对网址乱转换
                                .create();
                        // string() reads the whole body, and a body can be consumed only once, so
                        // the same data string serves both logging and parsing.
                        data = Objects.requireNonNull(response.body()).string();
                        Logger.getInstance().e("doPostJson url : " + url);
                        // Only URLs containing note2/addLicense are parsed; for any other URL the
                        // reply is logged and the callback is never called.
                        if (url.contains("note2/addLicense")) {
                            Logger.getInstance().i("addLicense doPostJson onResponse: " +
                                    data + "\n,jsonRequestBody : " + jsonRequestBody);
                            AuthScriptResultModel authScriptResultModel = gson.fromJson(data, AuthScriptResultModel.class);//调用fromJson 方法状态解析
                            // If data is empty, fromJson returns null and this toString call
                            // throws, which lands in the catch below and reports onError.
                            Logger.getInstance().i("model authScriptResultModel: " + authScriptResultModel.toString());

                            if (jsonResultCallback != null) {
                                jsonResultCallback.onSuccess(authScriptResultModel);
                            }
                        } else {
                            Logger.getInstance().e("doPostJson other url ： " + url);
                        }
                    }

                } catch (Exception e) {
                    // Any read or parse failure, including malformed JSON, is reported as onError
                    // with the fixed text "error".
                    e.printStackTrace();
                    //服务器返回数据失败
                    if (jsonResultCallback != null) {
                        jsonResultCallback.onError("error");
                    }
                }

            }
        });
    }

    /**
     * 普通POST请求
     */
    public static void postJsonString(String url, String jsonRequestBody, ResultCallback jsonResultCallback) {
        // Unlike postJson, a connection failure passes the raw exception message to onSuccess
        // instead of calling onError, and replies are routed through handleResponse by URL.
        Logger.getInstance().e(" url : " + url);
        Logger.getInstance().e(" jsonRequestBody : " + jsonRequestBody);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonRequestBody);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        getClient().newCall(request).enqueue(new Callback() {
            //            request 请求返回的结果
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                Logger.getInstance().i("doPostJson onFailure: " + e.getMessage());
                // Callers therefore receive either a String (on failure) or a parsed model (on
                // success) through the same onSuccess method.
                if (jsonResultCallback != null) {
                    //服务器连接失败
                    jsonResultCallback.onSuccess(e.getMessage());
                } else {
                    Logger.getInstance().e("error!");
                }

            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                Logger.getInstance().i(response.protocol() + " " +
                        response.code() + " " + response.message());


                Logger.getInstance().e("doPostJson url : " + url);
                // handleResponse chooses the model by URL and reports parse failures itself.
                handleResponse(url, response, jsonRequestBody, jsonResultCallback);

            }
        });
    }

    /**
     * Posts jsonRequestBody to url and saves the reply under saveDirPath, naming the file from the
     * URL; dataCount is passed unchanged to every progress and completion call so the listener can
     * tell downloads apart.
     */
    public static void downloadFile(String url, String jsonRequestBody, String saveDirPath
            , DownloadListener listener, int dataCount) {

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonRequestBody);

        // Accept-Encoding identity asks the server not to compress, so the reported length refers
        // to the same bytes that are counted below. The post call comes after get and replaces it,
        // so the request goes out as a POST with the JSON body.
        Request request = new Request.Builder()
                .addHeader("Accept-Encoding", "identity")
                .url(url)
                .get()
                .post(body)
                .build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {

                if (listener != null) {
                    listener.onFailure2();
                }

            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {

                handleResponse(response);

                // A non-2xx reply is closed here to release its connection and is reported as
                // onFailure2 with nothing written.
                if (!response.isSuccessful()) {
                    response.close();
                    if (listener != null) {
                        listener.onFailure2();
                    }
                    return;
                }

                byte[] buf = new byte[2048];
                int len;
                int progress;
                long sum = 0;
                String savePath = isExistDir(saveDirPath);
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = Objects.requireNonNull(response.body()).byteStream();
                    long total = Objects.requireNonNull(response.body()).contentLength();
                    Logger.getInstance().e("--->total : " + total);
                    File file = new File(savePath, fileNameFromUrl(url));
                    fos = new FileOutputStream(file);

                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is the percentage of bytes written so far; e.g. sum 3072 of
                        // total 10240 gives (int)(0.3 * 100) = 30. It is reported after every read
                        // of up to 2048 bytes, so the same value may repeat.
                        progress = (int) (sum * 1.0f / total * 100);
                        if (listener != null) {
                            listener.onProgress(progress, dataCount);
                        } else {
                            Logger.getInstance().e("error!");
                        }

                    }

                    fos.flush();

                    // onComplete fires only after the whole stream is written and flushed, and it
                    // receives the absolute path of the saved file.
                    if (listener != null) {
                        listener.onComplete(file.getAbsolutePath(), dataCount);
                    } else {
                        Logger.getInstance().e("error!");
                    }
                } catch (Exception e) {
                    // Any read, write or file-creation error goes to onFailure2; this method does
                    // not remove a partly written file.
                    if (listener != null) {
                        listener.onFailure2();
                    } else {
                        Logger.getInstance().e("error!");
                    }

                } finally {
                    // Both streams are closed on every path, whether the copy finished or failed.
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }


    //解析服务器返回的数据，如果成功，则用gson 解析json 格式的数据，存入对应的实体model
    public static void handleResponse(String url, Response response, String jsonRequestBody, ResultCallback jsonResultCallback) {
        // Reads the body once, then picks the model by URL substring: checkLangUpdatesTime yields
        // a CheckUpdatedModel and getLangList yields a ScriptLanguageListModel, each passed to
        // onSuccess. A null body or any other URL produces no callback.
        try {
            String data;
            if (response.body() != null) {
                Gson gson = new GsonBuilder()  //生成Gson
                        .disableHtmlEscaping()   //防止对网址乱转换
                        .create();
                data = Objects.requireNonNull(response.body()).string();

                if (url.contains("note2/checkLangUpdatesTime")) {

                    Logger.getInstance().i("checkUpdate doPostJson getLanguageListCallback onResponse: " +
                            data + "\n,jsonRequestBody : " + jsonRequestBody);
                    CheckUpdatedModel checkUpdatedModel = gson.fromJson(data, CheckUpdatedModel.class);//调用fromJson 方法状态解析
                    if (checkUpdatedModel != null) {
                        Logger.getInstance().i("doPostJson getLanguageListCallback onResponse checkUpdatedModel: " + checkUpdatedModel.toString());
                    }
                    if (jsonResultCallback != null) {
                        // checkUpdatedModel may be null for an empty body and is still passed to
                        // onSuccess; the null check above guards only the log line.
                        jsonResultCallback.onSuccess(checkUpdatedModel);
                    } else {
                        Logger.getInstance().e("error!");
                    }
                } else if (url.contains("note2/getLangList")) {
                    Logger.getInstance().e("getLangList doPostJson getLanguageListCallback onResponse: " + data + "\n,jsonRequestBody : " + jsonRequestBody);
                    ScriptLanguageListModel scriptLanguageListModel = gson.fromJson(data, ScriptLanguageListModel.class);//调用fromJson 方法状态解析
                    if (jsonResultCallback != null) {
                        jsonResultCallback.onSuccess(scriptLanguageListModel);
                    } else {
                        Logger.getInstance().e("error!");
                    }
                } else {

                    Logger.getInstance().e("doGetRequest other url : " + url);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            //服务器返回数据失败
            if (jsonResultCallback != null) {
                // Read errors and JSON syntax errors become onError with the fixed text "error".
                jsonResultCallback.onError("error");
            }
        }
    }

    /**
     * 实现类 中可以实现其的回调，将数据返回 给 主界面
     */

    public interface DownloadListener {
        /**
         * Called on the OkHttp callback thread for connection errors, non-success status codes and
         * read or write failures.
         */
        void onFailure2();

        void onComplete(String destFilePath, int dataCount);

        /**
         * progress is a percentage computed from the bytes written and the reply's content length.
         */
        void onProgress(int progress, int dataCount);
    }

    /**
     * 功能说明：判断网络状态，true:网络可用
     */
    public static boolean isNetworkAvailable(Context mContext) {
        // Returns false for a null context or when there is no active network; otherwise the
        // result is isAvailable of the active network.
        if (mContext != null) {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取网络连接管理的对象
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

}
