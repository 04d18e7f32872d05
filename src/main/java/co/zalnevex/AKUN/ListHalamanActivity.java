/*
 * Loads a list of pages from the server and shows them in a two-column grid, or an empty-state
 * layout when there is nothing to show. onCreate starts one request for get_all_page.php with code
 * 1. onResult parses the JSON reply into ItemFragment objects for a MultiViewAdapter in mode 7,
 * and onCancel switches to the empty state. recyclerHalaman and layoutKosong are toggled together,
 * and after a non-ok status both end up visible.
 */
package co.zalnevex.AKUN;

import model.ItemFragment;

import adapter.MultiViewAdapter;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.zalnevex.R;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.checkout3.ResultCallback;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.FileUploader;

public class ListHalamanActivity extends BaseActivity implements ResultCallback {
    public RecyclerView recyclerHalaman;
    public LinearLayout layoutKosong;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_halaman);

        getSupportActionBar().setElevation(0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        InsetsScrimDrawable.applyInsetsActivity(this);

        layoutKosong = findViewById(R.id.layoutKosong);
        recyclerHalaman = findViewById(R.id.recyclerHalaman);

        HashMap<String, String> headers = new HashMap<>();
        // The path is concatenated directly onto the default_link string resource, with no
        // separator added here.
        headers.put("url", getString(R.string.default_link) + "aplikasi/get_all_page.php");
        // The 1 passed here is the code that the from == 1 branch of onResult handles. The request
        // object itself is not kept.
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
        // This runs for every result code before parsing. If the JSON then fails, the catch below
        // hides the list and shows the empty layout.
        recyclerHalaman.setVisibility(View.VISIBLE);
        layoutKosong.setVisibility(View.GONE);

        // Only code 1 is parsed. Any other code leaves the recycler visible with whatever adapter
        // it already has.
        if (from == 1) {

            try {

                ArrayList itemHalamans = new ArrayList();
                JSONObject objek = new JSONObject(result);
                String status = objek.optString("status");

                if (status.equals("ok")) {
                    // getJSONArray throws when data is missing or is not an array, and the catch
                    // turns that into the empty state. An empty array instead gives an empty grid,
                    // not the empty layout.
                    JSONArray dataArray = objek.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObj = dataArray.getJSONObject(i);
                        String id = dataObj.optString("id_page");
                        String title = dataObj.optString("nama_page");
                        String icon = dataObj.optString("icon_page");
                        String isi = dataObj.optString("isi_page");
                        String link = dataObj.optString("isi_lainnya");
                        String active = dataObj.optString("status");
                        String tipe = dataObj.optString("tipe");
                        String posisi = dataObj.optString("posisi");

                        // Values go into the ItemFragment fields as they stand: title into nama,
                        // icon into info, isi_page into harga, isi_lainnya into gambar, tipe into
                        // isi, and id_page into id_warna. The status and posisi values are read
                        // but not stored.
                        ItemFragment itemHalaman = new ItemFragment();
                        itemHalaman.nama = title;
                        itemHalaman.info = icon;
                        itemHalaman.harga = isi;
                        itemHalaman.gambar = link;
                        itemHalaman.isi = tipe;
                        itemHalaman.id_warna = id;
                        itemHalamans.add(itemHalaman);

                    }

                    // A new adapter replaces any earlier one on each successful reply, so the grid
                    // always shows only the latest list.
                    MultiViewAdapter adp1 = new MultiViewAdapter(this, itemHalamans, 7);

                    // A span count of 2 lays items out in two columns, so 5 pages fill 3 rows with
                    // the last row half empty.
                    GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
                    recyclerHalaman.setLayoutManager(mLayoutManager);
                    recyclerHalaman.setHasFixedSize(true);
                    recyclerHalaman.setAdapter(adp1);

                } else {
                    // A non-ok status only reveals the empty layout, and the recycler stays
                    // visible from the lines above.
                    layoutKosong.setVisibility(View.VISIBLE);
                }

            } catch (JSONException e) {
                recyclerHalaman.setVisibility(View.GONE);
                layoutKosong.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public final void onCancel() {
        // A cancelled request is shown the same way as an empty result.
        recyclerHalaman.setVisibility(View.GONE);
        layoutKosong.setVisibility(View.VISIBLE);
    }
}
