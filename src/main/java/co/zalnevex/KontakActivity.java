/*
 * Loads the shop's contact entries from the server once the screen opens and lists them
 * vertically. onResult turns each entry's caption, tujuan and sosial_media into an OptionData's
 * label, value and hint. A reply whose status is not "ok", or a call to onCancel, shows the empty
 * view instead.
 */
package co.zalnevex;

import adapter.MultiViewAdapter;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.checkout3.OptionData;
import app.checkout3.ResultCallback;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.FileUploader;

import toast.ToastUtils;

public class KontakActivity extends BaseActivity implements ResultCallback {

    public RecyclerView contactList;
    public LinearLayout emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kontak);

        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        InsetsScrimDrawable.applyInsetsActivity(this);

        contactList = findViewById(R.id.layout_kontak);
        emptyView = findViewById(R.id.layoutKontakKosong);

        // Only the endpoint goes in the map; no other form fields are sent.
        HashMap data = new HashMap();
        data.put("url", this.getString(R.string.server) + "aplikasi/get_kontak.php");

        // onResult ignores the code passed here and parses every reply the same way.
        new FileUploader(this, data, 1, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCancel() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(int resultType, String result) {
        ArrayList list = new ArrayList();
        try {
            JSONObject json = new JSONObject(result);
            // A missing status reads as "" and falls through to the empty view.
            if (json.optString("status").equals("ok")) {
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    String caption = obj.optString("caption");
                    String tujuan = obj.optString("tujuan");
                    String socialMedia = obj.optString("sosial_media");
                    OptionData item = new OptionData();
                    item.label = caption;
                    item.value = tujuan;
                    item.hint = socialMedia;
                    list.add(item);
                }
                // The adapter is set only for an "ok" reply, so an "ok" reply with an empty data
                // array gives an empty list without the empty view.
                MultiViewAdapter adapter = new MultiViewAdapter(this, list, 8);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                contactList.setLayoutManager(layoutManager);
                contactList.setAdapter(adapter);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            ToastUtils.warning(this, "Silahkan ulangi kembali", 1).show();
        }
    }
}
