/*
 * Shows the payment instructions for a newly created order. On the first onStart it requests the
 * payment data; when opened from the confirmation flow it also posts a local notification,
 * vibrates, and adds the user id to that request. The request 1 reply builds the account list,
 * shows the total, picks the receiving account through selectRekening, and attaches click
 * listeners. selectRekening shows either a QRIS button or the grouped account number. A request 2
 * reply with an ok status shows a thank-you dialog.
 */
package co.zalnevex.KONFIRMASI;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NotificationCompat;

import app.webpayment.NotificationHelper;

import app.auth.DismissClickListener;

import model.PaymentItem;

import app.core2.AlertDialogBuilder;

import app.checkout.DismissListener;
import app.checkout.ResultActionClickListener;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.handlers.ActionClickListener;

import app.util3.AppHelper;

import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.R;

import f.c_2;
import base.BaseActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.checkout3.ResultCallback;
import app.checkout3.FileUploader;

import app.util2.AppUtils;

import toast.ToastUtils;

public class Transaksi_Dibuat extends BaseActivity implements ResultCallback {
    public static final int ZERO = 0;
    public boolean started = false;
    public TextView rekening_nomor, total_bayar, nomor_pembayaran, bank_nama, nama_bank_text, salin, titleText;
    public ArrayList<PaymentItem> rekening_arr;
    public Button notifBtn, konfirmasi, qrisBtn;
    public ImageButton salinRekBtn, detailButton;
    public String pembayaran_id;
    public ImageView bank_logo, qrisImage;
    public LinearLayout offlineLayout;
    public PaymentItem selectedRekening;

    /**
     * Precondition: rekening_arr is not empty; onResult returns before calling this when the list
     * is empty.
     */
    public final void selectRekening(String namaBank, String idRekening) {
        // Falls back to the first account when no id or bank name matches.
        selectedRekening = rekening_arr.get(0);
        for (PaymentItem rekening : rekening_arr) {
            // The first match by id or by bank name wins, and the loop stops there.
            if ((idRekening != null && rekening.idRekening.equals(idRekening)) || (namaBank != null && namaBank.equals(rekening.namaBank))) {
                selectedRekening = rekening;
                break;
            }
        }

        if (selectedRekening != null) {
            // A logo is loaded only when its address is non-empty; the placeholder icon shows
            // while it loads and also on error.
            if (!selectedRekening.logo.equals("")) {
                RequestCreator imageLoader = Picasso.get()
                        .load(selectedRekening.logo);

                imageLoader.placeholder(R.drawable.ic_vaname);
                imageLoader.error(R.drawable.ic_vaname);
                imageLoader.resize(100,90);
                imageLoader.centerCrop();
                imageLoader.into(bank_logo, null);
            }

            // group the account number in blocks of four digits
            String nomor = selectedRekening.nomor;
            // Inserts a space before every fourth character after the first, so "1234567890"
            // becomes "1234 5678 90".
            StringBuilder nomorS = new StringBuilder();
            for (int i = 0; i < nomor.length(); i++) {
                if (i % 4 == 0 && i != 0) {
                    nomorS.append(" ");
                }
                nomorS.append(nomor.charAt(i));
            }
            bank_nama.setText("atas nama\n" + selectedRekening.atasNama);

            // A QRIS image address hides the offline block, so the bank name and number text are
            // left unset in that case.
            if (!selectedRekening.gambar.equals("null") && !selectedRekening.gambar.equals("") && URLUtil.isHttpsUrl(selectedRekening.gambar)) {
                qrisBtn.setVisibility(View.VISIBLE);
                offlineLayout.setVisibility(View.GONE);
            } else {
                qrisBtn.setVisibility(View.GONE);
                offlineLayout.setVisibility(View.VISIBLE);
                nama_bank_text.setText(selectedRekening.namaBank);
                rekening_nomor.setText(nomorS.toString());
            }

            // The copy button is wired only after an account is chosen.
            salinRekBtn.setOnClickListener(new ResultActionClickListener(this, 5));
        }
    }

