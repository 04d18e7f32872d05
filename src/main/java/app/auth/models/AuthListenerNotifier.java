/*
 * Runnable that calls onAuthStateChanged on listeners held by a FirebaseAuth. The kind fixed by
 * the chosen constructor decides which listener collections are walked.
 */
package app.auth.models;

import com.google.firebase.auth.FirebaseAuth;

import app.listener.AuthListener;

public final class AuthListenerNotifier implements Runnable {
    public final int kind;
    public final FirebaseAuth auth;

    public AuthListenerNotifier(FirebaseAuth auth) {
        this.kind = 0;
        this.auth = auth;
    }

    public AuthListenerNotifier(FirebaseAuth auth, AuthListener anchor) {
        this.kind = 1;
        this.auth = auth;
    }

    @Override
    public final void run() {
        // Kind 0 walks only d; kind 1 walks c and then b, so a listener stored in both gets two
        // calls. Each element is cast to AuthListener, and any other type throws
        // ClassCastException.
        switch (kind) {
            case 0:
                for (Object listener : auth.d) {
                    ((AuthListener) listener).onAuthStateChanged(auth);
                }
                break;
            default:
                FirebaseAuth currentAuth = auth;
                for (Object listener : currentAuth.c) {
                    ((AuthListener) listener).onAuthStateChanged(currentAuth);
                }
                for (Object listener : currentAuth.b) {
                    ((AuthListener) listener).onAuthStateChanged(currentAuth);
                }
                break;
        }
    }
}
