/*
 * Lists testimonials from the server in a RecyclerView with endless scrolling, and reloads the
 * list after report or delete replies. Requests go out through FileUploader, and onResult handles
 * each reply by its type number: 1 builds a new list and adapter through setupRv, 2 appends a page
 * after removing the loading row onLoadMore added, 3 and 4 react to a status reply and reload. The
 * adapter and scroll listener fields are replaced on each type-1 reply. onCreate shows a notice
 * instead of loading when a stored flag is false and the verified status is 4.
 */
package co.zalnevex.ULASAN;

import app.handlers.ViewClickHandler;
import app.handlers.MultiViewAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.zalnevex.R;

import app.util3.AppHelper;

import app.util2.AppUtils;

import review.LoadingRow;
import review.ReviewLoaderTask;
import review.ReviewListener;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.checkout3.OrderCallback;
import app.checkout3.EndlessScrollListener;
import app.checkout3.ResultCallback;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.FileUploader;

import toast.ToastUtils;

public class TestimoniActivity extends BaseActivity implements ResultCallback, OrderCallback, ReviewListener {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public MultiViewAdapter adapter;
    public EndlessScrollListener scrollListener;
    public ArrayList<Object> items;
    public int page = 0;

    public ProgressBar progressBar;
    public LinearLayout retryLayout, emptyLayout;

    /**
     * Restarts from the first page with sort "0"; the tag 1 matches the type-1 branch of onResult,
     * which rebuilds the whole list.
     */
    public final void loadTestimoni() {
        page = 0;
        final HashMap<String, String> map = new HashMap<>();
        map.put("url", getString(R.string.server_address) + "akun/ulasan/get_semua_testimoni.php");
        map.put("sort", "0");

        new FileUploader(this, map, 1, this);
    }

    /**
     * The tag 3 matches the type-3 branch of onResult, which reloads the list only on a successful
     * reply.
     */
    public final void reportTestimoni(String idReport) {
        AppHelper.showLoading(this);

        final HashMap<String, String> map = new HashMap<>();
        map.put("url", getString(R.string.server_address) + "akun/ulasan/report_testimoni.php");
        map.put("id_report", idReport);

        new FileUploader(this, map, 3, this);
    }

    @Override
    public final void onLoadMore() {
        // Shows the loading row first and asks for the next page after 200 * 6 = 1200 ms; the
        // page result (type 2) replaces the loading row.
        final Handler handler = new Handler();
        final long delay = 200;
        // Posting defers the first task to a later pass of the UI message loop instead of running
        // it inside the scroll callback.
        recyclerView.post(new ReviewLoaderTask(this, 0));

        // A no-argument Handler is bound to the calling thread's looper, so the delayed task runs
        // on that same thread.
        handler.postDelayed(new ReviewLoaderTask(this, 1), delay * 6);
    }

    @Override
    public final void onResult(int resultType, String resultValue) {

        // A new list is built even when the status is "none", so setupRv then attaches an empty
        // adapter while the empty layout is shown.
        if (resultType == 1) {

            progressBar.setVisibility(View.GONE);

            try {
                final JSONObject obj = new JSONObject(resultValue);

                items = new ArrayList<>();

                // Any status other than "none" expects a "data" array; if it is missing,
                // getJSONArray throws and the catch below runs.
                if (obj.optString("status").equals("none")) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    final JSONArray data = obj.getJSONArray("data");

                    // optString returns an empty string for a missing field, so an entry with
                    // absent fields still becomes a row.
                    for (int i = 0; i < data.length(); i++) {

                        final JSONObject singleData = data.getJSONObject(i);

                        singleData.optString("tingkat_kepuasan");
                        items.add(new LoadingRow(
                                singleData.optString("id_user"),
                                singleData.optString("tanggal_testimoni"),
                                singleData.optString("isi_testimoni"),
                                singleData.optString("url_gambar_testimoni"),
                                singleData.optString("nama_user"),
                                singleData.optString("foto_profil")
                        ));
                    }
                }

                setupRv(items);

            } catch (Exception ignored) {
                // On a parse failure setupRv is not called, so the previous adapter stays in
                // place; the progress bar was already hidden.
                ToastUtils.makeText(this, "Silahkan ulangi kembali", 1).show();
            }

        } else if (resultType == 2) {

            // Drop the trailing loading row before appending the next page
            final ArrayList<Object> adapterItems = (ArrayList<Object>) adapter.items;
            // Relies on the last item being the loading row; after removal the old last index
            // equals the new size, e.g. with 11 items index 10 is removed, the size becomes 10 and
            // 10 is reported.
            adapterItems.remove(adapterItems.size() - 1);
            adapter.notifyItemRemoved(adapterItems.size());
            final ArrayList<Object> extraItems = new ArrayList<>();

            try {
                final JSONObject obj = new JSONObject(resultValue);

                // The end of the list is signalled here by "data" itself being "none", not by
                // "status" as in type 1.
                if (obj.optString("data").equals("none")) {
                    scrollListener.loadingDisabled = true;
                } else {

                    final JSONArray data = obj.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++) {

                        final JSONObject singleData = data.getJSONObject(i);

                        singleData.optString("tingkat_kepuasan");
                        extraItems.add(new LoadingRow(
                                singleData.optString("id_user"),
                                singleData.optString("tanggal_testimoni"),
                                singleData.optString("isi_testimoni"),
                                singleData.optString("url_gambar_testimoni"),
                                singleData.optString("nama_user"),
                                singleData.optString("foto_profil")
                        ));
                    }
                }

                ((ArrayList<Object>) adapter.items).addAll(extraItems);
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                ToastUtils.makeText(this, "Silahkan ulangi kembali", 1).show();
            }

