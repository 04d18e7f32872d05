package app.delegate;

import android.os.CountDownTimer;

import app.ui.timer.CountdownListener;
import app.ui.timer.CountdownTickTimer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Countdown of a flash-sale widget to its end date (tgl_flash, "yyyy-MM-dd HH:mm:ss" in device
 * time). The timer starts when a listener is attached, so an off-screen widget does not tick.
 */
public final class ActivityResultDelegate {
    public final String endDate;
    public CountdownListener callback;
    public CountDownTimer timer;

    public ActivityResultDelegate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Replaces the listener and restarts the countdown for it. A date that has passed or cannot
     * be read finishes at once.
     */
    public final void addListener(CountdownListener listener) {
        this.callback = listener;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        long remaining;
        try {
            Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(this.endDate);
            remaining = end.getTime() - System.currentTimeMillis();
        } catch (Exception e) {
            remaining = 0L;
        }
        if (remaining > 0L) {
            this.timer = new CountdownTickTimer(this, remaining).start();
        } else {
            listener.onFinish();
        }
    }
}
