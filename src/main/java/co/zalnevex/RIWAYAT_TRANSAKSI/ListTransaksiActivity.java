/*
 * Lists the user's transactions in three tabs: Tagihan, Proses and Riwayat. onCreate builds a
 * pager of three fragments, opens the middle tab and sends request 1. onResult sorts the returned
 * records into three lists by payment and shipping status, then gives each fragment either an
 * adapter or an empty-state message. Activity results and permission results are forwarded to the
 * fragments that report themselves visible. onResult casts fragments by position, so the order of
 * the addFragment calls must match indices 0 to 2.
 */
package co.zalnevex.RIWAYAT_TRANSAKSI;

import adapter.MultiViewAdapter;
import app.bulk.BulkListFragment;
import app.checkout3.FileUploader;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.ResultCallback;
import app.handlers.FragmentTabAdapter;
import app.tracking.ui.PlaceholderFragmentA;
import app.tracking.ui.PlaceholderFragmentB;
import app.tracking.ui.PlaceholderFragmentC;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import co.zalnevex.R;

import com.google.android.material.tabs.TabLayout;

import base.BaseActivity;

import toast.ToastUtils;

import model.TransactionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListTransaksiActivity extends BaseActivity implements ResultCallback {
    public FragmentTabAdapter pagerAdapter;

    /**
     * Filled in onResult, one list per tab; items are only appended to them.
     */
    public final ArrayList<TransactionItem> prosesList = new ArrayList<>();
    public final ArrayList<TransactionItem> riwayatList = new ArrayList<>();
    public final ArrayList<TransactionItem> tagihanList = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_transaksi);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        InsetsScrimDrawable.applyInsetsActivity(this);
        
        ViewPager viewPager = findViewById(R.id.toko_viewpager);

        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new PlaceholderFragmentC(), "Tagihan");
        pagerAdapter.addFragment(new PlaceholderFragmentA(), "Proses");
        pagerAdapter.addFragment(new PlaceholderFragmentB(), "Riwayat");


        // Keeps all three pages attached, so each fragment can be given its list while off screen.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the Proses tab at index 1.
        viewPager.setCurrentItem(1);

        HashMap<String, String> param = new HashMap<>();
        param.put("url", getString(R.string.api_path) + "dashboard/list_transaksi.php");
        // Request code 1 with this activity as the callback; the reply is handled in onResult.
        new FileUploader(this, param, 1, this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result only to fragments whose isVisible() is true, so each of them can
        // handle the request codes it started.
        List<Fragment> coreFragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : coreFragmentList) {
            if (fragment != null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onResult(int requestCode, String result) {
        if(requestCode == 1){
            // Skips the reply when the activity is closing, so fragments are not touched after the
            // user has left.
            if(!isFinishing()) {
                try {
                    JSONObject object = new JSONObject(result);
                    // These indices follow the addFragment order: 0 Tagihan, 1 Proses, 2 Riwayat.
                    PlaceholderFragmentC fragment1 = (PlaceholderFragmentC) pagerAdapter.fragments.get(0);
                    PlaceholderFragmentA fragment2 = (PlaceholderFragmentA) pagerAdapter.fragments.get(1);
                    PlaceholderFragmentB fragment3 = (PlaceholderFragmentB) pagerAdapter.fragments.get(2);

                    if (object.optString("status").equals("ok") && object.has("data")) {
                        JSONArray transaksi = object.getJSONArray("data");
                        for (int i = 0; i < transaksi.length(); i++) {
                            JSONObject str = transaksi.getJSONObject(i);
                            // A pending payment goes to Tagihan. Any other record whose shipping
                            // status is neither lunas nor selesai goes to Proses, for example a
                            // shipping status of dikirim. The rest go to Riwayat. Missing fields
                            // read as empty strings, so a record with no status fields lands in
                            // Proses.
                            if(str.optString("status_bayar").equals("pending")){
                                tagihanList.add(new TransactionItem(str.optString("nama_barang"), str.optString("nomor_pembayaran"), str.optString("total"), str.optString("url_gambar_barang"), str.optString("status_bayar"), str.optString("status_pengiriman")));
                            }else
                            if(!str.optString("status_bayar").equals("pending") && !str.optString("status_pengiriman").equals("lunas") && !str.optString("status_pengiriman").equals("selesai")){
                                prosesList.add(new TransactionItem(str.optString("nama_barang"), str.optString("nomor_pembayaran"), str.optString("total"), str.optString("url_gambar_barang"), str.optString("status_bayar"), str.optString("status_pengiriman")));
                            }else{
                                riwayatList.add(new TransactionItem(str.optString("nama_barang"), str.optString("nomor_pembayaran"), str.optString("total"), str.optString("url_gambar_barang"), str.optString("status_bayar"), str.optString("status_pengiriman")));
                            }
                        }

                        try {
                            // The message branch runs when the list is empty and also when the
                            // fragment is not yet added. An exception in that branch is swallowed,
                            // and it skips the remaining tabs in this block.
                            if (prosesList.size() > 0 && fragment2.isAdded()) {
                                fragment2.showList(new MultiViewAdapter(this, prosesList, 9));
                            } else {
                                fragment2.showMessage("Belum ada pesanan yang diproses, ayo mulai belanja!");
                            }

                            if (riwayatList.size() > 0 && fragment3.isAdded()) {
                                fragment3.showList(new MultiViewAdapter(this, riwayatList, 9));
                            } else {
                                fragment3.showMessage("Belum ada riwayat pesanan, ayo mulai berbelanja!");
                            }

                            if (tagihanList.size() > 0 && fragment1.isAdded()) {
                                fragment1.showList(new MultiViewAdapter(this, tagihanList, 9));
                            } else {
                                fragment1.showMessage("Belum ada tagihan, ayo mulai berbelanja!");
                            }
                        } catch (Exception ignored) {
                        }
                    }else{
                        // Only fragment2's isAdded state is checked before all three fragments are
                        // given their empty messages.
                        if(fragment2.isAdded()) {
                            fragment2.showMessage("Belum ada pesanan yang diproses, ayo mulai belanja!");
                            fragment3.showMessage("Belum ada riwayat pesanan, ayo mulai berbelanja!");
                            fragment1.showMessage("Belum ada tagihan, ayo mulai berbelanja!");
                        }
                    }
                    // Progress bars are hidden after any successfully parsed reply. fragment1 is
                    // guarded by try/catch, the other two by null checks.
                    try {
                        if(fragment1.isAdded()){
                            fragment1.progressBar.setVisibility(View.GONE);
                        }
                    }catch (Exception ignored){}

                    if (fragment2.isAdded() && fragment2.progressBar != null) fragment2.progressBar.setVisibility(View.GONE);
                    if (fragment3.isAdded() && fragment3.progressBar != null) fragment3.progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    // When the reply is not valid JSON, only a retry toast is shown, and the
                    // progress bars stay visible.
                    ToastUtils.normal(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_filter_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
        }else
        if(id == R.id.flash){
            // Opens BulkListFragment as a dialog tagged list_bulk.
            BulkListFragment listFragment = new BulkListFragment();
            listFragment.show(getSupportFragmentManager(), "list_bulk");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards permission results to the visible fragments in the same way as
        // onActivityResult.
        List<Fragment> coreFragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : coreFragmentList) {
            if (fragment != null && fragment.isVisible()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
