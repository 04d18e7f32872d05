/*
 * Holds one executor for the whole process, running background work on at most two threads.
 */
package app.concurrent;

import app.threading.ThreadFactoryImpl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BackgroundExecutor {

    public static final ExecutorService executor;

    static {
        final ThreadFactoryImpl backupTaskThreadFactory = new ThreadFactoryImpl();
        // The queue is unbounded, so extra tasks wait in it instead of being rejected, and the
        // pool never grows past two threads.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2,2,60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                backupTaskThreadFactory);
        // Because core threads may time out, the pool drops to zero threads after 60 idle seconds.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The wrapper stops callers from casting it back to reconfigure the pool.
        executor = Executors.unconfigurableExecutorService(threadPoolExecutor);
    }
}
