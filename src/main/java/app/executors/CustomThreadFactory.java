package app.executors;

import android.os.StrictMode;

/**
 * Firebase's CustomThreadFactory: the process priority and StrictMode thread policy that its
 * threads run at (app.task.DispatchRunnable kind 4 applies both).
 */
public final class CustomThreadFactory {
    public int priority;
    public StrictMode.ThreadPolicy threadPolicy;
}
