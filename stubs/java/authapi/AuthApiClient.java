// Stand-in for Firebase Auth's internal API client (FirebaseAuth.e): wraps a call and executes it.
// Calls run on this device through the Firebase stand-ins, as no Play services API is reachable.
package authapi;

import com.google.android.gms.tasks.Task;

public class AuthApiClient {

    /** The call is executed as it is; nothing needs wrapping without a remote service. */
    public final Object wrap(Object call) {
        return call;
    }

    public final Task<Object> execute(Object wrapped, Object call) {
        return ((AuthOperation) wrapped).run();
    }
}
