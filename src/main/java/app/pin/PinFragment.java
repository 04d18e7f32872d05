/*
 * Runs the PIN flows in a full-screen dialog whose only view is a WebView. renderPin builds an
 * HTML form from statusJson and pinMode, and the page's links go to an ActionWebViewClient of kind
 * 1. validatePin and submitPin post through FileUploader with this fragment as the reply callback.
 * onResult then moves to the next step, redraws with a message, or finishes through passed(),
 * which records the unlock and calls pinCallback.
 */
package app.pin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.biometric.v_2;
import androidx.fragment.app.DialogFragment;

import java.util.HashMap;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.ActionWebViewClient;
import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import app.core2.AlertDialogBuilder;
import app.handlers.ActionRunnable;
import co.zalnevex.GetDomainName;
import co.zalnevex.R;
import toast.ToastUtils;

/**
 * Full-screen PIN page shown instead of PinDialogFragment when the shop turns on
 * override_input_pin: the same four modes (1 create, 2 change, 3 confirm a transaction, 4 unlock
 * the app), entered on a web page. The page's links <site>/submit_pin?pin=… and <site>/batal_pin
 * are handled by ActionWebViewClient kind 1. statusJson holds the page state: "step" 1 (current
 * PIN), 2 (new PIN), 3 (new PIN again) and "pesan", the message shown. Replies: request 1 is
 * set_pin.php, 2 validate_pin.php.
 */
public class PinFragment extends DialogFragment implements ResultCallback {

    /**
     * Must be set before the dialog is created; onCreate, onStart, onResume, the page title and
     * the server replies all branch on it.
     */
    public int pinMode;
    public PinSuccessCallback pinCallback;
    /** Token of the transaction to confirm in mode 3; "delete" confirms deleting the PIN. */
    public String transactionToken;
    public JSONObject statusJson = new JSONObject();
    /** The new PIN typed at step 2, to compare with step 3. */
    public String pinRetryToken;
    /** In mode 2, the current PIN accepted at step 1. */
    public String pendingPin;
    public Executor executor;
    public v_2 biometricManager;
    public GetDomainName domainHelper;
    public WebView webView;

