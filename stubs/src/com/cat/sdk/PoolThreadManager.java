// Stand-in for the cat ad SDK's worker pool (com.cat.sdk.PoolThreadManager): a plain stand-in.
package com.cat.sdk;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PoolThreadManager {
    private static final PoolThreadManager INSTANCE = new PoolThreadManager();
    private volatile boolean init;
    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    public static PoolThreadManager getInstance() {
        return INSTANCE;
    }

    void init() {
        init = true;
    }

    public boolean isInit() {
        return init;
    }

    public ThreadPoolExecutor getThreadPoolExecutor() {
        return executor;
    }
}
