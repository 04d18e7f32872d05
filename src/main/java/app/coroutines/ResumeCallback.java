package app.coroutines;

import kotlin.coroutines.Continuation;

/**
 * The continuation a flow's collect resumes when collection ends.
 */
public interface ResumeCallback extends Continuation<Object> {
}
