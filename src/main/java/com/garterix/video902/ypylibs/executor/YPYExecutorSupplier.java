package com.garterix.video902.ypylibs.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work. Its threads are daemons, so they never keep the process
 * alive on their own.
 */
public class YPYExecutorSupplier {

    private static final int NUMBER_OF_THREADS = 3;

    private static YPYExecutorSupplier sInstance;

    private final ExecutorService mForBackgroundTasks;

    private YPYExecutorSupplier() {
        mForBackgroundTasks = Executors.newFixedThreadPool(NUMBER_OF_THREADS, runnable -> {
            Thread thread = new Thread(runnable, "ypy-background");
            thread.setDaemon(true);
            return thread;
        });
    }

    public static synchronized YPYExecutorSupplier getInstance() {
        if (sInstance == null) {
            sInstance = new YPYExecutorSupplier();
        }
        return sInstance;
    }

    public ExecutorService forBackgroundTasks() {
        return mForBackgroundTasks;
    }
}
