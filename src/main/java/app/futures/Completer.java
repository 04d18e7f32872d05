package app.futures;

import app.pending.PendingResult;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Completes a PendingResult (androidx.concurrent's AbstractResolvableFuture internals): updater
 * sets its value once, complete then wakes whoever waits for it.
 */
public final class Completer {
    public static final AtomicReferenceFieldUpdater<PendingResult, Object> updater =
            AtomicReferenceFieldUpdater.newUpdater(PendingResult.class, Object.class, "value");

    public static void complete(PendingResult future) {
        synchronized (future) {
            future.notifyAll();
        }
    }
}
