package app.ipc;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A request to Play services' cloud messaging service (MessengerIpcClient): its id, message code
 * and data. A two-way request completes with the data of the answer, a one-way request with null
 * once the service took it.
 */
public class IpcRequest {
    public final int requestId;
    public final int what;
    public final Bundle data;
    public final boolean twoWay;
    public final TaskCompletionSource<Bundle> source = new TaskCompletionSource<>();

    public IpcRequest(int requestId, int what, Bundle data, int twoWay) {
        this.requestId = requestId;
        this.what = what;
        this.data = data;
        this.twoWay = twoWay != 0;
    }

    public final Task<Bundle> getTask() {
        return source.getTask();
    }

    public final void fail(Exception error) {
        source.trySetException(error);
    }

    /** The answer of the service. */
    public final void finish(Bundle answer) {
        source.trySetResult(twoWay ? (answer != null ? answer.getBundle("data") : null) : null);
    }
}
