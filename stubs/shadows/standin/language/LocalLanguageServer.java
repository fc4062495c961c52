// Stand-in for the handwriting recognition service (the vendor's "note2" HTTP API under
// R.string.LANGUAGE_MAIN_URL), which no machine here reaches: a small local server (plain JDK
// HttpServer on 127.0.0.1, a free port) that the app uses once its setting (pref
// config.StringResources.languageMainUrlKey) holds getBaseUrl(). Every call is a POST whose body is
// the app's signed UserAuthentication JSON (sign = MD5 of partnerId+partnerKey+token+ts); an
// unsigned body is answered with code 0. It serves:
// - note2/getLangList: the language packs it holds (name, mark, file_path, file_size), code 1 unless
//   setListCode gives another code;
// - note2/checkLangUpdatesTime: the time its list last changed;
// - packs/<mark>.zip: a pack's zip (recognition-assets/conf/<mark>.conf and its resource);
// - note2/addLicense: always refuses the licence (code "0").
package standin.language;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LocalLanguageServer implements Closeable {
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, String> names = new LinkedHashMap<>();
    private final Map<String, byte[]> packs = new LinkedHashMap<>();
    private long updateTime = System.currentTimeMillis() / 1000;
    private int listCode = 1;
    /** The path of every call, in order (for tests to read). */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public LocalLanguageServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Holds a pack for the language (e.g. "Français", "fr_FR"). */
    public synchronized void addPack(String name, String mark) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("recognition-assets/conf/" + mark + ".conf"));
            zip.write(("Configuration-Manager:\nVersion: 1.0\n\nName: text\nType: Text\nConfiguration-Script:\n AddResource "
                    + mark + "/" + mark + "-ak-cur.res\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("recognition-assets/resources/" + mark + "/" + mark + "-ak-cur.res"));
            zip.write(("handwriting resource " + mark).getBytes(StandardCharsets.UTF_8));
        }
        names.put(mark, name);
        packs.put(mark, bytes.toByteArray());
        updateTime++;
    }

    /** The code getLangList answers with (1: the list). */
    public synchronized void setListCode(int code) {
        listCode = code;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        calls.add(path);
        JsonObject body = null;
        try {
            body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            // not JSON: unsigned
        }
        boolean signed = "POST".equals(exchange.getRequestMethod()) && isSigned(body);
        if (path.startsWith("/packs/") && signed && packs.containsKey(path.substring(7).replace(".zip", ""))) {
            send(exchange, 200, packs.get(path.substring(7).replace(".zip", "")));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("time", updateTime);
        if (path.equals("/note2/getLangList")) {
            answer.addProperty("code", signed ? listCode : 0);
            answer.addProperty("msg", signed && listCode == 1 ? "SUCCESS" : "FAIL");
            List<Map<String, Object>> list = new ArrayList<>();
            for (String mark : packs.keySet()) {
                Map<String, Object> language = new LinkedHashMap<>();
                language.put("name", names.get(mark));
                language.put("mark", mark);
                language.put("file_path", getBaseUrl() + "packs/" + mark + ".zip");
                language.put("file_size", packs.get(mark).length);
                list.add(language);
            }
            JsonObject data = new JsonObject();
            data.add("lang_list", gson.toJsonTree(list));
            answer.add("data", data);
        } else if (path.equals("/note2/checkLangUpdatesTime")) {
            answer.addProperty("code", signed ? "1" : "0");
            answer.addProperty("data", updateTime);
        } else if (path.equals("/note2/addLicense")) {
            answer.addProperty("code", "0");
            answer.addProperty("msg", "licence refused");
        } else {
            send(exchange, 404, new byte[0]);
            return;
        }
        send(exchange, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static boolean isSigned(JsonObject body) {
        if (body == null || !body.has("sign")) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"partnerId", "partnerKey", "token", "ts"}) {
            text.append(body.has(key) ? body.get(key).getAsString() : null);
        }
        return md5(text.toString()).equals(body.get("sign").getAsString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", status == 200 && bytes.length > 0 && bytes[0] == '{'
                ? "application/json" : "application/zip");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
