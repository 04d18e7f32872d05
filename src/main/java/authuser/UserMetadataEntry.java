package authuser;

import org.json.JSONObject;

/**
 * Firebase Auth's FirebaseUserMetadata; nothing reads its times back.
 */
public final class UserMetadataEntry {

    /** Null for a missing object. */
    public static UserMetadataEntry fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new UserMetadataEntry();
    }
}
