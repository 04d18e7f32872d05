/*
 * Shows an image dialog over Dashboard_New, driven by a JSON configuration that decides who sees
 * it, how often, and what its buttons do. shouldShow and isMembershipAllowed gate the display;
 * setupDialog must run before bindButtons and showDialog, since they use the views and dialog it
 * creates. The image loads asynchronously through Picasso, and the dialog appears only once
 * onSuccess sets loaded, with pendingShow keeping an earlier request. Show counts and last dates
 * per popup live in the popup shared preferences, and clicks reach handleAction through
 * PopupButtonListener.
 */
package app.checkout3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import app.handlers.ViewClickHandler;
import app.util3.AppHelper;

import app.views.ViewUtils;

import co.zalnevex.AKUN.AlamatSaya;
import co.zalnevex.AKUN.CHAT.SemuaChatActivity;
import co.zalnevex.AKUN.FavoriteActivity;
import co.zalnevex.AKUN.InformasiUser;
import co.zalnevex.AKUN.ListHalamanActivity;
import co.zalnevex.AKUN.VOUCHER.PromoActivity;
import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.FRAGMENT_UTAMA.SALDO.SaldoHistoryActivity;
import co.zalnevex.KONFIRMASI.KeranjangBelanja;
import co.zalnevex.KategoriActivity;
import co.zalnevex.KontakActivity;
import co.zalnevex.KostumPage;
import co.zalnevex.R;
import co.zalnevex.Referral.ReferralActivity;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.toast.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PopupDialog implements Callback {
    public final Dashboard_New activity;
    public final String popupId;
    public final String imageUrl;
    /**
     * Null when configJson doesn't parse; isMembershipAllowed and shouldShow then return false.
     */
    public final JSONObject config;

    public Dialog dialog;
    public Boolean loaded = false;
    /**
     * Records a showDialog call made before the image loaded, so onSuccess can show the dialog
     * then.
     */
    public Boolean pendingShow = false;

    public Button closeButton;
    public Button leftButton;
    public Button rightButton;

    public ImageView imageView;

    /**
     * Target ids for the left, right and image clicks, set by bindButtons and read when clicked.
     */
    public String leftId;
    public String rightId;

    public String imageId;

    public PopupDialog(Dashboard_New activity, String popupId, String imageUrl, String configJson) {
        this.activity = activity;
        this.popupId = popupId;
        this.imageUrl = imageUrl;

        JSONObject config;
        try {
            config = new JSONObject(configJson);
        } catch (Exception e) {
            config = null;
        }
        this.config = config;
    }

    /**
     * Binds each entry of the klik_tombol array to a slot by its tombol value: kiri the left
     * button, kanan the right, gambar the image; other values are skipped. tujuan gives the
     * destination code, defaulting to 0 (dismiss only), id the target and judul the button label.
     * A later entry for the same slot replaces the earlier id and listener. A missing array or a
     * non-object entry throws JSONException, which ends binding and keeps the slots bound so far.
     */
    public final void bindButtons() {
        try {
            JSONArray array = config.getJSONArray("klik_tombol");

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject;
                int callType;
                String id;
                String title ;

                jsonObject = array.getJSONObject(i);
                if (jsonObject.optString("tombol").equals("kiri")) {
                    callType = jsonObject.optInt("tujuan");
                    id = jsonObject.optString("id");
                    title = jsonObject.optString("judul");

                    leftId = id;

                    leftButton.setText(title);
                    // Bound buttons are made visible; onSuccess hides any button left without a
                    // listener.
                    leftButton.setVisibility(View.VISIBLE);
                    // The destination code goes into the listener's index and the slot number into
                    // its action.
                    leftButton.setOnClickListener(new PopupButtonListener(this, callType, 0));
                } else if (jsonObject.optString("tombol").equals("kanan")) {
                    callType = jsonObject.optInt("tujuan");
                    id = jsonObject.optString("id");
                    title = jsonObject.optString("judul");

                    rightId = id;

                    rightButton.setText(title);
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setOnClickListener(new PopupButtonListener(this, callType, 1));
                } else if (jsonObject.optString("tombol").equals("gambar")) {
                    callType = jsonObject.optInt("tujuan");
                    id = jsonObject.optString("id");

                    imageId = id;

                    imageView.setOnClickListener(new PopupButtonListener(this, callType, 2));
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * With no membership key everyone is allowed. Otherwise the stored id_ship, defaulting to
     * none, must be a digit string that matches an entry of the list as text: id_ship 3 with
     * membership [1, 3] passes, since optString turns the number 3 into "3". An empty or non-array
     * membership value rejects everyone.
     */
    public final boolean isMembershipAllowed() {
        if (config == null) {
            return false;
        }

        SharedPreferences settings = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        String membership = settings.getString("id_ship", "none");

        if (!config.has("membership")) {
            return true;
        }

        if ((membership == null || membership.equals("none") || !TextUtils.isDigitsOnly(membership))) {
            return false;
        }

        JSONArray list = config.optJSONArray("membership");
        if (list == null || list.length() <= 0) {
            return false;
        }

        for (int i = 0; i < list.length(); i++) {
            if (list.optString(i).equals(membership)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Maps a destination code to an action: 0 and unknown codes only dismiss, 1 product detail, 2
     * category, 3 KostumPage, 4 PromoActivity, 11 ListHalamanActivity, 12 KontakActivity; 5 needs
     * a user id other than none, else warns and redirects to login; 6 to 8, 10, 13 and 14 open
     * their screens, and 9 starts a top-up, only when checkLoginAndActive allows. The dialog is
     * dismissed on every path.
     */
    public static void handleAction(PopupDialog self, int type, String id) {
        Dashboard_New activity = self.activity;
        try {
            Intent intent;
            switch (type) {
                // default sits above case 0, so any unrecognised code falls through to a plain
                // dismiss.
                default:
                case 0:
                    self.dialog.dismiss();
                    break;
                case 1:
                    intent = AppHelper.getProductDetailIntent(activity);
                    intent.putExtra("id_barang", id);
                    activity.startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(activity, KategoriActivity.class);
                    intent.putExtra("id_kategori", id);
                    intent.putExtra("lokasi", false);
                    activity.startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(activity, KostumPage.class);
                    intent.putExtra("id_page", id);
                    activity.startActivity(intent);
                    break;
                case 4:
                    activity.startActivity(new Intent(activity, PromoActivity.class));
                    break;
                case 5:
                    if (!AppHelper.getUserId(activity).equals("none")) {
                        activity.startActivity(new Intent(activity, KeranjangBelanja.class));
                    } else {
                        ToastUtils.warning(1, activity, "Silahkan login terlebih dulu").show();
                        AppHelper.redirectToLogin(activity);
                    }

                    break;
                case 6:
                    if (AppHelper.checkLoginAndActive(activity)) {
                        activity.startActivity(new Intent(activity, InformasiUser.class));
                    }

                    break;
                case 7:
                    if (AppHelper.checkLoginAndActive(activity)) {
                        activity.startActivity(new Intent(activity, AlamatSaya.class));
                    }

                    break;
                case 8:
                    if (AppHelper.checkLoginAndActive(activity)) {
                        activity.startActivity(new Intent(activity, SemuaChatActivity.class));
                    }

                    break;
                case 9:
                    if (AppHelper.checkLoginAndActive(activity))  {
                        // When top-up is on hold, a TopUpConfirmationFragment is shown instead of
                        // starting top-up.
                        if (AppHelper.isTopupHold(activity)) {
                            new TopUpConfirmationFragment().show4(activity.getSupportFragmentManager(), "Topup " + AppHelper.getSaldoName(activity));
                        } else {
                            AppHelper.startTopup(activity, activity.getSupportFragmentManager(), false);
                        }
                    }

                    break;
                case 10:
                    if (AppHelper.checkLoginAndActive(activity)) {
                        activity.startActivity(new Intent(activity, SaldoHistoryActivity.class));
                    }

                    break;
                case 11:
                    activity.startActivity(new Intent(activity, ListHalamanActivity.class));
                    break;
                case 12:
                    activity.startActivity(new Intent(activity, KontakActivity.class));
                    break;
                case 13:
                    if (AppHelper.checkLoginAndActive(activity)) {
                        activity.startActivity(new Intent(activity, FavoriteActivity.class));
                    }

                    break;
                case 14:
                    if (AppHelper.checkLoginAndActive(activity)) {
                        activity.startActivity(new Intent(activity, ReferralActivity.class));
                    }
            }
        } catch (Exception e) {
            // A failed launch closes the popup without a message; Errors are rethrown below after
            // the same dismiss.
            self.dialog.dismiss();
            return;
        } catch (Throwable e) {
            self.dialog.dismiss();
            throw e;
        }

        self.dialog.dismiss();
    }

    /**
     * Increments this popup's count under pop_ plus popupId in the popup preferences; an absent
     * count reads as 0, so the first call stores 1.
     */
    public final void markShown(Dashboard_New activity) {
        SharedPreferences preferences = activity.getSharedPreferences("popup", Context.MODE_PRIVATE);

        int count = preferences.getInt("pop_" + popupId, 0);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("pop_" + popupId, count + 1);
        editor.apply();
    }

    public final void setupDialog() {
        Activity act = activity;
        dialog = new Dialog(act);
        // requestFeature has to be called before setContentView, so it comes first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = act.getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_dialog, null);
        leftButton = layout.findViewById(R.id.btn_left);
        closeButton = layout.findViewById(R.id.custom_close);
        rightButton = layout.findViewById(R.id.btn_right);
        dialog.setContentView(layout);

        imageView = (ImageView) ViewUtils.findView(0, dialog.getWindow(), layout, R.id.custom_img);
        // Back presses and taps outside leave the dialog open.
        dialog.setCancelable(false);

        RequestCreator requestBuilder = Picasso.get().load(imageUrl);
        // Height 0 lets Picasso keep the aspect ratio at width 800.
        requestBuilder.resize(800, 0);
        requestBuilder.error(R.drawable.noimg);
        // This object is the load callback: onSuccess marks it loaded, while onError does nothing,
        // so after a failed load the dialog stays unshown.
        requestBuilder.into(imageView, this);

        // The close button appears only when tombol_close is true.
        if (!config.optBoolean("tombol_close", false)) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setOnClickListener(new ViewClickHandler(28, this));
        }
    }

    /**
     * Decides by waktu_tampil.tipe_tampil: selalu always shows, sekali shows only while the count
     * is 0, kostum shows on listed dates up to jumlah_tampil_sehari times a day; anything else, or
     * a missing config or waktu_tampil, hides it. A yes for sekali or kostum calls markShown, so
     * asking counts as a showing.
     */
    public final Boolean shouldShow(String today) {
        if (config == null) {
            return false;
        }

        if (!config.has("waktu_tampil")) {
            return false;
        }

        JSONObject data = config.optJSONObject("waktu_tampil");

        String tipeTampil = data.optString("tipe_tampil");
        if (tipeTampil.equals("selalu")) {
            return true;
        }


        if (tipeTampil.equals("sekali")) {
            SharedPreferences preferences = activity.getSharedPreferences("popup", Context.MODE_PRIVATE);
            int count = preferences.getInt("pop_" + popupId, 0);
            if (count == 0) {
                markShown(activity);
                return true;
            }

            return false;
        }

        if (tipeTampil.equals("kostum")) {
            try {
                // optString also returns an array value as its JSON text, so data may hold an
                // array or a string of one; text that won't parse ends in false.
                JSONArray dataDetail = new JSONArray(data.optString("data"));

                SharedPreferences preferences;
                preferences = activity.getSharedPreferences("popup", Context.MODE_PRIVATE);
                // today is compared as plain text, so it must match the format of the stored dates
                // and list entries.
                String lastUpdate = preferences.getString("tgl_sekarang_" + popupId, "0");

                // Each popup stores its own date, and only this popup's count is reset here.
                if (!today.equals(lastUpdate)) {
                    SharedPreferences.Editor editor = activity.getSharedPreferences("popup", Context.MODE_PRIVATE).edit();
                    editor.putString("tgl_sekarang_" + popupId, today);
                    editor.apply();

                    // reset count
                    editor = activity.getSharedPreferences("popup", Context.MODE_PRIVATE).edit();
                    editor.putInt("pop_" + popupId, 0);
                    editor.apply();
                }

                // Example with jumlah_tampil_sehari 2 and today listed: the first two calls return
                // true and raise the count to 1 then 2, the third returns false, and on the next
                // date the count is reset to 0.
                for (int i = 0; i < dataDetail.length(); i++) {
                    if (dataDetail.optString(i).equals(today)) {
                        preferences = activity.getSharedPreferences("popup", Context.MODE_PRIVATE);
                        int count = preferences.getInt("pop_" + popupId, 0);
                        // A missing jumlah_tampil_sehari reads as 0, so the popup never shows.
                        if (data.optInt("jumlah_tampil_sehari") > count) {
                            markShown(activity);
                            return true;
                        }

                        // The first matching date decides; later entries are not checked.
                        return false;
                    }
                }
            } catch (JSONException ere) {
                // ignore
            }

            return false;
        }

        return false;
    }

    /**
     * Shows at once if the image is loaded, else sets pendingShow; exceptions from show are
     * swallowed.
     */
    public final void showDialog() {
        try {
            if (loaded) {
                dialog.show();
            } else {
                pendingShow = true;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Picasso calls this once the image is in place: it sets loaded, hides buttons bindButtons
     * left unbound, and shows the dialog if showDialog was called earlier.
     */
    @Override
    public final void onSuccess() {
        try {
            loaded = true;

            if (!leftButton.hasOnClickListeners()) {
                leftButton.setVisibility(View.GONE);
            }

            if (!rightButton.hasOnClickListeners()) {
                rightButton.setVisibility(View.GONE);
            }

            if (pendingShow) {
                showDialog();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public final void onError(Exception ex) {
        // ignore
    }
}
