package authuser;

import org.json.JSONException;
import org.json.JSONObject;

import parse.JsonParseException;

/**
 * Firebase Auth's stored UserInfo of one sign-in provider of a user.
 */
public final class UserInfoEntry {
    public final String uid;
    public final String providerId;
    public final String displayName;
    public final String photoUrl;
    public final String email;
    public final String phoneNumber;
    public final boolean emailVerified;
    public final String rawUserInfo;

    public UserInfoEntry(String uid, String providerId, String displayName, String photoUrl, String email,
            String phoneNumber, boolean emailVerified, String rawUserInfo) {
        this.uid = uid;
        this.providerId = providerId;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.emailVerified = emailVerified;
        this.rawUserInfo = rawUserInfo;
    }

    /** The form the user store keeps; a malformed entry throws JsonParseException. */
    public static UserInfoEntry fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new UserInfoEntry(object.optString("userId"), object.optString("providerId"),
                    object.optString("displayName", null), object.optString("photoUrl", null),
                    object.optString("email", null), object.optString("phoneNumber", null),
                    object.optBoolean("isEmailVerified"), object.optString("rawUserInfo", null));
        } catch (JSONException e) {
            throw new JsonParseException("Failed to read the user info", e);
        }
    }
}
