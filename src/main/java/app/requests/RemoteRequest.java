package app.requests;

import app.ipc.ViewHolderHost;

/**
 * A Firebase Auth account call sent to its remote service: the handler that completes the call
 * with the service's answer, whether the older (legacy) transaction codes are used, and the
 * callback binder the service answers on.
 */
public abstract class RemoteRequest {
    public Object callbackHandler;
    public boolean useLegacy;
    public ViewHolderHost callbacks;
}
