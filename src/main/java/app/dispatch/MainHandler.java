/*
 * Runs messages on one Looper through a branch picked by the type fixed at construction. Type 5
 * drives an image loader: it cancels a collected action, hands finished bitmap jobs to every
 * waiting action, or serves retried actions from the memory cache before re-queueing them. Type 6
 * re-posts an empty message to itself every second. Type 7 completes a background loader task,
 * publishing its first data value through LiveData and releasing the task's latch. Other types
 * reach the base Handler.
 */
package app.dispatch;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.lifecycle.MutableLiveData;

import app.image.BitmapJob;
import app.image.ImageAction;
import app.image.ImageLoader;
import app.loader.TaskLoader;
import app.task.LoaderTask;
import app.task.TaskResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MainHandler extends Handler {
    /**
     * Only 5, 6 and 7 have branches in handleMessage, so the 0 and 3 set by the constructors below
     * lead to the base Handler.
     */
    public final int type;

    public MainHandler() {
        super();
        this.type = 3;
    }

    public MainHandler(Looper looper, int type) {
        super(looper);
        this.type = type;
        switch (type) {
            default:
                Looper.getMainLooper();
                break;
        }
    }

    public MainHandler(Looper looper, int type, boolean flag) {
        super(looper);
        this.type = type;
    }

    public MainHandler(Looper looper, Callback callback) {
        super(looper, callback);
        this.type = 0;
        Looper.getMainLooper();
    }

    public MainHandler(Looper looper, Callback callback, int type) {
        super(looper, callback);
        this.type = type;
    }

    @Override
    public void handleMessage(Message msg) {
        int i = 0;
        switch (type) {
            case 5:
                switch (msg.what) {
                    // msg.obj must be an ImageAction; its loader drops the pending request for
                    // that action's target.
                    case 3:
                        ImageAction collectedAction = (ImageAction) msg.obj;
                        collectedAction.loader.cancelRequest(collectedAction.getTarget());
                        break;
                    case 8:
                        // msg.obj is a list of BitmapJob; each job carries one finished load
                        // shared by its main action and any actions attached to it.
                        List list = (List) msg.obj;
                        int size = list.size();
                        for (int i2 = 0; i2 < size; i2++) {
                            BitmapJob mediaAction = (BitmapJob) list.get(i2);
                            ImageLoader loader = mediaAction.loader;
                            ImageAction action = mediaAction.action;
                            ArrayList smallActions = mediaAction.actions;
                            boolean hasSmallActions = smallActions != null && !smallActions.isEmpty();
                            // A job with neither a main action nor attached ones has nobody to
                            // notify and is skipped.
                            if (action != null || hasSmallActions) {
                                Uri uri = mediaAction.request.uri;
                                Exception e = mediaAction.exception;
                                Bitmap bitmap = mediaAction.result;
                                int loadedFrom = mediaAction.loadedFrom;
                                // Every action of a job gets the same bitmap, source and
                                // exception, so one failure reaches all of them at once.
                                if (action != null) {
                                    loader.deliver(bitmap, loadedFrom, action, e);
                                }
                                if (hasSmallActions) {
                                    int size2 = smallActions.size();
                                    for (int i4 = 0; i4 < size2; i4++) {
                                        loader.deliver(bitmap, loadedFrom, (ImageAction) smallActions.get(i4), e);
                                    }
                                }
                            }
                        }
                        break;
                    case 13:
                        // Retry pass over the listed actions; the counter i is declared at method
                        // scope and starts at 0.
                        List<ImageAction> failedActions = (List) msg.obj;
                        int size3 = failedActions.size();
                        while (i < size3) {
                            ImageAction failedAction = failedActions.get(i);
                            Bitmap bitmapFromMemCache = failedAction.loader.getCachedBitmap(failedAction.key);
                            // A memory-cache hit is delivered at once with source 1 and no
                            // exception; only misses go back into the loader's queue.
                            if (bitmapFromMemCache != null) {
                                failedAction.loader.deliver(bitmapFromMemCache, 1, failedAction, null);
                            } else {
                                failedAction.loader.enqueue(failedAction);
                            }
                            i++;
                        }
                        break;
                    default:
                        throw new AssertionError("Unknown handler message received: " + msg.what);
                }
                return;
            case 6:
                // Each received message schedules another, so one initial message keeps the chain
                // running on its own.
                sendMessageDelayed(obtainMessage(), 1000);
                return;
            case 7:
                TaskResult result = (TaskResult) msg.obj;
                switch (msg.what) {
                    case 1:
                        LoaderTask task = result.task;
                        Object obj = result.data[0];
                        // A cancelled task publishes nothing; if it is still the loader's
                        // cancelling task, that slot is cleared and the pending task starts.
                        if (task.cancelled.get()) {
                            CountDownLatch countDownLatch = task.done;
                            try {
                                TaskLoader loader = task.loader;
                                if (loader.cancellingTask == task) {
                                    SystemClock.uptimeMillis();
                                    loader.cancellingTask = null;
                                    loader.executePendingTask();
                                }
                            } finally {
                                // Counting down in finally wakes threads waiting on task.done even
                                // if the loader code throws.
                                countDownLatch.countDown();
                            }
                        } else {
                            try {
                                TaskLoader loader = task.loader;
                                // A task that is no longer the loader's current one has its data
                                // dropped, though it may still be the cancelling task to clear.
                                if (loader.task != task) {
                                    if (loader.cancellingTask == task) {
                                        SystemClock.uptimeMillis();
                                        loader.cancellingTask = null;
                                        loader.executePendingTask();
                                    }
                                } else if (!loader.abandoned) {
                                    SystemClock.uptimeMillis();
                                    loader.task = null;
                                    MutableLiveData<Object> listener = loader.listener;
                                    if (listener != null) {
                                        // setValue is only allowed on the main thread; from any
                                        // other looper postValue hands the value over instead.
                                        if (Looper.myLooper() == Looper.getMainLooper()) {
                                            listener.setValue(obj);
                                        } else {
                                            listener.postValue(obj);
                                        }
                                    }
                                }
                            } finally {
                                task.done.countDown();
                            }
                        }
                        // Status 3 is set on both the cancelled and the normal path, after the
                        // latch has been released.
                        task.status = 3;
                        return;
                    default:
                        return;
                }
            default:
                // The base Handler.handleMessage does nothing, so types without a branch drop the
                // message.
                super.handleMessage(msg);
                return;
        }
    }
}
