/*
 * Passes the host fragment's lifecycle on to callbacks registered by key. Each lifecycle method
 * records the new stage and then calls the matching method on every registered callback, in
 * HashMap order. addCallback rejects a second callback under the same key.
 */
package lifecycle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.concurrent.LifecycleFragment;
import app.concurrent.LifecycleHandler;
import app.core2.AsyncTaskRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Play services' SupportLifecycleFragmentImpl: the headless fragment behind LifecycleFragment.
 * stage is how far the activity got (1 created, 2 started, 3 resumed, 4 stopped, 5 destroyed)
 * and state the bundle it was created with; a callback added late first replays the steps
 * already reached (app.core2.AsyncTaskRunner).
 */
public final class Api extends Fragment implements LifecycleFragment {
    private final Map<String, LifecycleHandler> callbacks = new HashMap<>();
    public int stage;
    public Bundle state;

    @Override
    public <T extends LifecycleHandler> T getCallbackOrNull(Class<T> type, String key) {
        // A missing key yields null; a callback of another class under the key makes cast throw
        // ClassCastException.
        return type.cast(callbacks.get(key));
    }

    @Override
    public void addCallback(String key, LifecycleHandler callback) {
        if (callbacks.containsKey(key)) {
            throw new IllegalArgumentException("LifecycleCallback with tag " + key + " already added to this fragment.");
        }
        callbacks.put(key, callback);
        // At stage 0 onCreate has not run yet, so the lifecycle methods deliver every step
        // themselves. The replay is posted to the main looper, so it runs after this call returns.
        if (stage > 0) {
            new Handler(Looper.getMainLooper()).post(new AsyncTaskRunner(this, callback, key));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stage = 1;
        state = savedInstanceState;
        for (Map.Entry<String, LifecycleHandler> entry : callbacks.entrySet()) {
            // Each callback gets the sub-bundle saved under its own key, or null on a first
            // creation.
            entry.getValue().create(savedInstanceState != null ? savedInstanceState.getBundle(entry.getKey()) : null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        stage = 2;
        for (LifecycleHandler callback : callbacks.values()) {
            callback.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        stage = 3;
        for (LifecycleHandler callback : callbacks.values()) {
            callback.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stage = 4;
        for (LifecycleHandler callback : callbacks.values()) {
            callback.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stage = 5;
    }
}
