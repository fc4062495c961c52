// Stand-in for the handwriting engine (the MyScript iink natives behind com.evtatec.iink.
// NativeFunctions, libraries MyScriptEngine/iink), which no machine here has: a Robolectric shadow
// (listed in robolectric.properties) that keeps the app's Java engine layer working for real.
// - Engine: created only from a certificate it accepts. It accepts none (the app's MyCertificate
//   holds no key) until a test calls acceptCertificate(true): the state a valid certificate leaves.
// - Packages (.iink) are real zip files, one entry per part (its ink strokes and converted words),
//   read on open and written on save/saveToTemp; a package opened twice is shared.
// - Editor: takes pointer events into strokes of the current part; convert turns the strokes into
//   words with InkRecognizer and reports contentChanged.
// - Renderer: asks its render target to redraw, then draws the part (strokes as paths, converted
//   words with ICanvas.drawText) on the canvas the target passes in, as the engine's render path does.
package standin.iink;

import com.evtatec.iink.ConversionState;
import com.evtatec.iink.Editor;
import com.evtatec.iink.IRenderTarget;
import com.evtatec.iink.NativeFunctions;
import com.evtatec.iink.PackageOpenOption;
import com.evtatec.iink.Renderer;
import com.evtatec.iink.graphics.Color;
import com.evtatec.iink.graphics.ICanvas;
import com.evtatec.iink.graphics.IPath;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@Implements(NativeFunctions.class)
public class ShadowNativeFunctions {
    private static final Gson GSON = new Gson();
    private static final Map<Long, Object> handles = new HashMap<>();
    private static final Map<String, Pack> openPackages = new HashMap<>();
    private static long lastHandle;
    private static int lastPartId;
    private static boolean certificateAccepted;

    static final class Part {
        String id;
        String type;
        List<float[]> strokes = new ArrayList<>();
        List<InkRecognizer.Word> words = new ArrayList<>();
    }

    static final class Pack {
        File file;
        int opened;
        Map<String, Object> config;
        List<Part> parts = new ArrayList<>();
    }

    static final class PartRef {
        Pack pack;
        Part part;
    }

    static final class Rend {
        Renderer renderer;
        IRenderTarget target;
        Ed editor;
    }

    static final class Ed {
        Editor editor;
        Rend rend;
        Part part;
        List<Float> stroke;
    }

    /** Only tests call this: makes the engine accept the certificate, as a valid one would. */
    public static synchronized void acceptCertificate(boolean accept) {
        certificateAccepted = accept;
    }

    @Implementation
    protected static void __staticInitializer__() {
        // the native libraries are not loaded
    }

    private static long handle(Object o) {
        handles.put(++lastHandle, o);
        return lastHandle;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long handle) {
        return (T) handles.get(handle);
    }

    @Implementation
    public static synchronized long createEngine(byte[] certificate) {
        if (!certificateAccepted) {
            throw new IllegalArgumentException("invalid certificate");
        }
        return handle(new HashMap<String, Object>());
    }

    @Implementation
    public static synchronized long getConfiguration(long engine) {
        return engine;
    }

    @Implementation
    public static synchronized void setString(long set, String key, String value) {
        ((Map<String, Object>) get(set)).put(key, value);
    }

    @Implementation
    public static synchronized void setStringArray(long set, String key, String[] value) {
        ((Map<String, Object>) get(set)).put(key, value);
    }

    @Implementation
    public static synchronized void setBoolean(long set, String key, boolean value) {
        ((Map<String, Object>) get(set)).put(key, value);
    }

    @Implementation
    public static String[] getSupportedPartTypes(long engine) {
        return new String[]{"Text", "Diagram", "Math", "Drawing"};
    }

    // ---- packages and parts ----

    @Implementation
    public static synchronized long openPackage(long engine, String path, int option) throws IOException {
        File file = new File(path).getAbsoluteFile();
        Pack pack = openPackages.get(file.getPath());
        PackageOpenOption open = PackageOpenOption.values()[option];
        if (open == PackageOpenOption.CREATE_NEW && (pack != null || file.exists())) {
            throw new IOException("package already exists: " + path);
        }
        if (pack == null || open == PackageOpenOption.TRUNCATE_EXISTING) {
            pack = new Pack();
            pack.file = file;
            pack.config = get(engine);
            if (open == PackageOpenOption.EXISTING || (open == PackageOpenOption.CREATE && file.exists())) {
                read(pack);
            } else {
                write(pack, file);
            }
            openPackages.put(file.getPath(), pack);
        }
        pack.opened++;
        return handle(pack);
    }

