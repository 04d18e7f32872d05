package app.auth.internal;

import com.google.android.gms.common.api.Status;

/**
 * Told the Status a Firebase Auth call ended with (Play services' ResultCallback of Status).
 */
public interface StatusResultCallback {
    void onResult(Status status);
}
