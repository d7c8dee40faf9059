package cn.melnoto.main.util.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thread pools for background work. Each call gives a new pool, because its user (BookSearchManager)
 * shuts its pool down when a search is released.
 */
public class ThreadManager {
    private static final int POOL_SIZE = 5;

    public static ExecutorService getPool() {
        return Executors.newFixedThreadPool(POOL_SIZE);
    }
}
