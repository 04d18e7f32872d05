// Stand-in for Firebase Auth's sign-in-with-credential call: signs the app's auth in with the
// credential. The kind only told merged calls apart.
package authapi;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;

public final class CredentialOperation extends AuthOperation {
    public final AuthCredential credential;

    public CredentialOperation(AuthCredential credential, int kind) {
        super("signInWithCredential");
        this.credential = credential;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Task<Object> run() {
        return (Task) FirebaseAuth.getInstance(app).a(credential);
    }
}
