/*
 * Writes a bitmap as a lossless PNG into the shared Pictures folder under FOLDER and returns
 * whether it worked. From Android 10 it inserts a MediaStore row and streams into its uri; before
 * that it writes a plain file and asks the media scanner to index it. Failures, including IO and
 * runtime exceptions, return false.
 */
package app.notebook.core.export.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a rendered page as a PNG image in the shared Pictures/Note+2 folder (MediaStore from
 * Android 10 on, a plain file before), so it shows in the gallery.
 */
public final class PngSaver {

    public static final String FOLDER = "Note+2";

    private PngSaver() {
    }

    /**
     * @param createTime the page's creation time, used in the file name; null gives a name from
     *                   the clock
     * @return whether the image was written
     */
    public static boolean savePng(Context context, Bitmap bitmap, String createTime) {
        String stamp = createTime != null ? createTime : String.valueOf(System.nanoTime());
        // Every character outside letters, digits, underscore and hyphen becomes an underscore, so
        // a createTime of "a:b c" gives "a_b_c".
        String name = "Note+2_" + stamp.replaceAll("[^0-9A-Za-z_-]", "_") + ".png";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + FOLDER + "/");
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    Logger.getInstance().error("savePng error! uri is null");
                    return false;
                }
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    // try-with-resources closes the stream before the result is returned; a null
                    // stream counts as failure, and PNG ignores the quality of 100.
                    return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FOLDER);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                Logger.getInstance().error("savePng error! no folder " + dir);
                return false;
            }
            // An existing file of the same name is overwritten, so two saves with one createTime
            // keep only the later image.
            File file = new File(dir, name);
            boolean written;
            try (FileOutputStream out = new FileOutputStream(file)) {
                written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The scan is requested after the stream has closed, so the scanner finds the finished
            // file.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/png"}, null);
            return written;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }
}
