// Stand-in for the fused location provider's getLastLocation call (play-services-location): the
// task gets the last known location (see location.LocationClient), or null.
package calls;

import com.google.android.gms.tasks.TaskCompletionSource;

import location.LocationClient;

import remote.ClientCall;

public final class LocationRemoteCall implements ClientCall<Object, TaskCompletionSource<Object>> {

    @Override
    public void accept(Object client, TaskCompletionSource<Object> source) {
        source.setResult(LocationClient.getLastLocation());
    }
}
