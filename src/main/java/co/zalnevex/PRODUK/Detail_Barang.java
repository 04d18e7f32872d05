/*
 * Shows one product's detail page and lets the user act on it. onCreate binds the views and calls
 * loadProduct, which posts the product id from the launching intent through FileUploader. The
 * reply comes back to onResult with type 1, and showProduct turns it into text fields, settings,
 * variants, courier icons, the image slider and the HTML description. showProduct then posts a
 * review request, and that reply (type 4) builds the review records. Fields that showProduct
 * fills, such as imageUrls, shareOptions, reviewSettings, isDigital and hasSpecificDeveloperImage,
 * are read later by click handlers, the slider callback and buildShareText. The checkout callbacks
 * turn a chosen item into a checkout intent, and activity and permission results are passed on to
 * visible fragments.
 */
package co.zalnevex.PRODUK;

import app.auth.MessagingHolder;
import app.checkout3.FileUploader;
import app.checkout3.ImageViewerFragment;
import app.checkout3.ItemsCallback;
import app.checkout3.ResultCallback;
import app.checkout3.SortableItem;
import app.ui.listeners.ActionClickListener;
import app.ui.listeners.InsetPaddingListener;
import app.ui.listeners.KeyCallbackHolder;
import app.ui.listeners.SliderSelectionListener;
import app.util2.AppUtils;
import app.util3.AppHelper;

import app.compat.InsetsCompat;

import review.ReviewAdapter;
import review.ReviewListFragment;
import review.ReviewListener;
import review.ReviewRecord;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.zalnevex.GetDomainName;
import co.zalnevex.R;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import base.BaseActivity;
import app.base.DialogUtils;

import app.toast.ToastUtils;

import app.text.EmptyChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network replies arrive through onResult(int, String), slider taps through onSliderClick, and
 * checkout choices through onItems and the five-argument onResult. Every one of these handlers
 * uses views bound in onCreate, so they rely on onCreate having run first.
 */
public class Detail_Barang extends BaseActivity implements ResultCallback, BaseSliderView.OnSliderClickListener, ItemsCallback, ReviewListener {
    /**
     * Read from the "id_barang" intent extra. It is sent with both the product and review
     * requests, and it is compared with the postpaid list, where showProduct calls
     * productId.equals. The activity therefore expects this extra to be present.
     */
    public String productId;
    public SliderLayout imageSlider;
    public WebView descWebView;
    public TextView nameText, priceText, originalPriceText, stockText, conditionText, conditionText2, shortDescText;
    public TextView skuText, brandText, colorText, sizeText;
    public TextView dateText, discountText, weightText, packageText, warrantyText;
    public ImageButton shareButton;
    public ImageView favoriteIcon;
    public LinearLayout discountLayout, skuLayout, brandLayout, colorLayout, sizeLayout, packageLayout, deliveryLayout, chatLayout;
    public FloatingActionButton favoriteFab, addToCartFab, buyNowFab;
    public Button reviewButton, ongkirButton, chatButton;
    public ProgressBar progressBar;
    /**
     * Stock from the last product reply, stored as an int. fillTemplate puts it in place of
     * {{stok_produk}}.
     */
    public int stockCount;
    /**
     * Image URLs in server order. showProduct rebuilds the list and setupImageSlider rebuilds it
     * again. It fills the numbered photo placeholders and is passed whole to the image viewer.
     */
    public ArrayList<String> imageUrls;
    /**
     * Variants parsed from the top-level "varian" array and rebuilt on every load. showProduct
     * calls Collections.max on it, so SortableItem must be comparable.
     */
    public ArrayList<SortableItem> variants;
    /**
     * Colour choices from the "warna" value. The list is reset to empty at each showProduct call
     * and stays empty when the value is not a JSON array.
     */
    public ArrayList<String> colorOptions;
    /**
     * Size choices from "ukuran". They follow the same reset-then-fill rule as colorOptions.
     */
    public ArrayList<String> sizeOptions;
    /**
     * isDigital becomes true when the courier list holds the digital entry, and it changes how the
     * chat and shipping-cost buttons are shown. hasSpecificDeveloperImage is set by
     * setupImageSlider, and no shown code sets it back to false.
     */
    public Boolean isDigital = false, hasSpecificDeveloperImage = false;
    /**
     * shareOptions holds the s0 to s3 flags that buildShareText reads, and it stays null until the
     * advanced settings enable sharing. reviewSettings is null when AppUtils has no review config;
     * showProduct then always loads reviews, and setupBottomButtons uses listener code 0.
     */
    public JSONObject shareOptions, reviewSettings;
    /**
     * Preorder day count as sent by the server, or null when the product's settings have no
     * "preorder" key.
     */
    public String preorder = null;
    public String sliderUrl;
    /**
     * Minimum purchase quantity from "min_beli", or null when the key is absent.
     */
    public Integer minBuy = null;
    /**
     * Built from the "digital" settings, or from "caption_fisik" with input type "teks" and all
     * flags false. It stays null when neither key exists.
     */
    public MessagingHolder digitalInput = null;
    public static final int DEFAULT_FLAGS = 0;
    /**
     * fullDescription is the long description with its HTML markup stripped, and buildShareText
     * shares it. emptyString is the value that blank JSON fields are compared against.
     */
    public String fullDescription, emptyString = "";

