package b2;

import com.google.android.gms.tasks.TaskCompletionSource;

/** A pending play-services RPC request: c(error) fails it, true when it was still pending. */
public class i_2 {
    public final TaskCompletionSource<Object> a = new TaskCompletionSource<>();

    public boolean c(Exception error) {
        return a.trySetException(error);
    }
}