    @Implementation
    public static synchronized void destroyPackage(long handle) {
        Pack pack = (Pack) handles.remove(handle);
        if (--pack.opened == 0) {
            openPackages.remove(pack.file.getPath());
        }
    }

    @Implementation
    public static synchronized long createPart(long pack, String type) {
        Part part = new Part();
        part.id = "part-" + (++lastPartId);
        part.type = type;
        ((Pack) get(pack)).parts.add(part);
        return partHandle(get(pack), part);
    }

    private static long partHandle(Pack pack, Part part) {
        PartRef ref = new PartRef();
        ref.pack = pack;
        ref.part = part;
        return handle(ref);
    }

    @Implementation
    public static synchronized int getPartCount(long pack) {
        return ((Pack) get(pack)).parts.size();
    }

    @Implementation
    public static synchronized long getPartByIndex(long pack, int index) {
        Pack p = get(pack);
        return partHandle(p, p.parts.get(index));
    }

    @Implementation
    public static synchronized long getPartById(long pack, String id) {
        Pack p = get(pack);
        for (Part part : p.parts) {
            if (part.id.equals(id)) {
                return partHandle(p, part);
            }
        }
        throw new IllegalArgumentException("no part " + id);
    }

    @Implementation
    public static synchronized int indexOfPart(long pack, long part) {
        return ((Pack) get(pack)).parts.indexOf(((PartRef) get(part)).part);
    }

    @Implementation
    public static synchronized void removePart(long pack, long part) {
        ((Pack) get(pack)).parts.remove(((PartRef) get(part)).part);
    }

    @Implementation
    public static synchronized String getPartId(long part) {
        return ((PartRef) get(part)).part.id;
    }

    @Implementation
    public static synchronized void destroyPart(long part) {
        handles.remove(part);
    }

    @Implementation
    public static synchronized void save(long pack) throws IOException {
        write(get(pack), ((Pack) get(pack)).file);
    }

    @Implementation
    public static synchronized void saveToTemp(long pack) throws IOException {
        Pack p = get(pack);
        Object temp = p.config.get("content-package.temp-folder");
        write(p, new File(temp == null ? p.file.getParent() : (String) temp, p.file.getName()));
    }

