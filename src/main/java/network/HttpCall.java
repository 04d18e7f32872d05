package network;

import okhttp3.Call;

/**
 * The OkHttp call a response or failure belongs to.
 */
public final class HttpCall {
    public final Call call;

    public HttpCall(Call call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }
}
