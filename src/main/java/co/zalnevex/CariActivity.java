/*
 * Runs a product keyword search and shows the results in a two-column list, adding more results as
 * the user scrolls. onCreate hands the query parameters to FileUploader with action code 1.
 * onResult then handles replies by action code: 1 builds the list and its adapter, 2 shows a
 * favorite-added dialog, 3 reports an add-to-cart result, and 4 appends a further page. The list,
 * adapter and scrollListener are created in the action 1 branch, so action 4 and onConfirm rely on
 * that branch having run first. onConfirm inserts a null row that the action 4 branch removes as
 * the last entry.
 */
package co.zalnevex;

import app.handlers.ActionRunnable;

import app.handlers.ViewClickHandler;

import app.transaction.ProductItem;

import app.home.EndlessScrollListener;

import app.checkout2.DismissClickListener;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import review.ReviewDispatcher;

import base.BaseActivity;

import app.ui.ProductListAdapter;

import app.checkout3.ActionClickListener2;
import app.checkout3.Callback;
import app.checkout3.FileUploader;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.ResultCallback;

import support.ViewUtils;

import toasts.ToastUtils;

import app.util3.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CariActivity extends BaseActivity implements ResultCallback, Callback  {

    /**
     * Search keyword read from the "query" intent extra. It is also used as the toolbar title and
     * in the not-found message.
     */
    public String cari_query;
    public RecyclerView recyclerView;
    public LinearLayout lyt_error;
    public ProgressBar progressBar;
    public Button searchtext;
    public Button filtersort;
    /**
     * Replaced with a new list on every action 1 reply; onConfirm checks its size.
     */
    public ArrayList<ProductItem> ProductItem;
    public EndlessScrollListener scrollListener;
    /**
     * posisi and pointer are sent with the first request as posisi and sort. Both start at 0.
     */
    public int posisi = 0;
    public int pointer = 0;
    public int sort = 0;
    public ProductListAdapter adapter;
    public NestedScrollView scrollView;

    /**
     * Labels for the sort choices offered by the filter button. listUrutan holds courier names.
     */
    public final String[] listSort = { "Tidak ada", "Terbaru", "Terlama", "Harga Tertinggi", "Harga Terendah"};
    public final String[] listUrutan = { "Semua", "JNE", "TIKI", "POS" };

    @Override
    public final void onCancel() {}

    /**
     * Acts only when the first-page list holds an even number of items. It then appends a null row
     * to the adapter and schedules ActionRunnable code 24 to run 1200 ms later. For example, 10
     * items pass the check and 9 items do nothing.
     */
    @Override
    public final void onConfirm() {
        if (ProductItem.size() % 2 == 0) {
            adapter.items.add(null);
            adapter.notifyItemInserted(adapter.items.size() - 1);
            adapter.notifyDataSetChanged();
            // Handler() binds to the calling thread's looper, so the runnable runs on the same
            // thread that called onConfirm.
            Handler handler = new Handler();
            Runnable r = new ActionRunnable(24, this);
            handler.postDelayed(r, 1200);
        }
    }

    @Override
    public final void onResult(int action, String out) {
        // The progress bar is hidden for every reply, whatever the action code.
        progressBar.setVisibility(View.GONE);
        if (action == 1) {
            ProductItem = new ArrayList<>();
            try {
                JSONObject response = new JSONObject(out);
                // Any status other than "ok" shows the not-found layout and hides the list.
                if(response.optString("status").equals("ok"))
                {
                    recyclerView.setVisibility(View.VISIBLE);
                    JSONArray arrayBarang = response.getJSONArray("data");
                    for (int i = 0; i < arrayBarang.length(); i++) {
                        JSONObject object = arrayBarang.getJSONObject(i);
                        // An entry whose status is "none" shows the not-found message, but the
                        // loop keeps going, so later entries are still added.
                        if(!object.optString("status").equals("none")) {
                            // The sixth argument here is the constant "0", while the action 4
                            // branch passes harga_barang_asli in that position.
                            ProductItem.add(new ProductItem(object.optString("id_barang"), object.optString("nama_barang"), object.optString("harga_barang"), object.optString("kondisi_barang"), object.optString("url_gambar_barang"), "0", object.optString("kota"), object.optString("harga_grosir"), object.optString("delivery_setting"), object.optString("setting_barang"), object.optString("kecamatan"), AppHelper.getAksiJson(this)));

                        }
                        else {
                            lyt_error.setVisibility(View.VISIBLE);
                            TextView txtError = (TextView) findViewById(R.id.txt_error);
                            txtError.setText("Kata kunci '" + cari_query + "' tidak ditemukan");
                        }
                    }
                    adapter = new ProductListAdapter(this, ProductItem);
                    // The "stage" setting picks a staggered grid. Either way there are two
                    // columns, and the scroll listener is built over the same layout manager.
                    if (AppHelper.getAdvancedBoolean(this, "stage")) {
                        // Two spans; orientation 1 is vertical.
                        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
                        recyclerView.setLayoutManager(staggeredGridLayoutManager);
                        scrollListener = new EndlessScrollListener(staggeredGridLayoutManager, this);
                    } else {
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(null, 2);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        scrollListener = new EndlessScrollListener(gridLayoutManager, this);
                    }
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // The listener is attached to the NestedScrollView rather than the
                    // RecyclerView, so paging follows the outer scroll position.
                    scrollView.setOnScrollChangeListener(scrollListener);
                    // Clearing loading marks the first page as done. The action 4 branch clears it
                    // again after each reply.
                    scrollListener.loading = false;
                }
                else
                {
                    lyt_error.setVisibility(View.VISIBLE);
                    TextView txtError = (TextView) findViewById(R.id.txt_error);
                    txtError.setText("Kata kunci '" + cari_query + "' tidak ditemukan");
                    recyclerView.setVisibility(View.GONE);

                }
            } catch (JSONException e) {
                // A reply that fails to parse only shows a retry toast, and the adapter is not
                // replaced.
                ToastUtils.makeError(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
            }
        }
        else if (action == 2) {

            // The dialog is built only while the activity is alive, because showing a dialog on a
            // destroyed activity's window fails.
            if (!isDestroyed()) {
                final Dialog dialog = new Dialog(this);
                // Feature 1 is Window.FEATURE_NO_TITLE. requestFeature must be called before
                // setContentView on the dialog.
                dialog.getWindow().requestFeature(1);
                View view = this.getLayoutInflater().inflate(R.layout.cs_dialog_convert_send, null);
                dialog.setContentView(view);
                TextView title = (TextView) ViewUtils.findInDialog(0, dialog.getWindow(), view, R.id.text);
                Button button = (Button) view.findViewById(R.id.ok);
                Button button2 = (Button) view.findViewById(R.id.no);
                button.setOnClickListener(new ActionClickListener2(this, 2, dialog));
                button2.setOnClickListener(new DismissClickListener(dialog, 7));
                title.setText("Produk telah ditambahkan ke favorit");
                dialog.show();
            }
        }
        else if (action == 3) {
            try {
                JSONObject response = new JSONObject(out);
                // For the cart result, any status other than "ok", or a reply that fails to parse,
                // gives the same failure toast.
                if (response.optString("status").equals("ok")) {
                    ToastUtils.makeSuccess(Toast.LENGTH_LONG, this, "Produk telah ditambahkan ke keranjang belanja").show();
                } else {
                    ToastUtils.makeError(this, "Produk gagal ditambahkan ke keranjang belanja", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e2) {
                ToastUtils.makeError(this, "Produk gagal ditambahkan ke keranjang belanja", Toast.LENGTH_LONG).show();
            }
        }
        else if (action == 4){
            // Removes the last adapter row, which onConfirm appended as a null entry. After
            // removal, size() equals that row's old index, which is why it is the
            // notifyItemRemoved argument. For example, with 21 rows index 20 is removed, the size
            // becomes 20, and notifyItemRemoved(20) is sent.
            adapter.items.remove(adapter.items.size() - 1);
            adapter.notifyItemRemoved(adapter.items.size());
            ArrayList<ProductItem> addItem = new ArrayList<>();
            try {
                JSONObject response = new JSONObject(out);
                if(response.optString("status").equals("none"))
                {
                    // A status of "none" marks the list as exhausted. addItem stays empty, so
                    // addAll below adds nothing.
                    scrollListener.isListExhausted = true;
                }
                else {
                    // Without a data array nothing is appended, and isListExhausted is left
                    // unchanged.
                    if (response.has("data")) {
                        JSONArray arrayBarang = response.getJSONArray("data");
                        for (int i = 0; i < arrayBarang.length(); i++) {
                            JSONObject object = arrayBarang.getJSONObject(i);
                            addItem.add(new ProductItem(object.optString("id_barang"), object.optString("nama_barang"), object.optString("harga_barang"), object.optString("kondisi_barang"), object.optString("url_gambar_barang"), object.optString("harga_barang_asli"), object.optString("kota"), object.optString("harga_grosir"), object.optString("delivery_setting"), object.optString("setting_barang"), object.optString("kecamatan"), AppHelper.getAksiJson(this)));
                        }
                    }
                }
                adapter.items.addAll(addItem);
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                ToastUtils.makeError(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
            }

            // loading is reset after every action 4 reply, including one that fails to parse.
            scrollListener.loading = false;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cari);

        getSupportBar().setTitle("");
        getSupportBar().setElevation(0);
        getSupportBar().setDisplayHomeAsUpEnabled(true);

        InsetsScrimDrawable.applyInsetsActivity(this);

        // May be null when the extra is missing; onCreateOptionsMenu checks for that.
        cari_query = getIntent().getStringExtra("query");

        lyt_error = (LinearLayout) findViewById(R.id.lyt_error);
        progressBar = findViewById(R.id.progress);
        searchtext = findViewById(R.id.block);
        filtersort = findViewById(R.id.batal);
        recyclerView = findViewById(R.id.lst_list);
        scrollView = findViewById(R.id.scrollView);

        getSupportBar().setTitle(cari_query);

        HashMap<String, String> param = new HashMap<>();

        // The endpoint is the ws string resource plus the search path. sort takes pointer and
        // posisi takes its own field, both 0 on the first load.
        param.put("url", getString(R.string.ws) + "dashboard/cari_produk.php");
        param.put("cari_query", cari_query);
        param.put("sort", String.valueOf(pointer));
        param.put("posisi", String.valueOf(posisi));
        // show_empty carries the result of AppHelper.isShowEmptyProduct as text.
        param.put("show_empty", String.valueOf(AppHelper.isShowEmptyProduct(this)));

        // Action code 1 is the value handled by the first branch of onResult.
        new FileUploader(this, param, 1, this);

        // Single-choice list of the listSort labels, handed to the sort button's listener.
        final ArrayAdapter<String> listSortArray = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, listSort);
        new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listUrutan);

        filtersort.setOnClickListener(new ActionClickListener2(this, 1, listSortArray));
        searchtext.setOnClickListener(new ViewClickHandler(23, this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search2, menu);
        SearchView s = (SearchView) menu.findItem(R.id.search).getActionView();
        s.setQueryHint("Kata Kunci...");
        String c = cari_query;

        SearchView.SearchAutoComplete autoComplete = s.findViewById(R.id.search_src_text);
        // Prefills the search field with the current query; setSelection puts the cursor after its
        // last character.
        autoComplete.setText(c);
        // With a null query the field stays empty and setQuery is skipped.
        if (c != null) {
            autoComplete.setSelection(autoComplete.length());
            s.setQuery(c, false);
        }

        s.setOnQueryTextListener(new ReviewDispatcher(11, this));
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up navigation closes the screen, and super still runs for every item.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
