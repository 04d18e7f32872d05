package app.auth;

import android.os.Handler;

import app.logging.Logger;

/**
 * Firebase Auth's token refresher: refreshes the signed-in user's token on its handler, and after
 * a failed refresh waits retryDelaySeconds (30 s, doubling up to 960 s) before the next try.
 */
public class AuthClient {
    public static final Logger logger = new Logger("TokenRefresher", "FirebaseAuth:");

    public Handler handler;
    public Runnable refreshTask;
    public long retryDelaySeconds;
    public long nextRefreshTime;
}
