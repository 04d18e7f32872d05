package androidx.biometric;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import api.Api;
import app.checkout3.ActionClickListener;
import app.checkout3.ResultCallback;
import app.core.DispatchRunnable;
import app.deeplink.DeepLinkWebViewClient;
import choice.ChoiceCallback;
import di.InstanceProvider;
import co.zalnevex.GetDomainName;
import co.zalnevex.KostumPage;
import http.HttpCallback;
import http.HttpResponse;
import network.HttpCall;
import review.ReviewDialogClickListener;
import review.ReviewMenuClickListener;

/**
 * Merged callbacks; kind selects the role and f is the object it works on. Made from a context
 * alone, f is that context, for the biometric checks.
 */
public class s_2 implements HttpCallback, ResultCallback, PopupMenu.OnMenuItemClickListener,
        ChoiceCallback, ActivityResultCallback<Object>, InstanceProvider {

    public final int kind;
    public Object f;

    public s_2(Context context) {
        this.kind = -1;
        this.f = context;
    }

    public s_2(int kind, Object target) {
        this.kind = kind;
        this.f = target;
    }

    @Override
    public void onUpdateCheck(HttpCall call, HttpResponse response) {
        // kind 18: the page of a shortcode link; DispatchRunnable kind 23 shows it.
        DeepLinkWebViewClient client = (DeepLinkWebViewClient) f;
        String body;
        try {
            body = response.body.string();
        } catch (IOException e) {
            onIoError(call, e);
            return;
        }
        client.activity.runOnUiThread(new DispatchRunnable(this, body, 23, false));
    }

    @Override
    public void onIoError(HttpCall call, IOException e) {
        // kind 18: the page stays as it was and loading ends.
        DeepLinkWebViewClient client = (DeepLinkWebViewClient) f;
        client.activity.runOnUiThread(() -> {
            client.progressBar.setVisibility(View.GONE);
            client.webView.setAlpha(1.0F);
        });
    }

    @Override
    public void onResult(int resultCode, String message) {
        switch (kind) {
            case 21:
                // The backup address reply of api.Api; DispatchRunnable kind 22 stores it.
                new DispatchRunnable(this, message, 22, false).run();
                return;
            case 22: {
                // dashboard/get_domain.php: the shop's own domain, kept as "kostum_url".
                GetDomainName domainName = (GetDomainName) f;
                try {
                    JSONObject response = new JSONObject(message);
                    String domain = response.optString("kostum_url", "");
                    if (!domain.isEmpty()) {
                        SharedPreferences.Editor editor = domainName.context.getSharedPreferences("settings", 0).edit();
                        editor.putString("kostum_url", domain);
                        editor.apply();
                    }
                } catch (JSONException ignored) {
                }
                return;
            }
            default:
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onValueSelected(String name, String value) {
        if (kind == 23) {
            // A scanned code for the order form's first barcode field.
            ((ActionClickListener) f).owner.minCodeInput.setText(value);
            return;
        }
        // kind 24: a scan result for the custom page, kept in its local storage under name.
        KostumPage page = (KostumPage) f;
        page.webView.evaluateJavascript("localStorage.setItem(" + JSONObject.quote(name) + ", " + JSONObject.quote(value) + ");", null);
    }

    @Override
    public void onActivityResult(Object result) {
        // kind 24: a contact picked for the custom page; its number is kept as "hasil_kontak".
        KostumPage page = (KostumPage) f;
        ActivityResult activityResult = (ActivityResult) result;
        if (activityResult.getResultCode() != -1 || activityResult.getData() == null || activityResult.getData().getData() == null) {
            return;
        }
        String[] columns = {ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = page.getContentResolver().query(activityResult.getData().getData(), columns, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                onValueSelected("hasil_kontak", cursor.getString(0));
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // kind 4: a testimonial's menu. The author's own item deletes it, any other reports it;
        // both are confirmed first.
        ReviewMenuClickListener listener = (ReviewMenuClickListener) f;
        Context context = (Context) listener.owner.extra;
        boolean delete = "Hapus testimoni saya".contentEquals(item.getTitle());
        new AlertDialog.Builder(context)
                .setMessage(delete ? "Hapus testimoni ini?" : "Laporkan testimoni ini?")
                .setPositiveButton("Ya", new ReviewDialogClickListener(this, delete ? 0 : 1))
                .setNegativeButton("Batal", null)
                .show();
        return true;
    }

    @Override
    public Object get() {
        // kind 11: the application context that datatransport's backend creation contexts are
        // made from.
        return ((InstanceProvider) f).get();
    }
}
