// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (play-services-auth),
// with the shrunk member names the login screens use: o is DEFAULT_SIGN_IN; p, q, r and s are the
// email, openid, games-lite and games scopes; f..n are the scopes, account, ID-token request,
// server-auth-code request, force-refresh flag, server client id, hosted domain, extensions and log
// session id; m(list) turns the extensions into the map the constructor takes. They are the options
// (ApiOptions, b_2) of the sign-in API, only carried to its client.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.b_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GoogleSignInOptions implements b_2 {
    public static final Scope p = new Scope("email");
    public static final Scope q = new Scope("openid");
    public static final Scope r = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope s = new Scope("https://www.googleapis.com/auth/games");
    public static final GoogleSignInOptions o = new GoogleSignInOptions(3,
            new ArrayList<>(Arrays.asList(q, new Scope("profile"))), null, false, false, false, null, null,
            new HashMap<Integer, Parcelable>(), null);

    public final ArrayList<Scope> f;
    public final Account g;
    public final boolean i;
    public final boolean j;
    public final String k;
    public final String l;
    public final ArrayList<Parcelable> m;
    public final String n;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
            boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
            String hostedDomain, Map<Integer, Parcelable> extensions, String logSessionId) {
        this.f = scopes;
        this.g = account;
        this.i = serverAuthCodeRequested;
        this.j = forceCodeForRefreshToken;
        this.k = serverClientId;
        this.l = hostedDomain;
        this.m = new ArrayList<>(extensions.values());
        this.n = logSessionId;
    }

    /**
     * The options stored as JSON by Google Sign-In's Storage (GoogleSignInOptions.fromJson): scopes,
     * accountName and the request flags.
     */
    public static GoogleSignInOptions j(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        HashSet<Scope> scopes = new HashSet<>();
        JSONArray array = object.getJSONArray("scopes");
        for (int index = 0; index < array.length(); index++) {
            scopes.add(new Scope(array.getString(index)));
        }
        String accountName = object.has("accountName") ? object.optString("accountName") : null;
        Account account = !TextUtils.isEmpty(accountName) ? new Account(accountName, "com.google") : null;
        return new GoogleSignInOptions(3, new ArrayList<>(scopes), account, object.getBoolean("idTokenRequested"),
                object.getBoolean("serverAuthRequested"), object.getBoolean("forceCodeForRefreshToken"),
                object.has("serverClientId") ? object.optString("serverClientId") : null,
                object.has("hostedDomain") ? object.optString("hostedDomain") : null,
                new HashMap<Integer, Parcelable>(), null);
    }

    /** The extensions keyed by their position. */
    public static HashMap<Integer, Parcelable> m(List<Parcelable> extensions) {
        HashMap<Integer, Parcelable> map = new HashMap<>();
        if (extensions != null) {
            for (int index = 0; index < extensions.size(); index++) {
                map.put(index, extensions.get(index));
            }
        }
        return map;
    }
}
