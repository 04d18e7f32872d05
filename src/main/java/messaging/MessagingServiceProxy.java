package messaging;

import android.os.IBinder;

import app.binder.TelemetryBase;

/**
 * The client side of Play services' ICloudMessagingService.
 */
public final class MessagingServiceProxy extends TelemetryBase {
    public MessagingServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.cloudmessaging.internal.ICloudMessagingService");
    }
}
