package app.concurrent;

import android.os.Bundle;

/**
 * Play services' LifecycleCallback: follows the lifecycle of the activity its LifecycleFragment
 * is attached to. Each step does nothing unless overridden.
 */
public abstract class LifecycleHandler {
    public void create(Bundle savedState) {
    }

    public void start() {
    }

    public void resume() {
    }

    public void stop() {
    }
}
