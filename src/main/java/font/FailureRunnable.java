package font;

import androidx.core.provider.FontsContractCompat;

/**
 * Posted to a font request's handler when the request failed (androidx.core CallbackWithHandler):
 * the target FontRequestCallback hears the failure reason. Kind 0 is the only kind used.
 */
public final class FailureRunnable implements Runnable {
    public final int reason;
    public final int kind;
    public final Object target;

    public FailureRunnable(int reason, int kind, Object target) {
        this.reason = reason;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                ((FontsContractCompat.FontRequestCallback) target).onTypefaceRequestFailed(reason);
        }
    }
}
