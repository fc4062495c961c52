/*
 * Keeps bitmaps and serialized objects in two DiskLruCache stores under the external cache
 * directory, one for pager data and one for pen-number data, and the constructor opens both. Every
 * key is hashed with Utils.toMd5Key before use. Each value is written with Java serialization
 * through Utils.writeObject and read back with Utils.readObject. Bitmaps are stored either as PNG
 * bytes or as raw pixel bytes, and each form must be read with its matching getter. Callers share
 * one instance through the static getters, and failures are printed and turned into null, false or
 * no result.
 */
package com.selnolin.ugcustomsketchpadlib.component.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.util.BitmapDiskCache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

public class DiskDataCache implements BitmapDiskCache.EncodingCallback {
    @SuppressLint("StaticFieldLeak")
    public static DiskDataCache pagerInstance = null;
    @SuppressLint("StaticFieldLeak")
    public static DiskDataCache penNumberInstance = null;
    /**
     * Pager store; stays null when opening it throws an IOException.
     */
    public DiskLruCache diskLruCache;
    public DiskLruCache diskLruCachePenNumber;
    public Context context;
    public BitmapDiskCache bitmapDiskCache;

    public final int maxSize = 1500;

    /**
     * The two getters give the same object, so each directory is opened only once.
     */
    public static DiskDataCache getPagerInstance(Context context) {
        if (pagerInstance == null) {
            synchronized (DiskDataCache.class) {
                if (pagerInstance == null) {
                    pagerInstance = new DiskDataCache(
                            context.getApplicationContext());
                }
            }
        }
        return pagerInstance;
    }

    public static DiskDataCache getPenNumberInstance(Context context) {
        if (penNumberInstance == null) {
            synchronized (DiskDataCache.class) {
                if (penNumberInstance == null) {
                    penNumberInstance = getPagerInstance(context);
                }
            }
        }
        return penNumberInstance;
    }

