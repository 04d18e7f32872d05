/*
 * Shows that a payment confirmation succeeded, displaying the intent's `nomor_pembayaran` prefixed
 * with `#`. Its detail button is wired to action code 10 of `ViewClickHandler`.
 */
package co.zalnevex.KONFIRMASI;

import co.zalnevex.R;

import app.handlers.ViewClickHandler;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import base.BaseActivity;

public class KonfirmasiBerhasil extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Menginisialisasikan layout.
        setContentView(R.layout.konfirmasi_berhasil);

        // Menampilkan nomor pembayaran.
        TextView noFakturText = (TextView) findViewById(R.id.noFakturText);
        // A missing extra shows as `#null`, since the null string is concatenated.
        noFakturText.setText("#" + getIntent().getStringExtra("nomor_pembayaran"));

        // Menetapkan aksi tombol detail.
        Button detailButton = (Button) findViewById(R.id.detailButton);
        detailButton.setOnClickListener(new ViewClickHandler(10, this));
    }
}
