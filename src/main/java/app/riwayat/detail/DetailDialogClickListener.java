/*
 * Dialog button callback for the detail screen: mode 0 calls requestCancel(false) on the activity,
 * and any other mode opens notification settings through AppHelper; the which argument is ignored.
 */
package app.riwayat.detail;

import android.content.DialogInterface;

import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksi;
import app.util3.AppHelper;

public final class DetailDialogClickListener implements DialogInterface.OnClickListener {
	public final DetailTransaksi detail;
	public final int mode;

	public DetailDialogClickListener(DetailTransaksi transaksi, int i) {
		mode = i;
		detail = transaksi;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (mode) {
			case 0:
				detail.requestCancel(false);
				return;
			default:
				AppHelper.openNotificationSettings(detail);
				return;
		}
	}
}
