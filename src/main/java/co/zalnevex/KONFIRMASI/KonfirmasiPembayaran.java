/*
 * Lets the user confirm a manual payment: it requests the list of destination banks, fills the
 * bank spinner from the reply, and later posts the sender name, transfer date, chosen bank and
 * uploaded file name to the same server script. Every server reply arrives through onResult, keyed
 * by request code. The SPINNER code serves both the bank-list reply and the save reply, told apart
 * by whether an ok reply carries a data array. Only an ok BROWSE reply leads on to
 * submitConfirmation. bank_arr is shared state: the list reply writes it and submitConfirmation
 * reads it by spinner position.
 */
package co.zalnevex.KONFIRMASI;

import app.checkout.PaymentClickListener;
import app.checkout.DateSetListener;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import co.zalnevex.R;

import app.util3.AppHelper;

import app.picker.ActivityResultDelegate;

import base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.checkout3.ResultCallback;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.FileUploader;

import toast.ToastUtils;

public class KonfirmasiPembayaran extends BaseActivity implements ResultCallback {

    /**
     * Request code for the upload reply; onResult treats it separately from SPINNER.
     */
    private static final int BROWSE = 2;
    /**
     * Request code shared by the bank-list request and the final save request.
     */
    private static final int SPINNER = 1;
    public static final int ZERO = 0;
    public SimpleDateFormat dateFormat;
    public Spinner bank;
    public TextView nomor_pembayaran;
    public EditText nama_pengirim, tanggal;
    /**
     * Raw list of bank names, in the same order as the spinner items, so a spinner position
     * indexes it directly.
     */
    public ArrayList bank_arr;
    public Button chooseImage, upload;
    public ImageView imageGambar;
    public String nomorPembayaran;
    public ActivityResultDelegate activityHandler;
    public String pendingImageUrl;
    public String namaBank = null;
    public String nama = "";

    @Override
    public final void onResult(int requestCode, String response) {
        // An ok upload reply names the stored file, which is passed on with the current form text
        // so the save request can refer to it.
        if (requestCode == BROWSE) {
            try {
                JSONObject object = new JSONObject(response);
                if (object.optString("status")
                        .equals("ok")) {
                    // Reads the name and date fields at the moment the upload reply arrives, not
                    // when the upload began.
                    submitConfirmation(nama_pengirim.getText().toString(), tanggal.getText().toString(), object.optString("file_name"));
                } else if (object.optString("status")
                        .equals("size")) {
                    // A "size" status gets a toast and the form stays open; any other status falls
                    // through with no feedback.
                    ToastUtils.showShort(1, KonfirmasiPembayaran.this, "Size gambar yang anda upload terlalu besar, maksimal 2MB").show();
                }
            } catch (Exception ignored) {

            }
        }

        // One code, two replies: an ok reply with "data" is the bank list, an ok reply without it
        // means the save succeeded.
        if (requestCode == SPINNER) {
            try {
                JSONObject jObj = new JSONObject(response);
                if (jObj.optString("status").equals("ok")) {
                    if (jObj.has("data")) {
                        JSONArray categories = jObj.getJSONArray("data");
                        // A new list replaces any earlier one, so a repeated list reply never
                        // duplicates entries.
                        bank_arr = new ArrayList<>();
                        for (int i = ZERO; i < categories.length(); i++) {
                            JSONObject catObj = categories.getJSONObject(i);
                            // Entries without a bank name are skipped, which keeps bank_arr and
                            // the spinner items the same length.
                            if (catObj.has("nama_bank")) {
                                bank_arr.add(catObj.optString("nama_bank"));
                            }

                        }
                        // The adapter is built on bank_arr itself, so spinner position i shows
                        // bank_arr.get(i).
                        ArrayAdapter dataAdapter = new ArrayAdapter(this,
                                android.R.layout.simple_spinner_item, bank_arr);
                        // Drop down layout style - list view with radio button
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // attaching data adapter to spinner
                        bank.setAdapter(dataAdapter);
                    } else {
                        // Save succeeded: the payment number is handed on to the success screen.
                        Intent intent = new Intent(KonfirmasiPembayaran.this, KonfirmasiBerhasil.class);
                        intent.putExtra("nomor_pembayaran", nomorPembayaran);
                        startActivity(intent);
                    }
                } else if (jObj.optString("status").equals("none")) {
                    // For "none", "no_image" and any other non-ok status, a message is shown and
                    // the activity closes.
                    ToastUtils.showShort(1, KonfirmasiPembayaran.this, "Saat ini tidak ada nomor rekening yang tersedia").show();
                    finish();
                } else if (jObj.optString("status").equals("no_image")) {
                    ToastUtils.showShort(1, KonfirmasiPembayaran.this, "Gambar gagal diupload, silahkan coba kembali").show();
                    finish();
                } else {
                    ToastUtils.showShort(1, KonfirmasiPembayaran.this, "Terjadi kesalahan saat menyimpan data, silahkan coba kembali").show();
                    finish();
                }
            } catch (JSONException ignored) {

            }
        }
    }

