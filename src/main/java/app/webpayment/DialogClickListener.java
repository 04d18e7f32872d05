/*
 * Dispatches dialog clicks for several screens through one listener, choosing the action by the
 * kind fixed at construction. The target and data are untyped and are cast per kind, so whoever
 * creates the listener must pass the matching pair. Kind 0 loads a payment URL in WebViewActivity,
 * 1 sends a bulk cart delete, 2 loads reviews for a picked product, and any other kind uploads a
 * chat image. Each network action builds a parameter map whose "url" entry is a string resource
 * plus a path, then hands it to FileUploader.
 */
package app.webpayment;

import android.content.DialogInterface;

import androidx.biometric.v_2;

import app.chat.ChatClickListener;
import app.checkout3.FileUploader;
import app.home.OrderListAdapter;
import app.util3.AppHelper;
import co.zalnevex.AKUN.CHAT.ChatActivity;
import co.zalnevex.KONFIRMASI.KonfirmasiTransaksi;
import review.ReviewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object data;

    public DialogClickListener(Object target, int kind, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each case casts target and data to the types its creator passes; a mismatched kind fails
        // with ClassCastException.
        switch (kind) {
            case 0: {
                WebViewActivity activity = (WebViewActivity) target;
                // handlePaymentUrl lists "Gunakan QRIS" second, so which == 1 switches to the
                // desktop user agent before loading, and which == 0 keeps the default one.
                if (which == 1) {
                    activity.webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64; rv:70.0) Gecko/20100101 Firefox/70.0");
                }
                activity.webView.loadUrl((String) data);
                break;
            }
            case 1: {
                HashMap<String, String> params = new HashMap<>();
                OrderListAdapter adapter = (OrderListAdapter) target;
                // The base address comes from a string resource on the adapter's activity, while
                // the host and callback below come from the adapter's state field.
                params.put("url", ((KonfirmasiTransaksi) adapter.activity).getString(2131755078) + "akun/delete_bulk_cart.php");
                // The whole JSONArray of cart ids is sent as one serialized string.
                params.put("id_cart", ((JSONArray) data).toString());
                KonfirmasiTransaksi host = (KonfirmasiTransaksi) adapter.state;
                new FileUploader(host, params, 2, host);
                AppHelper.showLoading(host);
                break;
            }
            case 2: {
                // which indexes the list that backed the dialog items, so the item position must
                // match the list order.
                String productId = ((ArrayList<String>) data).get(which);
                ReviewFragment fragment = (ReviewFragment) target;
                fragment.productId = productId;
                // The fetch runs only while the fragment is visible; if it is not visible the
                // fragment is dismissed instead.
                if (fragment.isVisible()) {
                    if (fragment.productId != null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", fragment.getString(2131755078) + "akun/ulasan/get_ulasan.php");
                        map.put("id_barang", fragment.productId);
                        map.put("id_user", AppHelper.getUserId(fragment.getActivity()));
                        new FileUploader(fragment.getActivity(), map, 1, fragment);
                        AppHelper.showProgressDialog(fragment.getActivity(), "Silahkan tunggu...", "Sedang mengambil data", false);
                    }
                    break;
                }
                fragment.dismiss();
                break;
            }
            // Reached for every kind other than 0 to 2; target must be a v_2 whose f field holds
            // the ChatClickListener.
            default: {
                v_2 wrapper = (v_2) target;
                ChatClickListener listener = (ChatClickListener) wrapper.f;
                ChatActivity activity = listener.chatActivity;
                int requestCode = ChatActivity.defaultPermissionCode;
                HashMap<String, String> map = new HashMap<>();
                map.put("url", activity.getString(co.zalnevex.R.string.upload_server) + "user/upload_normal.php");
                // data is the file name of the image to upload.
                map.put("filename", (String) data);
                new FileUploader(activity, map, 7, activity);
                AppHelper.showProgressDialog(activity, "Tunggu Sebentar", "Sedang mengupload gambar", true);
                break;
            }
        }
    }
}
