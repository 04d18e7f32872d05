package actions;

import java.util.ArrayDeque;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A queued piece of work for the action thread (app/service/PriorityThread). Taking the sentinel
 * ends that thread.
 */
public abstract class Action {
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Condition condition = lock.newCondition();
    public static final ArrayDeque<Action> queue = new ArrayDeque<>();
    public static Action sentinel;

    public abstract void execute();
}
