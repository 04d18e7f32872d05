package tasks;

import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

/**
 * Play services' TaskExecutors: MAIN runs listeners on the main thread.
 */
public final class TaskRunners {
    public static final Executor MAIN = TaskExecutors.MAIN_THREAD;
}
