package f;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.bluetooth.PrinterConnection;

/**
 * AppCompat's auto night mode receiver under its shrunk name: registered by its manager
 * (app.bluetooth.PrinterConnection), it runs the manager's change callback (onChange, which the
 * merged class declares as disconnect) when the time or time zone changed.
 */
public class y_2 extends BroadcastReceiver {
    public final PrinterConnection manager;

    public y_2(PrinterConnection manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.disconnect();
    }
}
