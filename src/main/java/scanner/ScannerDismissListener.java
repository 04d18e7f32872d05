package scanner;

import android.content.DialogInterface;

/**
 * Both kinds call dismiss() on the scanner. The kind only differs by which dialog created
 * the listener.
 */
public final class ScannerDismissListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final ScannerFragment scanner;

    public ScannerDismissListener(ScannerFragment scanner, int type) {
        this.kind = type;
        this.scanner = scanner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                scanner.dismiss();
                return;

            default:
                scanner.dismiss();
                return;
        }


    }

}
