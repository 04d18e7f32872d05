/*
 * CountDownTimer that fires about once a second and, on each tick, formats the remaining time as
 * text for one of two owners picked by the constructor. For an ActivityResultDelegate, its
 * callback is treated as a CountdownListener; for a DeadlineChecker, its helper gets the text.
 * onFinish forwards the end of the countdown to the same target.
 */
package app.ui.timer;

import android.os.CountDownTimer;

import app.delegate.ActivityResultDelegate;

import app.checkout.DeadlineChecker;

import java.util.concurrent.TimeUnit;

public final class CountdownTickTimer extends CountDownTimer {
    /**
     * 0 selects the ActivityResultDelegate path and 1 the DeadlineChecker path; owner is cast back
     * to the matching type in both callbacks.
     */
    public final int kind;
    public final Object owner;

    /**
     * One builder shared by all ticks, cleared at the start of each onTick.
     */
    public final StringBuilder buffer = new StringBuilder();

    // Konstruktor 1 (kind=0)
    public CountdownTickTimer(ActivityResultDelegate controller, long durationInMillis) {
        super(durationInMillis, 1000L);
        this.kind = 0;
        this.owner = controller;
    }

    // Konstruktor 2 (kind=1)
    public CountdownTickTimer(DeadlineChecker checker, long durationInMillis) {
        super(durationInMillis, 1000L);
        this.kind = 1;
        this.owner = checker;
    }

    @Override
    public final void onFinish() {
        switch (kind) {
            case 0:
                ((CountdownListener) ((ActivityResultDelegate)owner).callback).onFinish();
                break;
            default:
                ((DeadlineChecker)owner).helper.onFinish();
                break;
        }
    }

    @Override
    public final void onTick(long untilFinishedMillis) {
        switch (kind) {
            case 0: {
                // Without this reset, text from earlier ticks would pile up in the shown string.
                buffer.setLength(0); // Reset buffer
                TimeUnit tu = TimeUnit.MILLISECONDS;

                if (tu.toDays(untilFinishedMillis) != 0L) {
                    buffer.append(tu.toDays(untilFinishedMillis)).append(" hari. ");
                }

                // Each unit subtracts the whole larger units already counted. For 90061000 ms,
                // toDays is 1; toHours is 25, so hours = 25-24 = 1; toMinutes is 1501, so minutes
                // = 1501-1500 = 1; and seconds = 90061-90060 = 1. The text is "1 hari. 1 : 1 : 1".
                long hours = tu.toHours(untilFinishedMillis) - TimeUnit.DAYS.toHours(tu.toDays(untilFinishedMillis));
                long minutes = tu.toMinutes(untilFinishedMillis) - TimeUnit.HOURS.toMinutes(tu.toHours(untilFinishedMillis));
                long seconds = tu.toSeconds(untilFinishedMillis) - TimeUnit.MINUTES.toSeconds(tu.toMinutes(untilFinishedMillis));

                // Numbers are not zero-padded, so 5 seconds shows as 5, and in this kind hours are
                // printed even when 0.
                buffer.append(hours).append(" : ").append(minutes).append(" : ").append(seconds);

                ((CountdownListener) ((ActivityResultDelegate)owner).callback).showTime(buffer.toString());
                break;
            }
            default: {
                buffer.setLength(0); // Reset buffer
                TimeUnit tu = TimeUnit.MILLISECONDS;
                long durHour;

                if (tu.toDays(untilFinishedMillis) != 0L) {
                    buffer.append(tu.toDays(untilFinishedMillis)).append(" hari. ");
                }

                // Unlike kind 0, hours are left out when less than one hour remains: 125000 ms
                // gives toHours 0 and the text "2 menit : 5 detik".
                if (tu.toHours(untilFinishedMillis) != 0L) {
                    // Jam sisa setelah dikurangi hari penuh
                    durHour = tu.toHours(untilFinishedMillis) - TimeUnit.DAYS.toHours(tu.toDays(untilFinishedMillis));
                    buffer.append(durHour).append(" jam : ");
                }

                long minutes = tu.toMinutes(untilFinishedMillis) - TimeUnit.HOURS.toMinutes(tu.toHours(untilFinishedMillis));
                long seconds = tu.toSeconds(untilFinishedMillis) - TimeUnit.MINUTES.toSeconds(tu.toMinutes(untilFinishedMillis));

                buffer.append(minutes).append(" menit : ").append(seconds).append(" detik");

                ((DeadlineChecker)owner).helper.showTime(buffer.toString());
                break;
            }
        }
    }
}
