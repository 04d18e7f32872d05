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
        // action 0 opens the date picker, 1 picks an image and 2 clicks the submit button. Any
        // other value validates and saves.
        switch (action) {
            case 0:
                screen.showDatePicker();
                break;
            case 1:
                ActivityResultDelegate handlerBaru = new ActivityResultDelegate(screen);
                // Each click replaces the screen's previous resultHandler.
                screen.activityHandler = handlerBaru;
                handlerBaru.callback = new MultiDispatcher(17, this);
                handlerBaru.launch();
                break;
            case 2:
                screen.submitButton.performClick();
                break;
            default:
                Object errorView = null;
                // Errors from an earlier attempt are cleared first, so only the current failure
                // shows.
                screen.namaPengirimField.setError(null);
                screen.tanggalField.setError(null);
                String pengirimInput = screen.namaPengirimField.getText().toString();
                String tanggalInput = screen.tanggalField.getText().toString();
                boolean isInvalid = false;
                // Checks run in order and only the first failure is reported: sender name, date,
                // proof image, then bank list.
                if (TextUtils.isEmpty(pengirimInput)) {
                    screen.namaPengirimField.setError("Silahkan isi nama pengirim");
                    errorView = screen.namaPengirimField;
                    isInvalid = true;
                } else if (TextUtils.isEmpty(tanggalInput)) {
                    screen.tanggalField.setError("Silahkan isi tanggal kirim");
                    errorView = screen.tanggalField;
                    // An empty date also reopens the picker.
                    screen.showDatePicker();
                    isInvalid = true;
                } else {
                    if (screen.pendingImageUrl == null || TextUtils.isEmpty(screen.pendingImageUrl)) {
                        screen.submitButton.performClick();
                        errorView = screen.submitButton;
                        ToastUtils.showInfo(1, screen, "Silahkan pilih bukti pembayaran terlebih dulu").show();
                        isInvalid = true;

                    } else {
                        if (screen.bankNames == null || screen.bankNames.size() == 0) {
                            errorView = screen.bankSpinner;
                            ToastUtils.showInfo(1, screen, "Maaf, daftar rekening saat ini sedang tidak tersedia.").show();
                            isInvalid = true;
                        }
                    }
                }
                // Every failing branch assigns errorView, so it is non-null here and receives
                // focus.
                if (isInvalid) {
                    ((View) errorView).requestFocus();
                } else {
                    // A progress dialog appears before saving. With a pending image, a second one
                    // announces the upload.
                    AppHelper.showProgressDialog(screen, "Silahkan tunggu", "Menyimpan konfirmasi pembayaran", false);
                    try {
                        if (screen.pendingImageUrl != null) {
                            HashMap uploadParams = new HashMap();
                            uploadParams.put("url", screen.getString(co.zalnevex.R.string.upload_server) + "user/upload_normal.php");
                            uploadParams.put("filename", screen.pendingImageUrl);
                            AppHelper.showProgressDialog(screen, "Silahkan tunggu", "Menyimpan bukti pembayaran...", false);
                            new FileUploader(screen, uploadParams, 2, screen);
                            break;
                        } else {
                            screen.submitButton.performClick();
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
