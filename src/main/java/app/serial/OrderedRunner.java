package app.serial;

import app.task.DispatchRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * A serial executor: runs its tasks one at a time, in order, on a delegate executor. Each task is
 * wrapped (app.task.DispatchRunnable kind 9) so that the next one starts when it ends.
 */
public final class OrderedRunner implements Executor {
    private final Executor delegate;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public OrderedRunner(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.add(new DispatchRunnable(this, 9, command));
        if (active == null) {
            runNext();
        }
    }

    public synchronized void runNext() {
        active = tasks.poll();
        if (active != null) {
            delegate.execute(active);
        }
    }
}
