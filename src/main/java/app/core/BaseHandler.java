/*
 * Abstract contract: subclasses supply a name and handle an ActivityResultDelegate message.
 */
package app.core;

import app.delegate.ActivityResultDelegate;

public abstract class BaseHandler {
    public NotificationBuilder client;
    public abstract String getName();
    public abstract void handle(ActivityResultDelegate message);
}
