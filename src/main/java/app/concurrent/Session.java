package app.concurrent;

import app.common.ErrorEvent;

/**
 * A Play services API client's connection session, which reports its outcome to resultListener
 * (app.concurrent.ActionRunnable kind 1 reports that sign-in is required, code 4).
 */
public final class Session {

    /** Told the ConnectionResult of the session. */
    public interface ResultListener {
        void onResult(ErrorEvent result);
    }

    public ResultListener resultListener;
}
