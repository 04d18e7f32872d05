package actions;

import java.util.concurrent.TimeUnit;

/**
 * Called with Action.lock held.
 */
public final class ActionQueue {
    /**
     * The next queued action. After 60 seconds with nothing queued, the sentinel is returned so
     * that the idle thread ends.
     */
    public static Action take() throws InterruptedException {
        if (Action.queue.isEmpty()) {
            Action.condition.await(60, TimeUnit.SECONDS);
            if (Action.queue.isEmpty()) {
                return Action.sentinel;
            }
        }
        return Action.queue.poll();
    }
}
