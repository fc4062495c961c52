/*
 * Each add starts a thread that names the entry by an MD5 of the current nanoTime. The thread
 * waits on DiskCache's lock for the store to open, writes the bitmap as one PNG value at index 0,
 * commits it and then reports the key.
 */
package com.selnolin.ugcustomsketchpadlib.component.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.jakewharton.disklrucache.DiskLruCache;
import com.selnolin.ugcustomsketchpadlib.component.cache.Utils;

import java.io.OutputStream;

import app.logging.Logger;
import app.storage.DiskCache;

/**
 * The bitmap store of the sketch component (the BITMAP_CACHE directory of DiskCache): bitmaps are
 * written as PNG off the caller's thread, and the callback gets the key they were stored under.
 */
public class BitmapDiskCache extends DiskCache {

    public interface EncodingCallback {
        void done(String key);
    }

    public BitmapDiskCache(Context context) {
        super(context);
    }

    public void add(Bitmap bitmap, EncodingCallback callback) {
        new Thread(() -> {
            String key = Utils.toMd5Key(String.valueOf(System.nanoTime()));
            try {
                synchronized (getLock()) {
                    // The store is opened by DiskCache's own task; it is waited for once.
                    if (cache == null) {
                        // Waits at most one second. If the store is still null afterwards, the add
                        // is abandoned.
                        getLock().wait(1000);
                    }
                    DiskLruCache.Editor editor = cache == null ? null : cache.edit(key);
                    // DiskLruCache.edit returns null while another edit of the same key is open.
                    if (editor == null) {
                        Logger.getInstance().e("BitmapDiskCache add error!");
                        // Returning here skips the callback, so a failed add is never reported to
                        // the caller.
                        return;
                    }
                    OutputStream out = editor.newOutputStream(0);
                    // The quality value of 100 has no effect for PNG, which is lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    editor.commit();
                }
                // Runs on the worker thread, not the caller's thread.
                callback.done(key);
            } catch (Exception e) {
                // An exception is only printed, and the callback is not called.
                e.printStackTrace();
            }
        }).start();
    }
}
