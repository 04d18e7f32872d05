/*
 * Turns a token request's result bundle into a registration id, or otherwise into an IOException.
 */
package components;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

/**
 * Firebase Messaging's reading of a token request's answer (kind 3): the registration id, or
 * the error the service sent.
 */
public final class TaskContinuation implements Continuation<Object, Object> {
    public TaskContinuation(int kind, Object owner) {
    }

    @Override
    public Object then(Task<Object> task) throws IOException {
        // getResult rethrows a failed task's IOException as it is; any other failure surfaces as a
        // RuntimeExecutionException.
        Bundle answer = (Bundle) task.getResult(IOException.class);
        if (answer == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String token = answer.getString("registration_id");
        if (token != null) {
            return token;
        }
        String error = answer.getString("error");
        // The "RST" answer is mapped to INSTANCE_ID_RESET instead of being passed on as the
        // message.
        if ("RST".equals(error)) {
            throw new IOException("INSTANCE_ID_RESET");
        }
        if (error != null) {
            throw new IOException(error);
        }
        // An answer with neither a token nor an error is logged with a stack trace, then reported
        // as SERVICE_NOT_AVAILABLE, the same as a null answer.
        Log.w("FirebaseMessaging", "Unexpected response: " + answer, new Throwable());
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
