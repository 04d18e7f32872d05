package results;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Play services' Tasks: tasks that are already finished with a result or an exception.
 */
public final class AuthResults {
    public static <T> Task<T> success(T result) {
        return Tasks.forResult(result);
    }

    public static <T> Task<T> completedTask(T result) {
        return Tasks.forResult(result);
    }

    public static <T> Task<T> failure(Exception e) {
        return Tasks.forException(e);
    }
}