    private static void write(Pack pack, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            Writer out = new OutputStreamWriter(zip, StandardCharsets.UTF_8);
            List<String> index = new ArrayList<>();
            for (Part part : pack.parts) {
                index.add(part.id);
                zip.putNextEntry(new ZipEntry(part.id));
                GSON.toJson(part, out);
                out.flush();
                zip.closeEntry();
            }
            zip.putNextEntry(new ZipEntry("index"));
            GSON.toJson(index, out);
            out.flush();
            zip.closeEntry();
        }
    }

    private static void read(Pack pack) throws IOException {
        Map<String, Part> parts = new HashMap<>();
        List<String> index = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(pack.file))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                InputStreamReader in = new InputStreamReader(zip, StandardCharsets.UTF_8);
                if (e.getName().equals("index")) {
                    index = GSON.fromJson(in, new TypeToken<List<String>>() { }.getType());
                } else {
                    parts.put(e.getName(), GSON.fromJson(in, Part.class));
                }
            }
        }
        for (String id : index) {
            pack.parts.add(parts.get(id));
        }
    }

    // ---- editor ----

    @Implementation
    public static synchronized long createRenderer(long engine, float dpiX, float dpiY, IRenderTarget target, Renderer renderer) {
        Rend rend = new Rend();
        rend.renderer = renderer;
        rend.target = target;
        return handle(rend);
    }

    @Implementation
    public static synchronized long createEditor(long engine, long renderer, Editor editor) {
        Ed ed = new Ed();
        ed.editor = editor;
        ed.rend = get(renderer);
        ed.rend.editor = ed;
        return handle(ed);
    }

    @Implementation
    public static synchronized void setPart(long editor, long part) {
        Ed ed = get(editor);
        ed.part = part == 0 ? null : ((PartRef) get(part)).part;
        ed.stroke = null;
        redraw(ed);
    }

    private static Ed editing(long editor) {
        Ed ed = get(editor);
        if (ed.part == null) {
            throw new IllegalStateException("the editor has no part");
        }
        return ed;
    }

    @Implementation
    public static synchronized String pointerDown(long editor, float x, float y, long t, float f, int type, int id) {
        Ed ed = editing(editor);
        ed.stroke = new ArrayList<>(Arrays.asList(x, y));
        redraw(ed);
        return ed.part.id;
    }

    @Implementation
    public static synchronized void pointerMove(long editor, float x, float y, long t, float f, int type, int id) {
        Ed ed = editing(editor);
        if (ed.stroke != null) {
            ed.stroke.add(x);
            ed.stroke.add(y);
            redraw(ed);
        }
    }

    @Implementation
    public static synchronized void pointerUp(long editor, float x, float y, long t, float f, int type, int id) {
        Ed ed = editing(editor);
        if (ed.stroke == null) {
            return;
        }
        ed.stroke.add(x);
        ed.stroke.add(y);
        float[] stroke = new float[ed.stroke.size()];
        for (int i = 0; i < stroke.length; i++) {
            stroke[i] = ed.stroke.get(i);
        }
        ed.stroke = null;
        ed.part.strokes.add(stroke);
        redraw(ed);
        ed.editor.contentChanged(new String[]{ed.part.id});
    }

    @Implementation
    public static int[] getSupportedTargetConversionStates(long editor, String block) {
        // The same single state is returned whatever the block, while iink answers with the
        // conversion states the given block supports.
        return new int[]{1 << ConversionState.DIGITAL_EDIT.ordinal()};
    }

    /**
     * The block and target states are ignored: every pending stroke of the current part becomes
     * recognized words, whereas iink converts only the given block, to the requested state.
     */
    @Implementation
    public static synchronized void convert(long editor, String block, int states) {
        Ed ed = editing(editor);
        if (ed.part.strokes.isEmpty()) {
            return;
        }
        ed.part.words.addAll(InkRecognizer.recognize(ed.part.strokes));
        ed.part.strokes.clear();
        redraw(ed);
        ed.editor.contentChanged(new String[]{ed.part.id});
    }

    // ---- rendering ----

    private static void redraw(Ed ed) {
        ed.rend.target.invalidate(ed.rend.renderer, EnumSet.allOf(IRenderTarget.LayerType.class));
    }

    @Implementation
    public static synchronized long drawModelAsync(long renderer, int x, int y, int width, int height, ICanvas canvas) {
        Ed ed = ((Rend) get(renderer)).editor;
        if (ed != null && ed.part != null) {
            canvas.setFillColor(Color.NONE);
            for (float[] stroke : ed.part.strokes) {
                drawStroke(canvas, stroke);
            }
            canvas.setFillColor(Color.BLACK);
            for (InkRecognizer.Word word : ed.part.words) {
                float size = word.bottom - word.top;
                canvas.setFontProperties("sans-serif", size * 1.2f, size, "normal", "normal", 400);
                canvas.drawText(word.label, word.left, word.bottom, word.left, word.top, word.right, word.bottom);
            }
        }
        return System.nanoTime();
    }

    @Implementation
    public static synchronized void drawCaptureStrokes(long renderer, int x, int y, int width, int height, ICanvas canvas) {
        Ed ed = ((Rend) get(renderer)).editor;
        if (ed != null && ed.stroke != null) {
            float[] stroke = new float[ed.stroke.size()];
            for (int i = 0; i < stroke.length; i++) {
                stroke[i] = ed.stroke.get(i);
            }
            canvas.setFillColor(Color.NONE);
            drawStroke(canvas, stroke);
        }
    }

    private static void drawStroke(ICanvas canvas, float[] stroke) {
        canvas.setStrokeColor(Color.BLACK);
        canvas.setStrokeWidth(2);
        IPath path = canvas.createPath();
        path.moveTo(stroke[0], stroke[1]);
        for (int i = 2; i < stroke.length; i += 2) {
            path.lineTo(stroke[i], stroke[i + 1]);
        }
        canvas.drawPath(path);
    }
}