    @Override
    public final void onResult(int requestCode, String response) {
        // The panel is hidden on every reply, before its request code is checked.
        View lyt = findViewById(R.id.panel);
        lyt.setVisibility(View.GONE);
        if (requestCode == 1) {
            try {
                JSONObject jObj = new JSONObject(response);
                JSONArray categories = jObj.getJSONArray("rekening");
                rekening_arr = new ArrayList<>();
                for (int i = ZERO; i < categories.length(); i++) {
                    JSONObject catObj = categories.getJSONObject(i);
                    PaymentItem rek = new PaymentItem(catObj.optString("id_rekening"), catObj.optString("nama_bank"),
                            catObj.optString("atas_nama"), catObj.optString("nomor_rekening"),
                            catObj.optString("logo"), catObj.optString("gambar_qris"));
                    rekening_arr.add(rek);
                }
                // With no accounts the method returns before any button listener is attached.
                if(rekening_arr == null || rekening_arr.size() < 1){
                    return;
                }
                qrisBtn.setOnClickListener(new ResultActionClickListener(this, 6));
                salin.setOnClickListener(new ResultActionClickListener(this, 0));
                total_bayar.setText(AppHelper.formatRupiah(jObj.optString("total_transkasi")));
                detailButton.setOnClickListener(new ActionClickListener(this, 15, jObj));

                selectRekening(jObj.optString("bank_penerima"), null);
                // Any value but "0", including a missing key that optString returns as "", selects
                // automatic confirmation.
                if (!jObj.optString("otomatis").equals("0")) {
                    konfirmasi.setText("Konfirmasi Otomatis");
                    konfirmasi.setOnClickListener(new ResultActionClickListener(this, 3));
                } else {
                    konfirmasi.setOnClickListener(new ResultActionClickListener(this, 4));
                }
            } catch (JSONException e) {
                // A malformed reply is reported and the user is asked to retry.
                AppHelper.reportError(null,e,null);
                ToastUtils.makeText(Transaksi_Dibuat.this, "Silahkan ulangi kembali", 1).show();
            }
        } else if (requestCode == 2) {
            // Only an ok status shows the dialog; other replies show nothing.
            if(AppHelper.isStatusOk(response)){
                AlertDialogBuilder alertDialog = new AlertDialogBuilder(Transaksi_Dibuat.this, 5);
                c_2 params = alertDialog.params;
                params.e = "Konfirmasi Pembayaran";
                params.g = "Terimakasih, kami akan memeriksa pembayaran anda";
                DismissClickListener positiveListener = new DismissClickListener(6);
                params.h = params.a.getText(android.R.string.yes);
                params.i = positiveListener;
                params.o = new DismissListener(Transaksi_Dibuat.this, 0);
                params.c = R.drawable.ic_baseline_done_24;
                alertDialog.show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konfirmasi);

        rekening_nomor = findViewById(R.id.frag_otp_rekening_nomor);
        bank_nama = findViewById(R.id.frag_otp_bank_nama);
        total_bayar = findViewById(R.id.frag_komik_total_bayar);
        nomor_pembayaran = findViewById(R.id.frag_otp_rekening_nomor_pembayaran);
        bank_logo = findViewById(R.id.frag_otp_rekening_bank_logo);
        nama_bank_text = findViewById(R.id.frag_otp_nama_bank);
        salin = findViewById(R.id.frag_beli_jasa_share);
        salinRekBtn = findViewById(R.id.frag_otp_salin_rekening_nomor);
        qrisImage = findViewById(R.id.qrisImage);
        detailButton = findViewById(R.id.frag_otp_detail);
        offlineLayout = findViewById(R.id.frag_otp_offline_payment_layout);
        qrisBtn = findViewById(R.id.frag_otp_bayar_qris);
        pembayaran_id = getIntent().getStringExtra("nomor_pembayaran");
        notifBtn = findViewById(R.id.frag_otp_notif);
        konfirmasi = findViewById(R.id.frag_beli_jasa_konfirmasi);
        String teksIcon2 = AppUtils.getTeksIconValue(Transaksi_Dibuat.this, "img_6");

        // Optional configured values can replace the QRIS image and the title; empty or null
        // values keep the layout defaults.
        if (teksIcon2 != null && !TextUtils.isEmpty(teksIcon2)) {
            RequestCreator imageLoader = Picasso.get()
                    .load(teksIcon2);
            imageLoader.placeholder(R.drawable.ic_qris_grey);
            imageLoader.error(R.drawable.ic_image_error);
            imageLoader.into(qrisImage, null);
        }

        titleText = findViewById(R.id.fragWebTitleText);
        String teksIcon = AppUtils.getTeksIconValue(Transaksi_Dibuat.this, "txt_8");

        if (teksIcon != null && !TextUtils.isEmpty(teksIcon)) {
            titleText.setText(teksIcon);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible; this flag limits the request and
        // notification to the first time.
        if (!started) {
            started = true;
            HashMap<String, String> data = new HashMap<>();
            data.put("url", getString(R.string.server) + "riwayat_transaksi/get_data_pembayaran.php");

            // The payment number comes from the launching intent and is also sent in the request
            // below.
            nomor_pembayaran.setText("#" + pembayaran_id);
            if (getIntent().getStringExtra("dari") != null) {
                String textLabel = getIntent().getStringExtra("dari");
                if (textLabel.equals("konfirmasi")) {
                    Intent notificationIntent = new Intent(Transaksi_Dibuat.this, Dashboard_New.class);
                    notificationIntent.putExtra("tujuan", "tagihan");
                    notificationIntent.putExtra("new", "new");
                    // The notification's tap opens the dashboard on a fresh task, replacing any
                    // existing one.
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // FLAG_IMMUTABLE gives the PendingIntent an explicit mutability, which newer
                    // Android versions require.
                    PendingIntent contentIntent = PendingIntent.getActivity(Transaksi_Dibuat.this, ZERO, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(Transaksi_Dibuat.this, "notifikasi_lainnya");

                    builder.setSmallIcon(R.drawable.ic_notif);

                    builder.setContentTitle("Pesanan baru anda telah dibuat");
                    builder.setContentText("Ayo segera lakukan pembayaran, terimakasih");
                    builder.setContentIntent(contentIntent);
                    builder.setAutoCancel(true);
                    builder.setPriority(ZERO);
                    NotificationManagerCompat managerCompat = NotificationManagerCompat.from(Transaksi_Dibuat.this);
                    // The fixed id 0 means a later notification from here replaces this one
                    // instead of stacking.
                    managerCompat.notify(ZERO, builder.build());
                    // The user id is added only on this path, so only confirmation-flow requests
                    // carry "notif".
                    data.put("notif", AppHelper.getUserId(Transaksi_Dibuat.this));

                    notifBtn.setOnClickListener(new ResultActionClickListener(this, 1));
                    Vibrator v = (Vibrator) Transaksi_Dibuat.this.getSystemService(Context.VIBRATOR_SERVICE);
                    // API 26 and later take a vibration effect from the helper; older versions
                    // take a plain duration of 150 milliseconds.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(NotificationHelper.createShortVibration());
                    } else {
                        v.vibrate(150);
                    }
                } else if (textLabel.equals("detail")) {
                    // Opened from the details view, the screen retitles itself and turns the
                    // notification button into a back button.
                    titleText.setText("Pembayaran Pesanan");
                    notifBtn.setText("Kembali");
                    notifBtn.setOnClickListener(new ResultActionClickListener(this, 2));
                }
            }
            data.put("nomor_pembayaran", pembayaran_id);
            // The reply is handled by the request 1 branch of onResult.
            new FileUploader(Transaksi_Dibuat.this, data, 1, Transaksi_Dibuat.this);
        }
    }

    /**
     * Cancelled requests need no handling here.
     */
    @Override
    public final void onCancel() {

    }
}
