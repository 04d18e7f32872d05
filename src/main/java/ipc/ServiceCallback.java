package ipc;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Play services' IObjectWrapper as the dynamite loader proxies (app.service) pass it in: a wrapped
 * object handed to the remote loader as a binder.
 */
public interface ServiceCallback extends IObjectWrapper {
}
