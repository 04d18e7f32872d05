/*
 * A one-shot completable Task<Object> for code that expects Play services' Task API. The outcome
 * state (complete, result, exception) sits behind lock, and the listener queue sits behind its own
 * monitor. The owner completes the task once through setResult, setException or setCanceled, and
 * each of them then calls flushListeners. flushListeners drains the queue and hands this task to
 * each holder's deliver. add also flushes after queuing a holder, so a listener added late gets
 * the outcome straight away.
 */
package app.tasks;

import android.app.Activity;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayDeque;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * A task that its owner completes once with setResult, setException or setCanceled. listeners
 * holds the listeners not yet told; flushListeners tells them once the task is complete, and each
 * add flushes, so a listener added to a finished task is told at once. Listeners added without an
 * executor run on the main thread.
 */
public class TaskImpl extends Task<Object> {
    /**
     * Guards complete, result and exception. The listeners queue synchronizes on itself instead,
     * so delivering to listeners never holds this lock.
     */
    private final Object lock = new Object();
    public final ArrayDeque<TaskCompletionHolder> listeners = new ArrayDeque<>();
    /**
     * Written only inside lock, but volatile so that isCanceled can read it without taking the
     * lock.
     */
    public volatile boolean canceled;
    private boolean complete;
    private Object result;
    private Exception exception;

    /**
     * A TaskImpl with the outcome of a finished task.
     */
    public static TaskImpl of(Task<?> finished) {
        TaskImpl task = new TaskImpl();
        // Canceled is tested first because a canceled task also reports isSuccessful false.
        // Anything neither canceled nor successful is copied as a failure with its exception.
        if (finished.isCanceled()) {
            task.setCanceled();
        } else if (finished.isSuccessful()) {
            task.setResult(finished.getResult());
        } else {
            task.setException(finished.getException());
        }
        return task;
    }

    public void setResult(Object value) {
        synchronized (lock) {
            // Runs inside the lock, so two racing completions cannot both pass. The second
            // setResult or setException throws IllegalStateException, while setCanceled just
            // returns.
            checkNotComplete();
            complete = true;
            result = value;
        }
        // Flushing happens after the lock is released, so other threads' getters do not wait while
        // listener code runs.
        flushListeners();
    }

    public void setException(Exception e) {
        synchronized (lock) {
            checkNotComplete();
            complete = true;
            exception = e;
        }
        flushListeners();
    }

    /**
     * Does nothing when the task is already complete.
     */
    public void setCanceled() {
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            canceled = true;
        }
        flushListeners();
    }

    public void flushListeners() {
        synchronized (lock) {
            // Before completion an add only queues its holder; the completing call's flush
            // delivers it later.
            if (!complete) {
                return;
            }
        }
        while (true) {
            TaskCompletionHolder holder;
            // Polling under the queue's monitor lets two flushes run at once (a completion racing
            // an add) while each takes different holders. Every queued holder reaches deliver
            // through exactly one thread.
            synchronized (listeners) {
                holder = listeners.poll();
            }
            if (holder == null) {
                return;
            }
            // Called outside the monitor, so add can queue more holders while a listener runs.
            holder.deliver(this);
        }
    }

    private void checkNotComplete() {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    private Task<Object> add(TaskCompletionHolder holder) {
        synchronized (listeners) {
            // Queue first, then flush, so no holder is left behind. If the task is already
            // complete, this flush delivers it. If completion races in, complete is set before the
            // completer flushes, and one of the two flushes will see the holder.
            listeners.add(holder);
        }
        flushListeners();
        return this;
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Object getResult() {
        synchronized (lock) {
            // Checked in order: not complete, then canceled, then a stored exception wrapped in
            // RuntimeExecutionException. Only after all three is the result returned.
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    @Override
    public <X extends Throwable> Object getResult(Class<X> type) throws X {
        synchronized (lock) {
            // isInstance(null) is false, so with no stored exception this falls through to
            // getResult, which throws for the other cases.
            if (type.isInstance(exception)) {
                throw type.cast(exception);
            }
        }
        return getResult();
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            // Success needs completion with neither cancellation nor an exception.
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public Task<Object> addOnSuccessListener(OnSuccessListener<? super Object> listener) {
        // Listeners without an executor are posted to the main thread through
        // TaskExecutors.MAIN_THREAD.
        return add(new TaskCompletionHolder(TaskExecutors.MAIN_THREAD, listener));
    }

    @Override
    public Task<Object> addOnSuccessListener(Activity activity, OnSuccessListener<? super Object> listener) {
        // The activity is not used; this behaves like the plain overload.
        return addOnSuccessListener(listener);
    }

    @Override
    public Task<Object> addOnSuccessListener(Executor executor, OnSuccessListener<? super Object> listener) {
        return add(new TaskCompletionHolder(executor, listener));
    }

    @Override
    public Task<Object> addOnFailureListener(OnFailureListener listener) {
        return add(new TaskCompletionHolder(TaskExecutors.MAIN_THREAD, listener));
    }

    @Override
    public Task<Object> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return addOnFailureListener(listener);
    }

    @Override
    public Task<Object> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return add(new TaskCompletionHolder(executor, listener));
    }

    @Override
    public Task<Object> addOnCompleteListener(OnCompleteListener<Object> listener) {
        return add(new TaskCompletionHolder(TaskExecutors.MAIN_THREAD, listener));
    }

    @Override
    public Task<Object> addOnCompleteListener(Activity activity, OnCompleteListener<Object> listener) {
        return addOnCompleteListener(listener);
    }

    @Override
    public Task<Object> addOnCompleteListener(Executor executor, OnCompleteListener<Object> listener) {
        return add(new TaskCompletionHolder(executor, listener));
    }

    @Override
    public Task<Object> addOnCanceledListener(OnCanceledListener listener) {
        return add(new TaskCompletionHolder(TaskExecutors.MAIN_THREAD, listener));
    }

    @Override
    public Task<Object> addOnCanceledListener(Activity activity, OnCanceledListener listener) {
        return addOnCanceledListener(listener);
    }

    @Override
    public Task<Object> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        return add(new TaskCompletionHolder(executor, listener));
    }
}
