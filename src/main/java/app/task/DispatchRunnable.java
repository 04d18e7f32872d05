/*
 * Runs one of twelve deferred actions chosen by kind, with target as the object acted on and
 * argument as its input. Each branch casts both fields to the types it expects, so the caller must
 * pair a kind with matching objects or run throws ClassCastException. The branches deliver a
 * typeface, feed captcha tokens into page reloads, wire providers, prepare a thread before running
 * a task, complete futures and task sources, continue an ordered sequence, and finish a scheduled
 * job. Kinds above 10 fall to the default branch.
 */
package app.task;

import android.app.job.JobParameters;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Process;
import android.os.StrictMode;

import app.callback.CallbackDispatcher;
import app.checkout3.CaptchaJsBridge;
import app.components.DeferredProvider;
import app.components.LazyProviderSet;
import app.deferred.DeferredHandler;
import app.executors.CustomThreadFactory;
import app.executors.TaskFuture;
import app.future.BaseFuture;
import app.home.CaptchaBridge;
import app.home.KostumPageFragment;
import app.inject.ValueProvider;
import app.messaging.Computation;
import app.messaging.IntentProcessor;
import app.serial.OrderedRunner;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import co.zalnevex.KostumPage;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;

import review.ReviewDispatcher;

import java.util.concurrent.Callable;

public final class DispatchRunnable implements Runnable {

    public final int kind;

    /**
     * Its type depends on kind; for example, a Callable for kind 5 and a FirebaseMessaging for
     * kind 7.
     */
    public final Object target;

    public final Object argument;

    public DispatchRunnable(Object obj, int kind, Object obj2) {
        this.kind = kind;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                FontCallback fontCallback = (FontCallback) this.target;
                fontCallback.deliverTypeface((Typeface) this.argument);
                return;
            case 1:
                CaptchaBridge captchaBridge = (CaptchaBridge) this.target;
                KostumPageFragment kostumPageFragment = captchaBridge.fragment;
                // The token is stored before the fetch, the same order the default branch uses.
                kostumPageFragment.cfToken = (String) this.argument;
                kostumPageFragment.fetchKostumPage();
                return;
            case 2:
                DeferredProvider deferredProvider = (DeferredProvider) this.target;
                ValueProvider valueProvider = (ValueProvider) this.argument;
                // A provider can be filled only once: any delegate other than the empty
                // placeholder means this has already run.
                if (deferredProvider.delegate != DeferredProvider.EMPTY_PROVIDER) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                DeferredHandler handler;
                // The waiting handler is taken and cleared in the same locked step that installs
                // the delegate, so both changes happen as one unit.
                synchronized (deferredProvider) {
                    handler = deferredProvider.handler;
                    deferredProvider.handler = null;
                    deferredProvider.delegate = valueProvider;
                }
                // Only forces a null check, throwing NullPointerException if no handler was
                // waiting.
                handler.getClass();
                return;
            case 3:
                LazyProviderSet providerSet = (LazyProviderSet) this.target;
                ValueProvider pendingProvider = (ValueProvider) this.argument;
                synchronized (providerSet) {
                    // values stays null until the set is built. Until then providers are queued,
                    // and afterwards each one is resolved immediately and its value added.
                    if (providerSet.values == null) {
                        providerSet.pendingProviders.add(pendingProvider);
                    } else {
                        providerSet.values.add(pendingProvider.get());
                    }
                }
                return;
            case 4:
                CustomThreadFactory threadFactory = (CustomThreadFactory) this.target;
                // Priority and the strict-mode policy are applied to the running thread before the
                // task, so the task runs under the factory's settings; a null policy keeps the
                // thread's current one.
                Process.setThreadPriority(threadFactory.priority);
                StrictMode.ThreadPolicy threadPolicy = threadFactory.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable) this.argument).run();
                return;
            case 5:
                Callable callable = (Callable) this.target;
                CallbackDispatcher callbackDispatcher = (CallbackDispatcher) this.argument;
                try {
                    Object result = callable.call();
                    TaskFuture future = (TaskFuture) callbackDispatcher.target;
                    future.getClass();
                    // A null result is replaced by a sentinel because the compare-and-set treats
                    // null as unset. Only the first completion succeeds, and a later result is
                    // dropped without completing again.
                    if (result == null) {
                        result = BaseFuture.NULL_VALUE;
                    }
                    if (BaseFuture.ATOMIC_HELPER.compareAndSetValue(future, null, result)) {
                        BaseFuture.complete(future);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // Any exception from the callable fails the future instead of escaping the
                    // worker thread.
                    callbackDispatcher.completeWithFailure(e);
                    return;
                }
            case 6:
                IntentProcessor intentProcessor = (IntentProcessor) this.target;
                intentProcessor.process((Intent) this.argument);
                return;
            case 7:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                TaskCompletionSource messagingSource = (TaskCompletionSource) this.argument;
                try {
                    // Tasks.await blocks until the token task finishes, so this branch must run
                    // off the main thread; a failure or an interruption is passed to the source as
                    // an exception.
                    messagingSource.setResult(Tasks.await(firebaseMessaging.getToken()));
                    return;
                } catch (Exception e) {
                    messagingSource.setException(e);
                    return;
                }
            case 8:
                Computation computation = (Computation) this.target;
                TaskCompletionSource resultSource = (TaskCompletionSource) this.argument;
                try {
                    resultSource.setResult(computation.compute());
                    return;
                } catch (Exception e) {
                    resultSource.setException(e);
                    return;
                }
            case 9:
                OrderedRunner orderedRunner = (OrderedRunner) this.target;
                Runnable runnable = (Runnable) this.argument;
                orderedRunner.getClass();
                try {
                    runnable.run();
                    return;
                } finally {
                    orderedRunner.runNext();
                }
            case 10:
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) this.target;
                JobParameters jobParameters = (JobParameters) this.argument;
                int serviceState = JobInfoSchedulerService.e;
                // Passing false tells the scheduler the job does not need to be rescheduled.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            default:
                CaptchaJsBridge captchaJsBridge = (CaptchaJsBridge) this.target;
                KostumPage kostumPage = captchaJsBridge.page;
                // The token is set before loadPage() so the load can use it.
                kostumPage.cfToken = (String) this.argument;
                kostumPage.loadPage();
                return;
        }
    }
}
