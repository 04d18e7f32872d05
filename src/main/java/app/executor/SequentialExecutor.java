package app.executor;

import app.core.DispatchRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Logger;

/**
 * Firebase's SequentialExecutor: runs its tasks one after another, in order, on a delegate
 * executor. One worker (app.core.DispatchRunnable kind 10) drains the queue; state is 1 IDLE, 2
 * QUEUING, 3 QUEUED or 4 RUNNING, and workerRunCount counts the worker's runs.
 */
public final class SequentialExecutor implements Executor {
    public static final Logger log = Logger.getLogger(SequentialExecutor.class.getName());

    public Executor delegate;
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public final DispatchRunnable worker = new DispatchRunnable(this);
    public int state = 1;
    public long workerRunCount;

    @Override
    public void execute(Runnable task) {
        long oldRunCount;
        synchronized (queue) {
            queue.add(task);
            if (state == 4 || state == 3) {
                return;
            }
            oldRunCount = workerRunCount;
            state = 2;
        }
        try {
            delegate.execute(worker);
        } catch (RuntimeException | Error e) {
            synchronized (queue) {
                boolean removed = (state == 1 || state == 2) && queue.removeLastOccurrence(task);
                if (!(e instanceof RejectedExecutionException) || removed) {
                    throw e;
                }
            }
            return;
        }
        synchronized (queue) {
            if (workerRunCount == oldRunCount && state == 2) {
                state = 3;
            }
        }
    }
}
