package http;

import java.io.IOException;

import network.HttpCall;

/**
 * Result of an app.errors2.Call, on OkHttp's dispatcher thread.
 */
public interface HttpCallback {
    void onUpdateCheck(HttpCall call, HttpResponse response);

    void onIoError(HttpCall call, IOException e);
}
