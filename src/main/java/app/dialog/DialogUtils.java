package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.base.DeepLinkParseUtils;
import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import app.ui.listeners.SpinnerDialogPopup;
import app.util3.AppHelper;

import co.zalnevex.GetDomainName;
import co.zalnevex.KONFIRMASI.KeranjangBelanja;
import co.zalnevex.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import toast.ToastUtils;

/**
 * The product page helpers: decoding server page text, the share text and link of a product,
 * the "added to cart / favourites" messages, and the cart and favourite buttons of product lists.
 * The DialogUtils classes of app.base, app.common, base and dialog are this class under their
 * package's name.
 */
public class DialogUtils {

    // ---------------------------------------------------------------- server page text

    public static String decode(String encoded) {
        return DeepLinkParseUtils.decodeContent(encoded);
    }

    public static String decodeHtml(String encoded) {
        return DeepLinkParseUtils.decodeContent(encoded);
    }

    public static String decodePageContent(String encoded) {
        return DeepLinkParseUtils.decodeContent(encoded);
    }

    public static String formatHtml(String encoded) {
        return DeepLinkParseUtils.decodeContent(encoded);
    }

    /** The product's long description as an HTML page sized for the phone. */
    public static String formatDescription(String description) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>"
                + description + "</body></html>";
    }

    /** The product's notice ("keterangan"), or null when it has none. */
    public static String getAlertText(JSONObject product) {
        String text = product.optString("keterangan");
        return TextUtils.isEmpty(text) || text.equals("null") ? null : text;
    }

    /** One line per wholesale tier of harga_grosir ([{jumlah, harga}]), or null when there are none. */
    public static String getWholesalePrice(JSONObject product) {
        try {
            String tiers = product.optString("harga_grosir");
            if (tiers.startsWith("[")) {
                JSONArray list = new JSONArray(tiers);
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject tier = list.getJSONObject(i);
                    if (text.length() > 0) {
                        text.append("\n");
                    }
                    text.append("Min. ").append(tier.optInt("jumlah")).append(" : ").append(AppHelper.formatRupiah(tier.optString("harga")));
                }
                return text.length() > 0 ? text.toString() : null;
            }
        } catch (Exception e) {
            AppHelper.reportError(null, e, null);
        }
        return null;
    }

    // ---------------------------------------------------------------- sharing

    /** The description part of the share text, when share option s1 is on. */
    public static String shareDescription(String description, JSONObject options) {
        if (options == null || !options.optBoolean("s1") || TextUtils.isEmpty(description)) {
            return "";
        }
        return "\n\n" + Html.fromHtml(description).toString().trim();
    }

    public static String buildShareDescription(String description, JSONObject options) {
        return shareDescription(description, options);
    }

    /** The link part of the share text, when share option s2 is on. */
    public static String shareLink(Activity activity, JSONObject options, String name, String productId) {
        if (options == null || !options.optBoolean("s2")) {
            return "";
        }
        return "\n\n" + buildProductLink(activity, name, productId);
    }

    public static String buildShareFooter(Activity activity, JSONObject options, String name, String productId) {
        return shareLink(activity, options, name, productId);
    }

    /** The shop site's link to a product: ?produk=<name-slug>-<id>, which DeepActivity opens. */
    public static String buildProductLink(Activity activity, String name, String productId) {
        String site = new GetDomainName(activity).getPrimaryUrl();
        String slug = name.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-+|-+$", "");
        return site + (site.endsWith("/") ? "" : "/") + "?produk=" + slug + "-" + productId;
    }

    /** Offers sharing the product or copying its link (handled by SpinnerDialogPopup). */
    public static void showShareDialog(Activity activity, String name, String productId) {
        String[] items = new String[]{"Share produk", "Copy link produk"};
        new AlertDialog.Builder(activity)
                .setTitle(name)
                .setItems(items, new SpinnerDialogPopup(items, activity, name, productId))
                .show();
    }

    public static void shareProduct(Activity activity, String name, String productId) {
        showShareDialog(activity, name, productId);
    }

    /**
     * Loads the product image into callback, which shares it with the text. Without an image the
     * text is shared alone.
     */
    public static void shareImage(Activity activity, String imageUrl, Target callback, CharSequence text) {
        if (TextUtils.isEmpty(imageUrl)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            activity.startActivity(Intent.createChooser(intent, "Share produk"));
            return;
        }
        Picasso.get().load(imageUrl).into(callback);
    }

    // ---------------------------------------------------------------- messages

    public static void showMessage(Activity activity, String message) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /** Tells the product went into the cart and offers to open the cart. */
    public static void showCartAdded(Activity activity, String name) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(name + "\nditambahkan ke keranjang")
                .setPositiveButton("Lihat keranjang", new CartRequest(activity, 2))
                .setNegativeButton("Tutup", null)
                .show();
    }

    public static void showAddedToCart(Activity activity, String name) {
        showCartAdded(activity, name);
    }

    public static void showAddedToFavorite(Activity activity, String name) {
        showMessage(activity, name + "\nditambahkan ke favorit");
    }

    // ---------------------------------------------------------------- cart and favourite buttons

    /** Adds a product to the signed-in user's cart; a postpaid product opens its page instead. */
    public static void addToCart(Activity activity, String productId) {
        if (!AppHelper.checkLoginAndActive(activity)) {
            return;
        }
        if (AppHelper.containsPasca(activity, productId)) {
            Intent intent = AppHelper.getProductDetailIntent(activity);
            intent.putExtra("id_barang", productId);
            activity.startActivity(intent);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("url", activity.getString(R.string.server) + "akun/add_cart.php");
        params.put("id_barang", productId);
        AppHelper.showLoading(activity);
        new FileUploader(activity, params, 0, new CartRequest(activity, 0));
    }

    public static void addToFavorite(Activity activity, String productId) {
        if (!AppHelper.checkLoginAndActive(activity)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("url", activity.getString(R.string.server) + "akun/favorite/add_favorite.php");
        params.put("id_barang", productId);
        AppHelper.showProgressDialog(activity, "Tunggu sebentar", "Sedang menambahkan item ke favorit", true);
        new FileUploader(activity, params, 1, new CartRequest(activity, 1));
    }

    public static void showProductDialog(Activity activity, String productId) {
        addToFavorite(activity, productId);
    }

    public static void showProductOptions(Activity activity, String productId) {
        addToCart(activity, productId);
    }

    public static void showProductMenu(Activity activity, String productId) {
        addToCart(activity, productId);
    }

    /**
     * Kind 0 answers add_cart, kind 1 add_favorite; kind 2 is the "open the cart" button of the
     * cart message.
     */
    public static final class CartRequest implements ResultCallback, android.content.DialogInterface.OnClickListener {
        public final Activity activity;
        public final int kind;

        public CartRequest(Activity activity, int kind) {
            this.activity = activity;
            this.kind = kind;
        }

        @Override
        public void onResult(int resultCode, String message) {
            AppHelper.dismissProgressDialog();
            if (!AppHelper.isStatusOk(message)) {
                ToastUtils.error(1, activity, "Item gagal ditambahkan").show();
            } else if (kind == 0) {
                showCartAdded(activity, "Produk");
            } else {
                showAddedToFavorite(activity, "Produk");
            }
        }

        @Override
        public void onCancel() {
            AppHelper.dismissProgressDialog();
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            activity.startActivity(new Intent(activity, KeranjangBelanja.class));
        }
    }
}
