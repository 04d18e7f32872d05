package runnables;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat;

/**
 * Posted to a font request's handler when the request succeeded (androidx.core CallbackWithHandler):
 * kind 6, the only kind used, hands the typeface in value to the target FontRequestCallback.
 */
public final class CallbackRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object value;

    public CallbackRunnable(Object target, int kind, Object value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                ((FontsContractCompat.FontRequestCallback) target).onTypefaceRetrieved((Typeface) value);
        }
    }
}
