package app.requests;

import app.auth.models.AuthRecord;

/**
 * A Firebase Auth account call updating a user's record (transaction codes 24/124), made in the
 * session of that user.
 */
public final class ContactItemRequest extends RemoteRequest {

    /** The user a session belongs to. */
    public static final class User {
        private String id;

        public String getId() {
            return id;
        }
    }

    /** The session a call is made in. */
    public static final class Session {
        public User user;
    }

    public AuthRecord payload;
    public Session session;
}
