/*
 * Shows the order-placed screen for a cash-on-delivery payment. Optional image and text come from
 * configured values, and the message is built around the payment number passed in the intent. The
 * `tipe_cod` extra picks between two wordings. A notification request is then sent to the server.
 * Both callbacks are empty, so the server's reply is never read. If `nomor_pembayaran` is missing,
 * only the image and info text are set up.
 */
package co.zalnevex.KONFIRMASI;

import co.zalnevex.R;

import app.handlers.ViewClickHandler;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import app.webpayment.NotificationHelper;

import app.util2.AppUtils;

import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import app.checkout3.InsetsScrimDrawable;

import java.util.HashMap;

public class CashOnDelivery extends BaseActivity
        implements ResultCallback {

    /**
     * Bound in `onCreate`; `paymentText` and `thankYouText` are filled only when a payment number
     * is present.
     */
    public TextView paymentText, thankYouText, infoText;
    public Button actionButton;
    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cash_on_delivery);
        InsetsScrimDrawable.applyInsetsActivity(this);

        this.paymentText = findViewById(R.id.paymentText);
        this.actionButton = findViewById(R.id.confirmButton);
        this.thankYouText = findViewById(R.id.thankYouText);
        this.imageView = findViewById(R.id.main_movie_image);

        // The image URL comes from the configured value `img_6` and is loaded only when non-empty.
        // The check-mark drawable shows while the image loads.
        String imgCod = AppUtils.getTeksIconValue(this, "img_6");
        if (imgCod != null && !TextUtils.isEmpty(imgCod)) {
            RequestCreator imageRequest = Picasso.get().load(imgCod);
            imageRequest.placeholder(R.drawable.ic_check_color);
            imageRequest.error(2131230962);
            imageRequest.into(imageView, null);
        }

        this.infoText = findViewById(R.id.infoText);
        // Configured text `txt_8` replaces the layout's info text only when it is non-empty.
        String txt8 = AppUtils.getTeksIconValue(this, "txt_8");
        if (txt8 != null && !TextUtils.isEmpty(txt8)) {
            infoText.setText(txt8);
        }

        // A missing `tipe_cod` becomes `auto`. Only the exact value `manual` gets the
        // shipping-cost wording, so `auto` or any other value falls to the default message.
        String tipeCOD;
        if (getIntent().getStringExtra("tipe_cod") != null) {
            tipeCOD = getIntent().getStringExtra("tipe_cod");
        } else {
            tipeCOD = "auto";
        }

        // The early return skips the thank-you text, the payment message, the server request, the
        // vibration and the button listener, so the confirm button has no handler in that case.
        if (getIntent().getStringExtra("nomor_pembayaran") == null)
            return;

        String noPembayaran = getIntent().getStringExtra("nomor_pembayaran");

        thankYouText.setText("Terimakasih telah berbelanja di " + getString(R.string.app_name));

        // Configured text `txt_9`, when non-empty, overrides the default thank-you line set just
        // above.
        String txt9 = AppUtils.getTeksIconValue(this, "txt_9");
        if (txt9 != null && !TextUtils.isEmpty(txt9)) {
            thankYouText.setText(txt9);
        }

        // For example, `manual` with number `123` shows "Nomor pembayaran anda adalah #123, Kami
        // akan mengkonfirmasi ongkos kirim pesanan anda." followed by a second line.
        if (tipeCOD.equals("manual"))
            paymentText.setText("Nomor pembayaran anda adalah #" + noPembayaran + ", Kami akan mengkonfirmasi ongkos kirim pesanan anda." +
                    "\nHarap pantau selalu halaman transaksi Anda.");
        else
            paymentText.setText("Nomor pembayaran anda adalah #" + noPembayaran + ", Kami akan segera memproses pesanan Anda.");

        // The target URL travels in the same map as the form field, under the key `url`.
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.url_server) + "riwayat_transaksi/send_notif_transaksi.php");
        params.put("nomor_pembayaran", getIntent().getStringExtra("nomor_pembayaran"));

        // Request code 1 with this activity as callback; `onResult` ignores whatever comes back.
        new FileUploader(this, params, 1, this);

        // Vibrates only when the screen was opened with `dari` equal to `konfirmasi`. API 26 and
        // later use the effect from `NotificationHelper`; older devices vibrate for 150 ms.
        if (getIntent().getStringExtra("dari") != null) {
            if (getIntent().getStringExtra("dari").equals("konfirmasi")) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(NotificationHelper.createShortVibration());
                } else {
                    v.vibrate(150);
                }
            }
        }
        // Action code 7 is handled by `ViewClickHandler`.
        actionButton.setOnClickListener(new ViewClickHandler(7, this));
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onResult(int requestType, String result) {

    }

}
