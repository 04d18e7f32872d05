/*
 * Two instances are chained as task continuations. Kind 1 turns the finished installation-id task
 * into a queued IPC request and unwraps its bundle on the given executor. Kind 0 passes the answer
 * task to a TaskContinuation. Both read the request from the holder's payload.
 */
package messaging;

import android.os.Bundle;

import app.auth.MessagingHolder;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import app.compat.MessagingMetadata;

import components.TaskContinuation;

import continuations.Continuations;

import http.Request;

import ipc.CheckoutState;
import ipc.IpcRequest;
import ipc.RpcClient;

import java.util.concurrent.Executor;

/**
 * The two steps of Firebase Messaging's token request made with an installation id
 * (MessagingHolder.send): kind 1 sends the request carrying the installation id, kind 0 reads the
 * token from the answer.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class TokenContinuation implements Continuation {
    public final MessagingHolder holder;
    public final Executor executor;
    public final int kind;

    public TokenContinuation(MessagingHolder holder, Executor executor, int kind) {
        this.holder = holder;
        this.executor = executor;
        this.kind = kind;
    }

    @Override
    public Object then(Task task) throws Exception {
        Request gmsRpc = (Request) holder.payload;
        // Any kind other than 0 takes the request path below.
        if (kind == 0) {
            return Tasks.forResult(new TaskContinuation(3, gmsRpc).then(task));
        }
        Bundle extras = new Bundle();
        // getResult rethrows the id task's failure, so a failed lookup fails this step before
        // anything is queued.
        extras.putString("appid", (String) ((Task<?>) task).getResult(Exception.class));
        gmsRpc.setDefaultAttributes(MessagingMetadata.defaultSenderId((FirebaseApp) gmsRpc.app), extras, true);
        CheckoutState state = CheckoutState.getInstance(((RpcClient) gmsRpc.rpcClient).context);
        int requestId;
        // The counter lives in the shared singleton, so the lock keeps two concurrent requests
        // from getting the same id.
        synchronized (state) {
            requestId = state.nextId++;
        }
        return state.enqueue(new IpcRequest(requestId, 1, extras, 1)).continueWith(executor, Continuations.UNWRAP_BUNDLE);
    }
}
