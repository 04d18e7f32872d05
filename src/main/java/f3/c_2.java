package f3;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The threads a task runner works on (OkHttp's TaskRunner.RealBackend): f is the pool its
 * workers run on.
 */
public final class c_2 {
    public ThreadPoolExecutor f;
}