    @Override
    public final void onCreate(Bundle e) {
        super.onCreate(e);
        setContentView(R.layout.detail_produk);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        // The toolbar must be installed before the getSupportActionBar calls below, so that they
        // act on this toolbar.
        setSupportActionBar(myToolbar);

        // Inisialisasi
        getSupportActionBar().setTitle("");
        // The title stays blank until showProduct sets it to the product name.
        getSupportActionBar().setElevation(0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageSlider = (SliderLayout) findViewById(R.id.slider);
        chatButton = (Button) findViewById(R.id.klik_chat);
        discountLayout = (LinearLayout) findViewById(R.id.info_diskon);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        discountText = (TextView) findViewById(R.id.harga_diskon);
        shareButton = (ImageButton) findViewById(R.id.btn_share);
        ongkirButton = (Button) findViewById(R.id.klik_ongkir);
        originalPriceText = (TextView) findViewById(R.id.harga_asli);
        // The id must be read before loadProduct runs at the end of onCreate, because the request
        // sends it.
        productId = getIntent().getStringExtra("id_barang");
        favoriteFab = (FloatingActionButton) findViewById(R.id.btnFavorite);
        addToCartFab = (FloatingActionButton) findViewById(R.id.btnBeli);
        buyNowFab = (FloatingActionButton) findViewById(R.id.btnChat);
        skuText = (TextView) findViewById(R.id.sku_txt);
        brandText = (TextView) findViewById(R.id.merek_txt);
        colorText = (TextView) findViewById(R.id.warna_txt);
        sizeText = (TextView) findViewById(R.id.ukuran_txt);
        weightText = (TextView) findViewById(R.id.berat_txt);
        conditionText2 = (TextView) findViewById(R.id.kondisi_txt);
        packageText = (TextView) findViewById(R.id.dalamkotak_txt);
        warrantyText = (TextView) findViewById(R.id.garansi_txt);
        stockText = (TextView) findViewById(R.id.stok_txt);
        dateText = (TextView) findViewById(R.id.tanggal_txt);
        reviewButton = (Button) findViewById(R.id.btn_tambah_ulasan);
        nameText = (TextView) findViewById(R.id.nama_barang);
        priceText = (TextView) findViewById(R.id.harga_barang);
        conditionText = (TextView) findViewById(R.id.kondisi);
        descWebView = (WebView) findViewById(R.id.desc_view);
        // JavaScript stays off in the description view because the HTML it shows is built from
        // server data.
        descWebView.getSettings().setJavaScriptEnabled(false);
        shortDescText = (TextView) findViewById(R.id.deskripsi_singkat);
        favoriteIcon = (ImageView) findViewById(R.id.btnfav);
        skuLayout = (LinearLayout)findViewById(R.id.skuLayout);
        brandLayout = (LinearLayout)findViewById(R.id.merekLayout);
        colorLayout = (LinearLayout)findViewById(R.id.warnaLayout);
        sizeLayout = (LinearLayout)findViewById(R.id.ukuranLayout);
        packageLayout = (LinearLayout)findViewById(R.id.dalamkotakLayout);
        // The indicator is attached before setupImageSlider adds any slides.
        imageSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_indicator));
        deliveryLayout = (LinearLayout)findViewById(R.id.container_ekspedisi);
        chatLayout = (LinearLayout)findViewById(R.id.container_chat);

