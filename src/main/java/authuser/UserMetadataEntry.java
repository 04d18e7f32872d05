package authuser;

import org.json.JSONObject;

/**
 * Firebase Auth's FirebaseUserMetadata: when the user last signed in and when the account was
 * created (milliseconds).
 */
public final class UserMetadataEntry {
    public final long lastSignInTimestamp;
    public final long creationTimestamp;

    public UserMetadataEntry(long lastSignInTimestamp, long creationTimestamp) {
        this.lastSignInTimestamp = lastSignInTimestamp;
        this.creationTimestamp = creationTimestamp;
    }

    /** Null for a missing object. */
    public static UserMetadataEntry fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new UserMetadataEntry(json.optLong("lastSignInTimestamp", 0L), json.optLong("creationTimestamp", 0L));
    }
}
