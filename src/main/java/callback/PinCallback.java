package callback;

import app.pin.PinSuccessCallback;

import co.zalnevex.AUTH.LoginActivity;

/**
 * Runs after the app-lock PIN was accepted. Kind 3: the login screen goes on to the dashboard.
 */
public final class PinCallback implements PinSuccessCallback {
    public final Object target;

    public PinCallback(int kind, Object target) {
        this.target = target;
    }

    @Override
    public final void onSuccess() {
        LoginActivity activity = (LoginActivity) this.target;
        if (!activity.isFinishing()) {
            activity.openDashboard();
        }
    }
}
