/*
 * Two unrelated static pass-throughs. One wraps an exception in an already failed Play services
 * Task; the other asks OkHttp whether an HTTP method may carry a request body.
 */
package core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import okhttp3.internal.http.HttpMethod;

/**
 * forException is Play services' Tasks.forException; permitsRequestBody is OkHttp's
 * HttpMethod.permitsRequestBody.
 */
public final class AuthResults {
    public static <T> Task<T> forException(Exception e) {
        return Tasks.forException(e);
    }

    public static boolean permitsRequestBody(String method) {
        return HttpMethod.permitsRequestBody(method);
    }
}
