// Stand-in for Firebase Auth's internal API client as its retry path sees it: a call that failed
// with a retryable error is executed once more.
package authapi;

import com.google.android.gms.tasks.Task;

public class AuthApi extends AuthApiClient {

    public final Task<Object> retry(AuthOperation operation) {
        return execute(wrap(operation), operation);
    }
}
