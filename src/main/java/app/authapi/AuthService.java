package app.authapi;

import android.os.IBinder;

import app.binder.TelemetryBase;

/**
 * The client side of Firebase Auth's remote service (IFirebaseAuthService).
 */
public class AuthService extends TelemetryBase {
    public AuthService(IBinder remote) {
        super(remote, "com.google.firebase.auth.api.internal.IFirebaseAuthService");
    }
}
