package app.tasks;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * A Play services Task under the name this code uses. addSuccessListener and addFailureListener
 * are Task's addOnSuccessListener and addOnFailureListener.
 */
public abstract class TaskResult extends Task<Object> {
    public TaskResult addSuccessListener(Executor executor, OnSuccessListener<Object> listener) {
        addOnSuccessListener(executor, listener);
        return this;
    }

    public TaskResult addFailureListener(Executor executor, OnFailureListener listener) {
        addOnFailureListener(executor, listener);
        return this;
    }
}
