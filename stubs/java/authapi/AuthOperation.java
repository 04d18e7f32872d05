// Stand-in for Firebase Auth's internals: a call of Firebase Auth's internal API: the app and user
// it is made for, the callbacks of its result, and the state of a pending second factor or a
// pending result. run performs the call.
package authapi;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseUser;

import java.util.List;

public abstract class AuthOperation {

    /** A sign-in that still waits for a second factor: the enrolled factors and the pending credential. */
    public static final class MultiFactorResult {
        public List<Object> factors;
        public String pendingCredential;
    }

    public final String name;
    public FirebaseApp app;
    public FirebaseUser user;
    public Object callback;
    public Object listener;
    public MultiFactorResult multiFactorResult;
    public Object pendingResult;
    public boolean retried;

    public AuthOperation(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final void setApp(FirebaseApp app) {
        this.app = app;
    }

    /** Performs the call; the task completes with its result. */
    public abstract Task<Object> run();
}
