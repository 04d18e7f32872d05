package app.messaging;

import android.content.Intent;

/**
 * Firebase Messaging's intent handler (EnhancedIntentService.handleIntent): works on one incoming
 * intent, off the main thread.
 */
public interface IntentProcessor {
    void process(Intent intent);
}
