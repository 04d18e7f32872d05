/*
 * Handles the print and detail buttons on the transaction detail list through a MultiViewAdapter
 * whose host and items fields are both cast to DetailTransaksi. When the override_struk setting is
 * on, mode 0 opens the custom receipt screen. Otherwise it shows DialogPrintStruk and fills it
 * with a PrintReceipt built from TransaksiData and every product of every group. Any other mode
 * shows a non-cancelable TransactionDetailDialog and starts loading the payment's detail.
 */
package app.riwayat.detail;

import android.content.Intent;
import android.view.View;

import adapter.MultiViewAdapter;
import co.zalnevex.R;
import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksi;
import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING.DialogPrintStruk;
import co.zalnevex.RIWAYAT_TRANSAKSI.KOSTUM_TRANSAKSI.KostumCetakStruk;
import receipt.PrintReceipt;
import receipt.ReceiptItem;
import receipt.TransactionDetailDialog;
import app.util3.AppHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public final class PrintClickListener implements View.OnClickListener {
	public final MultiViewAdapter presenter;
	public final int mode;

	public PrintClickListener(MultiViewAdapter adapter, int i) {
		mode = i;
		presenter = adapter;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0: {
				MultiViewAdapter adapter = presenter;
				if (((DetailTransaksi) adapter.host).getSharedPreferences("settings", 0).getBoolean("override_struk", false)) {
					DetailTransaksi activity = (DetailTransaksi) adapter.host;
					Intent intent = new Intent(activity, KostumCetakStruk.class);
					intent.putExtra("nomor_pembayaran", ((DetailTransaksi) adapter.items).transaksiData.nomorPembayaran);
					((DetailTransaksi) adapter.host).startActivity(intent);
				} else {
					DetailTransaksi activity = (DetailTransaksi) adapter.host;
					// The dialog is shown before its receipt exists; fetchIcon is only called at
					// the end, after activity and transaction have been assigned.
					DialogPrintStruk struk = new DialogPrintStruk(activity);
					struk.show();
					DetailTransaksi host = (DetailTransaksi) adapter.host;
					TransaksiData orderSummary = ((DetailTransaksi) adapter.items).transaksiData;
					String storeName = host.getString(R.string.nama_app);
					String paymentNumber = orderSummary.nomorPembayaran;
					PrintReceipt receipt = new PrintReceipt(paymentNumber);
					// Reshapes the date label by dropping the Tanggal prefix, turning " jam " into
					// a comma and removing the space before WIB; for example, "Tanggal X jam Y
					// WIB" becomes "X,YWIB".
					receipt.date = orderSummary.tanggal.replace("Tanggal ", "").replace(" jam ", ",").replace(" WIB", "WIB");
					int uniqueCodeAmount = orderSummary.getMembershipAmount("kode_unik");
					// The surcharge and the unique-code membership amount are summed into one
					// line; surchargeAmount must be non-null here because it is unboxed directly.
					receipt.uniqueCode = TransaksiData.formatAmount(orderSummary.surchargeAmount + uniqueCodeAmount);
					receipt.adminFee = TransaksiData.formatAmount(orderSummary.getMembershipAmount("admin"));
					receipt.membership = orderSummary.buildSummary();
					receipt.shipping = TransaksiData.formatAmount(orderSummary.getTotal());
					receipt.discount = TransaksiData.formatAmount(orderSummary.getQuantityTotal());
					receipt.additionalFee = TransaksiData.formatAmount(orderSummary.getQuantitySum());
					receipt.total = AppHelper.formatNegativeRupiah(String.valueOf(orderSummary.getBaseAmount()));
					ArrayList items = new ArrayList();
					ArrayList groups = ((DetailTransaksi) adapter.items).transaksiData.groups;
					int size = groups.size();
					// Flattens all groups into one item list, keeping group order and the product
					// order within each group.
					for (int index = 0; index < size; index++) {
						for (Object entry : ((KeranjangGroup) groups.get(index)).produkList) {
							ProdukItem product = (ProdukItem) entry;
							String productName = product.namaProduk;
							Integer quantity = product.jumlah;
							String sku = product.sku;
							ReceiptItem item = new ReceiptItem(productName, sku, quantity);
							item.trackingNumber = product.resi;
							item.note = product.catatanProduk;
							String inqueryJson = product.inqueryJson;
							// The same inquery JSON feeds two fields: the formatted options text,
							// and the raw inquery sub-object as a string.
							item.deliveryData = AppHelper.buildOptionsText(inqueryJson);
							String inquiry;
							try {
								JSONObject object = new JSONObject(inqueryJson);
								if (object.has("inquery")) {
									inquiry = object.getJSONObject("inquery").toString();
								} else {
									inquiry = null;
								}
							} catch (Exception ex) {
								inquiry = null;
							}
							item.inquiry = inquiry;
							items.add(item);
						}
					}
					receipt.items = items;
					receipt.storeName = storeName;
					receipt.note = null;
					struk.activity = host;
					struk.transaction = receipt;
					struk.fetchIcon();
					return;
				}
				return;
			}
			default: {
				MultiViewAdapter adapter = presenter;
				((DetailTransaksi) adapter.items).getClass();
				DetailTransaksi activity = (DetailTransaksi) adapter.host;
				String paymentNumber = ((DetailTransaksi) adapter.items).transaksiData.nomorPembayaran;
				TransactionDetailDialog dialog = new TransactionDetailDialog(activity, paymentNumber, true);
				dialog.setMessage("Mendapatkan data transaksi...");
				// setCancelable(false) makes the dialog ignore back-key presses and outside taps
				// while loadDetail runs.
				dialog.setCancelable(false);
				dialog.show();
				dialog.loadDetail();
				return;
			}
		}
	}
}
