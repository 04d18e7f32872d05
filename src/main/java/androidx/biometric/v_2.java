package androidx.biometric;

import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.ChatClickListener;
import app.checkout3.ActionClickListener;
import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import app.checkout3.UriCallback;
import app.deeplink.DeepLinkWebViewClient;
import app.util3.AppHelper;
import app.webpayment.DialogClickListener;
import choice.ChoiceCallback;
import di.InstanceProvider;
import provide.ContextHolder;
import co.zalnevex.DeliveryMapActivity;
import co.zalnevex.KostumPage;
import http.HttpResponse;
import http.ResponseCallback;
import network.HttpCall;
import okhttp3.Dns;
import review.ReportReviewClickListener;
import review.ReviewItemClickListener;
import review.TestimonialFragment;

/**
 * Merged callbacks; kind selects the role and f is the object it works on. Without a kind it is
 * the resolver that sends every host to the stored backup address in f, the biometric prompt
 * (activity, executor, callback) or the notification fields of a push bundle.
 */
public final class v_2 implements Dns, ResponseCallback, ResultCallback, UriCallback,
        PopupMenu.OnMenuItemClickListener, OnCompleteListener, OnSuccessListener, ChoiceCallback,
        InstanceProvider {

    public final int kind;
    public Object f;

    public v_2() {
        this.kind = -1;
    }

    public v_2(int kind, Object target) {
        this.kind = kind;
        this.f = target;
    }

    public v_2(FragmentActivity activity, Executor executor, BiometricPrompt.AuthenticationCallback callback) {
        this.kind = -2;
        this.f = new BiometricPrompt(activity, executor, callback);
    }

    public v_2(Bundle bundle) {
        this.kind = -3;
        this.f = new Bundle(bundle);
    }

    /** Shows the biometric prompt (this made from activity, executor and callback). */
    public void A(u_2 promptInfo) {
        ((BiometricPrompt) f).authenticate(promptInfo.e);
    }

    /** Whether a push bundle carries a notification ("gcm.n.e" or "gcm.notification.e" is "1"). */
    public static boolean L(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.notification.e"));
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Arrays.asList(InetAddress.getAllByName((String) f));
    }

    @Override
    public void onFailure(HttpCall call, IOException e) {
        // kind 20: the Context-built FileUploader's request failed.
        FileUploader uploader = (FileUploader) f;
        if (uploader.callback != null) {
            new Handler(Looper.getMainLooper()).post(uploader.callback::onCancel);
        }
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse response) throws IOException {
        // kind 20: the reply goes to the FileUploader's callback on the main thread, the body for
        // a 2xx status and a cancel otherwise.
        FileUploader uploader = (FileUploader) f;
        String body = response.body.string();
        boolean success = response.isSuccessful();
        if (uploader.callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (success) {
                    uploader.callback.onResult(uploader.mode, body);
                } else {
                    uploader.callback.onCancel();
                }
            });
        }
    }

    @Override
    public void onResult(int resultCode, String message) {
        // kind 16: the latest balance for a "refresh_saldo" link, kept as the app's balance; the
        // link's progress dialog closes and the page is shown again with it: a KostumPage builds
        // its page anew (a reload would show the HTML with the old balance written in), others reload.
        DeepLinkWebViewClient client = (DeepLinkWebViewClient) f;
        AppHelper.dismissProgressDialog();
        try {
            JSONObject response = new JSONObject(message);
            if (response.has("saldo") && client.webView != null) {
                AppHelper.getPreferences(client.activity).edit().putString("total_saldo", response.optString("saldo")).commit();
                if (client.activity instanceof KostumPage) {
                    ((KostumPage) client.activity).loadPage();
                } else {
                    client.webView.reload();
                }
            }
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onUri(Uri uri, String path) {
        if (uri == null) {
            return;
        }
        switch (kind) {
            case 2: {
                // A photo for the testimonial, shown in its preview.
                TestimonialFragment fragment = ((review.ButtonClickHandler) f).m_Reference;
                fragment.imagePath = path;
                Picasso.get().load(uri).resize(512, 512).centerCrop().into(fragment.photoView);
                return;
            }
            default: {
                // kind 26: an image for the chat, sent once the user confirms.
                ChatClickListener listener = (ChatClickListener) f;
                new AlertDialog.Builder(listener.chatActivity)
                        .setMessage("Kirim gambar ini?")
                        .setPositiveButton("Kirim", new DialogClickListener(this, 3, path))
                        .setNegativeButton("Batal", null)
                        .show();
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // kind 3: the review row's menu; reporting is confirmed first.
        ReviewItemClickListener listener = (ReviewItemClickListener) f;
        new AlertDialog.Builder(listener.adapter.host)
                .setMessage("Laporkan ulasan ini?")
                .setPositiveButton("Laporkan", new ReportReviewClickListener(this, 1))
                .setNegativeButton("Batal", null)
                .show();
        return true;
    }

    @Override
    public void onComplete(Task task) {
        // kind 18: the message-handled task is done.
        ((CountDownLatch) f).countDown();
    }

    @Override
    public void onValueSelected(String name, String value) {
        // kind 21: a scanned code for the order form's last barcode field.
        ((ActionClickListener) f).owner.maxCodeInput.setText(value);
    }

    @Override
    public Object get() {
        // kind 14: the package name of the event store.
        return ((ContextHolder) f).context.getPackageName();
    }

    @Override
    public void onSuccess(Object result) {
        // kind 19: the last known location; the map moves to it.
        DeliveryMapActivity activity = (DeliveryMapActivity) f;
        Location location = (Location) result;
        activity.lastLocation = location;
        if (location != null && activity.googleMap != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13.0f));
        }
    }
}
