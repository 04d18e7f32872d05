package app.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion listener of a task whose result nobody needs: the ID-token refresh after a phone
 * sign-in.
 */
public final class ResultListener implements OnCompleteListener<Object> {
    @Override
    public final void onComplete(Task<Object> task) {
    }
}
