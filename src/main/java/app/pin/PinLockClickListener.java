package app.pin;

import android.content.DialogInterface;

import java.util.HashMap;

import app.checkout3.FileUploader;
import co.zalnevex.R;

/**
 * Buttons of PinDialogFragment's alerts. kind 0 "Ulangi" clears the new PIN to type it again;
 * 1 "Lanjut" accepts it and asks for it a second time; 2 "Batalkan Transaksi" and 4 "Tutup"
 * after too many tries close the keypad and the checkout; 3 "Tutup" after a new PIN was stored
 * closes the keypad and notifies the callback; 5 "Tutup" after the reset mail closes the keypad;
 * 6 "Reset PIN" asks the server for a reset mail (reply 3).
 */
public final class PinLockClickListener implements DialogInterface.OnClickListener {
    public final PinDialogFragment dialog;
    public final int kind;

    public PinLockClickListener(PinDialogFragment dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                dialog.newPinStack.clear();
                dialog.pinIndicator.setFilledCount(0);
                dialog.titleText.setText("Buat PIN baru Anda");
                return;
            case 1:
                dialog.confirmPinStack.clear();
                dialog.pinIndicator.setFilledCount(0);
                dialog.titleText.setText("Masukkan lagi PIN baru Anda");
                return;
            case 2:
            case 4:
                dialog.dismiss();
                if (dialog.getActivity() != null) {
                    dialog.getActivity().finish();
                }
                return;
            case 3:
                dialog.dismiss();
                if (dialog.callback != null) {
                    dialog.callback.onSuccess();
                }
                return;
            case 5:
                dialog.dismiss();
                return;
            default:
                requestReset(dialog);
        }
    }

    /** Posts reset_pin.php; PinDialogFragment shows the reply as method 3. */
    public static void requestReset(PinDialogFragment dialog) {
        HashMap<String, String> send = new HashMap<>();
        send.put("url", dialog.getString(R.string.base_url_v2) + "akun/pin/reset_pin.php");
        new FileUploader(dialog.getActivity(), send, 3, dialog);
    }
}
