/*
 * Shows the user's saved addresses as a list and reacts to server replies and to screens that
 * return here. onCreate reads the "dari" extra, wires the add button and calls loadAlamat, which
 * posts to the address endpoint with request code 1. FileUploader reports back through onResult,
 * which builds AddressItem rows for code 1 and treats codes 2 and 3 as an address removal and a
 * main-address change. When a screen started with 400 returns OK the list reloads, and any result
 * for 200 closes this screen with RESULT_OK.
 */
package co.zalnevex.AKUN;

import model.AddressItem;

import adapter.MultiViewAdapter;

import app.core2.AlertDialogBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.AppHelper;

import co.zalnevex.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.core2.AlertParams;
import base.BaseActivity;

import app.handlers.ViewClickHandler;

import app.checkout3.FileUploader;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.ResultCallback;

import app.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlamatSaya extends BaseActivity implements ResultCallback{
    public RecyclerView recyclerView;
    /**
     * Defaults to 400 and becomes 200 only when the launching intent's "dari" extra equals
     * "konfirmasi". These are the same two codes onActivityResult branches on. A missing extra
     * leaves 400, and any other value sets 400 again.
     */
    public int requestCode = 400;
    public FloatingActionButton fab;
    public MultiViewAdapter adapter;
    public LinearLayout emptyLayout;
    public ProgressBar progressBar;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alamat_saya);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setShowHideAnimationEnabled(true);
        InsetsScrimDrawable.applyInsetsActivity(this);

        this.recyclerView = findViewById(R.id.my_recycler_view);
        this.fab = findViewById(R.id.fabAddOrder);
        this.progressBar = findViewById(R.id.simpleProgressBar);
        this.emptyLayout = findViewById(R.id.emptyLayout);

        // The null check must come first, because calling equals on a missing extra would throw.
        if (getIntent().getStringExtra("dari") != null) {
            if (getIntent().getStringExtra("dari").equals("konfirmasi")) {
                this.requestCode = 200;
            } else {
                requestCode = 400;
            }
        }

        // FAB click handler
        ViewClickHandler addOrder = new ViewClickHandler (29, this);
        this.fab.setOnClickListener(addOrder);

        // Starts the first fetch, and its reply arrives in onResult with request code 1.
        this.loadAlamat();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on the callback's requestCode parameter, not on the field of the same name. For
        // 400 the list reloads only on RESULT_OK. For 200 this screen finishes with RESULT_OK
        // whatever resultCode was, so a canceled child still closes it.
        if (requestCode == 400) {
            if (resultCode == RESULT_OK) {
                this.loadAlamat();
            }
        } else if (requestCode == 200) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    // Implement server response
    @Override
    public void onResult (int requestCode, String output) {
        // Hidden for every reply code and before any parsing, so a parse failure still leaves the
        // spinner hidden.
        this.progressBar.setVisibility(View.GONE);
        if (requestCode == 1) {
            ArrayList<AddressItem> addressItems = new ArrayList<AddressItem>();
            try {
                JSONObject jsonObject2 = new JSONObject(output);
                if (jsonObject2.optString("status").equals("ok")) {
                    JSONArray jsonArray = jsonObject2.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Example: kecamatan "A", kota "B" and provinsi "C" give "A, B, Provinsi
                        // C". A missing key becomes an empty string through optString, so the
                        // separators still appear.
                        String location = jsonObject.optString("kecamatan") + ", " + jsonObject.optString("kota") + ", Provinsi " + jsonObject.optString("provinsi");
                        String fullAddress = jsonObject.optString("alamat_lengkap");
                        String penerima = jsonObject.optString("nama_penerima") + " (" + jsonObject.optString("nomor_telepon") + ")";
                        // optInt yields 0 for a missing or non-numeric id or expedition value.
                        int id_alamat = jsonObject.optInt("id_alamat");
                        int ekspedisi = jsonObject.optInt("default_ekspedisi");

                        AddressItem addressItem = new AddressItem();
                        addressItem.id = id_alamat;
                        addressItem.location = location;
                        addressItem.fullAddress = fullAddress;
                        addressItem.recipient = penerima;
                        addressItem.expedition = ekspedisi;
                        addressItems.add(addressItem);
                    }

                    // Hidden whenever the status is "ok", even if "data" is an empty array, in
                    // which case an empty list is shown rather than emptyLayout.
                    this.emptyLayout.setVisibility(View.GONE);
                    // build adapter
                    this.adapter = new MultiViewAdapter(this, addressItems, 5);
                    // use a linear layout manager
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(null, 1, false);
                    // A fresh adapter and layout manager replace the previous list on each load.
                    // Orientation 1 is vertical, and the list is not reversed.
                    this.recyclerView.setLayoutManager(mLayoutManager);
                    this.recyclerView.setHasFixedSize(true);
                    this.recyclerView.setAdapter(adapter);
                    this.adapter.notifyDataSetChanged();
                } else {
                    // Any status other than "ok" shows the empty view, and a previously attached
                    // list stays in place.
                    this.emptyLayout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                ToastUtils.showToast (this, "Silahkan ulangi kembali", 1).show();
            }
        } else if (requestCode == 2) {
            try {
                JSONObject jsonObject2 = new JSONObject(output);
                // "ok" shows a success toast and refetches the list. "duplikat" opens a dialog
                // saying the address is still used by a transaction. Any other status does
                // nothing.
                if (jsonObject2.optString("status").equals("ok")) {
                    ToastUtils.showSuccess(1, this, "Alamat telah dihapus").show();
                    this.loadAlamat();
                } else if (jsonObject2.optString("status").equals("duplikat")) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(this, 5);
                    ((AlertParams) builder.params).message = "Alamat ini sedang digunakan pada transaksi anda.\n\nAlamat bisa dihapus jika seluruh transaksi anda telah berstatus 'SELESAI'.";
                    builder.setPositiveButton("Oke", null);
                    builder.show();
                }
            } catch (Exception e) {
                ToastUtils.showToast (this, "Silahkan ulangi kembali", 1).show();
            }
        } else if (requestCode == 3) {
            // On success the screen closes with RESULT_OK when opened from "konfirmasi" and
            // reloads otherwise, and the success toast shows in both cases. A reply that is not ok
            // is ignored silently.
            if (AppHelper.isStatusOk(output)) {
                if (getIntent().getStringExtra("dari") != null) {
                    if (getIntent().getStringExtra("dari").equals("konfirmasi")) {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        this.loadAlamat();
                    }
                } else {
                    this.loadAlamat();
                }

                ToastUtils.showSuccess(1, this, "Alamat utama telah diubah").show();
            }
        }
    }

    @Override
    public void onCancel () {
        // A canceled request shows the empty view, while the progress bar keeps its current
        // visibility.
        this.emptyLayout.setVisibility(View.VISIBLE);
    }

    public final void loadAlamat() {
        HashMap<String, String> map = new HashMap<>();
        // Only the URL is posted, and the reply is routed to onResult as code 1.
        map.put("url", getString(R.string.BASE_URL) + "akun/get_alamat.php");
        new FileUploader(this, map, 1, this);
    }


}
