// Stand-in for the app-update service (the release output description at
// https://updates.example/Android/ApkDownLoad/output.json), which no machine here reaches: a small
// local server (plain JDK HttpServer on 127.0.0.1, a free port) that answers every GET with the
// build output description (a JSON array of one AppUpdateInfoJson: outputType, apkData with the
// versionCode/versionName it was given, path, properties = the update lines). The app asks it once
// its update URL setting (pref "UPDATE_URL", see strings_settings.xml) is getUrl().
package standin.update;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class LocalUpdateServer implements Closeable {

    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private volatile int versionCode;
    private volatile String versionName;
    private volatile List<String> lines;

    /** Offers versionCode / versionName with these update lines. */
    public LocalUpdateServer(int versionCode, String versionName, List<String> lines) throws IOException {
        offer(versionCode, versionName, lines);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = reply().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void offer(int versionCode, String versionName, List<String> lines) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.lines = lines;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Android/ApkDownLoad/output.json";
    }

    /** How many requests the server has answered. */
    public int getRequestCount() {
        return requests.get();
    }

    private String reply() {
        JsonObject outputType = new JsonObject();
        outputType.addProperty("type", "APK");
        JsonObject apkData = new JsonObject();
        apkData.addProperty("type", "MAIN");
        apkData.add("splits", new JsonArray());
        apkData.addProperty("versionCode", versionCode);
        apkData.addProperty("versionName", versionName);
        apkData.addProperty("enabled", true);
        apkData.addProperty("outputFile", "app-release.apk");
        apkData.addProperty("fullName", "release");
        apkData.addProperty("baseName", "release");
        apkData.addProperty("dirName", "");
        JsonArray properties = new JsonArray();
        for (String line : lines) {
            JsonObject p = new JsonObject();
            p.addProperty("updateLine", line);
            properties.add(p);
        }
        JsonObject output = new JsonObject();
        output.add("outputType", outputType);
        output.add("apkData", apkData);
        output.addProperty("path", "app-release.apk");
        output.add("properties", properties);
        JsonArray all = new JsonArray();
        all.add(output);
        return all.toString();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
