// Stand-in for Firebase Auth's PhoneAuthActivityStopCallback: when the verifying activity stops,
// its phone verification callbacks are dropped so they no longer reach it.
package authapi;

import app.concurrent.LifecycleFragment;
import app.concurrent.LifecycleHandler;

import java.util.List;

public final class PhoneAuthActivityStopCallback extends LifecycleHandler {
    private final List<?> callbacks;

    public PhoneAuthActivityStopCallback(LifecycleFragment fragment, List<?> callbacks) {
        this.callbacks = callbacks;
        fragment.addCallback("PhoneAuthActivityStopCallback", this);
    }

    @Override
    public void stop() {
        synchronized (callbacks) {
            callbacks.clear();
        }
    }
}
