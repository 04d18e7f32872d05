package app.tasks;

import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

/**
 * Play services' TaskExecutors: defaultExecutor is the main thread; directExecutor runs listeners
 * on the thread that completes the task.
 */
public final class TaskRunners {
    public static final Executor defaultExecutor = TaskExecutors.MAIN_THREAD;
    public static final DirectExecutor directExecutor = new DirectExecutor();
}
