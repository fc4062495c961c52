/*
 * OkHttp interceptor that logs one line before the request goes on and one after its response,
 * with the time taken.
 */
package app.http;

import java.io.IOException;

import app.logging.Logger;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request of the shared client and the status and time of its answer.
 */
public class HttpInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Logger.getInstance().i("--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // The nanoTime difference divided by 1,000,000 gives whole milliseconds: 2,500,000 ns logs
        // 2 ms.
        Logger.getInstance().i("<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + " ms)");
        return response;
    }
}
