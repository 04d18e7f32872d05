/*
 * Status callback that calls b() on the held FirebaseAuth only when the status code is 17011,
 * 17021 or 17005. Every other code, success included, leaves the auth object untouched.
 */
package app.auth.models;

import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;

import app.auth.internal.ResultHolder;
import app.auth.internal.StatusResultCallback;

public final class SignOutStatusCallback implements StatusResultCallback {
    public final FirebaseAuth auth;
    public final ResultHolder taskSource;

    public SignOutStatusCallback(FirebaseAuth auth, ResultHolder taskSource) {
        this.auth = auth;
        this.taskSource = taskSource;
    }

    @Override
    public final void onResult(Status status) {
        int statusCode = status.getStatusCode();
        if (statusCode == 17011 || statusCode == 17021 || statusCode == 17005) {
            auth.b();
        }
    }
}
