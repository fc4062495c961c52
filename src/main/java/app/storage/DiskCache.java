/*
 * Opens a DiskLruCache under a BITMAP_CACHE directory on an AsyncTask thread and publishes it in a
 * static field. The assignment happens while holding the shared lock, followed by notifyAll, so
 * threads waiting on that lock wake once the cache is set. Until the task finishes, or if opening
 * fails, cache stays null. Each new instance opens the cache again and replaces the static
 * reference.
 */
package app.storage;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public class DiskCache {

    public static final Object lock = new Object();

    public static DiskLruCache cache;

    public DiskCache(Context context) {

        File cacheDir = getCacheDirectory(context);
        new CacheTask().execute(cacheDir);
    }

    public static Object getLock() {
        return lock;
    }

    public static DiskLruCache setCache(DiskLruCache cache) {
        DiskCache.cache = cache;

        return cache;
    }

    // 原样返回传入的标志
    public static boolean passThrough(boolean flag) {
        return flag;
    }

    public static File getCacheDirectory(Context context) {
        String cachePath;
        // Uses the external cache when storage is mounted or not removable. A null external cache
        // directory makes requireNonNull throw.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cachePath = Objects.requireNonNull(context.getExternalCacheDir()).getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + "BITMAP_CACHE");
    }

    public static class CacheTask extends AsyncTask<File, Void, Void> {
        @Override
        public Void doInBackground(File... params) {
            synchronized (DiskCache.getLock()) {

                File diskCacheDir = params[0];

                try {
                    // App version 1 and one value per entry. 1024 * 1024 * 2000 = 2,097,152,000
                    // bytes, which is still below Integer.MAX_VALUE, so the int product does not
                    // overflow.
                    DiskCache.setCache(DiskLruCache.open(diskCacheDir, 1, 1, 1024 * 1024 * 2000));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                DiskCache.getLock().notifyAll();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // passThrough returns its argument unchanged.
            DiskCache.passThrough(false);
        }
    }

}
