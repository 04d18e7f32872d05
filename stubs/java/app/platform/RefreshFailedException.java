// Stand-in for com.google.firebase.FirebaseNetworkException (firebase-common) under the name the
// token refresher uses (app.callback.CallbackDispatcher): a failure to reach Firebase, the only one
// it retries.
package app.platform;

import com.google.firebase.FirebaseException;

public final class RefreshFailedException extends FirebaseException {

    public RefreshFailedException(String message) {
        super(message);
    }
}
