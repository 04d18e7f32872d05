/*
 * Collects a new address through three cascading spinners for province, city and district, plus
 * name, phone and street fields, then returns to the caller once the save succeeds. onResult
 * handles each server reply by code: 1 for provinces (requested in onCreate), 2 for cities and 3
 * for districts. Each of these fills a name array for its spinner and a position-to-id map. The
 * province and city spinners get a TambahAlamatSelectionListener with modes 0 and 1, and the save
 * button only gets its ActionClickListener after districts load. Code 4 is the save reply, which
 * can finish the activity with a result.
 */
package co.zalnevex.AKUN;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import co.zalnevex.R;

import base.BaseActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.checkout3.ResultCallback;
import app.checkout3.FileUploader;
import app.checkout3.InsetsScrimDrawable;

import app.util3.AppHelper;

import toast.ToastUtils;

import listeners.ActionClickListener;
import listeners.TambahAlamatSelectionListener;
import listeners.NoOpItemSelectedListener;

public class TambahAlamat extends BaseActivity implements ResultCallback {
    /**
     * Each name array and its id map share indices: namaProvinsi[i] is shown at spinner position
     * i, and idProvinsi holds that entry's id under the key i.
     */
    public String[] namaProvinsi, namaKota, namaKecamatan;

    public Spinner spinnerProvinsi, spinnerKota, spinnerKecamatan;
    public EditText editNama, editTelepon, editAlamat;
    /**
     * These are raw LinkedHashMaps keyed by boxed Integer positions, not strings, so a lookup must
     * pass an Integer such as the spinner position. Each map is rebuilt whenever its list reply
     * arrives.
     */
    public LinkedHashMap idProvinsi, idKota, idKecamatan;
    public Button buttonSimpan;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_alamat);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        InsetsScrimDrawable.applyInsetsActivity(this);

        spinnerProvinsi = findViewById(R.id.spinnerProvinsi);
        spinnerKota = findViewById(R.id.spinnerKota);
        buttonSimpan = findViewById(R.id.buttonSimpan);
        editTelepon = findViewById(R.id.editTelepon);
        editNama = findViewById(R.id.editNama);
        spinnerKecamatan = findViewById(R.id.spinnerKecamatan);
        editAlamat = findViewById(R.id.editAlamat);

        // Fields are only prefilled when the stored value is neither "none" nor empty. Otherwise
        // they keep whatever the layout gave them.
        if (!AppHelper.getPhone(this).equals("none") && !AppHelper.getPhone(this).equals("")) {
            editNama.setText(AppHelper.getPhone(this));
        }
        if (!AppHelper.getUserName(this).equals("none") && !AppHelper.getUserName(this).equals("")) {
            editTelepon.setText(AppHelper.getUserName(this));
        }

        HashMap<String, String> headers = new HashMap<>();
        headers.put("url", getString(R.string.default_link) + "alamat/get_provinsi.php");
        // Only the province list is fetched here, with code 1. The city and district lists arrive
        // later under codes 2 and 3.
        new FileUploader(this, headers, 1, this);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResult(int from, String result) {

        if (from == 1) {

            try {
                idProvinsi = new LinkedHashMap();
                JSONObject objek = new JSONObject(result);
                // A reply without meta, or with a meta code other than 200, changes nothing on
                // screen and shows no message. Only malformed JSON or a missing data array reaches
                // the toast.
                if (objek.has("meta")) {
                    JSONObject metaObj = objek.optJSONObject("meta");
                    int code = metaObj.optInt("code");
                    if (code == 200) {
                        JSONArray jsonArray = objek.getJSONArray("data");
                        namaProvinsi = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            // Example: a data array with two entries whose ids are 11 and 12 gives
                            // idProvinsi {0=11, 1=12} and a two-name array in the same order.
                            idProvinsi.put(i, obj.optString("id"));
                            namaProvinsi[i] = obj.optString("name");
                        }
                        ArrayAdapter adp1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, namaProvinsi);
                        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerProvinsi.setAdapter(adp1);
                        // The listener is attached after the adapter is set, so it works on the
                        // new list. Mode 0 is used for the province spinner and mode 1 for the
                        // city spinner below.
                        spinnerProvinsi.setOnItemSelectedListener(new TambahAlamatSelectionListener(this, 0));


                    }
                }

            } catch (JSONException e) {
                ToastUtils.makeText(this, "Silahkan ulangi kembali", 1).show();
            }
        }
        // This uses the same parsing as code 1, applied to the city spinner and its map.
        if (from == 2) {

            try {
                idKota = new LinkedHashMap();
                JSONObject objek = new JSONObject(result);
                if (objek.has("meta")) {
                    JSONObject metaObj = objek.optJSONObject("meta");
                    int code = metaObj.optInt("code");
                    if (code == 200) {
                        JSONArray jsonArray = objek.getJSONArray("data");
                        namaKota = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            idKota.put(i, obj.optString("id"));
                            namaKota[i] = obj.optString("name");
                        }
                        ArrayAdapter adp1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, namaKota);
                        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerKota.setAdapter(adp1);
                        spinnerKota.setOnItemSelectedListener(new TambahAlamatSelectionListener(this, 1));


                    }
                }

            } catch (JSONException e) {
                ToastUtils.makeText(this, "Silahkan ulangi kembali", 1).show();
            }
        }
        // This is the district reply with the same parsing, but district selection is not acted
        // on, and this is where saving becomes possible.
        if (from == 3) {
            try {
                idKecamatan = new LinkedHashMap();
                JSONObject objek = new JSONObject(result);
                if (objek.has("meta")) {
                    JSONObject metaObj = objek.optJSONObject("meta");
                    int code = metaObj.optInt("code");
                    if (code == 200) {
                        JSONArray jsonArray = objek.getJSONArray("data");
                        namaKecamatan = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            idKecamatan.put(i, obj.optString("id"));
                            namaKecamatan[i] = obj.optString("name");
                        }
                        ArrayAdapter adp1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, namaKecamatan);
                        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerKecamatan.setAdapter(adp1);
                        spinnerKecamatan.setOnItemSelectedListener(new NoOpItemSelectedListener());
                        // The save listener is attached only here, so until a district list with
                        // code 200 has loaded, tapping the button runs nothing from this class.
                        buttonSimpan.setOnClickListener(new ActionClickListener(this, 1));

                    }
                }

            } catch (JSONException e) {
                ToastUtils.makeText(this, "Silahkan ulangi kembali", 1).show();
            }
        }
        // On an ok status, the save reply only finishes the activity when it was launched with a
        // dari extra. Without that extra, the screen stays open.
        if (from == 4) {

            if (AppHelper.isStatusOk(result)) {
                String darimana = getIntent().getStringExtra("dari");
                if (darimana != null) {
                    Intent i = new Intent();
                    // When dari equals konfirmasi, the id_barang and jumlah_item extras are copied
                    // into the result. Any other dari value returns RESULT_OK with an empty
                    // intent.
                    if (darimana.equals("konfirmasi")) {
                        i.putExtra("id_barang", getIntent().getStringExtra("id_barang"));
                        i.putExtra("jumlah_item", getIntent().getStringExtra("jumlah_item"));
                    }
                    setResult(RESULT_OK, i);
                    finish();
                }
            }

        }
    }

    /**
     * Cancelled requests are ignored, and the spinners keep whatever lists they already show.
     */
    @Override
    public final void onCancel() {

    }
}
