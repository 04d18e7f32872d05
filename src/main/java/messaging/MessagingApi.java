package messaging;

import android.content.Context;

/**
 * The cloud messaging API of Play services, as a call through it needs it: the context of the
 * calling app.
 */
public final class MessagingApi {
    public Context context;
}
