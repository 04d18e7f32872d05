package app.requests;

import authapi.AuthApi;

import com.google.android.gms.tasks.Task;

/**
 * Firebase Auth's internal API client (FirebaseAuth.e) as the account calls use it: prepare a
 * call, then dispatch it.
 */
public class RequestDispatcher extends AuthApi {

    public final Object prepare(Object call) {
        return wrap(call);
    }

    public final Task<Object> dispatch(Object prepared, Object call) {
        return execute(prepared, call);
    }
}
