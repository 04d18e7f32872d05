/*
 * Loads one balance history page by page into a RecyclerView. onCreate settles tipe, builds the
 * views and sends the first request with code 1. onResult parses the JSON rows, then sets a new
 * adapter for the first page or appends to the current one for a later page. Scrolling to the last
 * row posts two SaldoPagingRunnable tasks. The loading and lastPage flags, shared by the scroll
 * listener, onResult and onCancel, decide when another page may be asked for.
 */
package co.zalnevex.FRAGMENT_UTAMA.SALDO;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import adapter.MultiViewAdapter;
import adapter.SaldoEntry;
import app.adapter.HistoryItem;
import app.adapter.SaldoActionClickListener;
import app.adapter.SaldoPagingRunnable;
import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import app.util3.AppHelper;
import base.BaseActivity;
import co.zalnevex.R;

/**
 * One balance history list, chosen by the extra "tipe": "riwayat_topup" (top-ups, with their
 * transfer proof), "withdraw" (withdrawals) or "catatan_saldo" (every change of the balance).
 * Above the list are the balance and the Top-up and Withdraw buttons. Pages of 10 rows come from
 * akun/saldo/get_riwayat_saldo_single.php (tipe_req, sort); scrolling to the end loads the next.
 */
public class SaldoHistorySingleActivity extends BaseActivity implements ResultCallback {

    public String tipe;
    /** Offset of the page last requested, sent as "sort". */
    public int sortOrder = 0;
    /** List of the top-up and withdraw types (SaldoEntry rows; null is the loading row). */
    public MultiViewAdapter topupAdapter;
    /** List of the catatan_saldo type (HistoryItem rows; null is the loading row). */
    public app.handlers.MultiViewAdapter noteAdapter;
    /**
     * True while a request is out. It is set before each request and cleared in onResult or
     * onCancel, so the scroll listener does not start another load meanwhile.
     */
    public boolean loading;
    /**
     * Set when a reply brought fewer than 10 rows; once it is true, scrolling asks for no more
     * pages until requestFirstPage clears it.
     */
    public boolean lastPage;

