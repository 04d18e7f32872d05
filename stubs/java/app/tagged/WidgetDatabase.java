// Stand-in for Google Sign-In's Storage (play-services-auth-base,
// com.google.android.gms.auth.api.signin.internal.Storage) under the name TaggedHolder uses: the
// shared preferences where signed-in accounts and their sign-in options are kept, read under lock.
// Nothing here writes an account: there is no Google account unless a test's own call stores one.
package app.tagged;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WidgetDatabase {
    private static final Lock instanceLock = new ReentrantLock();
    private static WidgetDatabase instance;

    public final Lock lock = new ReentrantLock();
    public final SharedPreferences preferences;

    WidgetDatabase(Context context) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static WidgetDatabase getInstance(Context context) {
        instanceLock.lock();
        try {
            if (instance == null) {
                instance = new WidgetDatabase(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    /** The key an entry for one account is stored under, e.g. "googleSignInOptions:42". */
    public static String buildKey(String prefix, String id) {
        return prefix + ":" + id;
    }

    public String getValue(String key) {
        lock.lock();
        try {
            return preferences.getString(key, null);
        } finally {
            lock.unlock();
        }
    }

    /** The default account, or null when none is stored or its entry is not valid JSON. */
    public GoogleSignInAccount getSavedAccount() {
        String id = getValue("defaultGoogleSignInAccount");
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String json = getValue(buildKey("googleSignInAccount", id));
        if (json == null) {
            return null;
        }
        try {
            return new GoogleSignInAccount(new JSONObject(json).optString("tokenId", null));
        } catch (JSONException e) {
            return null;
        }
    }
}
