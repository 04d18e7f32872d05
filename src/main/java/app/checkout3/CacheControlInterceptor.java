package app.checkout3;

import java.util.concurrent.TimeUnit;

import http.CacheControl;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Headers;

public final class CacheControlInterceptor implements S3.z_2 {
    // Replaces the response's cache headers so it may be cached for 15 minutes.
    @Override
    public final S3.K_2 a(X3.f_2 chain) {
        S3.K_2 response = chain.b(chain.e);

        TimeUnit unit = TimeUnit.MINUTES;

        Intrinsics.checkNotNullParameter(unit, "timeUnit");
        long seconds = unit.toSeconds(15);
        // 15 minutes gives 900 seconds, well under Integer.MAX_VALUE, so max is 900; the clamp
        // only matters for spans over about 68 years.
        int max = seconds > 2147483647L ? Integer.MAX_VALUE : (int) seconds;

        CacheControl cacheControl = new CacheControl(
                false,
                false,
                max,
                -1,
                false,
                false,
                false,
                -1,
                -1,
                false,
                false,
                false,
                null);

        S3.J_2 newBuilder = response.m();

        newBuilder.f.removeAll("Pragma");
        newBuilder.f.removeAll("Cache-Control");

        String headerValue = cacheControl.toString();

        Headers.Builder headers = newBuilder.f;
        helpers.DialogUtils.checkName("Cache-Control");
        helpers.DialogUtils.checkValue(headerValue, "Cache-Control");

        // Headers.Builder.add appends rather than replaces, so this removeAll is what keeps a
        // single Cache-Control value.
        headers.removeAll("Cache-Control");
        headers.add("Cache-Control", headerValue);

        return newBuilder.a();
    }
}
