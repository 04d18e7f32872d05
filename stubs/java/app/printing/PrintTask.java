// Stand-in for DantSu's ESC/POS Bluetooth print task (AsyncBluetoothEscPosPrint). No Bluetooth
// printer can be reached here: execute keeps each job's receipt text (see printed()), and tells the
// callback that the job began (onStart) and ended (onStop).
package app.printing;

import android.content.Context;

import app.service.ActionHandler;

import java.util.ArrayList;
import java.util.List;

public final class PrintTask {
    private static final List<String> PRINTED = new ArrayList<>();

    public final ActionHandler callback;

    public PrintTask(Context context, Object printerConnection, ActionHandler callback) {
        this.callback = callback;
    }

    /** The receipt texts printed in this process, oldest first. */
    public static List<String> printed() {
        synchronized (PRINTED) {
            return new ArrayList<>(PRINTED);
        }
    }

    public void execute(ImageBuilder... printers) {
        if (callback != null) {
            callback.onStart();
        }
        synchronized (PRINTED) {
            for (ImageBuilder printer : printers) {
                PRINTED.add(printer.getText());
            }
        }
        if (callback != null) {
            callback.onStop();
        }
    }
}
