package app.executors;

import app.pending.PendingResult;

/**
 * Firebase's DelegatingScheduledFuture: the future of a task run on a Firebase executor,
 * completed with the task's result or failure.
 */
public final class TaskFuture extends PendingResult {
}
