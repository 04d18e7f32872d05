// Stand-in for com.google.android.gms.common.api.internal.TaskApiCall.Builder (play-services-base)
// under the name the delivery map uses: the call to run and its method key; build gives the call
// that GoogleApi (k_2) runs.
package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

import remote.ClientCall;

public final class TaskRequest {
    public ClientCall<Object, TaskCompletionSource<Object>> call;
    public int code;

    private TaskRequest() {
    }

    public static TaskRequest builder() {
        return new TaskRequest();
    }

    public ClientCall<Object, TaskCompletionSource<Object>> build() {
        if (call == null) {
            throw new IllegalArgumentException("execute parameter required");
        }
        return call;
    }
}
