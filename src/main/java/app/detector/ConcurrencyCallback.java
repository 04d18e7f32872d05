package app.detector;

import app.model.ApiResponse;

/**
 * Receives a parsed server reply.
 */
public interface ConcurrencyCallback {
    void onResponse(ApiResponse item);
}
