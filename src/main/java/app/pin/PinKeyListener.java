package app.pin;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key on PinDialogFragment: handled as its cancel button (onCancelPressed), never by the
 * dialog itself.
 */
public final class PinKeyListener implements DialogInterface.OnKeyListener {
    public final PinDialogFragment dialog;

    public PinKeyListener(PinDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            PinDialogFragment.onCancelPressed(dialog);
        }
        return true;
    }
}