    /**
     * The spinner position indexes bank_arr, which the bank-list reply fills. Until a bank is
     * selected from it, a message is shown and nothing is sent.
     */
    public final void submitConfirmation(String nama, String tanggal, String berkas) {
        // getSelectedItemPosition gives -1 when nothing is selected, which the range check below
        // rejects.
        int posisiBank = bank.getSelectedItemPosition();
        if (bank_arr == null || posisiBank < 0 || posisiBank >= bank_arr.size()) {
            AppHelper.dismissProgressDialog();
            ToastUtils.showShort(1, KonfirmasiPembayaran.this, "Terjadi kesalahan saat menyimpan data, silahkan coba kembali").show();
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        // Same script as the bank-list request; the "request" value "simpan" selects the save
        // action instead of "rekening".
        data.put("url", getString(R.string.server) + "riwayat_transaksi/konfirmasi_pembayaran.php");
        data.put("nomor_pembayaran", nomorPembayaran);
        data.put("nama_pengirim", nama);
        data.put("bank_tujuan", (String) bank_arr.get(posisiBank));
        data.put("url_path", berkas);
        data.put("tanggal", tanggal);
        data.put("request", "simpan");
        AppHelper.showProgressDialog(KonfirmasiPembayaran.this, "Silahkan tunggu", "Loading...", false);
        // The reply returns through onResult under SPINNER and, when ok without "data", opens the
        // success screen.
        new FileUploader(KonfirmasiPembayaran.this, data, SPINNER, KonfirmasiPembayaran.this);
    }

    public final void showDatePicker() {
        // The picker opens on today's date; Calendar.MONTH is zero-based, as DatePickerDialog
        // expects.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                new DateSetListener(this, 0),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is skipped while activityHandler is null, and onCreate leaves it unassigned.
        if (activityHandler != null) {
            activityHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konfirmasi_manual);

        // Locale.US keeps the year-month-day pattern in ASCII digits whatever the device locale.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        tanggal = findViewById(R.id.frag_lupa_tanggal);
        imageGambar = findViewById(R.id.imageGambar);
        upload = findViewById(R.id.frag_nyoba_upload);
        bank = findViewById(R.id.frag_nyoba_bank);

        getSupportActionBar().setElevation(ZERO);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        InsetsScrimDrawable.applyInsetsActivity(this);


        // The payment number stays null if the extra is absent; it is later sent in the save
        // request.
        if (getIntent().getStringExtra("nomor_pembayaran") != null) {
            nomorPembayaran = getIntent().getStringExtra("nomor_pembayaran");
        }
        if (getIntent().getStringExtra("nama_bank") != null) {
            // nama defaults to "" and is sent as nama_bank in the bank-list request below.
            nama = getIntent().getStringExtra("nama_bank");
        }
        chooseImage = findViewById(R.id.choose_image);
        nomor_pembayaran = findViewById(R.id.frag_nyoba_nomor_pembayaran);
        nama_pengirim = findViewById(R.id.frag_nyoba_nama_pengirim);

        nomor_pembayaran.setText("#" + nomorPembayaran);

        // Each clickable view gets the same listener class, told apart only by the index passed.
        tanggal.setOnClickListener(new PaymentClickListener(this, 0));
        upload.setOnClickListener(new PaymentClickListener(this, 1));
        imageGambar.setOnClickListener(new PaymentClickListener(this, 2));

        // The bank list is requested once at creation; its reply fills bank_arr and the spinner.
        HashMap<String, String> data = new HashMap<>();
        data.put("url", getString(R.string.server) + "riwayat_transaksi/konfirmasi_pembayaran.php");
        data.put("request", "rekening");
        data.put("nama_bank", nama);
        new FileUploader(KonfirmasiPembayaran.this, data, SPINNER, KonfirmasiPembayaran.this);

        chooseImage.setOnClickListener(new PaymentClickListener(this, 3));

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes this screen, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (activityHandler != null) {
            activityHandler.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Cancelled requests need no handling here.
     */
    @Override
    public final void onCancel() {

    }
}
