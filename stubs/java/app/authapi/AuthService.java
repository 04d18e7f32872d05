// Stand-in for Firebase Auth's internals: the client side of Firebase Auth's remote service
// (IFirebaseAuthService).
package app.authapi;

import android.os.IBinder;

import app.binder.TelemetryBase;

public class AuthService extends TelemetryBase {
    public AuthService(IBinder remote) {
        super(remote, "com.google.firebase.auth.api.internal.IFirebaseAuthService");
    }
}
