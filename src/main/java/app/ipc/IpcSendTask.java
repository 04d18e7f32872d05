/*
 * Loops while the client is bound. Under the client's lock it moves the next queued request into
 * pending and schedules that request's timeout. It then sends the message outside the lock. It
 * stops when the client leaves state 2, when the queue is empty, or when a send fails.
 */
package app.ipc;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.core.DispatchRunnable;

import java.util.concurrent.TimeUnit;

/**
 * Sends the queued requests of a bound cloud messaging connection; each then waits in pending
 * for its answer, timing out after 30 s. The kind only told merged tasks apart.
 */
public final class IpcSendTask implements Runnable {
    public final IpcClient client;

    public IpcSendTask(IpcClient client, int kind) {
        this.client = client;
    }

    @Override
    public void run() {
        while (true) {
            IpcRequest request;
            Messenger target;
            synchronized (client) {
                if (client.state != 2) {
                    return;
                }
                request = client.queue.poll();
                if (request == null) {
                    // With the queue empty, processNext unbinds the client if no answer is pending
                    // either.
                    client.processNext();
                    return;
                }
                client.pending.put(request.requestId, request);
                client.executors.executor.schedule(new DispatchRunnable(request, client, 26, false), 30, TimeUnit.SECONDS);
                // The Messenger is built under the lock, where the binder is written.
                target = new Messenger(client.binder);
            }
            Message message = Message.obtain();
            message.what = request.what;
            message.arg1 = request.requestId;
            message.replyTo = client.replyTo;
            Bundle data = new Bundle();
            // oneWay is the inverse of twoWay, and pkg names this app as the caller.
            data.putBoolean("oneWay", !request.twoWay);
            data.putString("pkg", client.executors.context.getPackageName());
            data.putBundle("data", request.data);
            message.setData(data);
            try {
                // The binder call happens without the client's lock held.
                target.send(message);
            } catch (RemoteException e) {
                synchronized (client) {
                    // One failed send fails every waiting request and closes the connection.
                    client.failAll(e.getMessage());
                }
                return;
            }
        }
    }
}
