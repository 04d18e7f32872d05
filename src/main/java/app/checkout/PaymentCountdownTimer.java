/*
 * Runs a 40-second countdown, ticking once a second, while a postpaid bill inquiry is pending.
 * Mode 0 drives the single-transaction confirmation activity, and any other mode drives the
 * transaction page handler. On each tick it re-sends the inquiry every fifth second and shows the
 * remaining seconds in text and on a progress bar. When time runs out it shows a timeout message
 * in the normal typeface.
 */
package app.checkout;

import android.graphics.Typeface;
import android.os.CountDownTimer;

import app.checkout2.TransactionPageHandler;
import app.pin.PinSuccessCallback;
import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle;

public final class PaymentCountdownTimer extends CountDownTimer {
    public final PinSuccessCallback host;
    public final int mode;

    public PaymentCountdownTimer(PinSuccessCallback host, int mode) {
        // The total run is 40000 ms with one tick every 1000 ms.
        super(40000L, 1000L);
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onTick(long l) {
        switch (mode) {
            case 0: {
                int seconds = (int) (l / 1000L);
                // Integer division truncates, so 38990 ms left reads as 38. The inquiry is
                // repeated when the seconds modulo 5 equal 1, that is at 36, 31, and so on down to
                // 1.
                if (seconds % 5 == 1) {
                    KonfirmasiTranskasiSingle.inquiryPostpaid((KonfirmasiTranskasiSingle) host, false);
                }
                KonfirmasiTranskasiSingle tx = (KonfirmasiTranskasiSingle) host;
                tx.statusText.setText("Mendapatkan informasi tagihan, silahkan tunggu... " + String.valueOf(seconds) + "s");
                // The progress bar falls from 100 toward 0. For example, 20 seconds left gives 20
                // / 40 × 100 = 50.
                tx.loadingBar.setProgress((int) (seconds / 40.0 * 100.0));
                break;
            }
            default: {
                TransactionPageHandler handler = (TransactionPageHandler) host;
                // While any of these three is null, the whole tick is skipped, including the
                // inquiry.
                if (handler.dialog != null && handler.statusText != null && handler.progressBar3 != null) {
                    int seconds = (int) (l / 1000L);
                    if (seconds % 5 == 1) {
                        TransactionPageHandler.requestPostpaidInquiry(handler);
                    }
                    handler.statusText.setText("Mendapatkan informasi tagihan, silahkan tunggu... " + String.valueOf(seconds) + "s");
                    handler.progressBar3.setProgress((int) (seconds / 40.0 * 100.0));
                }
            }
        }
    }

    @Override
    public void onFinish() {
        switch (mode) {
            case 0: {
                KonfirmasiTranskasiSingle tx = (KonfirmasiTranskasiSingle) host;
                // A null typeface with style 0 sets the text back to the default normal face.
                tx.statusText.setTypeface((Typeface) null, 0);
                tx.statusText.setText("Waktu tunggu habis, tutup halaman ini lalu coba kembali.");
                break;
            }
            default: {
                TransactionPageHandler handler = (TransactionPageHandler) host;
                handler.statusText.setTypeface((Typeface) null, 0);
                handler.statusText.setText("Waktu tunggu habis, tutup halaman ini lalu coba kembali.");
            }
        }
    }
}