            // Reset on both the success and the failure path, so a failed page does not leave
            // loadTriggered set.
            scrollListener.loadTriggered = false;

        } else if (resultType == 3) {

            if (AppHelper.isStatusOk(resultValue)) {

                ToastUtils.makeSuccess(1,
                        this,
                        "Testimoni telah dilaporkan"
                ).show();
                loadTestimoni();
            }

        } else if (resultType == 4) {

            if (AppHelper.isStatusOk(resultValue)) {

                ToastUtils.makeSuccess(1,
                        this,
                        "Testimoni telah dihapus"
                ).show();

            } else {

                ToastUtils.makeError(1,
                        this,
                        "Testimoni gagal dihapus"
                ).show();
            }

            // Unlike type 3, the list is reloaded whether or not the delete succeeded.
            loadTestimoni();
        }
    }

    @Override
    public final void onUpdate() {
        // Reloads from the first page, dropping any pages appended by type-2 replies.
        loadTestimoni();
    }

    @Override
    public final void onCancel() {

    }

    private void setupRv(ArrayList<Object> items) {

        // A new adapter is built on each call, and the activity is passed as both host and extra.
        adapter = new MultiViewAdapter(7);
        adapter.host = this;
        adapter.items = items;
        adapter.extra = this;

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // A new scroll listener comes with each adapter, with loadTriggered cleared, so paging
        // flags from a previous list do not carry over.
        scrollListener = new EndlessScrollListener(layoutManager, this);
        scrollListener.loadTriggered = false;
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testimoni);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0F);
        InsetsScrimDrawable.applyInsetsActivity(this);
        getSupportActionBar().setTitle("Testimoni " + getString(R.string.app_name));

        recyclerView = findViewById(R.id.rv);
        retryLayout = findViewById(R.id.card20);
        emptyLayout = findViewById(R.id.empty_layout);
        progressBar = findViewById(R.id.progress_bar);

        retryLayout.setOnClickListener(new ViewClickHandler(16, this));

        // If the stored object exists but has no "testimoni_aktif" key, the list is loaded as
        // usual.
        if (AppUtils.getUlasanObject(this, "testimoni") != null) {

            final JSONObject obj = AppUtils.getUlasanObject(this, "testimoni");

            if (obj != null && obj.has("testimoni_aktif")) {
                // The notice replaces the list only when the flag is false and the verified status
                // equals 4; with any other status the list loads even though the flag is false.
                if (!obj.optBoolean("testimoni_aktif") && AppHelper.getVerifiedStatus(this) == 4) {

                    emptyLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    final TextView msg = findViewById(R.id.message);
                    msg.setText("Saat ini fitur testimoni belum bisa digunakan");

                    // INVISIBLE rather than GONE hides the retry card but keeps its space in the
                    // layout.
                    retryLayout.setVisibility(View.INVISIBLE);

                } else {
                    loadTestimoni();
                }
            } else {
                loadTestimoni();
            }

        } else
            loadTestimoni();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Each visible fragment gets the same request code, result code and intent; null and
        // hidden entries are skipped.
        for (final Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to visible fragments in the same way as activity
        // results.
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (final Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
