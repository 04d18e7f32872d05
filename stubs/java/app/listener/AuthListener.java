// Stand-in for com.google.firebase.auth.FirebaseAuth.AuthStateListener (firebase-auth) under the
// name app.auth.models.AuthListenerNotifier takes: told when the signed-in user changes.
package app.listener;

import com.google.firebase.auth.FirebaseAuth;

public interface AuthListener {
    void onAuthStateChanged(FirebaseAuth auth);
}
