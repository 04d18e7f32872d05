/*
 * Receives formatted remaining-time text per tick and a call at countdown end.
 */
package app.ui.timer;

public interface CountdownListener {
    void showTime(String time);

    void onFinish();
}
