package app.coroutines;

import kotlin.coroutines.Continuation;

/**
 * The continuation a data store's updateData resumes with the updated data.
 */
public interface ResumeTarget extends Continuation<Object> {
}
