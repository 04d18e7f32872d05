package app.auth;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.checkout.PaymentClickListener;
import app.checkout3.FileUploader;
import app.checkout.PaymentCountdownTimer;
import app.checkout2.TransactionPageHandler;
import app.checkout3.UriCallback;
import app.handlers.ActionClickListener;
import app.home.ExploreFragment;
import app.home.HomeFragment;
import app.home.KostumPageFragment;
import app.pin.OptionItemClickListener;
import app.pin.PinOptionsFragment;
import app.pin.PinSuccessCallback;
import app.toast.ToastUtils;

import choice.ChoiceCallback;

import co.zalnevex.AUTH.DaftarActivity;
import co.zalnevex.AUTH.KostumLoginActivity;
import co.zalnevex.AUTH.LoginActivity;
import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.PRODUK.KostumDetailProduk;
import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksi;

import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import receipt.PrintDialogClickListener;
import receipt.PrintDialogFragment;

import java.io.File;
import java.util.HashMap;

/**
 * One callback object per kind; every method casts target to the type its kind was built with.
 * Kinds 1, 4 and 5 follow an accepted PIN, 0 and 2 a solved captcha, 6 to 8 a picked contact or
 * a saved scan result for a web page, 17 and 27 a picked image, 19 and 20 a server reply, and 23
 * and 25 a pull-to-refresh.
 */
public final class MultiDispatcher implements PinSuccessCallback, ResultCallback, app.checkout3.ResultCallback, UriCallback, SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult>, ChoiceCallback {
    public final int kind;
    public final Object target;

    public MultiDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSuccess() {
        switch (this.kind) {
            case 1: {
                // The app-lock PIN was accepted after login, so the login goes on to the dashboard.
                KostumLoginActivity activity = (KostumLoginActivity) this.target;
                if (!activity.isFinishing()) {
                    activity.openDashboard();
                }
                return;
            }
            case 4: {
                // A new PIN was saved. The stored status is updated so the options list offers
                // change, fingerprint, reset and delete the next time it opens.
                PinOptionsFragment fragment = (PinOptionsFragment) ((OptionItemClickListener) this.target).target;
                if (fragment.getActivity() != null) {
                    SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("settings", 0).edit();
                    editor.putBoolean("pin_status", true);
                    editor.apply();
                    fragment.dismiss();
                }
                return;
            }
            default: {
                // The dashboard was unlocked. Popups held back while the PIN prompt was up may show
                // now.
                Dashboard_New dashboard = (Dashboard_New) this.target;
                if (!dashboard.isFinishing() && dashboard.bottomNav != null) {
                    dashboard.showNextPopup(dashboard.bottomNav.getSelectedItemId());
                }
            }
        }
    }

    /**
     * Kind 0: the register captcha. Its token becomes the captcha key and the registration is sent
     * again. Kind 2: the login captcha; with its token the email login is sent (reply 1). A failed
     * captcha has already been reported by the dialog.
     */
    @Override
    public final void onResult(String token, boolean success) {
        if (this.kind == 2) {
            LoginActivity login = (LoginActivity) this.target;
            if (!success || token == null) {
                login.progressBar.setVisibility(View.GONE);
                return;
            }
            login.challengeResult = token;
            HashMap<String, String> params = new HashMap<>();
            params.put("url", login.getString(2131755078) + "auth/login.php");
            params.put("email", login.emailInput.getText().toString().replaceAll("\\s+", ""));
            params.put("password", login.passwordInput.getText().toString());
            params.put("key_cf", token);
            new FileUploader(login, params, 1, login);
            return;
        }
        DaftarActivity activity = (DaftarActivity) this.target;
        if (success && token != null) {
            activity.captchaKey = token;
            DaftarActivity.submitRegistration(activity);
        }
    }

