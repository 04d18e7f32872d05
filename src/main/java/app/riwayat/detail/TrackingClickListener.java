/*
 * Handles two buttons on an order row of the transaction list, resolving its data through the
 * adapter and the row's view holder. Mode 0 builds a bundle with the cart number, product names,
 * first product's receipt number and courier, then shows a TrackingDialogFragment tagged LACAK.
 * Any other mode copies the serial number shown in the row and confirms with a toast.
 */
package app.riwayat.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import adapter.MultiViewAdapter;
import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksi;
import toast.ToastUtils;
import app.tracking.ui.TrackingDialogFragment;

public final class TrackingClickListener implements View.OnClickListener {
	public final TransaksiViewHolder holder;
	public final MultiViewAdapter presenter;
	public final int mode;

	public TrackingClickListener(MultiViewAdapter adapter, TransaksiViewHolder viewHolder, int i) {
		mode = i;
		presenter = adapter;
		holder = viewHolder;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0: {
				// This is read at click time rather than captured at bind time, so it reflects the
				// row's current place in the adapter.
				int index = holder.getAdapterPosition();
				MultiViewAdapter adapter = presenter;
				adapter.getClass();
				Bundle bundle = new Bundle();
				bundle.putString("nomor_keranjang", ((KeranjangGroup) adapter.getOrder(index)).nomorKeranjang);
				String nomorKeranjang = ((KeranjangGroup) adapter.getOrder(index)).nomorKeranjang;
				StringBuilder sb = new StringBuilder();
				// Keeps only products whose own cart number equals the group's, and every kept
				// name is followed by a comma and a space, including the last one, giving "A, B,
				// ".
				for (int index2 = 0; index2 < ((KeranjangGroup) adapter.getOrder(index)).produkList.size(); index2++) {
					if (nomorKeranjang.equals(((ProdukItem) ((KeranjangGroup) adapter.getOrder(index)).produkList.get(index2)).nomorKeranjang)) {
						sb.append(((ProdukItem) ((KeranjangGroup) adapter.getOrder(index)).produkList.get(index2)).namaProduk);
						sb.append(", ");
					}
				}
				bundle.putString("list_produk", sb.toString());
				// The receipt number comes from the first product only, so an empty produkList
				// throws here.
				bundle.putString("resi", ((ProdukItem) ((KeranjangGroup) adapter.getOrder(index)).produkList.get(0)).resi);
				bundle.putString("kurir", ((KeranjangGroup) adapter.getOrder(index)).kurir);
				FragmentManager fragmentManager = ((DetailTransaksi) adapter.items).getSupportFragmentManager();
				TrackingDialogFragment tracking = new TrackingDialogFragment();
				tracking.setArguments(bundle);
				tracking.show(fragmentManager, "LACAK");
				return;
			}
			default: {
				MultiViewAdapter adapter = presenter;
				((ClipboardManager) ((DetailTransaksi) adapter.items).getSystemService("clipboard"))
						.setPrimaryClip(ClipData.newPlainText("clipboard", holder.serialText.getText().toString()));
				ToastUtils.create(1, (DetailTransaksi) adapter.host, "Nomor serial telah dicopy").show();
				return;
			}
		}
	}
}
