package token;

import org.json.JSONException;
import org.json.JSONObject;

import parse.JsonParseException;

/**
 * Firebase Auth's stored token state; nothing reads its tokens back.
 */
public final class TokenState {

    /** A malformed state throws JsonParseException. */
    public static TokenState fromJson(String json) {
        try {
            new JSONObject(json);
            return new TokenState();
        } catch (JSONException e) {
            throw new JsonParseException("Failed to read the token state", e);
        }
    }
}
