package app.errors2;

import java.io.IOException;

import http.HttpCallback;
import http.HttpClient;
import http.HttpResponse;
import http.Request;
import network.HttpCall;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * One HTTP call of client. enqueue runs it in the background; the callback is called on OkHttp's
 * dispatcher thread and the response is closed after it returns.
 */
public final class Call {
    public final okhttp3.Call call;

    public Call(HttpClient client, Request request, boolean forWebSocket) {
        this.call = client.client.newCall(request.toOkHttp());
    }

    public void enqueue(final HttpCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                callback.onIoError(new HttpCall(), e);
            }

            @Override
            public void onResponse(okhttp3.Call c, Response response) {
                try {
                    callback.onUpdateCheck(new HttpCall(), new HttpResponse(response));
                } finally {
                    response.close();
                }
            }
        });
    }
}