    public TextView balanceText;
    public RecyclerView list;
    public ProgressBar progressBar;
    public TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipe = getIntent().getStringExtra("tipe");
        if (tipe == null) {
            tipe = "catatan_saldo";
        }
        // The views must exist before requestFirstPage, which shows progressBar, and before
        // onResult sets adapters on list.
        buildViews();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getScreenTitle());
        }
        requestFirstPage();
    }

    public String getScreenTitle() {
        String saldo = AppHelper.getSaldoName(this);
        switch (tipe) {
            case "riwayat_topup":
                return "Riwayat Topup " + saldo;
            case "withdraw":
                return "Riwayat Penarikan " + saldo;
            default:
                return "Catatan " + saldo;
        }
    }

    public void buildViews() {
        setContentView(R.layout.activity_saldo_history);
        balanceText = findViewById(R.id.saldoBalance);
        // A missing total is shown as zero through nullToZero before it is formatted as rupiah.
        balanceText.setText(AppHelper.getSaldoName(this) + " : " + AppHelper.formatRupiah(AppHelper.nullToZero(AppHelper.getTotalSaldo(this))));
        findViewById(R.id.saldoTopup).setOnClickListener(new SaldoActionClickListener(this, 0));
        findViewById(R.id.saldoWithdraw).setOnClickListener(new SaldoActionClickListener(this, 1));
        list = findViewById(R.id.saldoList);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only when scrolling down, with no load running and more pages possible,
                // once the last row is visible: with 10 rows, last visible position 9 meets 9 >=
                // 10 - 1.
                if (dy > 0 && !loading && !lastPage
                        && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    loading = true;
                    // The two tasks are posted in this order and run later on the main thread,
                    // after the scroll callback has returned.
                    recyclerView.post(new SaldoPagingRunnable(SaldoHistorySingleActivity.this, 0));
                    recyclerView.post(new SaldoPagingRunnable(SaldoHistorySingleActivity.this, 1));
                }
            }
        });
        progressBar = findViewById(R.id.saldoProgressBar);
        emptyText = findViewById(R.id.saldoEmpty);
    }

    public void requestFirstPage() {
        loading = true;
        lastPage = false;
        sortOrder = 0;
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.SERVERURL) + "akun/saldo/get_riwayat_saldo_single.php");
        params.put("tipe_req", tipe);
        params.put("sort", String.valueOf(sortOrder));
        // Request code 1 is what onResult reads as the first page, and this activity is also the
        // callback.
        new FileUploader(this, params, 1, this);
    }

    /** The type 0 or 1 adapter for the SaldoEntry lists; SaldoHistoryActivity uses 0. */
    public int getEntryListType() {
        return 1;
    }

    /** Request 1 is the first page, 2 a following one (SaldoPagingRunnable). */
    @Override
    public void onResult(int resultCode, String message) {
        progressBar.setVisibility(View.GONE);
        ArrayList rows = new ArrayList();
        try {
            JSONObject reply = new JSONObject(message);
            JSONArray data = reply.optJSONArray("data");
            // A status other than ok, or a missing data array, yields no rows, and that then
            // counts as the last page.
            for (int i = 0; reply.optString("status").equals("ok") && data != null && i < data.length(); i++) {
                JSONObject row = data.getJSONObject(i);
                // A HistoryItem is built when the note list already exists or, on the first page,
                // when tipe is catatan_saldo and no top-up list exists; otherwise a SaldoEntry is
                // built. On the first page of withdraw both adapters are null and tipe is not
                // catatan_saldo, so rows become SaldoEntry.
                if (noteAdapter != null || (topupAdapter == null && tipe.equals("catatan_saldo"))) {
                    rows.add(new HistoryItem(row.optString("gambar"), row.optString("jenis"), row.optString("judul"),
                            row.optString("catatan"), row.optString("aksi"), row.optInt("jumlah"), row.optInt("saldo_akhir"),
                            row.optString("referensi"), row.optString("tipe"), row.optString("waktu"), ""));
                } else {
                    rows.add(new SaldoEntry(row.optString("keterangan"), row.optString("judul"), row.optString("jumlah"), row.optString("bukti")));
                }
            }
        } catch (Exception e) {
            // Rows parsed before the failure are kept and still shown.
            AppHelper.reportError(this, e, null);
        }
        // A short page ends paging. A page of 7 rows sets lastPage, while exactly 10 rows allows
        // one more request, which may come back empty.
        lastPage = rows.size() < 10;
        if (resultCode == 1) {
            if (tipe.equals("catatan_saldo")) {
                noteAdapter = new app.handlers.MultiViewAdapter(this, rows);
                list.setAdapter(noteAdapter);
            } else {
                topupAdapter = new MultiViewAdapter(this, rows, getEntryListType());
                list.setAdapter(topupAdapter);
            }
            // The empty text is decided only from the first page; later pages never show it.
            emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            RecyclerView.Adapter adapter = topupAdapter != null ? topupAdapter : noteAdapter;
            ArrayList items = (ArrayList) (topupAdapter != null ? topupAdapter.items : noteAdapter.items);
            // The null loading row, if present, is removed first so new rows follow the real last
            // row. With 10 rows plus a null at 10, the null goes, start is 10, and 10 new rows are
            // announced at 10 to 19.
            int placeholder = items.lastIndexOf(null);
            if (placeholder >= 0) {
                items.remove(placeholder);
                adapter.notifyItemRemoved(placeholder);
            }
            int start = items.size();
            items.addAll(rows);
            adapter.notifyItemRangeInserted(start, rows.size());
        }
        loading = false;
    }

    @Override
    public void onCancel() {
        progressBar.setVisibility(View.GONE);
        // A cancelled request frees the scroll listener without changing lastPage.
        loading = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
