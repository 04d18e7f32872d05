/*
 * Handles the two buttons of the confirm-action dialog built by DetailActionClickListener: mode 0
 * posts the action request and shows a loader, and any other mode closes the dialog.
 */
package app.riwayat.detail;

import android.view.View;

import app.checkout3.FileUploader;
import co.zalnevex.R;
import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksi;
import app.util3.AppHelper;

import java.util.HashMap;

public final class ActionDialogClickListener implements View.OnClickListener {
	public final int mode;
	public final DetailActionClickListener parent;

	public ActionDialogClickListener(DetailActionClickListener listener, int i) {
		mode = i;
		parent = listener;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0:
				HashMap map = new HashMap();
				DetailTransaksi activity = parent.activity;
				map.put("url", activity.getString(R.string.base_url) + "riwayat_transaksi/aksi_transaksi.php");
				map.put("nomor_pembayaran", activity.nomorPembayaran);
				map.put("aksi", "1");
				// The activity is passed both as the context and as the result receiver, with 3 as
				// the request code.
				new FileUploader(activity, map, 3, activity);
				AppHelper.showLoading(activity);
				// 8 is View.GONE, which removes the confirm button from the layout.
				activity.confirmButton.setVisibility(8);
				return;
			default:
				parent.activity.dialog.dismiss();
				return;
		}
	}
}
