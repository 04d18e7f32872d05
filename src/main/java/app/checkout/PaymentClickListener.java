/*
 * Handles clicks on the payment confirmation screen, with action choosing the behaviour: 0 opens
 * the date picker, 1 launches an activity-result request, 2 forwards to the upload button, and any
 * other value validates the form and starts the upload. All the state lives on the
 * KonfirmasiPembayaran screen, which this listener reads and writes.
 */
package app.checkout;

import android.text.TextUtils;
import android.view.View;

import app.auth.MultiDispatcher;
import app.checkout3.FileUploader;
import app.picker.ActivityResultDelegate;
import app.toast.ToastUtils;
import app.util3.AppHelper;

import co.zalnevex.KONFIRMASI.KonfirmasiPembayaran;

import java.util.HashMap;

public final class PaymentClickListener implements View.OnClickListener {
    public final KonfirmasiPembayaran screen;
    public final int action;
    public PaymentClickListener(KonfirmasiPembayaran screen, int action) {
        this.action = action;
        this.screen = screen;
    }
    @Override
    public final void onClick(View view) {
        KonfirmasiPembayaran screen = this.screen;
        switch (action) {
            case 0:
                screen.showDatePicker();
                break;
            case 1:
                // The delegate is stored on the screen so the screen keeps a reference to it. Its
                // callback, a MultiDispatcher holding this listener, is attached before launch is
                // called.
                ActivityResultDelegate handlerBaru = new ActivityResultDelegate(screen);
                screen.activityHandler = handlerBaru;
                handlerBaru.callback = new MultiDispatcher(17, this);
                handlerBaru.launch();
                break;
            case 2:
                screen.upload.performClick();
                break;
            default:
                Object errorView = null;
                // Old errors are cleared first, so only the field that fails this time shows a
                // message.
                screen.nama_pengirim.setError(null);
                screen.tanggal.setError(null);
                String pengirimInput = screen.nama_pengirim.getText().toString();
                String tanggalInput = screen.tanggal.getText().toString();
                boolean isInvalid = false;
                // The checks run in a fixed order and stop at the first failure: sender name,
                // date, proof image, then bank list. The failing view is remembered so it can take
                // focus.
                if (TextUtils.isEmpty(pengirimInput)) {
                    screen.nama_pengirim.setError("Silahkan isi nama pengirim");
                    errorView = screen.nama_pengirim;
                    isInvalid = true;
                } else if (TextUtils.isEmpty(tanggalInput)) {
                    screen.tanggal.setError("Silahkan isi tanggal kirim");
                    errorView = screen.tanggal;
                    // Besides showing the error, this opens the date picker so the field can be
                    // filled at once.
                    screen.showDatePicker();
                    isInvalid = true;
                } else {
                    if (screen.pendingImageUrl == null || TextUtils.isEmpty(screen.pendingImageUrl)) {
                        // With no proof chosen, this opens the upload picker and shows an info
                        // toast.
                        screen.upload.performClick();
                        errorView = screen.upload;
                        ToastUtils.showInfo(1, screen, "Silahkan pilih bukti pembayaran terlebih dulu").show();
                        isInvalid = true;

                    } else {
                        // A missing or empty bank list blocks the submission even when the form is
                        // complete.
                        if (screen.bank_arr == null || screen.bank_arr.size() == 0) {
                            errorView = screen.bank;
                            ToastUtils.showInfo(1, screen, "Maaf, daftar rekening saat ini sedang tidak tersedia.").show();
                            isInvalid = true;
                        }
                    }
                }
                if (isInvalid) {
                    ((View) errorView).requestFocus();
                } else {
                    AppHelper.showProgressDialog(screen, "Silahkan tunggu", "Menyimpan konfirmasi pembayaran", false);
                    try {
                        if (screen.pendingImageUrl != null) {
                            // The uploader gets a URL built from the upload_server string resource
                            // plus the script path, and the pending image as the filename.
                            HashMap uploadParams = new HashMap();
                            uploadParams.put("url", screen.getString(co.zalnevex.R.string.upload_server) + "user/upload_normal.php");
                            uploadParams.put("filename", screen.pendingImageUrl);
                            AppHelper.showProgressDialog(screen, "Silahkan tunggu", "Menyimpan bukti pembayaran...", false);
                            new FileUploader(screen, uploadParams, 2, screen);
                            break;
                        } else {
                            screen.upload.performClick();
                            break;
                        }
                    } catch (Exception ex) {
                        ToastUtils.showError(1, screen, ex.getStackTrace().toString()).show();
                    }
                    break;
                }
                break;

        }
    }
}
