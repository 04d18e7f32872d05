package tasks;

import java.util.concurrent.Executor;

/**
 * Runs each command at once on the calling thread, so listeners run on the thread that completes
 * the task. DIRECT and executor are the same instance.
 */
public final class TaskExecutor implements Executor {
    public static final TaskExecutor DIRECT = new TaskExecutor();
    public static final Executor executor = DIRECT;

    private TaskExecutor() {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
