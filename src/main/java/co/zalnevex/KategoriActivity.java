/*
 * Shows one category's products in a two-column grid, with a horizontal row of its subcategories
 * above. onCreate posts the category id, sort index, page counter and show-empty flag, and
 * onResult branches on the integer it gets. Code 1 rebuilds the grid, subcategory row and title;
 * code 3 appends a further page; code 4 opens a favourites dialog; code 5 reports the cart
 * outcome. Paging runs in steps: onConfirm appends a null loading row and schedules a delayed
 * action, and branch 3 removes that row before adding the new items. The scroll listener's loading
 * and isListExhausted flags are shared state across these steps.
 */
package co.zalnevex;

import app.transaction.ProductItem;

import app.home.EndlessScrollListener;

import app.ui.timer.KeyValueItem;

import adapter.MultiViewAdapter;

import app.checkout2.DismissClickListener;

import app.handlers.ActionRunnable;
import app.handlers.ViewClickHandler;

import app.ui.ProductListAdapter;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.checkout3.Callback;
import app.checkout3.ResultCallback;
import app.checkout3.ActionClickListener2;
import app.checkout3.InsetsScrimDrawable;
import app.checkout3.FileUploader;

import app.util3.AppHelper;
import util.ViewUtils;
import toast.ToastUtils;

public class KategoriActivity extends BaseActivity implements ResultCallback, Callback {

    /**
     * Stays null until a code-1 reply is handled, and is replaced by a fresh list on each one;
     * onConfirm reads its size, so it relies on that reply having arrived.
     */
    public ArrayList products;
    public String categoryId;

    public int offset = 0;
    /**
     * Sent as "sort" and "load_more" in the first request; loadMorePage is reset to 0 whenever a
     * code-1 reply arrives.
     */
    public int sortIndex = 0;
    public int loadMorePage = 0;
    public ProgressBar progressBar;
    public LinearLayout emptyView;
    public RecyclerView productList, categoryList;
    public NestedScrollView scrollView;
    public EndlessScrollListener scrollListener;
    public ProductListAdapter productAdapter;
    public Button sortButton, filterButton;

    /**
     * Rows for the sort button's single-choice list, in the order the adapter shows them.
     */
    public final String[] sortOptions = {"Tidak ada", "Terbaru", "Terlama", "Harga Tertinggi", "Harga Terendah"};
    public final String[] courierOptions = {"Semua", "JNE", "TIKI", "POS"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kategori);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        InsetsScrimDrawable.applyInsetsActivity(this);

        emptyView = findViewById(R.id.layoutBarangkosong);
        progressBar = findViewById(R.id.progress_bar);
        filterButton = findViewById(R.id.filter_button);
        sortButton = findViewById(R.id.sort_button);
        categoryList = findViewById(R.id.layout_list_kategoriKategori);
        productList = findViewById(R.id.layout_listKategoriProduk);
        scrollView = findViewById(R.id.scrollview_kategori);