        // Handle bottom bar untuk edge-to-edge Android 15
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Only on Android 15 and later, the bottom bar gets inset padding plus a fixed offset,
            // because the window draws edge to edge there.
            LinearLayout bottomHolder = findViewById(R.id.bottom_holder);
            // Converts 48dp to pixels: a density of 2.75 gives 132 px, and 1.5 gives 72 px. The
            // int cast truncates any fraction.
            int offset = (int) (48 * getResources().getDisplayMetrics().density);
            InsetsCompat.setOnApplyInsets(bottomHolder, new InsetPaddingListener(offset));
        }

        // ActionClickListener receives this activity and code 2; that class decides what the code
        // triggers.
        chatButton.setOnClickListener(new ActionClickListener(this, 2));
        // Label overrides come from AppUtils. When the lookup returns null, the layout's own text
        // stays; the lookup is called once for the check and again for the value.
        if(AppUtils.getTeksIconValue(this, "txt_6") != null) {
            ((TextView)findViewById(R.id.teks_icon_6)).setText(AppUtils.getTeksIconValue(this, "txt_6"));
        }
        if(AppUtils.getTeksIconValue(this, "txt_7") != null) {
            ((TextView)findViewById(R.id.teks_icon_7)).setText(AppUtils.getTeksIconValue(this, "txt_7"));
        }

        // EKSEKUSI
        loadProduct();
    }

    /**
     * Maps 1 to TRUE and every other value to FALSE, so 0 and 2 both give FALSE. It is used for
     * the "multi_varian" field.
     */
    public static Boolean toFlag(int value) {
        return value == 1;
    }

    /**
     * Works in three blocks in order. The first parses the core fields and returns on a bad status
     * or malformed JSON, so the later blocks only run with json and dataObject assigned. The
     * second handles settings and variants. The third handles the postpaid price, images,
     * couriers, listeners, reviews and sharing.
     */
    public final void showProduct(String productData) {
        JSONObject dataObject;
        JSONObject json;
        try {
            json = new JSONObject(productData);
            // Both option lists are recreated on every call, so a reload through onUpdate does not
            // append duplicates.
            colorOptions = new ArrayList<>();
            sizeOptions = new ArrayList<>();

            if (json.optString("status").equals("ok")) {
                dataObject = json.getJSONObject("data");
                // finish() only asks the activity to close, so the method goes on filling views
                // after the deleted-product toast.
                if (dataObject.optInt("dihapus") == 1) {
                    ToastUtils.error(this, "Produk ini telah dihapus").show();
                    finish();
                }
                nameText.setText(dataObject.optString("nama_barang"));
                priceText.setText(AppHelper.formatRupiah(dataObject.optString("harga_barang")));
                conditionText.setText(dataObject.optString("kondisi_barang"));
                conditionText.setVisibility(View.VISIBLE);
                conditionText2.setText(dataObject.optString("kondisi_barang"));

                // A JSON null reaches optString as the text "null", so each optional field treats
                // both "null" and an empty string as absent and hides its row.
                if (!dataObject.optString("deskripsi_singkat").equals("null") && !dataObject.optString("deskripsi_singkat").equals(emptyString)) {
                    shortDescText.setText(dataObject.optString("deskripsi_singkat"));
                } else {
                    shortDescText.setVisibility(View.GONE);
                }
                // A stock of zero or less, including a missing field read by optInt as 0, replaces
                // the short description with a red out-of-stock note. The note is visible even if
                // the block above hid that view.
                if (dataObject.optInt("stok_barang") <= 0) {
                    shortDescText.setText("Stok produk ini sedang kosong.");
                    shortDescText.setTextColor(Color.parseColor("#ff6054"));
                    shortDescText.setVisibility(View.VISIBLE);
                }
                // The plain text is kept for sharing. The WebView below gets the formatted HTML
                // instead.
                fullDescription = Html.fromHtml(dataObject.optString("deskripsi_panjang")).toString();
                if (!dataObject.optString("sku").equals("null") && !dataObject.optString("sku").equals(emptyString)) {
                    skuText.setText(dataObject.optString("sku"));
                } else {
                    skuLayout.setVisibility(View.GONE);
                }
                if (!dataObject.optString("merek").equals("null") && !dataObject.optString("merek").equals(emptyString)) {
                    brandText.setText(dataObject.optString("merek"));
                } else {
                    brandLayout.setVisibility(View.GONE);
                }
                // Turns a JSON array string into a readable list. For example, ["Merah","Biru"]
                // loses its brackets and quotes and becomes "Merah, Biru".
                if (!dataObject.optString("warna").equals("null") && !dataObject.optString("warna").equals(emptyString)) {
                    colorText.setText(
                            dataObject.optString("warna")
                                    .replace("[", emptyString)
                                    .replace("]", emptyString)
                                    .replace("\"", emptyString)
                                    .replace(",", ", ")
                    );
                } else {
                    colorLayout.setVisibility(View.GONE);
                }
                if (!dataObject.optString("ukuran").equals("null") && !dataObject.optString("ukuran").equals(emptyString)) {
                    sizeText.setText(
                            dataObject.optString("ukuran")
                                    .replace("[", emptyString)
                                    .replace("]", emptyString)
                                    .replace("\"", emptyString)
                                    .replace(",", ", ")
                    );
                } else {
                    sizeLayout.setVisibility(View.GONE);
                }
                // The weight is shown with a gram suffix, so "500" becomes "500gr".
                weightText.setText(dataObject.optString("berat") + "gr");
                if (!dataObject.optString("dalam_kotak").equals("null") && !dataObject.optString("dalam_kotak").equals(emptyString)) {
                    packageText.setText(dataObject.optString("dalam_kotak"));
                } else {
                    packageLayout.setVisibility(View.GONE);
                }
                // Unlike the other optional fields, a missing warranty shows a fixed "no warranty"
                // text instead of hiding the row.
                if (!dataObject.optString("garansi").equals("null") && !dataObject.optString("garansi").equals(emptyString)) {
                    warrantyText.setText(dataObject.optString("garansi"));
                } else {
                    warrantyText.setText("Tidak ada garansi");
                }
                // The discount row appears only when an original price exists and is not "0".
                if (!dataObject.optString("harga_barang_asli").equals("0") && !dataObject.optString("harga_barang_asli").equals("null") && !dataObject.optString("harga_barang_asli").equals(emptyString)) {
                    discountLayout.setVisibility(View.VISIBLE);
                    // Percentage off the original price. With 100000 and 75000 it gives 25, shown
                    // as "25% OFF". With 30000 and 20000 it gives 33.33, and Math.floor makes that
                    // "33% OFF".
                    double calcFormula = 100 * ((dataObject.optDouble("harga_barang_asli") - dataObject.optDouble("harga_barang")) / dataObject.optDouble("harga_barang_asli"));
                    discountText.setText(Math.round(Math.floor(calcFormula)) + "% OFF");
                    originalPriceText.setText(AppHelper.formatRupiah(dataObject.optString("harga_barang_asli")));
                    // The strike-through flag replaces the view's other paint flags rather than
                    // adding to them.
                    originalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                stockCount = dataObject.optInt("stok_barang");
                stockText.setText(dataObject.optString("stok_barang") + " produk");
                dateText.setText(dataObject.optString("tanggal"));
                getSupportActionBar().setTitle(dataObject.optString("nama_barang"));

                // The option lists are filled only when the value parses as a JSON array; plain
                // text leaves them empty.
                if(AppHelper.isJsonArray(dataObject.optString("warna"))) {
                    JSONArray warnaObject = new JSONArray(dataObject.optString("warna"));
                    for(int g = 0; g < warnaObject.length(); g++) {
                        colorOptions.add(warnaObject.getString(g));
                    }
                }

                if(AppHelper.isJsonArray(dataObject.optString("ukuran"))) {
                    JSONArray ukuranObject = new JSONArray(dataObject.optString("ukuran"));
                    for(int x = 0; x < ukuranObject.length(); x++) {
                        sizeOptions.add(ukuranObject.getString(x));
                    }
                }

                // "list_gambar" sits at the top level of the reply, next to "data" rather than
                // inside it.
                JSONArray gambarArray = json.optJSONArray("list_gambar");
                if (gambarArray != null) {
                    imageUrls = new ArrayList<>();
                    for (int img = 0; img < gambarArray.length(); img++) {
                        imageUrls.add(gambarArray.optString(img));
                    }
                }
                // The template is filled after the text views above are set, so its placeholders
                // pick up those values. A price changed later by the variant range or postpaid
                // check is not reflected in it.
                String temp = fillTemplate(DialogUtils.formatDescription(dataObject.optString("deskripsi_panjang")));
                {
                    // A null base URL loads the HTML without a page address to resolve relative
                    // links against.
                    descWebView.loadDataWithBaseURL(null, temp, "text/html", "utf-8", null);
                }
            } else {
                // Any status other than "ok" closes the screen and skips the later blocks.
                ToastUtils.error(this, "Produk ini tidak tersedia").show();
                finish();
                return;
            }
        } catch (JSONException ex) {
            ToastUtils.error(this, "Silahkan ulangi kembali").show();
            return;
        }

        try {
            // The alert card appears only when DialogUtils finds alert text for this product.
            String keterangan = DialogUtils.getAlertText(dataObject);
            if (keterangan != null) {
                ((CardView)findViewById(R.id.single_alert_container)).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.text_alertku)).setText(keterangan);
            }

            // "setting_barang" is a JSON object encoded as a string inside "data", so it is parsed
            // a second time here.
            if (!dataObject.optString("setting_barang").equals(emptyString) && !dataObject.optString("setting_barang").equals("null")) {
                try {
                    JSONObject setting = new JSONObject(dataObject.optString("setting_barang"));

                    // The cashback block appears only when the balance feature is on and the
                    // settings have a "cashback" object.
                    if(AppHelper.isSaldoEnabled(this)) {
                        if(setting.has("cashback")) {
                            LinearLayout cashback_container = (LinearLayout)findViewById(R.id.cashback_container);
                            TextView txt_cashback_atas = (TextView)findViewById(R.id.cashback_atas);
                            TextView ket_cashback = (TextView)findViewById(R.id.ket_cashback);
                            cashback_container.setVisibility(View.VISIBLE);
                            TextView detail_cashback = (TextView)findViewById(R.id.detail_cashback);
                            JSONObject cashback = setting.getJSONObject("cashback");
                            if(cashback.has("caption")) {
                                txt_cashback_atas.setVisibility(View.VISIBLE);
                                txt_cashback_atas.setText(cashback.optString("caption"));
                            }
                            // "persen" shows a percentage, so an amount of 10 becomes "Cashback
                            // 10%" along with a cap and a minimum. Any other type shows a fixed
                            // Rupiah amount and a minimum.
                            if(cashback.optString("tipe_cashback").equals("persen")) {
                                ket_cashback.setText("Cashback " + cashback.optString("jumlah_cashback") + "%");
                                detail_cashback.setText("Maksimal cashback " + AppHelper.formatRupiah(cashback.optString("maksimal_cashback")) +
                                        ", dengan minimum pembelian " + AppHelper.formatRupiah(cashback.optString("minimum_pembelian")));
                            } else {
                                ket_cashback.setText("Cashback " + AppHelper.formatRupiah(cashback.optString("jumlah_cashback")));
                                detail_cashback.setText("Minimum pembelian " + AppHelper.formatRupiah(cashback.optString("minimum_pembelian")));
                            }
                        }
                    }

                    // "digital" takes precedence. "caption_fisik" is used only when there is no
                    // "digital" key.
                    if (setting.has("digital")) {
                        JSONObject digital = setting.getJSONObject("digital");
                        digitalInput = new MessagingHolder(
                                digital.optString("caption"),
                                digital.optString("tipe_input"),
                                Boolean.valueOf(digital.optBoolean("wajib_isi")),
                                Boolean.valueOf(digital.optBoolean("only_one", false)),
                                Boolean.valueOf(digital.optBoolean("is_bulk"))
                        );
                        // Hides the text_alert card only when "hide_ket" is present and true.
                        if(digital.has("hide_ket") && digital.optBoolean("hide_ket")) {
                            ((CardView)findViewById(R.id.text_alert)).setVisibility(View.GONE);
                        }
                    } else if(setting.has("caption_fisik")) {
                        digitalInput = new MessagingHolder(setting.optString("caption_fisik"), "teks",
                                Boolean.FALSE, Boolean.FALSE, Boolean.FALSE);
                    }

                    // "hide_info" hides the same card through product-level settings, whether or
                    // not the product is digital.
                    if(setting.has("hide_info") && setting.optBoolean("hide_info")) {
                        ((CardView)findViewById(R.id.text_alert)).setVisibility(View.GONE);
                    }

                    // Shows the preorder row, so a value of "7" displays as "7 Hari". The raw
                    // string is stored for later use.
                    if(setting.has("preorder")) {
                        ((LinearLayout)findViewById(R.id.preorder_view)).setVisibility(View.VISIBLE);
                        ((TextView)findViewById(R.id.preorder_text)).setText(setting.optString("preorder") + " Hari");
                        ((TextView)findViewById(R.id.perkiraan_text)).setVisibility(View.VISIBLE);
                        this.preorder = setting.optString("preorder");
                    }

                    // For example, a "min_beli" of 2 shows "2 item" and stores 2 in minBuy.
                    if(setting.has("min_beli")) {
                        ((LinearLayout)findViewById(R.id.minbeli_view)).setVisibility(View.VISIBLE);
                        ((TextView)findViewById(R.id.minbeli_text)).setText(setting.optString("min_beli") + " item");
                        this.minBuy = setting.optInt("min_beli");
                    }
                } catch (JSONException ignored) {
                    // A malformed settings string only shows a toast; variant parsing below still
                    // runs.
                    ToastUtils.error(this, "Silahkan ulangi kembali").show();
                }
            }

            if (json.has("varian")) {
                // getJSONArray throws when "varian" is not an array. The outer catch then skips
                // the rest of this block.
                JSONArray var = json.getJSONArray("varian");
                try {
                    this.variants = new ArrayList<>();
                    // Any failure while parsing a variant ends the loop through the catch below,
                    // leaving variants holding only the entries added so far.
                    for (int variants = 0; variants < var.length(); variants++) {
                        JSONObject variant = var.getJSONObject(variants);
                        // "opsi_varian" is itself a JSON array encoded as a string, so it is
                        // parsed separately for each variant.
                        JSONArray varianArray = new JSONArray(variant.optString("opsi_varian"));
                        ArrayList<Object> varianList = new ArrayList<>();

                        for (int k = 0; k < varianArray.length(); k++) {
                            varianList.add(varianArray.optString(k));
                        }

                        AppHelper.isMainTab(variant.optString("tipe_varian"));
                        SortableItem sortableThing = new SortableItem(
                                variant.optString("id_varian"),
                                variant.optString("judul_varian"),
                                variant.optInt("harga_varian"),
                                variant.optInt("stok_varian"),
                                varianList,
                                toFlag(variant.optInt("multi_varian"))
                        );

                        // The original variant price is recorded only when it is all digits and
                        // positive: "15000" qualifies, while "15.000" and "0" do not.
                        if (!variant.optString("harga_asli_varian").equals("null") &&
                                TextUtils.isDigitsOnly(variant.optString("harga_asli_varian")) && variant.optInt("harga_asli_varian", 0) > 0) {
                            sortableThing.setIndex(variant.optInt("harga_asli_varian"));
                        }
                        this.variants.add(sortableThing);
                    }

                    // With two or more variants, the stock text becomes one line per variant. For
                    // example, labels A and B with limits 5 and 3 give "A ~ 5 produk." and "B ~ 3
                    // produk.".
                    if (this.variants.size() > 1) {
                        StringBuilder stockInfo = new StringBuilder();
                        for (SortableItem item : this.variants) {
                            stockInfo.append(item.getLabel() + " ~ " + item.getLimit() + " produk.\n");
                        }
                        stockText.setText(stockInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Collections.max throws on an empty list; the catch just logs it and leaves
                    // the price text alone.
                    SortableItem maxItem = Collections.max(this.variants);
                    // When the top variant's priority is above the base price, the price becomes a
                    // range. For example, 50000 and 65000 show the formatted base, " ~ ", then the
                    // formatted 65000.
                    if (maxItem.priority > dataObject.optInt("harga_barang")) {
                        priceText.setText(AppHelper.formatRupiah(dataObject.optString("harga_barang")) + " ~ " +
                                AppHelper.formatRupiah(String.valueOf(maxItem.priority)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }

        try {
            // Untuk produk pascabayar
            if (!(AppHelper.getPascaList(this) == null)) {
                // If productId equals any entry in the postpaid list, the price text is replaced
                // with "Pascabayar".
                JSONArray pascaKey = AppHelper.getPascaList(this);
                for (int pk = 0; pk < pascaKey.length(); pk++) {
                    if (productId.equals(pascaKey.optString(pk))) {
                        priceText.setText("Pascabayar");
                    }
                }
            }
            // Cek gambar
            setupImageSlider(json.optJSONArray("list_gambar"));
            // Each courier icon keeps its layout visibility unless its courier name appears in the
            // list below.
            ImageView jne, tiki, pos, jnt, sicepat, cod, wahana, first, jet, kostum, lion, ninja, pahala, pandu, sap;

            // Ekspedisi
            jne = (ImageView) findViewById(R.id.jne_icon);
            tiki = (ImageView) findViewById(R.id.tiki_icon);
            pos = (ImageView) findViewById(R.id.pos_icon);
            jnt = (ImageView) findViewById(R.id.jnt_icon);
            sicepat = (ImageView) findViewById(R.id.sicepat_icon);
            cod = (ImageView) findViewById(R.id.cod_icon);
            wahana = (ImageView) findViewById(R.id.wahana_icon);
            first = (ImageView) findViewById(R.id.firts_icon);
            jet = (ImageView) findViewById(R.id.jet_icon);
            kostum = (ImageView) findViewById(R.id.kostum_icon);
            lion = (ImageView) findViewById(R.id.lion_icon);
            ninja = (ImageView) findViewById(R.id.ninja_icon);
            pahala = (ImageView) findViewById(R.id.pahala_icon);
            pandu = (ImageView) findViewById(R.id.pandu_icon);
            sap = (ImageView) findViewById(R.id.sap_icon);

            // A missing "ekspedisi" array throws here. That jumps to the retry toast and skips
            // every listener and setting below.
            JSONArray eksArr = json.getJSONArray("ekspedisi");
            for (int i = 0; i < eksArr.length(); i++) {
                JSONObject c = eksArr.getJSONObject(i);
                if (c.optString("nama_ekspedisi").equals("JNE")) {
                    jne.setVisibility(View.VISIBLE);
                }
                if (c.optString("nama_ekspedisi").equals("TIKI")) {
                    tiki.setVisibility(View.VISIBLE);
                }
                if (c.optString("nama_ekspedisi").equals("POS")) {
                    pos.setVisibility(View.VISIBLE);
                }
                if (c.optString("nama_ekspedisi").equals("SICEPAT")) {
                    sicepat.setVisibility(View.VISIBLE);
                }
                if (c.optString("nama_ekspedisi").equals("JNT")) {
                    jnt.setVisibility(View.VISIBLE);
                }
                // The COD check uses contains, so any name that includes "COD" matches; every
                // other check needs an exact name.
                if (c.optString("nama_ekspedisi").contains("COD")) {
                    cod.setVisibility(View.VISIBLE);
                }
                if (c.optString("nama_ekspedisi").equals("WAHANA")) {
                    wahana.setVisibility(View.VISIBLE);
                }
                if (c.optString("nama_ekspedisi").equals("FIRST")) {
                    first.setVisibility(View.VISIBLE);
                }
                if (c.optString("nama_ekspedisi").equals("JET")) {
                    jet.setVisibility(View.VISIBLE);
                }
                if (c.optString("nama_ekspedisi").equals("KOSTUM")) {
                    kostum.setVisibility(View.VISIBLE);
                }
                if (c.optString("nama_ekspedisi").equals("LION")) {
                    lion.setVisibility(View.VISIBLE);
                }
                if (c.optString("nama_ekspedisi").equals("NINJA")) {
                    ninja.setVisibility(View.VISIBLE);
                }
                if (c.optString("nama_ekspedisi").equals("PAHALA")) {
                    pahala.setVisibility(View.VISIBLE);
                }
                if (c.optString("nama_ekspedisi").equals("PANDU")) {
                    pandu.setVisibility(View.VISIBLE);
                }
                if (c.optString("nama_ekspedisi").equals("SAP")) {
                    sap.setVisibility(View.VISIBLE);
                }
                // This entry marks the product as digital, which later changes how the chat and
                // shipping-cost buttons are shown.
                if (c.optString("nama_ekspedisi").equals("PRODUK DIGITAL")) {
                    isDigital = true;
                }
            }

            // Only the first courier entry is checked for delivery settings. An empty array makes
            // getJSONObject(0) throw, and the setup below is skipped.
            JSONObject nextObject = eksArr.getJSONObject(0);
            if (!nextObject.optString("delivery_setting").equals("null") && !nextObject.optString("delivery_setting").equals(emptyString)) {
                ((TextView)findViewById(R.id.aksicepat_text)).setVisibility(View.VISIBLE);
            }

            // Each button passes a distinct code to ActionClickListener, and that class decides
            // what each code does.
            deliveryLayout.setOnClickListener(new ActionClickListener(this, 3));
            addToCartFab.setOnClickListener(new ActionClickListener(this, 4));
            buyNowFab.setOnClickListener(new ActionClickListener(this, 5));
            favoriteFab.setOnClickListener(new ActionClickListener(this, 6));

            chatLayout.setOnClickListener(new ActionClickListener(this, 7));
            // The shipping-cost button uses a different listener class that also receives the raw
            // product reply.
            ongkirButton.setOnClickListener(new app.handlers.ActionClickListener(this, 23, productData));

            // With a review config, reviews load only when "ulasan_aktif" is true and the view
            // mode is 0 or 1. Without a config, they always load. reviewSettings is assigned first
            // so the type 4 reply can read it.
            if(AppUtils.getUlasanObject(this, "ulasan") != null) {
                reviewSettings = AppUtils.getUlasanObject(this, "ulasan");
                if (reviewSettings.optBoolean("ulasan_aktif") && (reviewSettings.optInt("radio_ulasan_view") == 1 || reviewSettings.optInt("radio_ulasan_view") == 0)) {
                    loadReviews();
                }
            } else {
                loadReviews();
            }

            if (!AppHelper.getAdvancedSettings(this).equals("none")) {
                String advSett = AppHelper.getAdvancedSettings(this);
                if (advSett.equals("none") || advSett.equals("null") || advSett.equals("") || !advSett.startsWith("{")) {} else {
                    try {
                        JSONObject original_adv_settings = new JSONObject(advSett);
                        // Button rules: with both flags true, chat shows, and a digital product
                        // gets a rounded chat button while other products also show the shipping
                        // button. With only the shipping flag, chat hides and non-digital products
                        // show a rounded shipping button. With only the chat flag, chat shows
                        // rounded and shipping hides. With neither flag, nothing changes here.
                        if (original_adv_settings.optBoolean("tombol_chat") && original_adv_settings.optBoolean("tombol_ongkir")) {
                            chatButton.setVisibility(View.VISIBLE);
                            if(isDigital) {
                                chatButton.setBackgroundResource(R.drawable.round_button);
                            } else {
                                ongkirButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (!original_adv_settings.optBoolean("tombol_chat") && original_adv_settings.optBoolean("tombol_ongkir")) {
                                if(!isDigital) {
                                    ongkirButton.setBackgroundResource(R.drawable.round_button);
                                    ongkirButton.setVisibility(View.VISIBLE);
                                }
                                chatButton.setVisibility(View.GONE);
                            }
                            if (original_adv_settings.optBoolean("tombol_chat") && !original_adv_settings.optBoolean("tombol_ongkir")) {
                                chatButton.setVisibility(View.VISIBLE);
                                chatButton.setBackgroundResource(R.drawable.round_button);
                                ongkirButton.setVisibility(View.GONE);
                            }
                        }

                        if (original_adv_settings.optBoolean("share_produk")) {
                            // Products with the flagged images keep the share button invisible
                            // even when sharing is enabled.
                            if(hasSpecificDeveloperImage) {
                                shareButton.setVisibility(View.INVISIBLE);
                            } else {
                                shareButton.setVisibility(View.VISIBLE);
                                if (original_adv_settings.has("list_share")) {
                                    shareOptions = original_adv_settings.getJSONObject("list_share");
                                } else {
                                    // The default share flags leave out s3, so buildShareText adds
                                    // no price line unless the settings ask for it.
                                    shareOptions = new JSONObject();
                                    shareOptions.put("s0", true);
                                    shareOptions.put("s1", true);
                                    shareOptions.put("s2", true);
                                }
                                ((AppBarLayout)findViewById(R.id.app_bar)).addOnOffsetChangedListener(new KeyCallbackHolder(this, 0));
                            }
                        } else {
                            shareButton.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception addi) {}
                }
            }
            // The listener is attached whether the button ends up visible or not.
            shareButton.setOnClickListener(new ActionClickListener(this, 8));

            // The "aksicepat" extra simulates a tap on the delivery row. It must come after that
            // row's listener is set at the delivery step above.
            if(getIntent().getBooleanExtra("aksicepat", false)) {
                deliveryLayout.performClick();
            }

            GetDomainName getDomainName = new GetDomainName(this);
            getDomainName.fetchDomain();
        } catch (JSONException ex) {
            ToastUtils.error(this, "Silahkan ulangi kembali").show();
        }
    }

    /**
     * The isDestroyed check stops a request from being started for a screen that is already gone,
     * because this can be called from asynchronous replies. The reply comes back to onResult as
     * type 4.
     */
    public final void loadReviews() {
        if (!isDestroyed()) {
            HashMap<String, String> reviewMap = new HashMap<>();
            reviewMap.put("url", getString(R.string.v2_link) + "akun/ulasan/get_ulasan_produk.php");
            // The user id is sent only when AppHelper reports a logged-in id rather than "none".
            if (!AppHelper.getUserId(this).equals("none")) {reviewMap.put("id_user", AppHelper.getUserId(this));}
            reviewMap.put("id_barang", productId);
            new FileUploader(this, reviewMap, 4, this);
        }
    }

    /**
     * Requests the product by id with request code 1, and onResult passes the reply to
     * showProduct. onCreate calls it first and onUpdate calls it again.
     */
    public final void loadProduct() {
        HashMap<String, String> productMap = new HashMap<>();
        productMap.put("url", getString(R.string.v2_link) + "produk/get_produk.php");
        productMap.put("id_barang", productId);
        new FileUploader(this, productMap, 1, this);
    }

    /**
     * Replaces placeholders with the current text of the views, so it must run after showProduct
     * has filled them. On any exception, the template is returned with only the replacements made
     * so far.
     */
    public final String fillTemplate(String template) {
        try {
            template = AppHelper.replacePlaceholders(this, template);
            template = template.replace("{{judul_produk}}", nameText.getText().toString());
            template = template.replace("{{harga_produk}}", priceText.getText().toString());
            template = template.replace("{{stok_produk}}", String.valueOf(stockCount));
            template = template.replace("{{kondisi_produk}}", conditionText.getText().toString());
            template = template.replace("{{berat}}", weightText.getText().toString());
            template = template.replace("{{tanggal_buat}}", dateText.getText().toString());
            template = template.replace("{{merek}}", brandText.getText().toString());
            template = template.replace("{{harga_asli}}", originalPriceText.getText().toString());

            // Numbered photo slots map to image URLs. With two images, {{foto_produk_1}} and
            // {{foto_produk_2}} get their URLs, and slots 3 to 7 get the fallback image.
            if(template.contains("{{foto_produk_")) {
                for(int l = 0; l < imageUrls.size(); l++) {
                    template = template.replace("{{foto_produk_" + (l+1)+ "}}", imageUrls.get(l));
                }
                // Fills slots 1 to 7. Slots already replaced no longer match, so only the leftover
                // ones change.
                for(int picture = 1; picture < 8; picture++) {
                    template = template.replace("{{foto_produk_" + picture + "}}", "https://storage3.shopcdn.example/no_image.png");
                }
            }
        } catch(Exception ignored) {}

        return template;
    }

    /**
     * imgarray must be non-null. The list and slides are rebuilt from scratch, and
     * removeAllSliders keeps a reload from stacking duplicate slides.
     */
    public final void setupImageSlider(JSONArray imgarray) {
        imageUrls = new ArrayList<>();
        imageSlider.removeAllSliders();
        for (int img = 0; img < imgarray.length(); img++) {
            imageUrls.add(imgarray.optString(img));
        }

        for (String image : imageUrls) {
            // Any URL containing this prefix sets the flag, and nothing here clears it.
            if(image.contains("https://developer")) {
                hasSpecificDeveloperImage = true;
            }
            DefaultSliderView imageView = new DefaultSliderView(this);
            imageView
                    .image(image)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(this);
            // The bundle carries the image URL so that onSliderClick can tell which slide was
            // tapped.
            imageView.bundle(new Bundle());
            imageView.getBundle().putString("extra", image);
            imageSlider.addSlider(imageView);
        }
        if(hasSpecificDeveloperImage) {
            // FLAG_SECURE stops the window's content from showing in screenshots and screen
            // recordings.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The auto-cycle started here is stopped in onStop.
        imageSlider.startAutoCycle();
        imageSlider.setSelectionListener(new SliderSelectionListener());
    }

    public final StringBuilder buildShareText() {
        // The share text is the name, then a price line only when s3 is true, then the description
        // and link, both shaped by shareOptions. A null shareOptions gives no price line.
        return new StringBuilder().append(nameText.getText().toString())
                .append(shareOptions != null && shareOptions.optBoolean("s3") ? EmptyChecker.join("\nHarga : ", priceText.getText().toString()) : emptyString)
                .append(DialogUtils.shareDescription(fullDescription, shareOptions))
                .append(DialogUtils.shareLink(this, shareOptions, nameText.getText().toString(), productId));
    }

    /**
     * Runs from the review reply when the user has purchases but no rating yet. With no review
     * config it uses listener code 0; otherwise it uses code 1, and only when "produk" is true.
     */
    public final void setupBottomButtons() {
        if (reviewSettings == null) {
            reviewButton.setVisibility(View.VISIBLE);
            reviewButton.setOnClickListener(new ActionClickListener(this, 0));
        } else if (reviewSettings.optBoolean("produk")) {
            reviewButton.setVisibility(View.VISIBLE);
            reviewButton.setOnClickListener(new ActionClickListener(this, 1));
        }

        // Cek perangkat root
        if(AppHelper.isDeviceRooted(this)) {
            // On a rooted device, the user sees an error and is logged out through AppHelper.
            ToastUtils.errorToast(1, this, "Aplikasi tidak bisa berjalan pada Android root").show();
            AppHelper.logout(this);
        }
    }

    @Override
    public final void onStop() {
        // Stops the slider's auto-cycle so it does not keep running while the screen is not
        // visible.
        imageSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onItems(String s, ArrayList<String> arrayList) {
        Intent intent = AppHelper.getCheckoutIntent(this, Boolean.TRUE);
        intent.putExtra("id_barang", s);
        intent.putStringArrayListExtra("list_bulk", arrayList);
        startActivity(intent);
    }

    @Override
    public final void onResult(String s, String s1, String s2, JSONObject jsonObject, String s3) {
        // Opens checkout with the id, quantity, note and extra-notes JSON. The variant extra is
        // added only when s3 is not null.
        Intent intent = AppHelper.getCheckoutIntent(this, Boolean.TRUE);
        intent.putExtra("id_barang", s);
        intent.putExtra("jumlah_item", s1);
        intent.putExtra("catatan", s2);
        intent.putExtra("catatan_tambahan", jsonObject.toString());
        if(s3 != null) {
            intent.putExtra("varian", s3);
        }
        startActivity(intent);
    }

    @Override
    public final void onUpdate() {
        if (!isDestroyed()) {
            loadProduct();
        }
    }

    @Override
    public final void onSliderClick(BaseSliderView baseSliderView) {
        // Opens the image viewer at the tapped URL with the full list. Saving is disabled when the
        // flagged images are present.
        ImageViewerFragment customFrag = new ImageViewerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", String.valueOf(baseSliderView.getBundle().get("extra")));
        bundle.putStringArrayList("url_list", imageUrls);
        bundle.putBoolean("disable_save", hasSpecificDeveloperImage);
        customFrag.setArguments(bundle);
        customFrag.show(y(), "detail_gambar");
    }

    @Override
    public final void onResult(int type, String result) {
        progressBar.setVisibility(View.GONE);
        if (type == 1) {
            showProduct(result);
        } else if (type == 2) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.optString("status").equals("ok")) {
                    DialogUtils.showCartAdded(this, nameText.getText().toString());
                } else {
                    ToastUtils.errorToast(1, this, "Item gagal ditambahkan").show();
                }
            } catch (JSONException e) {
                ToastUtils.warningToast(this, "Silahkan ulangi kembali", 1).show();
            }

            // The check icons are set after any cart reply, success or not, and any error doing so
            // is ignored.
            try {
                favoriteFab.setImageResource(R.drawable.ic_cek);
                favoriteIcon.setImageResource(R.drawable.ic_cek);
            } catch (Exception ex) {}
        } else if (type == 3) {
            // Only a successful favourite reply shows a message; a failure is silent.
            if (AppHelper.isStatusOk(result)) {
                DialogUtils.showMessage(this, nameText.getText().toString() + "\nditambahkan ke favorit");
                return;
            }
            // Ulasan types
        } else if (type == 4) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optString("status").equals("ok")) {
                    ArrayList<ReviewRecord> records = new ArrayList<>();
                    if (jsonObject.has("ulasan_saya")) {
                        JSONObject userReview = jsonObject.getJSONObject("ulasan_saya");
                        // A user with purchases but no rating gets the review button. A rated
                        // review is placed first under its own header instead.
                        if (userReview.optInt("total_transaksi") > 0 && userReview.optString("rating").equals("null")) {
                            setupBottomButtons();
                        } else if (!userReview.optString("rating").equals("null")) {
                            records.add(new ReviewRecord(4, "Ulasan Saya"));
                            records.add(new ReviewRecord(1, userReview.optString("id_ulasan"), userReview.optString("isi_ulasan"), userReview.optString("tanggal_ulasan"),
                                    userReview.optString("url_gambar_ulasan"), userReview.optString("nama_user"), userReview.optString("foto_profil"), userReview.optString("anonim"),
                                    userReview.optInt("rating"), userReview.optString("balasan_admin")));
                        }
                    }

                    if (jsonObject.has("total_rating")) {
                        JSONObject rating = jsonObject.getJSONObject("total_rating");
                        records.add(new ReviewRecord(4, "Rating Produk"));
                        // The rating summary takes the counts for five stars down to one, in that
                        // order.
                        records.add(new ReviewRecord(rating.optInt("ra5"), rating.optInt("ra4"), rating.optInt("ra3"), rating.optInt("ra2"), rating.optInt("ra1")));
                    }

                    if (jsonObject.has("semua_ulasan")) {
                        records.add(new ReviewRecord(4, "Ulasan Produk"));
                        JSONArray reviews = jsonObject.getJSONArray("semua_ulasan");
                        for (int rev = 0; rev < reviews.length(); rev++) {
                            JSONObject review = reviews.getJSONObject(rev);
                            records.add(new ReviewRecord(3, review.optString("id_ulasan"), review.optString("isi_ulasan"), review.optString("tanggal_ulasan"),
                                    review.optString("url_gambar_ulasan"), review.optString("nama_user"), review.optString("foto_profil"), review.optString("anonim"),
                                    review.optInt("rating"), review.optString("balasan_admin")));
                        }
                        // A record tagged 6 closes a non-empty review list. A record tagged 5
                        // stands in for no reviews at all.
                        records.add(new ReviewRecord(6, ""));
                    } else {
                        records.add(new ReviewRecord(5, ""));
                    }

                    // The inline list appears only with a review config in mode 0. With no config,
                    // the records are built but not shown.
                    if (jsonObject.has("semua_ulasan") && reviewSettings != null) {
                        if (reviewSettings.optInt("radio_ulasan_view") == 0) {
                            ((CardView)findViewById(R.id.list_container)).setVisibility(View.VISIBLE);
                            RecyclerView reviewRecycler = (RecyclerView) findViewById(R.id.recycler_ulasan);
                            RecyclerView.Adapter reviewAdapter = new ReviewAdapter(this, records, productId, nameText.getText().toString());
                            RecyclerView.LayoutManager reviewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                            reviewRecycler.setHasFixedSize(true);
                            reviewRecycler.setLayoutManager(reviewLayoutManager);
                            reviewRecycler.setAdapter(reviewAdapter);
                        }
                    }
                }
            } catch (Exception e) {}
        } else if (type == 6) {
            // After a successful hide, the open review list is closed if it is visible, and
            // reviews are reloaded to show the change.
            if(AppHelper.isStatusOk(result)) {
                ToastUtils.successToast(1, this, "Ulasan telah disembunyikan dari anda.").show();
                Fragment review_list_fragment = y().findFragmentByTag("semua_ulasan");
                if(review_list_fragment != null) {
                    if(review_list_fragment.isVisible()) {
                        if(review_list_fragment instanceof ReviewListFragment) {
                            ((ReviewListFragment) review_list_fragment).dismiss();
                        }
                    }
                }
                loadReviews();
            } else {
                // A failed reply mentioning "same_user" gets a specific warning. Other failures
                // are silent.
                if(result.contains("same_user")) {
                    ToastUtils.warningToast(this, "Tidak bisa melaporkan ulasan sendiri, silahkan lakukan edit ulasan produk anda", 0).show();
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to each visible fragment in y().getFragments(), skipping null entries.
        List<Fragment> fragments = y().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The Up arrow closes the screen, and the item is still passed to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed to visible fragments in the same way as activity results.
        List<Fragment> fragments = y().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
