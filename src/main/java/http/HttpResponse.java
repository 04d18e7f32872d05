/*
 * Wraps an OkHttp Response, reading its status code and body once at construction.
 */
package http;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpResponse {
    public final Response response;
    public final int code;
    public final ResponseBody body;

    public HttpResponse(Response response) {
        this.response = response;
        this.code = response.code();
        this.body = response.body();
    }

    /**
     * True for codes from 200 through 299.
     */
    public boolean isSuccessful() {
        return response.isSuccessful();
    }
}
