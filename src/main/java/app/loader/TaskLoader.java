package app.loader;

import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import app.task.LoaderTask;

import java.util.concurrent.Executor;

/**
 * androidx AsyncTaskLoader: loads its data in the background with one LoaderTask at a time; the
 * result reaches listener through app.dispatch.MainHandler (type 7) unless the loader was
 * abandoned.
 */
public abstract class TaskLoader {
    public LoaderTask task;
    public LoaderTask cancellingTask;
    public boolean abandoned;
    public MutableLiveData<Object> listener;
    public Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    public abstract Object loadInBackground();

    /** Starts the waiting task, unless a cancelled one is still finishing. */
    public void executePendingTask() {
        if (cancellingTask == null && task != null && task.status == 1) {
            task.status = 2;
            executor.execute(task);
        }
    }
}
