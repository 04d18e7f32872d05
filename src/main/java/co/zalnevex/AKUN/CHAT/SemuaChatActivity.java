/*
 * Lists the user's chat threads, one per item. onCreate sends a single code 1 request that
 * identifies the user as iduser:userId. onResult hides the loader, turns each data entry into a
 * ChatListItem and shows the list through MultiViewAdapter view type 6. A non-ok status shows the
 * empty view instead, and malformed JSON gives a retry toast.
 */
package co.zalnevex.AKUN.CHAT;

import adapter.MultiViewAdapter;

import chat.ChatListItem;

import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import core.SelectDialog;

import app.util3.AppHelper;

import listeners.ActionClickListener;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.zalnevex.R;

import base.BaseActivity;

import toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SemuaChatActivity extends BaseActivity implements ResultCallback {
    public RecyclerView chatList;
    public LinearLayout emptyView;
    public ProgressBar progressBar;

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_diskusi);
        getSupportActionBar().setElevation(0.0F);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SelectDialog.init(this);
        this.progressBar = (ProgressBar) findViewById(R.id.loader);
        this.chatList = (RecyclerView) findViewById(R.id.list_diskusi);
        this.emptyView = (LinearLayout) findViewById(R.id.empty_view);
        ((Button) findViewById(R.id.btn_empty_action)).setOnClickListener(new ActionClickListener(this, 2));
        HashMap<String, String> map = new HashMap<>();
        map.put("url", getString(R.string.url) + "akun/chat/get_list_chat.php");
        map.put("nomor_identifikasi", getString(R.string.iduser) + ":" + AppHelper.getUserId(this));
        new FileUploader(this, map, 1, this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
    @Override
    public final void onResult(int i, String result) {
        // The loader is hidden before parsing, so it disappears on every outcome, including parse
        // errors.
        this.progressBar.setVisibility(8);
        try {
            JSONObject jSONObject = new JSONObject(result);
            // An ok status with an empty data array gives an empty list, not the empty view.
            if (jSONObject.optString("status").equals("ok")) {
                JSONArray jSONArray = jSONObject.getJSONArray("data");
                ArrayList arrayList = new ArrayList();
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    JSONObject jObj = jSONArray.getJSONObject(i2);
                    String optString = jObj.optString("nama_barang");
                    String optString2 = jObj.optString("id_barang");
                    String optString3 = jObj.optString("url_gambar_barang");
                    // A missing cek_notif or stok_barang becomes 0 through optInt.
                    int notif = jObj.optInt("cek_notif");
                    int stock = jObj.optInt("stok_barang");
                    ChatListItem item = new ChatListItem();
                    item.name = optString;
                    item.itemId = optString2;
                    item.imageUrl = optString3;
                    item.notifCount = notif;
                    item.stock = stock;
                    arrayList.add(item);
                }
                MultiViewAdapter chatAdapter = new MultiViewAdapter(this, arrayList, 6);
                // Vertical list; each response sets a new adapter and layout manager.
                LinearLayoutManager layoutManager = new LinearLayoutManager(null, 1, false);
                this.chatList.setLayoutManager(layoutManager);
                this.chatList.setHasFixedSize(true);
                this.chatList.setAdapter(chatAdapter);
                return;
            }
            this.emptyView.setVisibility(0);
        } catch (JSONException e) {
            ToastUtils.makeText(this, "Silahkan ulangi kembali", 1).show();
        }
    }
}
