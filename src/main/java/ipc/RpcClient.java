package ipc;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import gms.CloudMetadata;

import java.io.IOException;

/**
 * Play services' cloud messaging Rpc: its context and the metadata of the installed Play
 * services. sendRequest is the broadcast path of Play services before version 12.0, which no
 * longer exists; it fails with SERVICE_NOT_AVAILABLE.
 */
public final class RpcClient {
    public Context context;
    public CloudMetadata metadata;

    public Task<Bundle> sendRequest(Bundle extras) {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
