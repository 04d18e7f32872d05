package concurrent;

import android.os.Bundle;

import result.ErrorEvent;

/**
 * The connection callbacks of a GoogleApiClient's connect logic: connected, suspended with a
 * cause, or failed with a ConnectionResult.
 */
public interface ConnectionListener {
    void onConnected(Bundle connectionHint);

    void onSuspended(int cause);

    void onFailed(ErrorEvent result);
}
