package app.tasks;

/**
 * Play services' SuccessContinuation: turns a task's result into the next task.
 */
public interface TaskContinuation {
    TaskImpl then(Object result) throws Exception;
}
