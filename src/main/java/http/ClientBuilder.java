package http;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.internal.Util;

/**
 * Settings for an HttpClient. timeout is the whole-call timeout in milliseconds, 0 for none.
 */
public final class ClientBuilder {
    public Cache cache;
    public int timeout;
    public final List<Interceptor> interceptors = new ArrayList<>();

    public void setTimeout(long seconds) {
        this.timeout = Util.checkDuration("timeout", seconds, TimeUnit.SECONDS);
    }
}
