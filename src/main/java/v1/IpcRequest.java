package v1;

import android.os.Bundle;

/**
 * A cloud messaging request (app.ipc.IpcRequest) as the acknowledgement of a received message
 * sends it.
 */
public final class IpcRequest extends app.ipc.IpcRequest {
    public IpcRequest(int requestId, int what, Bundle data, int twoWay) {
        super(requestId, what, data, twoWay);
    }
}
