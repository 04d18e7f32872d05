package token;

import org.json.JSONException;
import org.json.JSONObject;

import parse.JsonParseException;

/**
 * Firebase Auth's stored token state: the refresh and access tokens, how long the access token
 * lives (seconds) and when it was issued (milliseconds).
 */
public final class TokenState {
    public final String refreshToken;
    public final String accessToken;
    public final Long expiresIn;
    public final String tokenType;
    public final Long issuedAt;

    public TokenState(String refreshToken, String accessToken, Long expiresIn, String tokenType, Long issuedAt) {
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.tokenType = tokenType;
        this.issuedAt = issuedAt;
    }

    public static TokenState fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new TokenState(object.optString("refresh_token", null), object.optString("access_token", null),
                    object.optLong("expires_in"), object.optString("token_type", null), object.optLong("issued_at"));
        } catch (JSONException e) {
            throw new JsonParseException("Failed to read the token state", e);
        }
    }
}
