/*
 * Dispatches the action buttons of the transaction detail screen by mode, and every branch reads
 * its state from the DetailTransaksi activity. Mode 0 copies a composed address block, and mode 1
 * builds the confirm-action dialog, whose buttons are ActionDialogClickListener instances pointing
 * back here. Mode 2 opens either a transfer result page or the override screen, and any other mode
 * opens payment confirmation unless a surcharge exists. Mode 1 stores its dialog on the activity
 * so ActionDialogClickListener can later dismiss it.
 */
package app.riwayat.detail;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.zalnevex.AKUN.OVERRIDE.OverrideTransaksi;
import co.zalnevex.KONFIRMASI.KonfirmasiPembayaran;
import co.zalnevex.R;
import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksi;
import app.handlers.ActionClickListener;
import toast.ToastUtils;
import ui.ViewUtils;
import app.util3.AppHelper;

public final class DetailActionClickListener implements View.OnClickListener {
	public final DetailTransaksi activity;
	public final int mode;

	public DetailActionClickListener(DetailTransaksi transaksi, int i) {
		mode = i;
		activity = transaksi;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0: {
				DetailTransaksi activity = this.activity;
				// Builds the address line, then Alamat, a blank line, Nama pemesan and No.HP, each
				// taken from the text currently shown on screen.
				String text = activity.addressText.getText().toString() + "\nAlamat : "
						+ activity.fullAddressText.getText().toString() + "\n\nNama pemesan : "
						+ activity.recipientText.getText().toString() + "\nNo.HP : "
						+ activity.phoneText.getText().toString();
				((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
						.setPrimaryClip(ClipData.newPlainText("alamat", text));
				ToastUtils.create(1, activity, "Alamat telah dicopy").show();
				return;
			}
			case 1: {
				DetailTransaksi detailTransaksi = activity;
				Dialog dialog = new Dialog(detailTransaksi);
				detailTransaksi.dialog = dialog;
				// Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before
				// setContentView or the window throws.
				dialog.getWindow().requestFeature(1);
				View content = detailTransaksi.getLayoutInflater().inflate(R.layout.dialog_konfirmasi_aksi, null);
				detailTransaksi.dialog.setContentView(content);
				Button confirm = (Button) ViewUtils.findDialogView(0, detailTransaksi.dialog.getWindow(), content, R.id.buttonLanjut);
				TextView title = (TextView) content.findViewById(R.id.caption);
				Button cancel = (Button) content.findViewById(R.id.buttonBatal);
				// The caption uses the first product of the first group, so an empty group list or
				// product list throws IndexOutOfBoundsException here.
				title.setText(((ProdukItem) ((KeranjangGroup) detailTransaksi.transaksiData.groups.get(0)).produkList.get(0)).namaProduk + " dan " + "barang lainnya");
				confirm.setOnClickListener(new ActionDialogClickListener(this, 0));
				cancel.setOnClickListener(new ActionDialogClickListener(this, 1));
				detailTransaksi.dialog.show();
				return;
			}
			case 2: {
				DetailTransaksi detailTransaksi = activity;
				Intent intent = null;
				// The override screen is chosen only when boolValue is set and the total exceeds
				// 1000; for example, a total of exactly 1000 still takes the result-page branch.
				if (!detailTransaksi.boolValue || detailTransaksi.transaksiData.getTotal().intValue() <= 1000) {
					Bundle bundle = new Bundle();
					bundle.putString("nomor_pembayaran", detailTransaksi.nomorPembayaran);
					bundle.putString("dari", "konfirmasi");
					bundle.putString("tanggal_transaksi", detailTransaksi.updatedAtText.getText().toString());
					bundle.putString("catatan", "-");
					bundle.putString("tipe_halaman", "data_html_rek");
					bundle.putString("metode", detailTransaksi.bankText.getText().toString());
					bundle.putString("total_bayar", detailTransaksi.subtotalText.getText().toString());
					intent = AppHelper.getTransactionResultIntent(detailTransaksi, "rekening", bundle);
					intent.putExtra("dari", "detail");
				} else {
					intent = new Intent(detailTransaksi, OverrideTransaksi.class);
				}
				// This is set on both branches, so the payment number always reaches the started
				// screen.
				intent.putExtra("nomor_pembayaran", detailTransaksi.nomorPembayaran);
				detailTransaksi.startActivity(intent);
				return;
			}
			default: {
				DetailTransaksi detailTransaksi = activity;
				// A positive surcharge blocks confirmation: this dialog is shown instead, and its
				// close button is handled by ActionClickListener with mode 26.
				if (detailTransaksi.transaksiData.getSurcharge().intValue() > 0) {
					Dialog dialog = new Dialog(detailTransaksi);
					dialog.getWindow().requestFeature(1);
					View content = detailTransaksi.getLayoutInflater().inflate(R.layout.dialog_no_surcharge, null);
					dialog.setContentView(content);
					((Button) ViewUtils.findDialogView(0, dialog.getWindow(), content, R.id.buttonClose))
							.setOnClickListener(new ActionClickListener(this, 26, dialog));
					dialog.show();
				} else {
					Intent intent = new Intent(detailTransaksi, KonfirmasiPembayaran.class);
					intent.putExtra("nomor_pembayaran", detailTransaksi.nomorPembayaran);
					intent.putExtra("nama_bank", detailTransaksi.bankText.getText().toString());
					detailTransaksi.startActivity(intent);
				}
				return;
			}
		}
	}
}
