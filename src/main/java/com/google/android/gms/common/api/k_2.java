package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import remote.ClientCall;

/**
 * Play services' GoogleApi under its shrunk name: made for an API with its options and settings,
 * a context and the activity that uses it. c runs a call (a ClientCall) and gives its task; with
 * no Play services connection here, the call gets this API as its client.
 */
public class k_2 {
    public k_2(Context context, Activity activity, f_2 api, b_2 options, j_2 settings) {
    }

    /** The method kind (0 read, 1 write) does not change how the call runs. */
    @SuppressWarnings("unchecked")
    public Task<Object> c(int method, Object call) {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        try {
            ((ClientCall<Object, TaskCompletionSource<Object>>) call).accept(this, source);
        } catch (Exception e) {
            source.trySetException(e);
        }
        return source.getTask();
    }
}
