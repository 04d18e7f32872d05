/*
 * Executor that posts each command to a Handler; both constructors that take a mode build one on
 * the main looper.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class MainThreadExecutor implements Executor {
    public final int mode;
    public final Handler handler;

    public MainThreadExecutor(final int mode) {
        this.mode = mode;
        switch (mode) {
            case 2:
                this.handler = new Handler(Looper.getMainLooper());
                break;
            default:
                this.handler = new Handler(Looper.getMainLooper());
        }

    }

    public MainThreadExecutor(final Handler handler) {
        this.mode = 0;
        this.handler = handler;
    }

    @Override
    public final void execute(final Runnable command) {
        switch (this.mode) {
            case 0:
                // getClass throws NullPointerException for a null command before anything is
                // posted.
                command.getClass();
                final Handler handler = this.handler;
                // Handler.post returns false when the looper is quitting, and only mode 0 turns
                // that into RejectedExecutionException. The other modes ignore the result, so the
                // command is dropped without notice.
                if (!handler.post(command)) {
                    throw new RejectedExecutionException(handler + " is shutting down");
                }
                return;
            case 1:
                this.handler.post(command);
                return;
            default:
                this.handler.post(command);
        }
    }
}
