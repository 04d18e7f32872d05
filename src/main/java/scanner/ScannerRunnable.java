/*
 * Runs a deferred piece of scanner UI, chosen by kind. Kind 0 is posted by createDetectors when
 * the detectors are not operational. It shows a dialog saying the scanner module is not downloaded
 * yet, with a close button handled by DialogClickHandler. Any other kind is posted by
 * BarcodeResultProcessor when readings disagree, and shows a short toast asking the user to steady
 * the camera.
 */
package scanner;

import app.core2.AlertParams;

import app.core2.AlertDialogBuilder;

import app.handlers.DialogClickHandler;

import androidx.fragment.app.Fragment;

import toast.ToastUtils;

public final class ScannerRunnable implements Runnable {
    public final int kind;
    public final ScannerFragment scanner;

    public ScannerRunnable(ScannerFragment scanner, int type) {
        this.kind = type;
        this.scanner = scanner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                Fragment fragment = this.scanner;
                // Uses the fragment's current activity, so this must run while the fragment is
                // attached; getActivity returns null after it detaches.
                AlertDialogBuilder localAlertDialogBuilder = new AlertDialogBuilder(fragment.getActivity(), 5);
                AlertParams params = localAlertDialogBuilder.params;
                params.title = "Modul scanner belum terdownload";

                params.message = "Aplikasi " + fragment.getActivity().getString(2131755037) + " memerlukan Google Play Service versi terbaru untuk mendownload modul yang diperlukan, pastikan anda menggunakan aplikasi ini diperangkat asli (bukan emulator).\n\n- Pastikan sistem operasi android anda sudah terupdate\n- Pastikan anda sudah login ke akun google di android.\n\nCoba tutup dan buka kembali halaman scanner ini.";
                // The handler receives this runnable, not the fragment, together with the code 25.
                localAlertDialogBuilder.setPositiveButton("Tutup", new DialogClickHandler(25, this));
                localAlertDialogBuilder.show();
                return;


            default:
                // Posted through runOnUiThread by BarcodeResultProcessor, so the toast is created
                // on the main thread.
                ToastUtils.makeText(scanner.getActivity(), "Stabilkan kamera anda", 0).show();
                return;
        }

    }
}
