/*
 * Shows a report form with a category spinner, link, detail and optional contact fields, and
 * reacts to the server's reply by result code. onCreate builds the views and hands the send button
 * to an ActionClickListener with mode 0, and replies come back through the ResultCallback methods.
 * onResult only handles code 1: a JSON status of "ok" opens a confirmation dialog, and every other
 * outcome shows the same error toast.
 */
package co.zalnevex.AKUN;

import app.core2.AlertDialogBuilder;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import co.zalnevex.R;

import app.util3.AppHelper;

import f.c_2;
import base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import app.checkout3.DialogButtonListener;
import app.checkout3.ResultCallback;
import app.checkout3.InsetsScrimDrawable;

import toast.ToastUtils;

import listeners.ActionClickListener;

public class LaporkanAplikasi extends BaseActivity implements ResultCallback {
    public static final int MODE_DEFAULT = 0;
    public Spinner spinnerKategori;
    public EditText editLink, editDetail, editContact;
    public LinearLayout layoutContact;
    /**
     * The order here is the spinner's position order, so position 0 is the first entry and
     * inserting a category shifts every later position.
     */
    public final String[] kategoriLaporan = {
            "Penipuan",
            "Menjual Produk Ilegal",
            "Bisnis ponzi/cari referral/tugas tertentu",
            "Pelanggaran Lainnya"
    };
    public Button buttonKirim;
    public final ArrayList placeholderList = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laporkan_aplikasi);

        getSupportActionBar().setElevation(0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        InsetsScrimDrawable.applyInsetsActivity(this);

        spinnerKategori = (Spinner)findViewById(R.id.spinnerKategori);
        ArrayAdapter adp1 = new ArrayAdapter(this,android.R.layout.simple_spinner_item,kategoriLaporan);
        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerKategori.setAdapter(adp1);

        buttonKirim = findViewById(R.id.buttonKirim);
        editDetail = findViewById(R.id.editDetail);
        editContact = findViewById(R.id.editContact);
        editLink = findViewById(R.id.editLink);
        layoutContact = findViewById(R.id.layoutContact);
        // The contact row is only made visible when the stored user id is "none" or empty.
        // Otherwise it keeps the visibility set in the layout.
        if (AppHelper.getUserId(this).equals("none") || AppHelper.getUserId(this).equals("")) {
            layoutContact.setVisibility(View.VISIBLE);
        }

        placeholderList.add("");
        placeholderList.add("");
        placeholderList.add("");


        // Clicks are delegated to ActionClickListener with this activity and mode 0, so no submit
        // logic runs in this class.
        buttonKirim.setOnClickListener(new ActionClickListener(this, 0));

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity but still falls through to super, whose value is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResult(int from, String result) {

        // Any other result code is ignored without feedback.
        if (from == 1) {


            try {

                JSONObject objek = new JSONObject(result);
                // optString yields an empty string when status is absent, so a reply without it
                // takes the error branch instead of throwing.
                String status = objek.optString("status");

                if (status.equals("ok")) {

                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this, 5);
                    c_2 alertParams = alertDialogBuilder.params;
                    // judul dialog
                    alertParams.e = "Laporan berhasil dibuat!";

                    // set pesan dari dialog
                    alertParams.g = "Terimakasih. Laporan anda telah berhasil disimpan.";
                    alertDialogBuilder.setPositiveButton("Tutup", new DialogButtonListener(2, this));
                    // ikon dialog
                    alertParams.c = R.drawable.icon_dialog_check;

                    // menampilkan alert dialog
                    alertDialogBuilder.show();
                } else {
                    ToastUtils.makeToast(1, this, "Terjadi kesalahaan saat menyimpan laporan").show();
                }
            } catch (Exception e) {
                // Malformed JSON lands here with the same toast as a non-ok status, so the user
                // sees no difference between the two.
                ToastUtils.makeToast(1, this, "Terjadi kesalahaan saat menyimpan laporan").show();
            }

        }

    }

    /**
     * Cancellation is ignored and the form stays as it was.
     */
    @Override
    public final void onCancel() {

    }
}
