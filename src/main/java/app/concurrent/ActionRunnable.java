/*
 * Runs one of three actions on a stored target, chosen by the kind that each constructor sets: 0
 * disconnects a client session's API client, 1 reports an error event to a session's result
 * listener, and 2 refreshes a worker while holding its lock.
 */
package app.concurrent;

import app.common.ErrorEvent;

import java.util.Objects;

public final class ActionRunnable implements Runnable {

    public final int kind;
    public final Object target;

    /**
     * Unlike the other two constructors, this one does not null-check its target.
     */
    public ActionRunnable(final androidx.biometric.s_2 target) {
        kind = 0;
        this.target = target;
    }

    public ActionRunnable(final Session target) {
        kind = 1;
        this.target = Objects.requireNonNull(target);
    }
    public ActionRunnable(final Worker target) {
        kind = 2;
        this.target = Objects.requireNonNull(target);
    }

    @Override
    public void run() {
        switch (kind) {
            // The default case covers kind 2; unlocking in finally releases the lock even when
            // refresh throws.
            default:
                final Worker tr = (Worker) target;
                final java.util.concurrent.locks.ReentrantLock lock = tr.lock;
                lock.lock();
                try {
                    tr.refresh();
                } finally {
                    lock.unlock();
                }
                break;
            case 1:
                ((Session)this.target).resultListener.onResult(new ErrorEvent(4, null, null));
                break;

            case 0:
                ClientSession client = (ClientSession) ((androidx.biometric.s_2)target).f;
                // The message begins with the runtime class name of the API client.
                String message = client.apiClient.getClass().getName().concat(" disconnecting because it was signed out.");
                ((com.google.android.gms.common.internal.a_2) client.apiClient).g(message);
        }
    }
}
