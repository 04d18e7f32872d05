package app.pin;

import android.view.View;

import java.util.Stack;

/**
 * Keys of PinDialogFragment's keypad. kind 0 is the digit 0, 5 to 8 the digits 6 to 9 and 9 to 13
 * the digits 1 to 5; 1 is backspace; 2, 3 and 4 are the "reset PIN" links of modes 3, 1 and 2,
 * which ask the server for a reset mail.
 */
public final class PinKeypadClickListener implements View.OnClickListener {
    public final PinDialogFragment dialog;
    public final int kind;

    public PinKeypadClickListener(PinDialogFragment dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PinDialogFragment.onDigitPressed(dialog, 0);
                return;
            case 1:
                backspace();
                return;
            case 2:
            case 3:
            case 4:
                PinLockClickListener.requestReset(dialog);
                return;
            default:
                PinDialogFragment.onDigitPressed(dialog, kind <= 8 ? kind + 1 : kind - 8);
        }
    }

    /** Removes the last digit of the PIN being typed. */
    private void backspace() {
        if (dialog.busy) {
            return;
        }
        Stack stack = dialog.pinStack;
        if (dialog.getMode() == 1 || (dialog.getMode() == 2 && dialog.newPinStack != null)) {
            stack = dialog.confirmPinStack.isEmpty() ? dialog.newPinStack : dialog.confirmPinStack;
        }
        if (!stack.isEmpty()) {
            stack.pop();
        }
        dialog.pinIndicator.setFilledCount(stack.size());
    }
}
