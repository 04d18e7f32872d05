package app.tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * A continueWith/continueWithTask step: the continuation and the task it completes. As a listener
 * it passes the outcome of the continuation's own task on to resultTask.
 */
public final class ContinuationTask implements OnSuccessListener<Object>, OnFailureListener, OnCanceledListener {
    public Continuation<Object, Object> continuation;
    public TaskImpl resultTask;

    @Override
    public void onSuccess(Object value) {
        resultTask.setResult(value);
    }

    @Override
    public void onFailure(Exception e) {
        resultTask.setException(e);
    }

    @Override
    public void onCanceled() {
        resultTask.setCanceled();
    }
}
