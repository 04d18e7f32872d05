package v1;

import android.content.Intent;

/**
 * Play services' CloudMessage: the intent a cloud message arrived with.
 */
public final class IntentEnvelope {
    public Intent intent;
}
