/*
 * Dismisses the stored dialog when a dialog button is clicked; every action code takes the same
 * path, and the dialog argument of onClick is ignored in favour of the stored one.
 */
package app.ui;

import android.content.DialogInterface;

import dialog.AlertDialog;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final AlertDialog dialog;
    public final int action;

    public DialogDismissListener(AlertDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
