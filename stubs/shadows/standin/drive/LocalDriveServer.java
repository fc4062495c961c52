// Stand-in for Google Drive (the Drive v3 REST service at https://www.googleapis.com/), which no
// machine here reaches: a small local server (plain JDK HttpServer on 127.0.0.1, a free port) that
// the real Drive client (google-api-services-drive) talks to once the app's Drive root URL setting
// (pref "DRIVE_ROOT_URL", default R.string.DRIVE_ROOT_URL) points at getRootUrl(). It stores
// folders and files for real under a directory and serves the calls app.drive.DriveServiceHelper
// makes: files.create (folders as JSON; files by the resumable media upload the client uses),
// files.list (spaces=drive; the helper sends no q filter, so q is refused), files.update
// (resumable), files.get (metadata; alt=media, also under /download/, with Range) and
// files.delete (with everything below a folder). Every request must carry the token the sign-in
// stand-in's GoogleAccountCredential sends ("Authorization: Bearer
// local-token-118364025519473620587"); others get 401. Tests and the start example:
// LocalDriveServer.start(dir), then set the pref.
package standin.drive;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public final class LocalDriveServer implements Closeable {
    public static final String TOKEN = "local-token-118364025519473620587";
    public static final String FOLDER = "application/vnd.google-apps.folder";

    /** One stored file or folder (what Drive calls file metadata). */
    public static final class Entry {
        public String id;
        public String name;
        public String mimeType;
        public List<String> parents = new ArrayList<>();
    }

    private static final class Upload {
        Entry meta;
        String fileId; // null: create
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    }

    private final Gson gson = new Gson();
    private final File dir;
    private final File indexFile;
    private final Map<String, Entry> entries = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final HttpServer server;

    /** Starts the server on 127.0.0.1 (a free port), keeping what it stores in {@code dir}. */
    public static LocalDriveServer start(File dir) throws IOException {
        return new LocalDriveServer(dir);
    }

    private LocalDriveServer(File dir) throws IOException {
        this.dir = dir;
        this.indexFile = new File(dir, "index.json");
        new File(dir, "blobs").mkdirs();
        if (indexFile.exists()) {
            List<Entry> stored = gson.fromJson(new String(Files.readAllBytes(indexFile.toPath()),
                    StandardCharsets.UTF_8), new TypeToken<List<Entry>>() { }.getType());
            for (Entry e : stored) {
                entries.put(e.id, e);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Everything stored, in creation order. */
    public synchronized List<Entry> files() {
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries.values()) {
            list.add(copy(e));
        }
        return list;
    }

    /** The stored content of a file, or null. */
    public synchronized byte[] content(String id) throws IOException {
        File blob = blob(id);
        return entries.containsKey(id) && blob.exists() ? Files.readAllBytes(blob.toPath()) : null;
    }

    /** Deletes a file (or a folder with everything below it), as another client of the account could. */
    public synchronized void remove(String id) throws IOException {
        delete(id);
        save();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (!("Bearer " + TOKEN).equals(auth)) {
                error(ex, 401, "Invalid Credentials");
                return;
            }
            String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            String method = override != null ? override : ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/upload/drive/v3/files")) {
                upload(ex, method, path.substring("/upload/drive/v3/files".length()), query);
            } else if (path.startsWith("/drive/v3/files") || path.startsWith("/download/drive/v3/files")) {
                files(ex, method, path.substring(path.indexOf("/files") + "/files".length()), query);
            } else {
                error(ex, 404, "Not Found");
            }
        } catch (RuntimeException e) {
            String message = String.valueOf(e.getMessage());
            error(ex, message.startsWith("File not found") ? 404 : 400, message);
        } finally {
            ex.close();
        }
    }

    private void files(HttpExchange ex, String method, String rest, Map<String, String> query) throws IOException {
        if (rest.isEmpty() || rest.equals("/")) {
            if (method.equals("GET")) {
                if (query.containsKey("q")) {
                    error(ex, 400, "q filters are not served by the stand-in: " + query.get("q"));
                    return;
                }
                // Every stored entry comes back in one page with no nextPageToken, and pageSize,
                // orderBy and spaces are ignored, whereas Drive splits the list into pages of at
                // most pageSize files, 100 by default.
                JsonObject list = new JsonObject();
                list.addProperty("kind", "drive#fileList");
                list.addProperty("incompleteSearch", false);
                JsonArray array = new JsonArray();
                for (Entry e : entries.values()) {
                    array.add(toJson(e));
                }
                list.add("files", array);
                json(ex, 200, list);
            } else if (method.equals("POST")) {
                Entry e = store(null, metadata(body(ex)), null);
                json(ex, 200, toJson(e));
            } else {
                error(ex, 405, "Method not allowed");
            }
            return;
        }
        String id = rest.substring(1);
        Entry e = entries.get(id);
        if (e == null) {
            error(ex, 404, "File not found: " + id);
            return;
        }
        switch (method) {
            case "GET":
                if ("media".equals(query.get("alt"))) {
                    media(ex, e);
                } else {
                    json(ex, 200, toJson(e));
                }
                break;
            case "PATCH":
                json(ex, 200, toJson(store(id, metadata(body(ex)), null)));
                break;
            case "DELETE":
                delete(id);
                save();
                ex.sendResponseHeaders(204, -1);
                break;
            default:
                error(ex, 405, "Method not allowed");
        }
    }

    private void upload(HttpExchange ex, String method, String rest, Map<String, String> query) throws IOException {
        String uploadId = query.get("upload_id");
        if (uploadId != null && method.equals("PUT")) {
            Upload u = uploads.get(uploadId);
            if (u == null) {
                error(ex, 404, "No upload session " + uploadId);
                return;
            }
            u.bytes.write(body(ex));
            // "bytes first-last/total", "bytes */total" or "bytes first-last/*"
            String range = ex.getRequestHeaders().getFirst("Content-Range");
            String total = range == null ? String.valueOf(u.bytes.size()) : range.substring(range.indexOf('/') + 1);
            if (!total.equals("*") && u.bytes.size() >= Long.parseLong(total)) {
                uploads.remove(uploadId);
                json(ex, 200, toJson(store(u.fileId, u.meta, u.bytes.toByteArray())));
            } else {
                ex.getResponseHeaders().set("Range", "bytes=0-" + (u.bytes.size() - 1));
                ex.sendResponseHeaders(308, -1);
            }
            return;
        }
        // Simple and multipart uploads are refused here with 400, although Drive also accepts
        // uploadType=media and uploadType=multipart.
        if (!"resumable".equals(query.get("uploadType"))) {
            error(ex, 400, "Only resumable uploads are served, not " + query.get("uploadType"));
            return;
        }
        Upload u = new Upload();
        u.meta = metadata(body(ex));
        if (!rest.isEmpty() && !rest.equals("/")) {
            u.fileId = rest.substring(1);
            if (!method.equals("PATCH") || !entries.containsKey(u.fileId)) {
                error(ex, 404, "File not found: " + u.fileId);
                return;
            }
        } else if (!method.equals("POST")) {
            error(ex, 405, "Method not allowed");
            return;
        }
        String type = ex.getRequestHeaders().getFirst("X-Upload-Content-Type");
        if (u.meta.mimeType == null && type != null) {
            u.meta.mimeType = type;
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        uploads.put(session, u);
        ex.getResponseHeaders().set("Location", getRootUrl() + "upload/drive/v3/files"
                + (u.fileId == null ? "" : "/" + u.fileId) + "?uploadType=resumable&upload_id=" + session);
        ex.sendResponseHeaders(200, -1);
    }

    /** Creates (id null) or updates a file; content null keeps the stored content. */
    private Entry store(String id, Entry meta, byte[] content) throws IOException {
        Entry e = id == null ? new Entry() : entries.get(id);
        if (id == null) {
            e.id = UUID.randomUUID().toString().replace("-", "");
            e.name = meta.name == null ? "Untitled" : meta.name;
            e.mimeType = meta.mimeType == null ? "application/octet-stream" : meta.mimeType;
            // With no parents in the metadata, the entry stays without a parent, whereas Drive
            // places such a file in the user's My Drive root, so its parents list then holds that
            // root folder's id.
            for (String parent : meta.parents) {
                if (!entries.containsKey(parent)) {
                    throw new IllegalArgumentException("File not found: " + parent);
                }
                e.parents.add(parent);
            }
            entries.put(e.id, e);
        } else {
            // An update keeps the parents as stored: parents in the body are ignored, and so are
            // the addParents and removeParents query parameters that Drive uses to move a file
            // between folders.
            if (meta.name != null) {
                e.name = meta.name;
            }
            if (meta.mimeType != null) {
                e.mimeType = meta.mimeType;
            }
        }
        if (content != null) {
            Files.write(blob(e.id).toPath(), content);
        }
        save();
        return e;
    }

    private void delete(String id) {
        for (Entry child : new ArrayList<>(entries.values())) {
            if (child.parents.contains(id)) {
                delete(child.id);
            }
        }
        entries.remove(id);
        blob(id).delete();
    }

    private void media(HttpExchange ex, Entry e) throws IOException {
        if (FOLDER.equals(e.mimeType)) {
            error(ex, 403, "Only files with binary content can be downloaded");
            return;
        }
        File blob = blob(e.id);
        byte[] data = blob.exists() ? Files.readAllBytes(blob.toPath()) : new byte[0];
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Content-Type", e.mimeType);
        if (range != null && range.startsWith("bytes=") && data.length > 0) {
            String[] bounds = range.substring(6).split("-", -1);
            int first = Integer.parseInt(bounds[0]);
            int last = bounds[1].isEmpty() ? data.length - 1 : (int) Math.min(Long.parseLong(bounds[1]), data.length - 1);
            ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + data.length);
            ex.sendResponseHeaders(206, last - first + 1);
            ex.getResponseBody().write(data, first, last - first + 1);
        } else {
            ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
            ex.getResponseBody().write(data);
        }
    }

    private Entry metadata(byte[] body) {
        Entry meta = new Entry();
        if (body.length == 0) {
            return meta;
        }
        JsonObject o = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        meta.name = o.has("name") ? o.get("name").getAsString() : null;
        meta.mimeType = o.has("mimeType") ? o.get("mimeType").getAsString() : null;
        if (o.has("parents")) {
            for (JsonElement p : o.getAsJsonArray("parents")) {
                meta.parents.add(p.getAsString());
            }
        }
        return meta;
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private JsonObject toJson(Entry e) {
        // Every response carries id, name, mimeType, parents and kind whatever the fields
        // parameter asks for, while Drive returns only kind, id, name and mimeType unless fields
        // names others.
        JsonObject o = gson.toJsonTree(e).getAsJsonObject();
        o.addProperty("kind", "drive#file");
        return o;
    }

    private void json(HttpExchange ex, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
    }

    private void error(HttpExchange ex, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        json(ex, code, body);
    }

    private File blob(String id) {
        return new File(new File(dir, "blobs"), id);
    }

    private void save() throws IOException {
        Files.write(indexFile.toPath(), gson.toJson(entries.values()).getBytes(StandardCharsets.UTF_8));
    }

    private static Entry copy(Entry e) {
        Entry c = new Entry();
        c.id = e.id;
        c.name = e.name;
        c.mimeType = e.mimeType;
        c.parents = new ArrayList<>(e.parents);
        return c;
    }
}