    @Override
    public final void onResult(int code, String body) {
        switch (this.kind) {
            case 19: {
                // Postpaid bill inquiry for the checkout page. "wait" starts polling once, "ok"
                // closes the checking dialog and reloads the page with the bill, anything else
                // stops polling and leaves the failure on the dialog.
                TransactionPageHandler handler = (TransactionPageHandler) this.target;
                if (handler.dialog == null || !handler.dialog.isShowing()) {
                    return;
                }
                String status;
                String message = null;
                try {
                    JSONObject json = new JSONObject(body);
                    status = json.optString("status");
                    message = json.optString("pesan", null);
                } catch (Exception e) {
                    status = "";
                }
                if (status.equals("wait")) {
                    if (handler.timer == null) {
                        handler.statusText.setText("Sedang menunggu respon, silahkan tunggu...");
                        handler.statusText.setTypeface(null, Typeface.BOLD);
                        handler.timer = new PaymentCountdownTimer(handler, 1).start();
                    }
                    return;
                }
                if (handler.timer != null) {
                    handler.timer.cancel();
                    handler.timer = null;
                }
                handler.progressBar3.setVisibility(View.GONE);
                handler.statusText.setTypeface(null, Typeface.NORMAL);
                if (status.equals("ok")) {
                    handler.dialog.dismiss();
                    handler.activity3.requestTransactionData(true);
                } else {
                    handler.statusText.setText(message != null && !message.isEmpty() ? message : "Pengecekan data gagal, silahkan coba kembali nanti.");
                }
                return;
            }
            default: {
                // Kind 20: the dropship data was deleted from the checkout. The page is reloaded
                // on success, and the dropship form is closed either way.
                ActionClickListener listener = (ActionClickListener) this.target;
                TransactionPageHandler handler = (TransactionPageHandler) listener.target;
                boolean ok;
                try {
                    ok = new JSONObject(body).optString("status").equals("ok");
                } catch (Exception e) {
                    ok = false;
                }
                if (ok) {
                    handler.activity3.requestTransactionData(true);
                } else {
                    ToastUtils.normal(handler.activity3, "Gagal menghapus data", 1).show();
                }
                ((android.app.Dialog) listener.source).dismiss();
            }
        }
    }

    @Override
    public final void onCancel() {
        // A failed request has already been reported by the uploader.
    }

    /**
     * Kinds 17 and 27: the image picked for the payment proof or the receipt logo. The path is kept
     * for the upload or the print settings, and the image is previewed.
     */
    @Override
    public final void onUri(Uri uri, String path) {
        if (uri == null || path == null) {
            return;
        }
        switch (this.kind) {
            case 17: {
                PaymentClickListener listener = (PaymentClickListener) this.target;
                listener.screen.pendingImageUrl = path;
                Picasso.get().load(new File(path)).resize(512, 512).centerCrop().into(listener.screen.imageGambar);
                return;
            }
            default: {
                PrintDialogFragment fragment = ((PrintDialogClickListener) this.target).fragment;
                fragment.mImagePath = path;
                Picasso.get().load(new File(path)).resize(312, 312).placeholder(2131230958).into(fragment.imageLogo);
            }
        }
    }

    @Override
    public final void onRefresh() {
        switch (this.kind) {
            case 23:
                ((KostumDetailProduk) this.target).onUpdate();
                return;
            default:
                ((DetailTransaksi) this.target).AmbilDetailTransaksi();
        }
    }

    /**
     * Kinds 6 to 8: a contact picked from a web page link. Its phone number, with only '+' and word
     * characters kept, is stored for the page under "hasil_kontak".
     */
    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result == null || result.getResultCode() != Activity.RESULT_OK || result.getData() == null || result.getData().getData() == null) {
            return;
        }
        WebView webView = webView();
        if (webView == null) {
            return;
        }
        Cursor cursor = webView.getContext().getContentResolver().query(result.getData().getData(), null, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst() && cursor.getColumnIndex("data1") >= 0) {
                onValueSelected("hasil_kontak", cursor.getString(cursor.getColumnIndex("data1")).replaceAll("[^\\+\\w]+", ""));
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Kinds 6 to 8: stores a value in the web page's localStorage, where the page's own script
     * reads it (scan results arrive as "hasil_scan" or "hasil_scan_" plus a suffix).
     */
    @Override
    public final void onValueSelected(String key, String value) {
        WebView webView = webView();
        if (webView != null) {
            webView.evaluateJavascript("localStorage.setItem(" + JSONObject.quote(key) + "," + JSONObject.quote(value) + ");", null);
        }
    }

    public final WebView webView() {
        switch (this.kind) {
            case 6:
                return ((HomeFragment) this.target).webView;
            case 7:
                return ((ExploreFragment) this.target).webView;
            default:
                return ((KostumPageFragment) this.target).webView;
        }
    }
}
