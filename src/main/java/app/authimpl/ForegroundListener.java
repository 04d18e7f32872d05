package app.authimpl;

import app.tagged.TaggedHolder;

import com.google.android.gms.common.api.internal.BackgroundDetector;

/**
 * Tells Firebase Auth's token refresher when the app goes to the background: a pending refresh
 * is then cancelled.
 */
public final class ForegroundListener implements BackgroundDetector.BackgroundStateChangeListener {
    public final TaggedHolder holder;

    public ForegroundListener(TaggedHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBackgroundStateChanged(boolean background) {
        if (background) {
            RefreshScheduler scheduler = (RefreshScheduler) holder.payload;
            scheduler.handler.removeCallbacks(scheduler.refreshTask);
        }
    }
}
