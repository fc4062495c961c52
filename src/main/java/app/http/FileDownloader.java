/*
 * Downloads a file over HTTP on OkHttp's background thread and streams it to disk, reporting
 * progress, completion or failure to a listener. download stores the listener in a static weak
 * reference, builds a request carrying the JSON body and enqueues it on a lazily built shared
 * client. The callback then resolves the save directory, takes the file name from the last path
 * segment of the URL and copies the body in 2 KB reads. Every listener call goes through
 * getListener, so calls are skipped once the listener has been garbage collected.
 */
package app.http;

import app.logging.Logger;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class FileDownloader {
    /**
     * Public and mutable, so code can also assign it directly; getClient only builds a client
     * while it is null.
     */
    public static OkHttpClient client;

    @NotNull
    public static synchronized OkHttpClient getClient() {

        if (client == null) {

            // The client is created once and shared by every download; timeouts are in milliseconds.
            client = new OkHttpClient.Builder()

                    .addInterceptor(new HttpInterceptor())

                    .readTimeout(8000, TimeUnit.MILLISECONDS)

                    .connectTimeout(8000, TimeUnit.MILLISECONDS)

                    .writeTimeout(8000, TimeUnit.MILLISECONDS)

                    .build();

        }

        return client;

    }

    /**
     * A single static slot shared by every download. Each call to download replaces it, so
     * callbacks of an earlier download that is still running report to the newest listener. The
     * weak reference does not keep the listener alive.
     */
    public static WeakReference<HttpUtils.DownloadListener> listener = null;

    public static void download(final String url, String json, final String saveDir,
                                final long fileSize, HttpUtils.DownloadListener downloadListener, final int taskId) {
        setListener(downloadListener);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, json);

        // The later post call replaces the GET method, so the request is sent as a POST carrying
        // the JSON body. The identity Accept-Encoding asks the server for an uncompressed body.
        final Request request = new Request.Builder().addHeader("Accept-Encoding", "identity").url(url).get().post(requestBody).build();

        // enqueue returns at once, and both callbacks below run on an OkHttp worker thread, so the
        // listener is called off the caller's thread.
        getClient().newCall(request).enqueue(new Callback() {

            @Override

            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                if (getListener() != null) {
                    getListener().onFailure2();
                }
            }

            @Override

            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                handleResponse(response);

                // A non-2xx status ends here: the response is closed and the listener gets
                // onFailure2, and no directory or file is touched.
                if (!response.isSuccessful()) {
                    response.close();
                    if (getListener() != null) {
                        getListener().onFailure2();
                    }
                    return;
                }

                InputStream is = null;

                byte[] buf = new byte[2048];

                int len = 0;

                FileOutputStream fos = null;

                //文件保存路径

                String savePath = isExistDir(saveDir);

                try {
                    is = Objects.requireNonNull(response.body()).byteStream();
                    // contentLength is -1 when the server sends no length.
                    long fileSizeNow = Objects.requireNonNull(response.body()).contentLength();

                    // Lengths under 1024, including the -1 for an unknown length, fall back to the
                    // caller's fileSize. For example, -1 with fileSize 50000 gives 50000, while
                    // 80000 is kept as is.
                    fileSizeNow = fileSizeNow < 1024 ? fileSize : fileSizeNow;

                    Logger.getInstance().log("--->fileSizeNow : " + fileSizeNow);
                    //下载文件名称

                    String fileName = fileNameFromUrl(url);

                    File file = new File(savePath, fileName);

                    fos = new FileOutputStream(file);

                    long sum = 0;

                    while ((len = is.read(buf)) != -1) {

                        fos.write(buf, 0, len);

                        sum += len;

                        // Percentage of fileSizeNow received so far: 1024 of 4096 bytes gives 25.
                        // It can pass 100 when the body is longer than the size in use.
                        int progress = (int) (sum * 1.0f / fileSizeNow * 100);
                        //下载中

                        if (getListener() != null) {

                            getListener().onProgress(progress, taskId);

                        } else {
                            Logger.getInstance().e("error!");
                        }
                    }

                    fos.flush();

                    //下载完成

                    if (getListener() != null) {

                        // onComplete gets the absolute path of the written file; the streams are
                        // closed in finally only after this call returns.
                        getListener().onComplete(file.getAbsolutePath(), taskId);

                    } else {
                        Logger.getInstance().e("error!");
                    }
                } catch (Exception e) {
                    // Any exception while reading or writing, including a null body, reports
                    // onFailure2; bytes already written stay in the file.
                    if (getListener() != null) {

                        getListener().onFailure2();

                    } else {
                        Logger.getInstance().e("error!");
                    }
                } finally {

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

    public static HttpUtils.DownloadListener getListener() {
        // Returns the listener only while the weak reference is set and not yet cleared by the
        // garbage collector; otherwise null.
        if (listener != null && listener.get() != null) {
            return listener.get();
        }
        return null;
    }

    /**
     * @return 从下载连接中解析出文件名
     */
    @NotNull
    public static String fileNameFromUrl(@NotNull String url) {

        // Everything after the last slash, query string included: a URL ending in /files/a.bin?v=2
        // gives a.bin?v=2, and a string with no slash is returned whole.
        return url.substring(url.lastIndexOf("/") + 1);

    }

    public static void setListener(HttpUtils.DownloadListener downloadListener) {
        // Clearing the old reference first means the previous listener can no longer be reached
        // through this class.
        if (listener != null) {
            listener.clear();
            listener = null;
        }
        listener = new WeakReference<>(downloadListener);
    }

    /**
     * @return 判断下载目录是否存在
     */
    @NotNull
    public static String isExistDir(String saveDir) throws IOException {

        Logger.getInstance().e("isExistDir saveDir : " + saveDir);
        File downloadFile = new File(saveDir);

        // mkdirs returns false when the directory already exists or cannot be made; createNewFile
        // is then tried, and its result only goes to the log.
        if (!downloadFile.mkdirs()) {
            boolean createNewFileFlag = downloadFile.createNewFile();
            Logger.getInstance().i("createNewFileFlag : " + createNewFileFlag);
        }

        // The absolute path is returned whether or not either creation step succeeded.
        String savePath = downloadFile.getAbsolutePath();

        return savePath;
    }

    // Does nothing with the response.
    public static void handleResponse(@NotNull Response response) {
    }
}
