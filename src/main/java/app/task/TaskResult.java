package app.task;

/**
 * ModernAsyncTask's AsyncTaskResult: the task and the data it produced.
 */
public final class TaskResult {
    public final LoaderTask task;
    public final Object[] data;

    public TaskResult(LoaderTask task, Object... data) {
        this.task = task;
        this.data = data;
    }
}
