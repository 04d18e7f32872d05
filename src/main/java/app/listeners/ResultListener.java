package app.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion listener of a task whose result nobody needs. Kind 1 follows the ID-token refresh
 * after a phone sign-in.
 */
public final class ResultListener implements OnCompleteListener<Object> {
    public final int kind;

    public ResultListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task<Object> task) {
    }
}
