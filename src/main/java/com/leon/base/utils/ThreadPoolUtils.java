/*
 * Shares one cached thread pool through a lazily created singleton; the pool starts threads on
 * demand and reuses idle ones.
 */
package com.leon.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {
    private static ThreadPoolUtils utils;
    /**
     * Created together with the instance and never shut down in this class, so every task
     * submitted through getExecutor runs on this pool.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPoolUtils getInstance() {

        if (utils == null) {
            synchronized (ThreadPoolUtils.class) {
                utils = new ThreadPoolUtils();
            }
        }
        return utils;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
