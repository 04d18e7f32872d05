package app.task;

import android.os.Looper;

import app.dispatch.MainHandler;
import app.loader.TaskLoader;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AsyncTaskLoader's LoadTask: runs the loader's loadInBackground and hands the result to the main
 * thread as a TaskResult (message 1 of MainHandler type 7). status: 1 pending, 2 running,
 * 3 finished; done opens once the result has been handled.
 */
public final class LoaderTask implements Runnable {
    public TaskLoader loader;
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final CountDownLatch done = new CountDownLatch(1);
    public int status = 1;

    @Override
    public void run() {
        Object result = null;
        try {
            result = loader.loadInBackground();
        } catch (RuntimeException e) {
            cancelled.set(true);
        } finally {
            new MainHandler(Looper.getMainLooper(), 7).obtainMessage(1, new TaskResult(this, result)).sendToTarget();
        }
    }
}