        // Without the extra, no request is made and products stays null.
        if (getIntent().hasExtra("id_kategori")) {
            categoryId = getIntent().getStringExtra("id_kategori");
            HashMap<String, String> data = new HashMap<>();
            data.put("url", getString(R.string.server) + "dashboard/get_kategori.php");
            data.put("id_kategori", categoryId);
            data.put("sort", String.valueOf(sortIndex));
            data.put("load_more", String.valueOf(loadMorePage));
            // String.valueOf turns the helper's result into its text form for the form field.
            data.put("show_empty", String.valueOf(AppHelper.isShowEmptyProduct(this)));
            // The 1 here matches the branch in onResult that builds the first page.
            new FileUploader(this, data, 1, this);
        } else {
            ToastUtils.error(1, this, "Gagal mendapatkan id kategori").show();
        }

        ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, sortOptions);
        ArrayAdapter<String> courierAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, courierOptions);
        sortButton.setOnClickListener(new ActionClickListener2(this, 10, sortAdapter));
        filterButton.setOnClickListener(new ViewClickHandler(26, this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResult(int i, String result) {
        // Replies can arrive after the activity is gone, and the view work below is then skipped.
        if (isDestroyed()) return;
        
        // The progress bar is hidden for every reply code, including the favourite and cart
        // replies.
        progressBar.setVisibility(View.GONE);
        
        if (i == 1) {
            // A code-1 reply starts over with a new list instead of appending, so any earlier
            // pages are dropped.
            loadMorePage = 0;
            products = new ArrayList<>();
            try {
                JSONObject json = new JSONObject(result);
                // When the status is missing or not "ok", products stays empty, but the grid is
                // still set up and the empty view is shown further down.
                if (json.has("status_produk") && json.optString("status_produk").equals("ok")) {
                    JSONArray data = json.getJSONArray("data");
                    for (int j = 0; j < data.length(); j++) {
                        JSONObject obj = data.getJSONObject(j);
                        products.add(new ProductItem(
                                obj.optString("id_barang"),
                                obj.optString("nama_barang"),
                                obj.optString("harga_barang"),
                                obj.optString("kondisi_barang"),
                                obj.optString("url_gambar_barang"),
                                obj.optString("harga_barang_asli"),
                                obj.optString("kota"),
                                obj.optString("harga_grosir"),
                                obj.optString("delivery_setting"),
                                obj.optString("setting_barang"),
                                obj.optString("kecamatan"),
                                AppHelper.getAksiJson(this)
                        ));
                    }
                }

                productList.setHasFixedSize(false);
                // The "stage" setting picks a staggered grid, where items can differ in height,
                // instead of a uniform grid; both use two columns and get a new scroll listener.
                if (AppHelper.getAdvancedBoolean(this, "stage")) {
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    productList.setLayoutManager(layoutManager);
                    scrollListener = new EndlessScrollListener(layoutManager, this);
                } else {
                    GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
                    productList.setLayoutManager(layoutManager);
                    scrollListener = new EndlessScrollListener(layoutManager, this);
                }
                productAdapter = new ProductListAdapter(this, products);
                productList.setAdapter(productAdapter);
                // Scrolling is tracked on the outer NestedScrollView, and the listener built just
                // above is attached to it.
                scrollView.setOnScrollChangeListener(scrollListener);
                // Clears the flag so the next scroll to the end can start another page.
                scrollListener.loading = false;

                if (json.has("status_sub") && json.optString("status_sub").equals("ok")) {
                    JSONArray subData = json.getJSONArray("data_subkategori");
                    ArrayList<Object> subCategories = new ArrayList<>();
                    for (int k = 0; k < subData.length(); k++) {
                        JSONObject sub = subData.getJSONObject(k);
                        // The category being viewed is left out of the row, so only other ids
                        // become chips.
                        if (!sub.optString("id_kategori").equals(categoryId)) {
                            subCategories.add(new KeyValueItem(
                                    sub.optString("id_kategori"),
                                    sub.optString("nama_kategori"),
                                    sub.optString("gambar_kategori")
                            ));
                            String parentId = sub.optString("id_parent");
                        }
                        // The title comes from the first entry, whether or not that entry is the
                        // current category; an empty name leaves the title blank, as set in
                        // onCreate.
                        if (k == 0 && !sub.optString("nama_kategori").equals("")) {
                            getSupportActionBar().setTitle(sub.optString("nama_kategori"));
                        }
                    }

                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
                    categoryList.setLayoutManager(layoutManager);
                    MultiViewAdapter adapter = new MultiViewAdapter(this, subCategories, 12);
                    categoryList.setAdapter(adapter);
                }

                // Only hides the grid; nothing here makes it visible again.
                if (products.isEmpty()) {
                    productList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                ToastUtils.error(1, this, "Terjadi kesalahan saat mengambil data").show();
            }
        } else if (i == 3) {
            // Drop the loading placeholder row before appending the next page
            productAdapter.items.remove(productAdapter.items.size() - 1);
            // After the removal, size() equals the removed row's index: with 21 rows, index 20 is
            // removed, 20 remain, and position 20 is reported.
            productAdapter.notifyItemRemoved(productAdapter.items.size());

            // Entries are parsed into a separate list first, so a parse error adds nothing to the
            // adapter.
            ArrayList newProducts = new ArrayList();
            try {
                JSONObject json = new JSONObject(result);
                if (json.has("status_produk") && json.optString("status_produk").equals("ok")) {
                    JSONArray data = json.getJSONArray("data");
                    for (int j = 0; j < data.length(); j++) {
                        JSONObject obj = data.getJSONObject(j);
                        newProducts.add(new ProductItem(
                                obj.optString("id_barang"),
                                obj.optString("nama_barang"),
                                obj.optString("harga_barang"),
                                obj.optString("kondisi_barang"),
                                obj.optString("url_gambar_barang"),
                                obj.optString("harga_barang_asli"),
                                obj.optString("kota"),
                                obj.optString("harga_grosir"),
                                obj.optString("delivery_setting"),
                                obj.optString("setting_barang"),
                                obj.optString("kecamatan"),
                                AppHelper.getAksiJson(this)
                        ));
                    }
                    // The new items go straight into the adapter's own list, after the row removed
                    // above.
                    productAdapter.items.addAll(newProducts);
                    productAdapter.notifyDataSetChanged();
                    productAdapter.notifyDataSetChanged();
                } else {
                    // A reply that is not "ok" marks the list as exhausted instead of adding
                    // items.
                    scrollListener.isListExhausted = true;
                }
            } catch (JSONException e) {
                ToastUtils.warning(this, "Silahkan ulangi kembali", 1).show();
            }
            // Cleared after success, exhaustion or a parse error alike, so a failed page does not
            // block later scrolling.
            scrollListener.loading = false;
        } else if (i == 4) {
            if (isDestroyed()) return;
            Dialog dialog = new Dialog(this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            View view = getLayoutInflater().inflate(R.layout.popup_dialog, null);
            dialog.setContentView(view);
            // The helper's return value is cast to TextView, so R.id.text must be a TextView in
            // the popup layout.
            TextView textView = (TextView) ViewUtils.prepareDialogView(0, dialog.getWindow(), view, R.id.text);
            Button button1 = view.findViewById(R.id.accept);
            Button button2 = view.findViewById(R.id.cancel);
            button1.setOnClickListener(new ActionClickListener2(this, 11, dialog));
            button2.setOnClickListener(new DismissClickListener(dialog, 9));
            textView.setText("Produk telah ditambahkan ke favorit");
            dialog.show();
        } else if (i == 5) {
            try {
                JSONObject json = new JSONObject(result);
                // optString gives "" for a missing status, so a reply without one counts as a
                // failure.
                if (json.optString("status").equals("ok")) {
                    ToastUtils.success(1, this, "Produk telah ditambahkan ke keranjang belanja").show();
                } else {
                    ToastUtils.warning(this, "Produk gagal ditambahkan ke keranjang belanja", 1).show();
                }
            } catch (Exception e) {
                ToastUtils.warning(this, "Produk gagal ditambahkan ke keranjang belanja", 1).show();
            }
        }
    }

    @Override
    public void onConfirm() {
        // Only adds a loading row when the first page's count is even: with 20 products the row is
        // added, with 21 nothing happens.
        if (products.size() % 2 == 0) {
            // A null entry is shown as the loading row while the next page is requested
            ArrayList<ProductItem> itemList = productAdapter.items;
            itemList.add(null);
            int lastIndex = itemList.size() - 1;
            // The insert is reported at the placeholder's index, which is the last position.
            productAdapter.notifyItemInserted(lastIndex);
            productAdapter.notifyDataSetChanged();
            
            // Handler() is bound to the current thread's looper, and the action runs 1200 ms
            // later.
            Handler handler = new Handler();
            handler.postDelayed(new ActionRunnable(27, this), 1200);
        }
    }
    @Override
    public void onCancel() {
    }
}
