/*
 * Fetches the user's favorite products once on creation and shows them in a list, or shows an
 * empty view when there are none. onCreate posts to the favorites endpoint with request code 1,
 * and FileUploader calls back into onResult. There each entry becomes a FavoriteItem carrying
 * either parsed variants or plain color and size lists, plus optional input, preorder and
 * minimum-quantity settings read from a nested JSON string. Entries with status "none" are
 * dropped, and a cancel, an empty result or a non-ok reply switches to emptyLayout.
 */
package co.zalnevex.AKUN;

import app.handlers.MultiViewAdapter;

import app.auth.MessagingHolder;

import model.FavoriteItem;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.AppHelper;

import co.zalnevex.R;

import base.BaseActivity;

import app.checkout3.SortableItem;
import app.checkout3.ResultCallback;
import app.checkout3.FileUploader;
import app.checkout3.InsetsScrimDrawable;

import app.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteActivity extends BaseActivity implements ResultCallback {

    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ProgressBar progressBar;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akun_favorite);

        getSupportActionBar().setElevation(0);
        getSupportActionBar().setShowHideAnimationEnabled(true);
        InsetsScrimDrawable.applyInsetsActivity(this);

        // View list
        this.recyclerView = findViewById(R.id.favoriteRecyclerView);
        this.progressBar = findViewById(R.id.favoriteProgressBar);
        this.emptyLayout = findViewById(R.id.favoriteEmptyLayout);

        // build parameters
        HashMap<String, String> map = new HashMap<>();
        map.put("url", getString(R.string.BASE_URL) + "akun/favorite/get_favorite.php");
        // The list is fetched only here in onCreate, so it reflects the state when the screen
        // opened.
        new FileUploader(this, map, 1, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // Implement server response
    @Override
    public void onResult (int requestCode, String output) {
        // Hidden for every reply before parsing, so a failed parse also leaves the spinner gone.
        this.progressBar.setVisibility(View.GONE);
        if (requestCode == 1) {
            ArrayList<Object> listObject = new ArrayList<Object>();
            try {
                JSONObject jsonObject2 = new JSONObject(output);
                if (jsonObject2.optString("status").equals("ok")) {
                    JSONArray jsonArray = jsonObject2.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // An entry whose own status is "none" is skipped entirely, while a missing
                        // status yields "" and the entry is kept.
                        if (!jsonObject.optString("status").equals("none")) {
                            ArrayList<String> colorArrayList = new ArrayList<>();
                            ArrayList<String> sizeArrayList = new ArrayList<>();

                            // "warna" and "ukuran" hold JSON arrays encoded as strings and are
                            // parsed only when AppHelper.isJsonArray accepts them; otherwise the
                            // lists stay empty. An element that getString cannot read throws
                            // JSONException, which aborts the whole reply in the outer catch.
                            if (AppHelper.isJsonArray(jsonObject.optString("warna"))) {
                                JSONArray colorArray = new JSONArray(jsonObject.optString("warna"));
                                for (int y = 0; y < colorArray.length(); y++) {
                                    colorArrayList.add(colorArray.getString(y));
                                }
                            }

                            if (AppHelper.isJsonArray(jsonObject.optString("ukuran"))) {
                                JSONArray sizeArray = new JSONArray(jsonObject.optString("ukuran"));
                                for (int y = 0; y < sizeArray.length(); y++) {
                                    sizeArrayList.add(sizeArray.getString(y));
                                }
                            }

                            // Stays null unless "varian" is a non-empty array in which every entry
                            // parses. A null value later selects the color and size lists instead.
                            ArrayList variants = null;
                            if (jsonObject.has("varian")) {
                                // getJSONArray throws when "varian" exists but is not an array.
                                // Only the outer handler catches this, so one such entry fails the
                                // whole list with a retry toast.
                                JSONArray variantJson = jsonObject.getJSONArray("varian");
                                if (variantJson.length() > 0) {
                                    variants = new ArrayList<>();
                                    for (int y = 0; y < variantJson.length(); y++) {
                                        try {
                                            JSONObject dataJson = variantJson.getJSONObject(y);
                                            // "opsi_varian" is itself a JSON string that is parsed
                                            // again here, and a malformed value throws into the
                                            // inner catch.
                                            JSONArray options = new JSONArray(dataJson.optString("opsi_varian"));
                                            ArrayList optionArray = new ArrayList();
                                            for (int i1 = 0; i1 < options.length(); i1++) {
                                                optionArray.add(options.optString(i1));
                                            }
                                            String id = dataJson.optString("id_varian");
                                            String title = dataJson.optString("judul_varian");
                                            Integer price = dataJson.optInt("harga_varian");
                                            Integer stock = dataJson.optInt("stok_varian");
                                            // Multiple selection is on only when "multi_varian" is
                                            // exactly 1; a missing or other value gives false.
                                            Boolean multiple = dataJson.optInt("multi_varian") == 1;
                                            AppHelper.isMainTab(dataJson.optString("tipe_varian"));

                                            SortableItem item = new SortableItem(id, title, price, stock, optionArray, multiple);
                                            variants.add(item);
                                        } catch (Exception e) {
                                            // a broken variant falls back to colors and sizes
                                            variants = null;
                                            // Stops at the first bad variant and discards any
                                            // already parsed, so an item never carries a partial
                                            // variant list.
                                            break;
                                        }
                                    }
                                }
                            }

                            MessagingHolder messagingHolder = null;
                            String preorderText = null;
                            Integer minimumQty = null;

                            // Skipped when the field is empty or the literal "null", which is what
                            // optString returns for a JSON null.
                            if (!jsonObject.optString("setting_barang").equals("") && !jsonObject.optString("setting_barang").equals("null")) {
                                try {
                                    JSONObject settingObject = new JSONObject(jsonObject.optString("setting_barang"));
                                    // A "digital" block takes precedence, and "caption_fisik" is
                                    // read only when it is absent. The physical caption always
                                    // gives a "teks" input with all three flags false, in the same
                                    // argument order as the digital call. optBoolean defaults
                                    // "is_bulk", "only_one" and "wajib_isi" to false.
                                    if (settingObject.has("digital")) {
                                        JSONObject dataObject = settingObject.getJSONObject("digital");
                                        String caption = dataObject.optString("caption");
                                        String tipeInput = dataObject.optString("tipe_input");
                                        Boolean isBulk = dataObject.optBoolean("is_bulk");
                                        Boolean onlyOne = (dataObject.optBoolean("only_one", false));
                                        Boolean wajibIsi = dataObject.optBoolean("wajib_isi");
                                        messagingHolder = new MessagingHolder(caption, tipeInput, wajibIsi, onlyOne, isBulk);
                                    } else if (settingObject.has("caption_fisik")) {
                                        String caption = settingObject.optString("caption_fisik");
                                        messagingHolder = new MessagingHolder(caption, "teks", false, false, false);
                                    }

                                    // preorder and min_beli are read whichever caption branch ran.
                                    // Any exception in this block is swallowed, leaving every
                                    // value not yet assigned as null.
                                    if (settingObject.has("preorder")) {
                                        preorderText = settingObject.optString("preorder");
                                    }

                                    if (settingObject.has("min_beli")) {
                                        // A non-numeric min_beli gives 0 through optInt, not null;
                                        // only an absent key keeps it null.
                                        minimumQty = settingObject.optInt("min_beli");
                                    }
                                } catch (Exception e) {
                                }
                            }

                            // Ids, price, weight and image URL are passed as raw strings. Only
                            // stock is numeric, and it defaults to 0.
                            FavoriteItem barang = new FavoriteItem(
                                jsonObject.optString("id_favorit"),
                                jsonObject.optString("id_barang"),
                                jsonObject.optString("nama_barang"),
                                jsonObject.optString("harga_barang"),
                                jsonObject.optString("url_gambar_barang"),
                                jsonObject.optString("berat"),
                                jsonObject.optInt("stok_barang"),
                                messagingHolder,
                                preorderText,
                                minimumQty
                            );

                            // An item carries either variants or colors and sizes, never both.
                            if (variants != null)
                                barang.variants = variants;
                            else {
                                barang.colors = colorArrayList;
                                barang.sizes = sizeArrayList;
                            }

                            listObject.add(barang);
                        }
                    }

                    // Checked after filtering, so a reply whose entries are all "none" shows
                    // emptyLayout.
                    if (!listObject.isEmpty()) {
                        // build adapter
                        RecyclerView.Adapter adapter = new MultiViewAdapter(this, listObject);
                        // use a linear layout manager
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(null, 1, false);
                        // A new adapter and a vertical, non-reversed layout manager are attached.
                        this.recyclerView.setLayoutManager(mLayoutManager);
                        this.recyclerView.setHasFixedSize(true);
                        this.recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        this.emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-ok top-level status shows the empty view.
                    this.emptyLayout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                ToastUtils.showToast(this, "Silahkan ulangi kembali", 1).show();
            }
        }
    }

    @Override
    public void onCancel () {
        // Cancellation shows the empty view and also hides the spinner.
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
    }

}