    public int getPinMode() {
        return pinMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
        // Creating a PIN (mode 1) skips the current-PIN step and starts at step 2; every other
        // mode starts at step 1.
        putStatus(pinMode == 1 ? 2 : 1, "step");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        domainHelper = new GetDomainName(getActivity());
        webView = new WebView(inflater.getContext());
        // JavaScript is needed because the Lanjut button builds the submit_pin link from the input
        // field in script.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ActionWebViewClient(1, this));
        // domainHelper must exist before renderPin runs, and renderPin returns without drawing
        // while webView is null.
        renderPin();
        return webView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // -1 is MATCH_PARENT for both width and height, so the dialog fills the whole window.
            dialog.getWindow().setLayout(-1, -1);
            // When confirming a transaction or unlocking the app, neither the back key nor a tap
            // outside can close the dialog.
            if (pinMode == 3 || pinMode == 4) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pinMode == 4) {
            // The ActionRunnable is posted rather than run directly, so it runs after onResume
            // returns; it is posted again on every resume in mode 4.
            new Handler().post(new ActionRunnable(1, this));
        }
    }

    public void putStatus(Object value, String key) {
        try {
            // Every value is stored as String.valueOf, so step 2 reads back as the string "2", and
            // renderPin compares it that way.
            statusJson.put(key, String.valueOf(value));
        } catch (JSONException e) {
            // A non-null key cannot fail.
        }
    }

    /** Shows the page for the current step and message. */
    public void renderPin() {
        if (webView == null) {
            return;
        }
        String step = statusJson.optString("step");
        String title;
        // Steps 2 and 3 choose their title in any mode; at step 1 the title asks for the old PIN
        // only when changing it.
        if (step.equals("2")) {
            title = "Buat PIN baru Anda";
        } else if (step.equals("3")) {
            title = "Masukkan lagi PIN baru Anda";
        } else if (pinMode == 2) {
            title = "Masukkan PIN lama Anda";
        } else {
            title = "Masukkan Kode PIN Anda";
        }
        // A trailing slash is added when missing, so a base ending in /app becomes /app/ and the
        // button leads to /app/submit_pin?pin=….
        String base = domainHelper.getPrimaryUrl();
        if (!base.endsWith("/")) {
            base += "/";
        }
        // The title and message are HTML-escaped because the message can include server values
        // such as the try and max counts; the input accepts at most 6 characters.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                + "<body style=\"font-family:sans-serif;text-align:center;padding:24px\">"
                + "<h3>" + TextUtils.htmlEncode(title) + "</h3>"
                + "<p style=\"color:#d32f2f\">" + TextUtils.htmlEncode(statusJson.optString("pesan")) + "</p>"
                + "<input id=\"pin\" type=\"password\" inputmode=\"numeric\" maxlength=\"6\" style=\"font-size:24px;text-align:center;width:60%\"/>"
                + "<p><button onclick=\"location.href='" + base + "submit_pin?pin='+encodeURIComponent(document.getElementById('pin').value)\">Lanjut</button></p>"
                + "<p><a href=\"" + base + "batal_pin\">Batal</a></p>"
                + "</body></html>";
        // Loading under base gives the page that origin instead of an empty data URL, and the
        // absolute links above point back to the same base.
        webView.loadDataWithBaseURL(base, html, "text/html", "UTF-8", null);
    }

    /** Checks a PIN with the server (reply 2): the current PIN in mode 2, else the PIN itself. */
    public void validatePin(String pin) {
        HashMap<String, String> send = new HashMap<>();
        send.put("url", getString(R.string.base_url_v2) + "akun/pin/validate_pin.php");
        send.put("pin", pin);
        // Only transaction confirmation sends the token, and the literal token delete also asks
        // the server to delete the PIN.
        if (pinMode == 3 && transactionToken != null) {
            send.put("token_trans", transactionToken);
            if (transactionToken.equals("delete")) {
                send.put("delete_pin", "true");
            }
        }
        // Reply code 2 sends the answer to the validation branch of onResult.
        new FileUploader(getActivity(), send, 2, this);
    }

    /** Stores the new PIN (reply 1); a change sends the current PIN as "type". */
    public void submitPin(String pin) {
        HashMap<String, String> send = new HashMap<>();
        send.put("url", getString(R.string.base_url_v2) + "akun/pin/set_pin.php");
        send.put("pin", pin);
        // A change sends pendingPin, the current PIN accepted at step 1; every other mode sends
        // the word new.
        send.put("type", pinMode == 2 ? pendingPin : "new");
        new FileUploader(getActivity(), send, 1, this);
    }

    /**
     * allowStateLoss selects dismissAllowingStateLoss, which does not throw when the activity has
     * already saved its state.
     */
    public void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    /** Closes the page without notifying the callback. */
    public void closeWithStatus(boolean allowStateLoss, boolean fromOnDismiss) {
        dismissInternal(allowStateLoss, fromOnDismiss);
    }

    /**
     * A transaction confirmation does not mark the app as unlocked; every other mode sets
     * isPinLoginHasPassed before closing and calling pinCallback.
     */
    private void passed() {
        if (pinMode != 3) {
            getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("isPinLoginHasPassed", true).apply();
        }
        dismissInternal(false, false);
        if (pinCallback != null) {
            pinCallback.onSuccess();
        }
    }

    @Override
    public void onResult(int method, String response) {
        // A reply that arrives after the fragment has left its activity is dropped, since the
        // toasts, preferences and dialogs below all need that activity.
        if (getActivity() == null) {
            return;
        }
        JSONObject reply;
        try {
            // A reply body that is not JSON gets a retry toast and leaves the page as it is.
            reply = new JSONObject(response);
        } catch (JSONException e) {
            ToastUtils.error(1, getActivity(), "Silahkan ulangi kembali").show();
            return;
        }
        // A validation status that matches none of the branches below leaves the page unchanged.
        String status = reply.optString("status");
        // Request 1 stores the new PIN: success closes the page through passed(), and failure
        // closes it without calling pinCallback.
        if (method == 1) {
            if (status.equals("ok")) {
                ToastUtils.success(1, getActivity(), pinMode == 2 ? "PIN anda berhasil diubah" : "PIN anda berhasil dibuat").show();
                passed();
            } else {
                ToastUtils.makeError(1, getActivity(), "Gagal memasang pin baru, silahkan coba kembali").show();
                dismissInternal(false, false);
            }
            return;
        }
        if (status.equals("ok")) {
            // In change mode, an accepted current PIN clears the message and moves to step 2 so
            // the new PIN can be typed; in any other mode the flow is finished.
            if (pinMode == 2) {
                putStatus("", "pesan");
                putStatus(2, "step");
                renderPin();
            } else {
                passed();
            }
        } else if (status.equals("pin_salah")) {
            // A wrong PIN clears pendingPin and shows the server's attempt count; for example, try
            // 2 and max 5 display as (2/5).
            pendingPin = null;
            putStatus("PIN yang anda masukkan salah (" + reply.optString("try") + "/" + reply.optString("max") + ") silahkan coba kembali", "pesan");
            renderPin();
        } else if (status.equals("gagal")) {
            putStatus("Gagal mendapatkan data, sepertinya anda belum melakukan setting PIN", "pesan");
            renderPin();
        } else if (status.equals("max_try")) {
            // After too many tries, a non-cancelable alert appears; in transaction mode its button
            // goes to PinOptionClickListener kind 1, otherwise the button only closes the alert
            // and the PIN page stays open.
            AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(), 5);
            if (pinMode == 3) {
                builder.params.title = "Transaksi dibatalkan";
                builder.params.message = "Demi keamanan, transaksi anda tidak dapat dilanjutkan. Mohon segera lakukan reset PIN melalui Email.";
                builder.setPositiveButton("Tutup", new PinOptionClickListener(this, 1));
            } else {
                builder.params.title = "Akun anda dikunci";
                builder.params.message = "Silahkan lakukan reset PIN melalui email anda.";
                builder.setPositiveButton("Tutup", null);
            }
            builder.params.cancelable = false;
            builder.show();
        }
    }

    /**
     * A cancelled request needs no handling, so the page stays as it is.
     */
    @Override
    public void onCancel() {
    }
}
