package app.tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Play services' OnCompleteListener under the name this code uses, receiving the finished task
 * as a TaskResult.
 */
public interface CompleteListener extends OnCompleteListener {
    void onComplete(TaskResult task);

    @Override
    default void onComplete(Task task) {
        onComplete(task instanceof TaskResult ? (TaskResult) task : TaskImpl.of(task));
    }
}