    /**
     * Opens both stores with one value per entry, always written and read at index 0, and a limit
     * of 1024*1024*1500 = 1,572,864,000 bytes each.
     */
    public DiskDataCache(Context context) {
        this.context = context.getApplicationContext();

        // The app's version code goes into each store. A version that differs from the one stored
        // on disk makes DiskLruCache start empty.
        int appVersion = Utils.getAppVersion(context);

        if (diskLruCache == null) {
            try {
                File dir = Utils.getCacheDirectory(context);
                diskLruCache = DiskLruCache.open(dir,
                        appVersion, 1, 1024 * 1024 * 1500L);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (diskLruCachePenNumber == null) {
            try {
                Logger.getInstance().i("diskLruCachePenNumber instance");
                File dir2 = Utils.getPenNumberCacheDirectory(context);
                diskLruCachePenNumber = DiskLruCache.open(dir2,
                        appVersion, 1, 1024 * 1024 * 1500L);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bitmapDiskCache == null) {
            bitmapDiskCache = new BitmapDiskCache(context);
        }
    }

    /**
     * Takes megabytes: a maxSize of 1500 gives 1024*1024*1500 bytes, the limit the pager store
     * opens with; the pen-number store keeps its own limit.
     */
    public void setMaxSize(int maxSize) {
        diskLruCache.setMaxSize(1024 * 1024 * maxSize);
    }

    public long getMaxSize() {
        return diskLruCache.getMaxSize();
    }

    /**
     * Hashes the key the same way put does, so the caller's original key finds the entry; returns
     * false when there is no such entry or removal fails.
     */
    public boolean remove(String key) {
        try {
            String realKey = Utils.toMd5Key(key);
            return diskLruCache.remove(realKey);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean removePen(String key) {
        try {
            String realKey = Utils.toMd5Key(key);
            return diskLruCachePenNumber.remove(realKey);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean removePenNumber(String key) {
        try {
            String realKey = Utils.toMd5Key(key);
            return diskLruCachePenNumber.remove(realKey);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does nothing when edit returns null, which DiskLruCache does while another edit of the same
     * entry is open. Commit follows only a complete serialization, otherwise abort discards the
     * partial value; the flush then writes the journal so the change is recorded on disk.
     */
    public void put(String key, Object value) {
        try {
            String realKey = Utils.toMd5Key(key);
            DiskLruCache.Editor editor = diskLruCache.edit(realKey);
            if (editor != null) {
                if (Utils.writeObject(editor.newOutputStream(0), value)) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                diskLruCache.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void putPenNumber(String key, Object value) {
        try {
            String realKey = Utils.toMd5Key(key);
            DiskLruCache.Editor editor = diskLruCachePenNumber.edit(realKey);
            if (editor != null) {
                if (Utils.writeObject(editor.newOutputStream(0), value)) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                diskLruCachePenNumber.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PNG bytes, read back through getBitmapPager(key) or getDrawable.
     */
    public void putBitmapCompress(String key, Bitmap value) {
        put(key, Utils.bitmap2BytesCompress(value));
    }

    /**
     * Raw pixel bytes with no dimensions stored, so they must be read with getBitmapPager(key,
     * width, height) using the bitmap's own size.
     */
    public void putBitmapPager(String key, Bitmap value) {
        put(key, Utils.bitmap2Bytes(value));
    }

    public void putBitmapPenNumber(String key, Bitmap value) {
        putPenNumber(key, Utils.bitmap2Bytes(value));
    }

    /**
     * Hands the bitmap to bitmapDiskCache with this object as the encoding callback.
     */
    public void putBitmapUtil(String key, Bitmap value) {
        bitmapDiskCache.add(value, this);
    }

    public void putDrawable(String key, Drawable value) {
        putBitmapCompress(key, Utils.drawable2Bitmap(value));
    }


    /**
     * Gives null when the key is missing or unreadable; it needs PNG or other encoded bytes, since
     * BitmapFactory cannot decode the raw pixel form.
     */
    public Drawable getDrawable(String key) {
        byte[] bytes = get(key);
        if (bytes == null) return null;
        return Utils.bitmap2Drawable(context, Utils.bytes2Bitmap(bytes));
    }

    public Bitmap getBitmapPager(String key) {
        byte[] bytes = get(key);
        if (bytes == null) return null;
        return Utils.bytes2Bitmap(bytes);
    }

    public Bitmap getBitmapPager(String key, int width, int height) {
        byte[] bytes = get(key);
        if (bytes == null) return null;
        Logger.getInstance().e("getBitmapPager bytes length : " + bytes.length);
        Logger.getInstance().e("width : " + width + ",height : " + height);
        return Utils.bytes2Bitmap(bytes, width, height);
    }

    public Bitmap getBitmapPenNumber(String key, int width, int height) {
        byte[] bytes = getPenNumber(key);
        if (bytes == null) return null;
        return Utils.bytes2Bitmap(bytes, width, height);
    }

    /**
     * The cast is unchecked, so a wrong T surfaces as a ClassCastException at the caller's
     * assignment, not here; a missing or unreadable entry gives null.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        try {
            String realKey = Utils.toMd5Key(key);
            DiskLruCache.Snapshot snapshot = diskLruCache.get(realKey);
            if (snapshot != null) {
                return (T) Utils.readObject(snapshot.getInputStream(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as get, against the pen-number store.
     */
    @SuppressWarnings("unchecked")
    public <T> T getPenNumber(String key) {
        try {
            String realKey = Utils.toMd5Key(key);
            DiskLruCache.Snapshot snapshot = diskLruCachePenNumber.get(realKey);
            if (snapshot != null) {
                return (T) Utils.readObject(snapshot.getInputStream(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Bytes currently held by the pager store only.
     */
    public long size() {
        return diskLruCache.size();
    }

    public void flush() {
        try {
            diskLruCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void flushPen() {
        try {
            diskLruCachePenNumber.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The singletons keep this object after closing, so later calls through the static getters
     * reach a closed store, where DiskLruCache operations throw IllegalStateException.
     */
    public void close() {
        try {
            diskLruCache.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void closePen() {
        try {
            diskLruCachePenNumber.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * DiskLruCache.delete closes the pager store and removes every file in its directory, so the
     * closed-store rule described for close applies here too.
     */
    public void delete() {
        try {
            diskLruCache.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void deletePen() {

    }

    public boolean isClosed() {
        return diskLruCache.isClosed();
    }

    public boolean isClosedPen() {
        return diskLruCachePenNumber.isClosed();
    }

    public File getDirectory() {
        return diskLruCache.getDirectory();
    }

    @Override
    public void done(String key) {

    }
}
