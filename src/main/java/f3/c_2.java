package f3;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The threads a task runner works on (OkHttp's TaskRunner.RealBackend): f starts a thread per
 * worker and keeps idle threads for 60 seconds.
 */
public final class c_2 {
    public final ThreadPoolExecutor f;

    public c_2(ThreadFactory threadFactory) {
        this.f = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), threadFactory);
    }
}
