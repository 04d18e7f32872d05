package W3;

import java.io.IOException;

import S3.E_2;
import http.HttpResponse;
import http.ResponseCallback;
import network.HttpCall;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One call of request on client. e runs it in the background; the callback is called on OkHttp's
 * dispatcher thread and the response is closed after it returns.
 */
public final class i_2 {
    public final Call a;

    public i_2(E_2 client, Request request, boolean forWebSocket) {
        this.a = client.a.newCall(request);
    }

    public void e(final ResponseCallback callback) {
        a.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new HttpCall(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    callback.onResponse(new HttpCall(), new HttpResponse(response));
                } finally {
                    response.close();
                }
            }
        });
    }
}
