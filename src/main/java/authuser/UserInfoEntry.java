package authuser;

import org.json.JSONException;
import org.json.JSONObject;

import parse.JsonParseException;

/**
 * Firebase Auth's stored UserInfo of one sign-in provider of a user: its phone number.
 */
public final class UserInfoEntry {
    public final String phoneNumber;

    public UserInfoEntry(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** The form the user store keeps; a malformed entry throws JsonParseException. */
    public static UserInfoEntry fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new UserInfoEntry(object.optString("phoneNumber", null));
        } catch (JSONException e) {
            throw new JsonParseException("Failed to read the user info", e);
        }
    }
}
