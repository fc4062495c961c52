package standin.sketch;

import android.graphics.Bitmap;

import com.selnolin.ugcustomsketchpadlib.component.jni.OpenJniUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sketch library's native library lcq-book-lib (OpenJniUtil), which no machine
 * here has. The pixel copies between bitmaps and byte arrays are done for real (4 bytes per pixel,
 * A R G B). The canvas flag is the library's licence check: without the vendor's library it
 * refuses, so the live frame loops of the drawing surfaces do not draw.
 */
@Implements(OpenJniUtil.class)
public class ShadowOpenJniUtil {

    /** Skips System.loadLibrary("lcq-book-lib"). */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected byte[] getBitmapByte(Bitmap bitmap, byte[] outByte) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length && i * 4 + 3 < outByte.length; i++) {
            int pixel = pixels[i];
            outByte[i * 4] = (byte) (pixel >>> 24);
            outByte[i * 4 + 1] = (byte) (pixel >>> 16);
            outByte[i * 4 + 2] = (byte) (pixel >>> 8);
            outByte[i * 4 + 3] = (byte) pixel;
        }
        return outByte;
    }

    @Implementation
    protected byte[] getBitmapBytes(Bitmap bitmap) {
        return getBitmapByte(bitmap, new byte[bitmap.getWidth() * bitmap.getHeight() * 4]);
    }

    @Implementation
    protected boolean getCanvasFlag(int endResType) {
        return false;
    }

    @Implementation
    protected Bitmap getByteBitmap(byte[] byteBitmap, Bitmap bitmap, int pagerNum) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length && i * 4 + 3 < pagerNum; i++) {
            pixels[i] = (byteBitmap[i * 4] & 0xff) << 24 | (byteBitmap[i * 4 + 1] & 0xff) << 16
                    | (byteBitmap[i * 4 + 2] & 0xff) << 8 | (byteBitmap[i * 4 + 3] & 0xff);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Implementation
    protected byte[] mergeArray(List<byte[]> byteList) {
        int size = 0;
        for (byte[] part : byteList) {
            size += part.length;
        }
        byte[] merged = new byte[size];
        int at = 0;
        for (byte[] part : byteList) {
            System.arraycopy(part, 0, merged, at, part.length);
            at += part.length;
        }
        return merged;
    }

    @Implementation
    protected List<byte[]> splitAry(byte[] ary, int subSize) {
        List<byte[]> parts = new ArrayList<>();
        for (int at = 0; at < ary.length; at += subSize) {
            byte[] part = new byte[Math.min(subSize, ary.length - at)];
            System.arraycopy(ary, at, part, 0, part.length);
            parts.add(part);
        }
        return parts;
    }
}
