/*
 * Receives the server reply of an add-to-cart request and reports it to the user with a toast.
 */
package app.ui.listeners;

import com.google.android.gms.common.internal.Preconditions;

import android.app.Activity;

import app.checkout3.ResultCallback;
import app.toast.ToastUtils;

import org.json.JSONObject;

/**
 * Shows the add-to-cart result as a toast. The constructor's int only decides whether Preconditions.checkNotNull is
 * called before the activity is stored.
 */
public final class CartAddCallback implements ResultCallback {
    public final Activity activity;

    public CartAddCallback(Activity activity, int i) {
        switch (i) {
            case 1:
                Preconditions.checkNotNull(activity, "Activity must not be null");
                this.activity = activity;
                return;
            default:
                this.activity = activity;
                return;
        }
    }

    /**
     * Cancellation shows nothing.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onResult(int i, String str) {
        // Only result code 1 is handled, and only while the activity is not finishing. For
        // example, "{\"status\":\"ok\"}" gives the success toast, while "{\"status\":\"fail\"}" or
        // text that is not JSON gives the error toast.
        if (!this.activity.isFinishing() && i == 1) {
            try {
                if (new JSONObject(str).optString("status").equals("ok")) {
                    ToastUtils.createToast(1, this.activity, "Produk telah ditambahkan ke keranjang belanja").show();
                } else {
                    ToastUtils.createErrorToast(this.activity, "Produk gagal ditambahkan ke keranjang belanja", 1).show();
                }
            } catch (Exception e) {
                ToastUtils.createErrorToast(this.activity, "Produk gagal ditambahkan ke keranjang belanja", 1).show();
            }
        }
    }
}
