package tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Play services' Continuation under the name this code uses: then(task) hands on to
 * handleResult(task).
 */
public interface ResultContinuation<T, R> extends Continuation<T, R> {
    R handleResult(Task<T> task) throws Exception;

    @Override
    default R then(Task<T> task) throws Exception {
        return handleResult(task);
    }
}
