package continuations;

import android.os.Bundle;

import com.google.android.gms.tasks.Continuation;

/**
 * Continuations of cloud messaging requests.
 */
public final class Continuations {
    /** The answer of a request as its data: its "data" bundle when it has one. */
    public static final Continuation<Bundle, Bundle> UNWRAP_BUNDLE = task -> {
        Bundle answer = task.getResult();
        if (answer != null && answer.containsKey("data")) {
            return answer.getBundle("data");
        }
        return answer;
    };
}
