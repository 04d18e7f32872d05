/*
 * Decides whether an end time falls within a window of hours after a start time, parsing both
 * times from text. Callers set dateFormat, startText, endText and hours before calling
 * getDeadlineStatus, which also leaves the parsed dates and the remaining time in the fields.
 */
package app.checkout;

import android.os.CountDownTimer;

import app.check.AppHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class DeadlineChecker {
    public AppHandler helper;

    public CountDownTimer timer;


    public SimpleDateFormat dateFormat;

    public long remainingMillis;

    public Date startDate;
    public Date endDate;

    public String startText;
    public String endText;
    public Integer hours;

    public final int getDeadlineStatus() {
        try {
            this.startDate = this.dateFormat.parse(this.startText);
            this.endDate = this.dateFormat.parse(this.endText);
            // Remaining = start + hours − end. Example: start 10:00, hours 24, end 09:00 the next
            // day gives one hour left, so status 1.
            this.remainingMillis = this.startDate.getTime() + TimeUnit.HOURS.toMillis((long) hours) - this.endDate.getTime();
            // toSeconds truncates toward zero, so a shortfall of under one second still counts as
            // on time.
            if (TimeUnit.MILLISECONDS.toSeconds(this.remainingMillis) >= 0) {
                return 1;
            }
            return 0;
        } catch (Exception e) {
            // A parse failure or a null field, including hours, returns status 2.
            return 2;
        }
    }
}
