/*
 * Sends an override request for the payment number passed in the intent, and reacts to the result.
 * paymentNumber is set in onCreate and read again in onResult; if the extra is missing, no request
 * is sent and the field stays null. Every result gives a short vibration when the screen was
 * opened with dari set to konfirmasi. A tag-1 result whose status is amount_to_low opens the
 * rekening transaction result screen for the same payment number.
 */
package co.zalnevex.AKUN.OVERRIDE;

import app.webpayment.WebViewActivity;
import app.webpayment.NotificationHelper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;

import co.zalnevex.R;

import app.util3.AppHelper;

import java.util.HashMap;

import org.json.JSONObject;

import app.checkout3.FileUploader;

public class OverrideTransaksi extends WebViewActivity {
    public String paymentNumber;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this extra, no request is made at all.
        if (getIntent().getStringExtra("nomor_pembayaran") != null) {
            paymentNumber = getIntent().getStringExtra("nomor_pembayaran");
            HashMap params = new HashMap<>();
            params.put("nomor_pembayaran", paymentNumber);
            params.put("url", getString(R.string.api_url) + "transaksi/override_transaksi.php");
            new FileUploader(OverrideTransaksi.this, params, OverrideTransaksi.this);
        }
    }

    @Override
    public final void onResult(int tag, String result) {
        // The vibration comes before super.onResult and fires for every tag, not only tag 1.
        if (getIntent() != null && getIntent().getStringExtra("dari") != null && getIntent().getStringExtra("dari").equals("konfirmasi")) {
            Vibrator vibratorSystemService = (Vibrator) getSystemService("vibrator");
            // VibrationEffect needs API 26, so older devices fall back to a plain 150 ms
            // vibration.
            if (Build.VERSION.SDK_INT >= 26) {
                VibrationEffect createShortVibration = NotificationHelper.createShortVibration();
                vibratorSystemService.vibrate(createShortVibration);
            } else {
                vibratorSystemService.vibrate(150);
            }
        }

        super.onResult(tag, result);
        if (tag == 1) {
            try {
                // There is no shape check before parsing here, so a non-object body throws a
                // JSONException and is reported.
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("status") && jsonObject.optString("status").equals("amount_to_low")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("nomor_pembayaran", paymentNumber);
                    bundle.putString("dari", "detail");
                    bundle.putString("tipe_halaman", "data_html_rek");
                    // The payment number and dari travel both inside the bundle and as direct
                    // extras, and dari changes to detail for the next screen.
                    Intent intent = AppHelper.getTransactionResultIntent(this, "rekening", bundle);
                    intent.putExtra("nomor_pembayaran", paymentNumber);
                    intent.putExtra("dari", "detail");
                    startActivity(intent);

                }
            } catch (Exception e) {
                AppHelper.reportError(this, e, null);
            }
        }
    }
}
