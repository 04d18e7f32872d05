/*
 * Runs the shopping cart screen. It loads the cart from the server, turns each entry into a
 * `CartItem` of type 0, 1 or 2, and shows the items through `MultiViewAdapter`. Edits made in each
 * row's holder (note, quantity, checked chips, selected variant) are sent back by `saveCart`.
 * Every server reply lands in `onResult`, keyed by request code: 1 loads the list, 2 opens
 * checkout after a save, 3 finishes after a save made on leaving, and 4 reloads. Back and Up save
 * first whenever `isLoaded` is false. `exitAfterLoad` makes a cancelled request close the screen.
 */
package co.zalnevex.KONFIRMASI;

import co.zalnevex.R;

import app.handlers.ViewClickHandler;
import app.handlers.MultiViewAdapter;

import app.auth.MessagingHolder;

import model.CartItem;

import app.ui.CartItemViewHolder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.AppHelper;

import toast.ToastUtils;

import com.google.android.material.chip.Chip;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.checkout3.FileUploader;
import app.checkout3.SortableItem;
import app.checkout3.ResultCallback;
import app.checkout3.InsetsScrimDrawable;

public class KeranjangBelanja extends BaseActivity
        implements ResultCallback {

    /**
     * Despite its name, this becomes false after items are shown and true only when the cart is
     * empty or the first load was cancelled; back and Up save only while it is false.
     */
    public Boolean isLoaded = false;
    public LinearLayout emptyLayout;
    public ProgressBar progressBar;
    public TextView totalText;
    public Button checkoutButton;
    public RecyclerView cartRecycler;
    public MultiViewAdapter cartAdapter;
    /**
     * Raw list of `CartItem`. It stays null until a successful load, and `onCancel` uses that null
     * to tell that nothing was loaded.
     */
    public ArrayList cartItems;
    /**
     * Set when leaving starts a save, so that a cancelled save still closes the screen.
     */
    public boolean exitAfterLoad = false;

    /**
     * Collects the text of every checked chip in the item's `chipGroup` into `{"opsi":[...]}`. For
     * example, checked "Pedas" and unchecked "Manis" give `{"opsi":["Pedas"]}`. Any exception,
     * such as a child that is not a `Chip` or a null holder, yields an empty string.
     */
    public static String serializeOptions(CartItem cartItem) {
        try {
            android.view.ViewGroup chip = cartItem.holder.chipGroup;

            JSONObject options = new JSONObject();
            JSONArray opsi = new JSONArray();

            for (int childs = 0; childs < chip.getChildCount(); childs++) {
                com.google.android.material.chip.Chip child = (Chip) chip.getChildAt(childs);
                if (child.isChecked()) {
                    opsi.put(child.getText().toString());
                }
            }

            options.put("opsi", opsi);
            return options.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds `{"opsi_warna":[...],"opsi_ukuran":[...]}` from checked chips. Colours are read from
     * `chipGroupTwo` and sizes from `chipGroupOne`. Both keys are present even when nothing is
     * checked, and any exception yields an empty string.
     */
    public static String serializeVariants(CartItem cartItem) {
        try {
            CartItemViewHolder holder = cartItem.holder;

            android.view.ViewGroup chipOne = holder.chipGroupTwo;
            android.view.ViewGroup chipTwo = holder.chipGroupOne;

            JSONObject variants = new JSONObject();

            JSONArray warna = new JSONArray();
            for (int childs = 0; childs < chipOne.getChildCount(); childs++) {
                com.google.android.material.chip.Chip child = (Chip) chipOne.getChildAt(childs);
                if (child.isChecked()) {
                    warna.put(child.getText().toString());
                }
            }


            JSONArray ukuran = new JSONArray();
            for (int childs = 0; childs < chipTwo.getChildCount(); childs++) {
                com.google.android.material.chip.Chip child = (Chip) chipTwo.getChildAt(childs);
                if (child.isChecked()) {
                    ukuran.put(child.getText().toString());
                }
            }

            variants.put("opsi_warna", warna);
            variants.put("opsi_ukuran", ukuran);

            return variants.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Starts the cart fetch as request code 1; the reply is parsed in `onResult`.
     */
    public void loadCart() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.url_server) + "akun/get_cart.php");

        new FileUploader(KeranjangBelanja.this, params, 1, KeranjangBelanja.this);
    }

    /**
     * Sends one JSON object per cart item, read from each item's view holder, under `data_cart`.
     * The given request code decides what `onResult` does afterwards. Any exception while
     * collecting, including `cartItems` still being null, finishes the activity without sending.
     */
    public void saveCart(int requestCode) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("url", getString(R.string.url_server) + "akun/update_catatan.php");

            JSONArray listCart = new JSONArray();
            for (int i = 0; i < cartItems.size(); i++) {
                CartItem cartItem = (CartItem) this.cartItems.get(i);

                JSONObject detailCart = new JSONObject();

                int type = cartItem.type;
                String idBarang = cartItem.productId;
                String idCart = cartItem.cartId;

                // Type 2 sends the name of the `SortableItem` selected in the spinner as
                // `id_varian`. When user id + product id + variant differs from the current cart
                // id, the new id and the product id are added. For example, user `5`, product `12`
                // and variant `A` give `512A`; against a cart id of `512B`, `id_baru` is `512A`.
                if (type == 2) {
                    String idUpdate = AppHelper.getUserId(this) + idBarang;

                    detailCart.put("id_varian", ((SortableItem) cartItem.variants.get(cartItem.holder.variantSpinner.getSelectedItemPosition())).name);

                    if (!(idUpdate + detailCart.optString("id_varian")).equals(idCart)) {
                        detailCart.put("id_baru", idUpdate + detailCart.optString("id_varian"));
                        detailCart.put("id_barang", idBarang);
                    }

                    detailCart.put("opsi", serializeOptions(cartItem));
                } else if (type == 1) {
                    detailCart.put("id_varian", "");

                    detailCart.put("opsi", serializeVariants(cartItem));
                }

                // Cart id, note and quantity are sent for every type, taken as typed in the row's
                // fields.
                detailCart.put("id_cart", idCart);
                detailCart.put("catatan", cartItem.holder.noteEdit.getText().toString());
                detailCart.put("jumlah", cartItem.holder.quantityEdit.getText().toString());

                listCart.put(detailCart);
            }

            params.put("data_cart", listCart.toString());

            // This dialog is dismissed by whichever of `onResult` or `onCancel` runs.
            AppHelper.showProgressDialog(this, "", "Menyimpan data keranjang", true);
            new FileUploader(KeranjangBelanja.this, params, requestCode, KeranjangBelanja.this);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_cart);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        InsetsScrimDrawable.applyInsetsActivity(this);

        // `finish` does not stop this method. After the store-closed toast the views are still
        // bound and `loadCart` still runs.
        if (AppHelper.isHoliday(this)) {
            finish();
            android.widget.Toast toast = android.widget.Toast.makeText(this, "Maaf, toko " + getString(2131755148) + " saat ini sedang tutup.", android.widget.Toast.LENGTH_LONG);
            toast.setGravity(android.view.Gravity.CENTER, 0, 0);
            toast.show();
        }

        this.emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.totalText = (TextView) findViewById(R.id.totalView);
        this.checkoutButton = (Button) findViewById(R.id.buyButton);

        this.cartRecycler = (RecyclerView) findViewById(R.id.cartRecycler);

        // The progress bar stays visible until `onResult` or `onCancel` hides it.
        this.loadCart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up behaves like back: save with code 3 while items are loaded, otherwise close at once.
        if (id == android.R.id.home) {
            if (!isLoaded) {
                saveCart(3);
                exitAfterLoad = true;
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The parent's back handling runs only when there is nothing to save.
        if (!isLoaded) {
            saveCart(3);
            exitAfterLoad = true;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A cancelled request before any load is shown as an empty cart. isLoaded then becomes true so
     * a later exit does not save.
     */
    @Override
    public void onCancel() {
        progressBar.setVisibility(View.GONE);
        AppHelper.dismissProgressDialog();

        if (cartItems == null) {
            isLoaded = true;
            totalText.setText("0,-");
            checkoutButton.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        // Covers a leave-time save that was cancelled, so the user is not left on the screen.
        if (exitAfterLoad) {
            finish();
        }
    }

    @Override
    public void onResult(int requestType, String result) {
        // Every reply hides both loading indicators before the request code is examined.
        progressBar.setVisibility(View.GONE);
        AppHelper.dismissProgressDialog();
        // After a save for checkout, an `ok` status opens checkout only if
        // `AppHelper.checkLoginAndActive` passes. Any other status does nothing, and an unparsable
        // reply shows a retry toast.
        if (requestType == 2) {
            try {
                JSONObject resultObj = new JSONObject(result);

                if (resultObj.optString("status").equals("ok")) {
                    if (AppHelper.checkLoginAndActive(this)) {
                        Intent checkoutIntent = AppHelper.getCheckoutIntent(this, false);
                        startActivity(checkoutIntent);
                    }
                }
            } catch (JSONException e) {
                ToastUtils.makeText(this, "Silahkan ulangi kembali", android.widget.Toast.LENGTH_LONG).show();
            }
        } else if (requestType == 1) {
            try {
                JSONObject resultObj = new JSONObject(result);

                // A non-`ok` load shows the empty state and sets `isLoaded` so leaving will not
                // save; the checkout button reference is cleared.
                if (!resultObj.optString("status").equals("ok")) {
                    totalText.setText("0,-");
                    checkoutButton.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    cartRecycler.setVisibility(View.GONE);
                    isLoaded = true;
                    checkoutButton = null;
                    return;
                }

                JSONArray listCart = resultObj.getJSONArray("data");

                // Each load builds a fresh list replacing the old one. Entries whose `status` is
                // `none` are left out.
                this.cartItems = new ArrayList();
                this.cartRecycler.setVisibility(View.VISIBLE);

                for (int i = 0; i < listCart.length(); i++) {
                    JSONObject cartItem = listCart.getJSONObject(i);

                    if (cartItem.optString("status").equals("none")) {
                        continue;
                    }

                    ArrayList<String> colors = null;
                    // `warna` and `ukuran` arrive as strings holding JSON arrays and are read only
                    // when `AppHelper.isJsonArray` accepts them; otherwise the list stays null.
                    if (AppHelper.isJsonArray(cartItem.optString("warna"))) {
                        colors = new ArrayList<String>();

                        JSONArray colorsArray = new JSONArray(cartItem.optString("warna"));
                        for (int colorIndex = 0; colorIndex < colorsArray.length(); colorIndex++) {
                            colors.add(colorsArray.getString(colorIndex));
                        }
                    }

                    ArrayList<String> sizes = null;
                    if (AppHelper.isJsonArray(cartItem.optString("ukuran"))) {
                        sizes = new ArrayList<>();

                        JSONArray sizesArray = new JSONArray(cartItem.optString("ukuran"));
                        for (int sizeIndex = 0; sizeIndex < sizesArray.length(); sizeIndex++) {
                            sizes.add(sizesArray.getString(sizeIndex));
                        }
                    }

                    ArrayList<SortableItem> variants = null;
                    // A non-empty `varian` array becomes a list of `SortableItem`. If any variant
                    // fails to parse, all variants are dropped, so the item falls back to type 1
                    // or 0. Each variant's `opsi_varian` is itself a JSON array string, and
                    // `multi_varian` equal to 1 sets the shared-stock flag.
                    if (cartItem.has("varian")) {
                        variants = null;
                        JSONArray variantArray = cartItem.getJSONArray("varian");

                        if (variantArray.length() > 0) {
                            variants = new ArrayList<SortableItem>();

                            try {
                                for (int a = 0; a < variantArray.length(); a++) {
                                    JSONObject data = variantArray.getJSONObject(a);
                                    JSONArray opsi = new JSONArray(data.optString("opsi_varian"));
                                    ArrayList<Object> opsiList = new ArrayList<>();
                                    for (int b = 0; b < opsi.length(); b++) {
                                        opsiList.add(opsi.optString(b));
                                    }

                                    String idVarian = data.optString("id_varian");
                                    String judul = data.optString("judul_varian");
                                    Integer harga = data.optInt("harga_varian");
                                    Integer stok = data.optInt("stok_varian");
                                    Boolean sameStok = data.optInt("multi_varian") == 1;
                                    AppHelper.isMainTab(data.optString("tipe_varian"));

                                    SortableItem item = new SortableItem(idVarian, judul, harga, stok, opsiList, sameStok);

                                    // The original price is kept in `index` only when it is not
                                    // the text `null`, is all digits and is above zero. For
                                    // example, `15000` is stored, while `0` and `12.5` leave
                                    // `index` unset.
                                    if (!data.optString("harga_asli_varian").equals("null")) {
                                        if (TextUtils.isDigitsOnly(data.optString("harga_asli_varian"))) {
                                            if (data.optInt("harga_asli_varian", 0) > 0) {
                                                item.index = data.optInt("harga_asli_varian");
                                            }
                                        }
                                    }

                                    variants.add(item);
                                }
                            } catch (Exception ignored) {
                                variants = null;
                            }
                        }
                    }

                    MessagingHolder messagingHolder = null;
                    String preorder = null;
                    Integer minPurchase = null;
                    // `setting_barang` is a JSON string. A `digital` block takes precedence over
                    // `caption_fisik`, which yields a plain `teks` input with all three flags
                    // false. A parse error leaves any later settings null.
                    if (!cartItem.optString("setting_barang").equals("") && !cartItem.optString("setting_barang").equals("null")) {
                        try {
                            JSONObject cartSetting = new JSONObject(cartItem.optString("setting_barang"));
                            if (cartSetting.has("digital")) {
                                JSONObject properties = cartSetting.getJSONObject("digital");
                                String caption = properties.optString("caption");
                                String inputType = properties.optString("tipe_input");
                                Boolean isOptional = properties.optBoolean("wajib_isi");
                                Boolean isOnlyOne = properties.optBoolean("only_one", false);
                                Boolean isBulk = properties.optBoolean("is_bulk");

                                messagingHolder = new MessagingHolder(caption, inputType, isOptional, isOnlyOne, isBulk);
                            } else if (cartSetting.has("caption_fisik")) {
                                String caption = cartSetting.optString("caption_fisik");

                                messagingHolder = new MessagingHolder(caption, "teks", false, false, false);
                            }

                            if (cartSetting.has("preorder")) {
                                preorder = cartSetting.optString("preorder");
                            }

                            if (cartSetting.has("min_beli")) {
                                minPurchase = cartSetting.optInt("min_beli");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Missing numeric fields read as 0 through `optInt`, and missing text fields
                    // as empty strings.
                    String idCart = cartItem.optString("id_cart");
                    String idBarang = cartItem.optString("id_barang");
                    int jumlahBeli = cartItem.optInt("jumlah_barang");
                    cartItem.optString("tanggal");
                    String namaBarang = cartItem.optString("nama_barang");
                    int stokBarang = cartItem.optInt("stok_barang");
                    int hargaBarang = cartItem.optInt("harga_barang");
                    String gambarBarang = cartItem.optString("url_gambar_barang");
                    String catatanBarang = cartItem.optString("catatan_cart");
                    String hargaBulk = cartItem.optString("harga_grosir");
                    String idVarian = cartItem.optString("id_varian");
                    String opsiBarang = cartItem.optString("data_opsi");

                    CartItem item = new CartItem(idCart, idBarang, jumlahBeli, namaBarang, stokBarang,
                            hargaBarang, gambarBarang, catatanBarang, hargaBulk, messagingHolder, idVarian, opsiBarang, preorder, minPurchase);

                    // The type decides what `saveCart` sends: variants give 2, any colours or
                    // sizes give 1, and anything else gives 0.
                    if (variants != null) {
                        item.variants = variants;
                        item.type = 2;
                    } else {
                        if (sizes != null || colors != null) {
                            item.colors = colors;
                            item.sizes = sizes;
                            item.type = 1;
                        } else {
                            item.type = 0;
                        }
                    }

                    cartItems.add(item);
                }

                MultiViewAdapter cartRecycler = new MultiViewAdapter(this, cartItems);
                cartAdapter = cartRecycler;
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                this.cartRecycler.setLayoutManager(linearLayoutManager);
                this.cartRecycler.setHasFixedSize(true);
                // The item view cache is sized to the number of items, so it can hold every row's
                // view once scrolled off screen.
                this.cartRecycler.setItemViewCacheSize(this.cartItems.size());
                this.cartRecycler.setAdapter(cartAdapter);
                // False here means the cart has content, so leaving via back or Up will save it
                // first.
                this.isLoaded = false;
                this.cartAdapter.notifyDataSetChanged();
                this.cartRecycler.smoothScrollToPosition(this.cartItems.size() - 1);
                // The checkout button gets action code 9 only after a successful load.
                this.checkoutButton.setOnClickListener(new ViewClickHandler(9, this));
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.makeText(this, "Silahkan ulangi kembali", android.widget.Toast.LENGTH_LONG).show();
            }
        } else if (requestType == 3) {
            finish();
        } else if (requestType == 4) {
            loadCart();
        }
    }
}
