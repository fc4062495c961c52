/*
 * Converts between Bitmaps and byte arrays. Encoded images make a PNG round trip through toBytes
 * and toBitmap, and raw pixel buffers are handed to CacheUtils. The alias methods all call
 * toBitmap, so its null and empty checks hold for them too.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

import app.sketch.cache.CacheUtils;

/**
 * Bitmap and byte array conversions: encoded images (PNG/JPEG bytes) and raw pixel buffers.
 */
public final class BitmapUtil {

    /**
     * Decodes encoded image bytes; null or empty bytes give null.
     */
    public static Bitmap toBitmap(byte[] bytes) {
        // A missing or zero-length array never reaches BitmapFactory and gives null directly.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // BitmapFactory also returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap bytesToBitmap(byte[] bytes) {
        return toBitmap(bytes);
    }

    public static Bitmap fromBytes(byte[] bytes) {
        return toBitmap(bytes);
    }

    /**
     * PNG bytes of the bitmap, as a page image is stored and read back by toBitmap; null gives null.
     */
    public static byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect and the pixels survive the round
        // trip.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * A bitmap of the given size from raw pixel bytes.
     */
    public static Bitmap Bytes2Bitmap(byte[] bytes, int width, int height) {
        return CacheUtils.toBitmap(bytes, width, height);
    }
}
