// Stand-in for the fused location provider's getLastLocation call (play-services-location): there
// is no location fix here, so the task gets null, as on a device that has not had a fix yet.
package calls;

import com.google.android.gms.tasks.TaskCompletionSource;

import remote.ClientCall;

public final class LocationRemoteCall implements ClientCall<Object, TaskCompletionSource<Object>> {

    @Override
    public void accept(Object client, TaskCompletionSource<Object> source) {
        source.setResult(null);
    }
}
