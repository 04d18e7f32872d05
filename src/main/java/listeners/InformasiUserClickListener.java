/*
 * Handles clicks on the user-information screen, with the action code choosing the branch. Code 0
 * opens a date picker. Code 1 checks the profile fields, then either sends the chosen picture to
 * FileUploader first or calls simpanProfil(null) at once. Code 2 stores an ActivityResultDelegate
 * on the screen and launches it. Any other code shows progress and sends an initialize request to
 * akun/delete_user.php.
 */
package listeners;

import app.checkout.DateSetListener;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Toast;

import app.checkout3.FileUploader;
import app.util3.AppHelper;

import co.zalnevex.AKUN.InformasiUser;

import app.picker.ActivityResultDelegate;

import toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import review.ReviewDispatcher;

import util.EmptyChecker;

public final class InformasiUserClickListener implements View.OnClickListener {
    public final int action;
    public final InformasiUser user;

    public InformasiUserClickListener(InformasiUser user, int action) {
        this.action = action;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                int requestCode = InformasiUser.INITIAL_CODE;
                InformasiUser target = user;
                // The yyyy-MM-dd format is stored on the screen for later use; Locale.US keeps it
                // independent of the device locale, e.g. 2000-01-01.
                target.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar calendar = Calendar.getInstance();
                // The picker opens on 1 January 2000; the month is zero-based, so 0 is January.
                calendar.set(2000, 0, 1);

                DateSetListener dateListener = new DateSetListener(target, 1);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(target, dateListener, year, month, day).show();
                return;
            }
            case 1: {
                // All three fields must be filled; if any is empty, only a toast is shown.
                if (EmptyChecker.isEmpty(user.namaInput)
                        || EmptyChecker.isEmpty(user.tanggalLahirInput)
                        || EmptyChecker.isEmpty(user.teleponInput)) {
                    ToastUtils.makeText(user, "Semua data harus diisi", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // When an image path is set, FileUploader gets the request with code 3;
                        // with no path, the profile is saved without a picture.
                        if (user.selectedImagePath != null) {
                            HashMap<String, String> uploadRequest = new HashMap<String, String>();
                            uploadRequest.put("url", user.getString(co.zalnevex.R.string.upload_server) + "user/upload_crop.php");
                            uploadRequest.put("filename", user.selectedImagePath);
                            uploadRequest.put("tipe", "informasi_user");
                            new FileUploader(user, uploadRequest, 3, user);
                            AppHelper.showProgressDialog(user, "Silahkan Tunggu", "Mengupload foto profil...", false);
                        } else {
                            user.simpanProfil(null);
                        }
                    } catch (Exception e) {
                        user.simpanProfil(null);
                    }
                }
                return;
            }
            case 2: {
                Boolean clearExisting = false;
                ActivityResultDelegate delegate = new ActivityResultDelegate(user);
                // The delegate is stored on the screen before launch, with ReviewDispatcher (code
                // 17, this listener) as its callback.
                user.activityResultHandler = delegate;
                delegate.callback = new ReviewDispatcher(17, this);
                delegate.launch();
                return;
            }
            default: {
                // The progress dialog is shown before the request goes to FileUploader with code
                // 4.
                AppHelper.showProgressDialog(user, "Silahkan tunggu", "Mengecek data akun anda...", false);
                HashMap<String, String> deleteRequest = new HashMap<String, String>();
                deleteRequest.put("url", user.getString(2131755078) + "akun/delete_user.php");
                deleteRequest.put("tipe", "initialize");
                new FileUploader(user, deleteRequest, 4, user);
                return;
            }
        }
    }
}
