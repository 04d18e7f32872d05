/*
 * Click handler shared by several screens. The action code picks the branch and also the activity
 * type that the stored BaseActivity is cast to, so a mismatched code throws ClassCastException.
 * Action 0 checks a report text and asks for confirmation in a dialog. Action 1 checks an address
 * form, hands it to FileUploader and shows a progress dialog. Any other code opens ChatActivity
 * with fixed admin extras.
 */
package listeners;

import app.core2.AlertDialogBuilder;

import android.content.Intent;
import android.view.View;

import app.checkout3.FileUploader;
import app.checkout3.DialogButtonListener;

import app.util3.AppHelper;

import co.zalnevex.AKUN.CHAT.ChatActivity;
import co.zalnevex.AKUN.CHAT.SemuaChatActivity;
import co.zalnevex.AKUN.LaporkanAplikasi;
import co.zalnevex.AKUN.TambahAlamat;

import app.core2.AlertParams;
import base.BaseActivity;

import java.util.HashMap;

import util.EmptyChecker;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final BaseActivity activity;

    public ActionClickListener(BaseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                LaporkanAplikasi activity = (LaporkanAplikasi) this.activity;
                // Validation stops at the first failure, setting an error on the field and
                // focusing it.
                if (EmptyChecker.isEmpty(activity.editDetail)) {
                    activity.editDetail.setError("Silahkan isi kronologi masalah disini");
                    activity.editDetail.requestFocus();
                    return;
                }
                // Text under 50 characters is rejected, spaces included: 49 fails, 50 passes.
                if (activity.editDetail.getText().toString().length() < 50) {
                    activity.editDetail.setError("Laporan terlalu pendek, Silahkan isi kronologi lebih mendetail");
                    activity.editDetail.requestFocus();
                    return;
                }
                AlertDialogBuilder builder = new AlertDialogBuilder(activity, 5);
                AlertParams params = (AlertParams)builder.params;
                params.title = "Perhatian!";
                params.message = "Dengan ini saya menyatakan bahwa laporan yang saya buat benar adanya, tanpa ada niat untuk menjelekkan atau menjatuhkan aplikasi ini.\n\nTekan \'Teruskan Laporan\' untuk mulai mengirim laporan ini.";
                // The positive button goes through DialogButtonListener with code 1 and this
                // listener; the negative button has no listener.
                builder.setPositiveButton("Teruskan Laporan", new DialogButtonListener(1, this));
                builder.setNegativeButton("Kembali", null);
                params.icon = 2131230929;
                builder.show();
                return;
            }
            case 1: {
                TambahAlamat activity2 = (TambahAlamat) this.activity;
                HashMap<String, String> request = new HashMap<>();

                // Earlier errors are cleared first; any exception while clearing is ignored, so
                // the checks still run.
                try {
                    activity2.editAlamat.setError(null);
                    activity2.editTelepon.setError(null);
                    activity2.editNama.setError(null);
                } catch (Exception e) {
                }

                // Fields are checked in the order editAlamat, editTelepon, editNama, and only the
                // first empty one is flagged.
                if (EmptyChecker.isEmpty(activity2.editAlamat)) {
                    activity2.editAlamat.setError("Isi alamat lengkap anda");
                    activity2.editAlamat.requestFocus();
                    return;
                }

                if (EmptyChecker.isEmpty(activity2.editTelepon)) {
                    activity2.editTelepon.setError("Isi nama lengkap anda");
                    activity2.editTelepon.requestFocus();
                    return;
                }

                if (EmptyChecker.isEmpty(activity2.editNama)) {
                    activity2.editNama.setError("Isi nomor yang aktif dan dapat dihubungi");
                    activity2.editNama.requestFocus();
                    return;
                }

                // The URL is a string resource with a path appended; kode_pos is always sent as
                // "0".
                request.put("url", activity2.getString(2131755078) + "alamat/simpan_alamat.php");
                request.put("alamat_lengkap", activity2.editAlamat.getText().toString());
                request.put("nama_penerima", activity2.editTelepon.getText().toString());
                request.put("nomor_telepon", activity2.editNama.getText().toString());
                // getSelectedItem().toString() throws if a spinner has no selected item, so each
                // spinner needs items before this click.
                request.put("provinsi", activity2.spinnerProvinsi.getSelectedItem().toString());
                request.put("kota", activity2.spinnerKota.getSelectedItem().toString());
                request.put("kode_pos", "0");
                request.put("kecamatan", activity2.spinnerKecamatan.getSelectedItem().toString());
                // idKecamatan is indexed by the spinner position, so it must stay aligned with the
                // spinner items.
                request.put("nomor_destinasi", (String) activity2.idKecamatan.get(activity2.spinnerKecamatan.getSelectedItemPosition()));
                // The request map goes to FileUploader with code 4 and the activity, and the
                // progress dialog is shown right after.
                new FileUploader(activity2, request, 4, activity2);
                AppHelper.showProgressDialog(activity2, "", "Menyimpan Alamat", false);
                return;
            }
            default: {
                // Any action other than 0 or 1 takes this branch.
                SemuaChatActivity activity = (SemuaChatActivity) this.activity;
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("id_barang", "admin");
                intent.putExtra("nama_barang", "Chat ke Admin");
                activity.startActivity(intent);
            }
        }
    }
}
