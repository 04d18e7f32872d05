/*
 * The first enqueue starts the bind, and later requests join the queue while it is pending.
 * onServiceConnected stores the binder and hands it to a DispatchRunnable on the executor. Replies
 * arrive on the main looper through replyTo and complete the pending request with the same id. The
 * shown methods read and write state, queue, pending and binder only under this object's lock.
 * failAll and processNext take no lock of their own, so callers must already hold it.
 */
package app.ipc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.SparseArray;

import app.common.RequestFailedException;
import app.core.DispatchRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;

import v1.CheckoutState;

/**
 * One connection of Play services' MessengerIpcClient to the cloud messaging service. States: 0
 * new, 1 binding, 2 bound, 3 unbinding, 4 closed. Requests wait in queue until the service is
 * bound, then in pending (by id) until answered or timed out; when the service cannot be bound
 * all of them fail.
 */
public final class IpcClient implements ServiceConnection {
    public final CheckoutState executors;
    public final ArrayDeque<IpcRequest> queue = new ArrayDeque<>();
    public final SparseArray<IpcRequest> pending = new SparseArray<>();
    /**
     * Replies are handled on the main thread. handleReply returns true, so the Handler treats
     * every reply as consumed.
     */
    public final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper(), this::handleReply));
    public int state;
    public Object messenger;
    public IBinder binder;

    public IpcClient(CheckoutState executors) {
        this.executors = executors;
    }

    /** False once this connection is closing or closed; the caller then opens a new one. */
    public synchronized boolean enqueue(IpcRequest request) {
        switch (state) {
            case 0: {
                queue.add(request);
                state = 1;
                // This is an explicit intent to Play services' package, so only that app's service
                // can be bound.
                Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gms");
                boolean bound;
                try {
                    // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not
                    // already running.
                    bound = executors.context.bindService(intent, this, 1);
                } catch (SecurityException e) {
                    // A SecurityException is treated like a refused bind, and the queued request
                    // fails below.
                    bound = false;
                }
                if (!bound) {
                    failAll("Unable to bind to service");
                } else {
                    // This guard fires 30 s later. The state check makes it do nothing once the
                    // connection has left the binding state, whether it is bound or already
                    // closed.
                    executors.executor.schedule(() -> {
                        synchronized (this) {
                            if (state == 1) {
                                failAll("Timed out while binding");
                            }
                        }
                    }, 30, TimeUnit.SECONDS);
                }
                // It still returns true when the bind failed, because the request was accepted and
                // then failed through its task.
                return true;
            }
            case 1:
                queue.add(request);
                return true;
            case 2:
                // The connection is already bound, so a send task drains the queue on the
                // executor.
                queue.add(request);
                executors.executor.execute(new IpcSendTask(this, 1));
                return true;
            // States 3 and 4 take no more requests.
            default:
                return false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (this) {
            // The binder is written under the lock because IpcSendTask reads it while holding the
            // same lock.
            binder = service;
        }
        executors.executor.execute(new DispatchRunnable(service, this, 25, false));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The failure runs on the executor and takes the lock there before failing the waiting
        // requests.
        executors.executor.execute(() -> {
            synchronized (this) {
                failAll("Service disconnected");
            }
        });
    }

    /** Fails every waiting request and closes the connection. Called with this locked. */
    public void failAll(String message) {
        // Only states 1 and 2 still hold a binding. In state 3 processNext has already unbound.
        if (state == 1 || state == 2) {
            try {
                executors.context.unbindService(this);
            } catch (IllegalArgumentException ignored) {
            }
        }
        // The state is set before the requests fail, so any enqueue from then on returns false.
        state = 4;
        RequestFailedException error = new RequestFailedException(message, null);
        for (IpcRequest request : queue) {
            request.fail(error);
        }
        queue.clear();
        for (int i = 0; i < pending.size(); i++) {
            pending.valueAt(i).fail(error);
        }
        pending.clear();
    }

    /** Unbinds once nothing waits any more. Called with this locked. */
    public void processNext() {
        // For example, when the last pending reply has arrived and the queue is empty, the client
        // unbinds and moves to state 3.
        if (state == 2 && queue.isEmpty() && pending.size() == 0) {
            state = 3;
            try {
                executors.context.unbindService(this);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    private boolean handleReply(Message message) {
        // arg1 carries the request id that IpcSendTask put into the outgoing message.
        int requestId = message.arg1;
        IpcRequest request;
        synchronized (this) {
            request = pending.get(requestId);
            // An unknown id, such as a request that already timed out or failed, is dropped.
            if (request == null) {
                return true;
            }
            pending.remove(requestId);
            processNext();
        }
        Bundle data = message.getData();
        // The request is completed outside the lock, so task listeners never run while the lock is
        // held.
        if (data.getBoolean("unsupported", false)) {
            request.fail(new RequestFailedException("Not supported by GmsCore", null));
        } else {
            request.finish(data);
        }
        return true;
    }
}
