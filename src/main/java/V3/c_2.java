package V3;

import java.util.ArrayDeque;
import java.util.logging.Logger;

/**
 * Runs scheduled tasks on the threads of its backend a (OkHttp's TaskRunner). A worker takes the
 * next task with c() while holding this runner's lock and runs it with a(runner, task); i is the
 * log that task starts and ends are written to.
 */
public final class c_2 {
    public static final Logger i = Logger.getLogger(c_2.class.getName());

    public f3.c_2 a;
    final ArrayDeque<a_2> ready = new ArrayDeque<>();

    /**
     * The next scheduled task, or null when none is waiting.
     */
    public a_2 c() {
        return ready.poll();
    }

    /**
     * Runs task on the calling thread, named after the task while it runs.
     */
    public static void a(c_2 runner, a_2 task) {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(task.a);
        try {
            task.d();
        } finally {
            thread.setName(oldName);
        }
    }
}
