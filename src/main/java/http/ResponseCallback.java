package http;

import java.io.IOException;

import network.HttpCall;

/**
 * Result of a W3.i_2 call, on OkHttp's dispatcher thread.
 */
public interface ResponseCallback {
    void onFailure(HttpCall call, IOException e);

    void onResponse(HttpCall call, HttpResponse response) throws IOException;
}
