/*
 * Two pools live for the whole process. getInstance and getInstanceCachedThread return the same
 * cached pool, while tasks on fixedThread run one at a time in submission order.
 */
package com.selnolin.ugcustomsketchpadlib.component.util.thread.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pools: a cached pool for one-off work and a single-thread pool that keeps page
 * writes in order.
 */
public final class ThreadPoolUtils {

    public static final ExecutorService cachedThread = Executors.newCachedThreadPool();
    /**
     * A single worker, so its tasks never overlap.
     */
    public static final ExecutorService fixedThread = Executors.newFixedThreadPool(1);

    public static ExecutorService getInstance() {
        return cachedThread;
    }

    public static ExecutorService getInstanceCachedThread() {
        return cachedThread;
    }

    public static ExecutorService getInstanceFixedThread() {
        return fixedThread;
    }
}
