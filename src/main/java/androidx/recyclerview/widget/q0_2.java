package androidx.recyclerview.widget;

import android.content.Intent;
import android.provider.ContactsContract;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import backend.BackendRegistry;
import di.InstanceProvider;
import ipc.RpcClient;
import persistence.SQLiteEventStore;

/**
 * Merged class (R8), by constructing line. The contact picker of a web page: (fragment, callback)
 * registers the fragment for an activity result, and the holder made by (13) is given its launcher
 * (f) and receiver (g) by the activity that registers it; n() opens the phone-number picker, whose
 * result goes to g. Kind 11, (holder, activity, 11, false), is the activity's result callback:
 * it hands the result on to the holder's receiver. Kind 8 is the PieSocket client: f the rooms by
 * id, g the logger. Kind 17, (rpc, 17, extras), is Firebase Messaging's continuation of an
 * old-path token request: an answer that only names the messenger ("google.messenger") is asked
 * again with the same extras.
 */
public final class q0_2 implements ActivityResultCallback<Object>, Continuation<Bundle, Task<Bundle>>, InstanceProvider {
    public final int kind;
    /** Kinds 0 and 13: the launcher. Kind 17: the Rpc. */
    public Object f;
    /** Kinds 0 and 13: the receiver of the picked contact. Kind 17: the request extras. */
    public Object g;
    private final q0_2 holder;

    public q0_2(Fragment fragment, ActivityResultCallback<ActivityResult> callback) {
        this.kind = 0;
        this.holder = null;
        this.g = callback;
        this.f = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), callback);
    }

    public q0_2(RpcClient rpc, int kind, Bundle extras) {
        this.kind = kind;
        this.holder = null;
        this.f = rpc;
        this.g = extras;
    }

    @Override
    public Task<Bundle> then(Task<Bundle> task) {
        if (task.isSuccessful() && task.getResult() != null && task.getResult().containsKey("google.messenger")) {
            return ((RpcClient) f).sendRequest((Bundle) g);
        }
        return task;
    }

    /**
     * Kinds 7 and 9, providers of datatransport's component: 7 the backend registry (f the context,
     * g the creation-context factory), 9 the event store (f the schema manager's provider, g the
     * package name's).
     */
    public q0_2(InstanceProvider source, int kind, InstanceProvider dependency) {
        this.kind = kind;
        this.holder = null;
        this.f = source;
        this.g = dependency;
    }

    @Override
    public Object get() {
        if (kind == 7) {
            // No transport backend is declared in this app's manifest, so the registry is empty.
            return new BackendRegistry() {
            };
        }
        return new SQLiteEventStore();
    }

    /**
     * Firebase Messaging's MessengerWrapper (kind 21): f is the Messenger over the service's
     * binder; a binder of any other interface is refused.
     */
    public q0_2(IBinder binder) throws RemoteException {
        this.kind = 21;
        this.holder = null;
        if (!"android.os.IMessenger".equals(binder.getInterfaceDescriptor())) {
            throw new RemoteException("Invalid interface descriptor: " + binder.getInterfaceDescriptor());
        }
        this.f = new Messenger(binder);
    }

    public q0_2(int kind) {
        this.kind = kind;
        this.holder = null;
    }

    public q0_2(q0_2 holder, ComponentActivity activity, int kind, boolean unused) {
        this.kind = kind;
        this.holder = holder;
    }

    /** Opens the phone-number picker. */
    public void n() {
        ((ActivityResultLauncher) f).launch(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI));
    }

    /** Kind 8, the PieSocket client: leaves the room of that id and forgets it. */
    public void g(String roomId) {
        java.util.HashMap rooms = (java.util.HashMap) f;
        if (rooms.containsKey(roomId)) {
            ((review.ReviewDispatcher) g).log("DISCONNECT: Closing room connection: " + roomId);
            ((socket.Room) rooms.get(roomId)).disconnect();
            rooms.remove(roomId);
        }
    }

    @Override
    public void onActivityResult(Object result) {
        ((ActivityResultCallback) holder.g).onActivityResult(result);
    }
}
