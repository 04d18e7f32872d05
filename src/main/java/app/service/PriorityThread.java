/*
 * Thread whose run() behaviour is fixed by the constructor used. A name alone makes a worker that
 * drains ActionQueue. A Runnable runs that target at background priority. A ThreadGroup with a
 * name makes a thread that idles at the lowest priority until interrupted.
 */
package app.service;

import android.os.Process;

import actions.Action;
import actions.ActionQueue;

import java.util.concurrent.locks.ReentrantLock;

public final class PriorityThread extends Thread {
    public final int priority;

    public PriorityThread(String name) {
        super(name);
        this.priority = 2;
    }

    public PriorityThread(Runnable target) {
        super(target);
        this.priority = 1;
    }

    public PriorityThread(ThreadGroup tg, String name) {
        super(tg, name);
        this.priority = 0;
    }

    @Override
    public final void run() {
        switch (this.priority) {
            case 0:
                // idles at lowest priority until interrupted
                Process.setThreadPriority(19);
                // wait() needs this thread's monitor, and the loop waits again after any wakeup,
                // so only an interrupt ends it.
                synchronized (this) {
                    try {
                        while (true) {
                            wait();
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
                return;
            case 1:
                Process.setThreadPriority(10);
                super.run();
                break;
            default:
                // runs queued actions until the sentinel is taken
                while (true) {
                    try {
                        while (true) {
                            ReentrantLock lock = Action.lock;
                            lock.lock();
                            Action item;
                            try {
                                item = ActionQueue.take();
                                // Taking the sentinel clears it and stops the worker; the finally
                                // block still releases the lock on that return.
                                if (item == Action.sentinel) {
                                    Action.sentinel = null;
                                    return;
                                }
                            } finally {
                                lock.unlock();
                            }
                            // Items run outside the lock, so a slow action does not hold up
                            // Action.lock; null items are skipped, and an interrupt restarts the
                            // loop rather than ending it.
                            if (item != null) {
                                item.execute();
                            }
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
        }
    }
}
