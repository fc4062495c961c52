/*
 * Disk store for bitmap pixel bytes and other serializable values, keyed by the MD5 of the
 * caller's key. Puts serialize the value into entry slot 0 through CacheUtils.writeObject, then
 * commit on success or abort on failure and flush the journal. Gets read slot 0 back through
 * CacheUtils.readObject. Bitmap variants convert with CacheUtils.toBytes and toBitmap, and width
 * and height come from the caller, since only pixels are stored. The page and pen stores are
 * separate journals in separate directories, so the same key can hold different data in each.
 */
package app.sketch.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.logging.Logger;
import app.storage.DiskCache;

/**
 * Two DiskLruCache stores, for page bitmaps and for pen bitmaps, held by one shared instance that
 * both accessors return.
 */
public class DiskBitmapCache {

    @SuppressLint("StaticFieldLeak")
    public static DiskBitmapCache pagerInstance;
    @SuppressLint("StaticFieldLeak")
    public static DiskBitmapCache penInstance;

    /**
     * A field stays null if its open failed; the get and put methods then hit a
     * NullPointerException inside their catch-all and quietly return null or do nothing.
     */
    public DiskLruCache pagerCache;
    public DiskLruCache penCache;
    public DiskCache renderer;

    public DiskBitmapCache(Context context) {
        context.getApplicationContext();
        // DiskLruCache discards a store whose journal was written under a different app version,
        // so a new version code starts both stores empty.
        int versionCode = CacheUtils.getVersionCode(context);
        if (pagerCache == null) {
            try {
                File pagerCacheDir = CacheUtils.getPagerCacheDir(context);
                // 1024 * 1024 * 1500 = 1,572,864,000 bytes, about 1.5 GiB, which still fits in an
                // int; with a value count of 1, each entry has exactly one stream, slot 0.
                pagerCache = DiskLruCache.open(pagerCacheDir, versionCode, 1, 1024 * 1024 * 1500);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (penCache == null) {
            try {
                Logger.getInstance().ii("diskLruCachePenNumber instance");
                File penCacheDir = CacheUtils.getPenCacheDir(context);
                penCache = DiskLruCache.open(penCacheDir, versionCode, 1, 1024 * 1024 * 1500);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (renderer == null) {

            renderer = new DiskCache(context);
        }
    }

    /**
     * The first call creates the shared instance with the application context; later context
     * arguments are ignored.
     */
    public static DiskBitmapCache getPagerInstance(Context context) {
        if (pagerInstance == null) {
            synchronized (DiskBitmapCache.class) {
                if (pagerInstance == null) {
                    pagerInstance = new DiskBitmapCache(context.getApplicationContext());
                }
            }
        }
        return pagerInstance;
    }

    /**
     * Delegates to getPagerInstance, so it creates or returns that same object; pen data is
     * reached through its penCache.
     */
    public static DiskBitmapCache getPenInstance(Context context) {
        if (penInstance == null) {
            synchronized (DiskBitmapCache.class) {
                if (penInstance == null) {
                    penInstance = getPagerInstance(context);
                }
            }
        }
        return penInstance;
    }

    /**
     * The cast is unchecked, so a stored value of another type fails with a ClassCastException at
     * the caller's assignment, not here; for example, getPagerBitmap assigns the result to byte[].
     */
    public <T> T getObject(String key) {
        T object = null;
        try {
            String cacheKey = CacheUtils.md5(key);
            DiskLruCache.Snapshot snapshot = pagerCache.get(cacheKey);
            if (snapshot != null) {
                InputStream is = snapshot.getInputStream(0);
                object = (T) CacheUtils.readObject(is);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Returns null when the key is absent or unreadable; it logs the stored length and the
     * requested size to help match them.
     */
    public Bitmap getPagerBitmap(String key,int width,int height) {
        byte[] tmp = getObject(key);
        if (tmp!=null){
            Logger.getInstance().ie("getBitmapPager bytes length : "+tmp.length);
            Logger.getInstance().ie("width : "+width+",height : "+height);
            return CacheUtils.toBitmap(tmp,width,height);
        }
        return null;
    }

    public Bitmap getPenBitmap(String key, int width, int height) {
        byte[] tmp = getPenObject(key);
        if (tmp!=null){
            return CacheUtils.toBitmap(tmp,width,height);
        }
        return null;
    }

    /**
     * Same lookup as getObject, but against penCache.
     */
    public <T> T getPenObject(String key) {
        T object = null;
        try {
            String cacheKey = CacheUtils.md5(key);
            DiskLruCache.Snapshot snapshot = penCache.get(cacheKey);
            if (snapshot != null) {
                InputStream is = snapshot.getInputStream(0);
                object = (T) CacheUtils.readObject(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * edit returns null while another editor holds the same entry, and the write is then skipped
     * without notice.
     */
    public void putPager(String key, Object value) {
        try {
            String cacheKey = CacheUtils.md5(key);
            DiskLruCache.Editor editor = pagerCache.edit(cacheKey);
            if (editor != null) {
                OutputStream os = editor.newOutputStream(0);
                // Aborting on a failed write keeps a partial entry from being published.
                if (CacheUtils.writeObject(os, value)) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                pagerCache.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null bitmap gives null bytes, and serializing null still succeeds, so the entry is stored
     * and later reads return null.
     */
    public void putPagerBitmap(String key, Bitmap bitmap) {
        byte[] bmpBytes = CacheUtils.toBytes(bitmap);
        putPager(key, bmpBytes);
    }
    public void putPenBitmap(String key, Bitmap bitmap) {
        byte[] bmpBytes = CacheUtils.toBytes(bitmap);
        putPen(key, bmpBytes);
    }

    public void putPen(String key, Object value) {
        try {
            String cacheKey = CacheUtils.md5(key);
            DiskLruCache.Editor editor = penCache.edit(cacheKey);
            if (editor != null) {
                OutputStream os = editor.newOutputStream(0);
                if (CacheUtils.writeObject(os, value)) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                penCache.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when no entry exists; only IOException is caught here, unlike the get and put
     * methods.
     */
    public boolean removePager(String key) {
        try {
            String cacheKey = CacheUtils.md5(key);
            return pagerCache.remove(cacheKey);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean removePen(String key) {
        try {
            String cacheKey = CacheUtils.md5(key);
            return penCache.remove(cacheKey);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void close() {
    }
}
