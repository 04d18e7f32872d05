package app.tasks;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.core.DispatchRunnable;

import java.util.concurrent.Executor;

/**
 * A listener waiting on a task, with the executor it runs on and the lock (delegate) its delivery
 * runs under; deliver(task) hands a finished task to it when the task's outcome is the one the
 * listener waits for. For an onSuccessTask step, delegate is instead the TaskContinuation and
 * result the task that the step completes with the outcome of the continuation's own task.
 */
public final class TaskCompletionHolder implements OnSuccessListener<Object>, OnFailureListener, OnCanceledListener {
    private static final int COMPLETE = 0;
    private static final int SUCCESS = 1;
    private static final int FAILURE = 2;
    private static final int CANCELED = 3;
    private static final int STEP = 4;

    public final Executor executor;
    public final Object delegate;
    public final Object listener;
    public final TaskImpl result;
    private final int role;

    private TaskCompletionHolder(Executor executor, Object listener, int role) {
        this.executor = executor;
        this.delegate = new Object();
        this.listener = listener;
        this.result = null;
        this.role = role;
    }

    public TaskCompletionHolder(Executor executor, OnCompleteListener listener) {
        this(executor, listener, COMPLETE);
    }

    public TaskCompletionHolder(Executor executor, OnSuccessListener listener) {
        this(executor, listener, SUCCESS);
    }

    public TaskCompletionHolder(Executor executor, OnFailureListener listener) {
        this(executor, listener, FAILURE);
    }

    public TaskCompletionHolder(Executor executor, OnCanceledListener listener) {
        this(executor, listener, CANCELED);
    }

    /**
     * An onSuccessTask step: when the source finishes, the continuation runs on executor, and
     * result gets the outcome of the task it returns (or the source's failure).
     */
    public TaskCompletionHolder(Executor executor, TaskContinuation continuation, TaskImpl result) {
        this.executor = executor;
        this.delegate = continuation;
        this.listener = null;
        this.result = result;
        this.role = STEP;
    }

    @SuppressWarnings("unchecked")
    public void deliver(Task<Object> task) {
        boolean wanted;
        switch (role) {
            case SUCCESS:
                wanted = task.isSuccessful();
                break;
            case FAILURE:
                wanted = !task.isSuccessful() && !task.isCanceled();
                break;
            case CANCELED:
                wanted = task.isCanceled();
                break;
            default:
                wanted = true;
        }
        if (!wanted) {
            return;
        }
        if (role == STEP) {
            executor.execute(new DispatchRunnable(this, task, 0));
            return;
        }
        executor.execute(() -> {
            synchronized (delegate) {
                switch (role) {
                    case SUCCESS:
                        ((OnSuccessListener<Object>) listener).onSuccess(task.getResult());
                        return;
                    case FAILURE:
                        ((OnFailureListener) listener).onFailure(task.getException());
                        return;
                    case CANCELED:
                        ((OnCanceledListener) listener).onCanceled();
                        return;
                    default:
                        ((OnCompleteListener<Object>) listener).onComplete(task);
                }
            }
        });
    }

    @Override
    public void onSuccess(Object value) {
        result.setResult(value);
    }

    @Override
    public void onFailure(Exception e) {
        result.setException(e);
    }

    @Override
    public void onCanceled() {
        result.setCanceled();
    }
}
