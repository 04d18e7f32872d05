/*
 * Thread-safe cancel flag that runs an optional listener and forwards the cancel to a
 * CancellationSignal. cancel acts at most once: it snapshots both targets under the lock and calls
 * them outside it while inProgress is set. setOnCancelListener waits while a cancel is running,
 * and a listener set after cancellation is called right away.
 */
package app.util;

import android.os.CancellationSignal;

public final class CancellationHandle {
    public boolean cancelled;
    public CancellationSignal.OnCancelListener onCancelListener;
    public CancellationSignal cancellationSignal;
    public boolean inProgress;

    public final void cancel() {
        CancellationSignal.OnCancelListener listener;
        CancellationSignal signal;

        synchronized(this) {
            if (this.cancelled) {
                return;
            }

            this.cancelled = true;
            this.inProgress = true;
            listener = this.onCancelListener;
            signal = this.cancellationSignal;
        }

        // The finally block clears inProgress and wakes waiters even if the listener or the signal
        // throws, so waiting setters are released.
        try {
            if (listener != null) {
                listener.onCancel();
            }

            if (signal != null) {
                signal.cancel();
            }
        } finally {
            synchronized(this) {
                this.inProgress = false;
                this.notifyAll();
            }
        }
    }

    public final void setOnCancelListener(final CancellationSignal.OnCancelListener listener) {
        synchronized(this) {
            while(this.inProgress) {
                try {
                    this.wait();
                } catch (InterruptedException ignored) {
                }
            }
            if (this.onCancelListener == listener) {
                return;
            }
            this.onCancelListener = listener;
            if (!this.cancelled || listener == null) {
                return;
            }
        }

        // Called outside the lock, as in cancel, so the listener runs without holding this
        // object's monitor.
        listener.onCancel();
    }
}
