/*
 * A one-shot future whose get calls block on this object's monitor until value becomes non-null,
 * then return it. A stored FailureResult comes out as an ExecutionException and
 * BaseFuture.NULL_VALUE as null, and the object can never be cancelled.
 */
package app.pending;

import app.future.BaseFuture;
import app.futures.FailureResult;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future completed once from outside (androidx.concurrent's AbstractResolvableFuture): value
 * is null until it is set through Completer, then the result (BaseFuture.NULL_VALUE for null) or
 * a FailureResult.
 */
public class PendingResult implements Future<Object> {
    /**
     * Null means not yet completed, which is why a real null result has to be stored as
     * BaseFuture.NULL_VALUE.
     */
    public volatile Object value;

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancellation is not supported: the call reports false and leaves value untouched, so
        // isCancelled stays false.
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            // The loop checks value again after every wake-up, so a spurious wake-up or a notify
            // before completion goes back to waiting.
            while (value == null) {
                wait();
            }
        }
        return resultOf(value);
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (value == null) {
                // The time left is recomputed each pass from a fixed deadline, so repeated
                // wake-ups cannot stretch the wait; for example, with a 2 s timeout and a wake-up
                // after 0.5 s, at most 1.5 s remain.
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException();
                }
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
        }
        return resultOf(value);
    }

    private static Object resultOf(Object value) throws ExecutionException {
        if (value instanceof FailureResult) {
            throw new ExecutionException(((FailureResult) value).exception);
        }
        return value == BaseFuture.NULL_VALUE ? null : value;
    }
}
