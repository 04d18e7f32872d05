package app.dispatch;

import app.core.DispatchRunnable;

import java.util.ArrayDeque;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A dispatcher that runs at most parallelism blocks at once on dispatcher. Each worker is a
 * DispatchRunnable of kind 11, which runs its first block and then takes blocks from nextTask()
 * until the queue is empty.
 */
public final class BoundedDispatcher extends CoroutineDispatcher {
    public CoroutineDispatcher dispatcher;
    public int parallelism;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private int runningWorkers;

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        Runnable first;
        synchronized (queue) {
            queue.add(block);
            if (runningWorkers >= parallelism) {
                return;
            }
            runningWorkers++;
            first = queue.poll();
        }
        dispatcher.dispatch(this, new DispatchRunnable(first, 11, this));
    }

    /**
     * The next queued block, or null when the queue is empty, which also ends the calling worker.
     */
    public Runnable nextTask() {
        synchronized (queue) {
            Runnable next = queue.poll();
            if (next == null) {
                runningWorkers--;
            }
            return next;
        }
    }
}
