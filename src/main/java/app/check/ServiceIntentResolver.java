package app.check;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intent that binds the service a ConnectionKey names: its action, sent to its
 * package.
 */
public final class ServiceIntentResolver {
    public static Intent resolve(Context context, ConnectionKey key) throws ResolvableConnectionException {
        return new Intent(key.action).setPackage(key.packageName);
    }
}
