// Stand-in for Firebase Auth's internals: a Firebase Auth call sent to its remote service: the
// completion its answer goes to, whether the older (legacy) transaction codes are used, the
// callback binder the service answers on, and the auth state whose tenant the call is made for.
package app.authapi;

import app.ipc.ViewHolderHost;

public abstract class AuthCall {

    /** The auth state a call is made in; settings is null before the auth has any. */
    public static final class Auth {
        public Settings settings;
    }

    /** The tenant of the auth. */
    public static final class Settings {
        private String tenantId;

        public String tenantId() {
            return tenantId;
        }
    }

    public Object completion;
    public boolean legacy;
    public ViewHolderHost callback;
    public Auth auth;
}
