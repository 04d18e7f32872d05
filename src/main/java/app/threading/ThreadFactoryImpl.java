package app.threading;

import com.google.android.gms.common.util.concurrent.NumberedThreadFactory;

/**
 * Thread factory of the two-thread BackgroundExecutor: Play services' numbered threads
 * ("BackgroundExecutor-0", "-1", ...).
 */
public final class ThreadFactoryImpl extends NumberedThreadFactory {
    public ThreadFactoryImpl() {
        super("BackgroundExecutor");
    }
}
