/*
 * Static helpers behind the disk cache: key hashing, conversions between Bitmap, Drawable and byte
 * arrays, cache directory and version lookup, and Java-serialization reading and writing. Two byte
 * formats exist side by side. PNG bytes come from bitmap2BytesCompress and are decoded by
 * bytes2Bitmap(byte[]). Raw pixel bytes come from bitmap2Bytes, and only the sized bytes2Bitmap
 * overload turns them back into a bitmap, through the native helper.
 */
package com.selnolin.ugcustomsketchpadlib.component.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.selnolin.ugcustomsketchpadlib.component.jni.OpenJniUtil;

import java.io.ByteArrayOutputStream;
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

public class Utils {

    /**
     * Produces 32 lowercase hex characters from the MD5 digest of the key's default-charset bytes.
     * If MD5 is unavailable, the key's hashCode is used instead, and that string can start with a
     * minus sign.
     */
    public static String toMd5Key(String key) {
        String cacheKey;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * Pads single-digit values so every byte takes two characters: byte -1 becomes 255, "ff", and
     * byte 10 becomes "a", written as "0a".
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            //将字节转换为无符号整型
            int unsignedByte = aByte & 0xFF;
            //将整型转换为16进制字符串
            String hexStr = Integer.toHexString(unsignedByte);
            if (hexStr.length() == 1) {
                sb.append('0');
            }
            sb.append(hexStr);
        }
        return sb.toString();
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Four bytes per pixel: a 100x50 bitmap needs 20,000 bytes, which the native helper fills.
        byte[] buffer = new byte[bitmap.getWidth() * bitmap.getHeight() * 4];
        OpenJniUtil.getInstance().getBitmapByte(bitmap, buffer);
        return buffer;
    }

    public static byte[] bitmap2BytesCompress(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }


    public static Drawable bitmap2Drawable(Context context, Bitmap b) {
        if (b == null) {
            return null;
        }
        @SuppressWarnings("deprecation")
        BitmapDrawable bd = new BitmapDrawable(b);
        bd.setTargetDensity(b.getDensity());
        return new BitmapDrawable(context.getResources(), b);
    }

    /**
     * BitmapFactory returns null for bytes it cannot decode, such as the raw pixel form.
     */
    public static Bitmap bytes2Bitmap(byte[] b) {
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    public static Bitmap bytes2Bitmap(byte[] b, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        OpenJniUtil.getInstance().getByteBitmap(b, bitmap, b.length);
        return bitmap;
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Non-opaque drawables need an alpha channel, so they get ARGB_8888, while opaque ones use
        // the smaller RGB_565. Drawables without an intrinsic size report -1, and createBitmap
        // then throws.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static int getAppVersion(@NotNull Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Nullable
    public static File getCacheDirectory(@NotNull Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, and the File
        // constructor then yields a bare relative path.
        File appCacheDir = new File(context.getExternalCacheDir(), "diskCachePager");
        // mkdirs returns false when the directory already exists, so null comes back only if the
        // path is still absent afterward or is a plain file.
        if (!appCacheDir.mkdirs() && (!appCacheDir.exists() || !appCacheDir.isDirectory())) {
            return null;
        }
        return appCacheDir;
    }

    @Nullable
    public static File getPenNumberCacheDirectory(@NotNull Context context) {
        File appCacheDir = new File(context.getExternalCacheDir(), "diskCachePenNumber");
        if (!appCacheDir.mkdirs() && (!appCacheDir.exists() || !appCacheDir.isDirectory())) {
            return null;
        }
        return appCacheDir;
    }


    /**
     * Returns true only after the object is fully written and flushed; closing the object stream
     * also closes the stream passed in.
     */
    public static boolean writeObject(OutputStream os, Object value) {
        boolean b = false;
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(os);
            oos.writeObject(value);
            oos.flush();
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }

    /**
     * Returns null on any failure, including an unknown class or corrupted data.
     */
    public static Object readObject(InputStream is) {
        Object object = null;
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(is);
            object = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }

}
