/*
 * Reacts to taps on the delivery location controls of the transaction detail screen using one JSON
 * location object. Mode 0 copies the street name to the clipboard and confirms with a toast, and
 * any other mode opens a Google Maps directions URL from the client coordinates to the member
 * coordinates.
 */
package app.riwayat.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksi;

import toast.ToastUtils;

import org.json.JSONObject;

public final class AlamatClickListener implements View.OnClickListener {
	public final DetailTransaksi activity;
	public final JSONObject lokasi;
	public final int mode;

	public AlamatClickListener(DetailTransaksi transaksi, JSONObject object, int i) {
		mode = i;
		activity = transaksi;
		lokasi = object;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0:
				Context context = activity;
				((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
						.setPrimaryClip(ClipData.newPlainText("alamat", lokasi.optString("nama_jalan")));
				ToastUtils.create(1, context, "Alamat delivery telah dicopy").show();
				return;
			default:
				JSONObject lokasi = this.lokasi;
				// Missing coordinate keys become empty strings through optString, so the URL gets
				// origin=, instead of an exception being thrown.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&origin="
						+ lokasi.optString("lat_client") + "," + lokasi.optString("lng_client") + "&destination="
						+ lokasi.optString("lat_member") + "," + lokasi.optString("lng_member")));
				activity.startActivity(intent);
				return;
		}
	}
}
