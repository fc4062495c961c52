/*
 * Static helpers behind the disk caches. They convert bitmaps to raw pixel byte arrays and back
 * through a native helper, and look up the app version code. They resolve the two cache
 * directories under the external cache dir, serialize objects to and from streams, and hash keys
 * into hex MD5 strings. The stream helpers print and swallow exceptions and return null or false
 * instead of throwing.
 */
package app.sketch.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.selnolin.ugcustomsketchpadlib.component.jni.OpenJniUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CacheUtils {

    public static byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The buffer holds four bytes per pixel, so a 100×50 bitmap gives 20000 bytes; it is
        // handed to the native helper with the bitmap and then returned.
        byte mdata[] =new byte[bitmap.getWidth()* bitmap.getHeight()*4];
        OpenJniUtil.getInstance().getBitmapByte(bitmap,mdata);
        return mdata;
    }

    public static Bitmap toBitmap(byte[] bytes,int width,int height) {
        // Only the pixel bytes are stored, so the caller must supply the size; a null array throws
        // at bytes.length, after the bitmap has already been created.
        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_4444);
        OpenJniUtil.getInstance().getByteBitmap(bytes,bitmap,bytes.length);
        return bitmap;
    }

    public static int getVersionCode(@NotNull Context context) {
        // Falls back to 1 when the package lookup fails.
        int versionCode = 1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Nullable
    public static File getPagerCacheDir(@NotNull Context context) {
        File file = new File(context.getExternalCacheDir(), "diskCachePager");
        // mkdirs returns true only when it creates the directory, so the second check accepts a
        // directory that already exists; null means it could not be made or the path is a plain
        // file.
        if (file.mkdirs() || (file.exists() && file.isDirectory())) {
            return file;
        }
        return null;
    }

    @Nullable
    public static File getPenCacheDir(@NotNull Context context) {
        File file = new File(context.getExternalCacheDir(), "diskCachePenNumber");
        if (file.mkdirs() || (file.exists() && file.isDirectory())) {
            return file;
        }
        return null;
    }



    /**
     * Returns null on any failure, including a stream that does not hold a serialized object or an
     * unknown class; closing the ObjectInputStream also closes the given stream.
     */
    public static Object readObject(InputStream is) {
        Object result = null;
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(is);
            result = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String md5(String value) {
        String cacheKey;
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, and a null value throws a
            // NullPointerException here, which the catch below does not handle.
            digest.update(value.getBytes());
            cacheKey = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable the key becomes the decimal String hashCode, which is shorter
            // and collides more often.
            cacheKey = String.valueOf(value.hashCode());
        }
        return cacheKey;
    }
    public static String toHex(byte[] digest) {
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            // 0xFF & b turns the signed byte into 0..255, and single digits get a leading zero;
            // for example 0x0A gives "0a", so each byte yields exactly two characters and an MD5
            // digest yields 32.
            String hex = Integer.toHexString(0xFF & b);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * Returns true only when both writeObject and flush succeed; the stream is closed either way,
     * which also closes the given stream.
     */
    public static boolean writeObject(OutputStream os, Object object) {
        boolean result = false;
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(os);
            oos.writeObject(object);
            oos.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;

    }

}
