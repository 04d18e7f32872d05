package app.authimpl;

import app.tagged.TaggedHolder;

import com.google.android.gms.common.api.internal.BackgroundDetector;

/**
 * Tells Firebase Auth's token refresher when the app goes to the background: a pending refresh
 * is then cancelled. The kind only told merged listeners apart.
 */
public final class ForegroundListener implements BackgroundDetector.BackgroundStateChangeListener {
    public final int kind;
    public final TaggedHolder holder;

    public ForegroundListener(int kind, TaggedHolder holder) {
        this.kind = kind;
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
