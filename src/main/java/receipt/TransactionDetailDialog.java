/*
 * Fetches one transaction's detail by payment number and turns it into either a price-editing
 * dialog or a printed receipt. loadDetail hands the URL and payment number to FileUploader,
 * passing this object as the ResultCallback. onResult parses the JSON rows into a TransaksiData of
 * KeranjangGroup groups holding ProdukItem entries, dismisses itself and then branches. With
 * editPrice set it opens PrintDialogFragment. Otherwise it starts KostumCetakStruk when
 * override_struk is set, or shows a DialogPrintStruk filled by buildReceipt. The print dialog's
 * listener also reuses buildReceipt.
 */
package receipt;

import app.riwayat.detail.KeranjangGroup;
import app.riwayat.detail.ProdukItem;
import app.riwayat.detail.TransaksiData;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import app.callback.CallbackDispatcher;
import app.checkout3.FileUploader;
import app.checkout3.ResultCallback;
import app.util3.AppHelper;
import app.util4.ToastUtils;

import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksi;
import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING.DialogPrintStruk;
import co.zalnevex.RIWAYAT_TRANSAKSI.KOSTUM_TRANSAKSI.KostumCetakStruk;
import co.zalnevex.RIWAYAT_TRANSAKSI.KOSTUM_TRANSAKSI.KostumDetailTransaksi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As a ProgressDialog it is dismissed on every path through onResult.
 */
public final class TransactionDetailDialog extends ProgressDialog implements ResultCallback {
   public final boolean editPrice;
   public final Activity activity;
   public final String paymentNumber;

   public TransactionDetailDialog(Activity activity, String paymentNumber, boolean editPrice) {
      super(activity);
      this.activity = activity;
      this.paymentNumber = paymentNumber;
      this.editPrice = editPrice;
   }

   /**
    * Maps a TransaksiData to a PrintReceipt. It strips the fixed words from tanggal, formats the
    * amounts through TransaksiData.formatAmount, and makes one ReceiptItem per product across all
    * groups in order. The note argument is stored unchanged: the print listener passes the logo
    * path here and onResult passes null.
    */
   public static PrintReceipt buildReceipt(TransaksiData data, String storeName, String note) {
      PrintReceipt receipt = new PrintReceipt(data.nomorPembayaran);
      // "Tanggal X jam Y WIB" becomes "X,YWIB".
      receipt.date = data.tanggal.replace("Tanggal ", "").replace(" jam ", ",").replace(" WIB", "WIB");
      int uniqueCode = data.getMembershipAmount("kode_unik");
      // The unique code is surchargeAmount plus the kode_unik membership amount, so 3 and 120 give
      // the formatted value of 123.
      receipt.uniqueCode = TransaksiData.formatAmount(data.surchargeAmount + uniqueCode);
      receipt.adminFee = TransaksiData.formatAmount(data.getMembershipAmount("admin"));
      receipt.membership = data.buildSummary();
      receipt.shipping = TransaksiData.formatAmount(data.getTotal());
      receipt.discount = TransaksiData.formatAmount(data.getQuantityTotal());
      receipt.additionalFee = TransaksiData.formatAmount(data.getQuantitySum());
      receipt.total = AppHelper.formatNegativeRupiah(String.valueOf(data.getBaseAmount()));
      ArrayList items = new ArrayList();
      Iterator groupIterator = data.groups.iterator();

      while(groupIterator.hasNext()) {
         Iterator produkIterator = ((KeranjangGroup)groupIterator.next()).produkList.iterator();

         while(produkIterator.hasNext()) {
            ProdukItem produk = (ProdukItem)produkIterator.next();
            // The price comes from jumlah, which the print dialog may have overwritten with an
            // edited value. sku becomes the amount text.
            ReceiptItem item = new ReceiptItem(produk.namaProduk, produk.sku, produk.jumlah);
            item.trackingNumber = produk.resi;
            item.note = produk.catatanProduk;
            String inqueryJson = produk.inqueryJson;
            item.deliveryData = AppHelper.buildOptionsText(inqueryJson);

            // Holds the nested inquery object serialized again, or null when the text is not JSON
            // or lacks that key.
            String inquiry;
            try {
               JSONObject json = new JSONObject(inqueryJson);
               if (json.has("inquery")) {
                  inquiry = json.getJSONObject("inquery").toString();
               } else {
                  inquiry = null;
               }
            } catch (Exception e) {
               inquiry = null;
            }

            item.inquiry = inquiry;
            items.add(item);
         }
      }

      receipt.items = items;
      receipt.storeName = storeName;
      receipt.note = note;
      return receipt;
   }

   /**
    * The server base URL comes from a string resource with the detail script path appended. This
    * dialog is passed to FileUploader as its ResultCallback.
    */
   public final void loadDetail() {
      HashMap params = new HashMap();
      StringBuilder url = new StringBuilder();
      url.append(this.activity.getString(2131755078));
      url.append("riwayat_transaksi/get_detail_transaksi.php");
      params.put("url", url.toString());
      params.put("nomor_pembayaran", this.paymentNumber);
      new FileUploader(this.activity, params, this);
   }

   @Override
   public final void onCancel() {
   }

   @Override
   public final void onResult(int status, String response) {
      String paymentNumber = this.paymentNumber;
      Activity activity = this.activity;
      // Only status 1 is parsed. Any other status shows a toast and dismisses.
      if (status == 1) {
         try {
            JSONObject object = new JSONObject(response);
            // Requires status_trans "ok" and a non-empty data_transaksi array. Otherwise the
            // dialog closes with a toast.
            if (!object.optString("status_trans").equals("ok")
                  || (!object.has("data_transaksi") || object.getJSONArray("data_transaksi").length() <= 0)) {
               this.dismiss();
               ToastUtils.makeText(1, activity, "Transaksi tidak ditemukan").show();
               return;
            }

            JSONArray transactions = object.getJSONArray("data_transaksi");
            JSONArray memberships;
            // Membership data is attached only when status_membership is "ok" and the array is
            // non-empty, and every product then shares the same JSONArray.
            if (object.optString("status_membership").equals("ok")) {
               memberships = object.getJSONArray("data_membership");
            } else {
               memberships = null;
            }

            // The date comes from the first row only, with a fallback text when it is missing.
            String date = transactions.getJSONObject(0).optString("tanggal", "Belum ada data");
            TransaksiData data = new TransaksiData(paymentNumber, date);
            // Zero means there is no group yet. While originId stays 0, every row starts its own
            // group, including after a row whose id_origin is 0 or missing.
            int originId = 0;

            // Consecutive rows with the same origin are grouped into one cart group.
            for(int index = 0; index < transactions.length(); ++index) {
               JSONObject row = transactions.getJSONObject(index);
               // Both values are overwritten on each row, so the last row's values win.
               data.surchargeAmount = row.optInt("otomatis", 0);
               data.baseAmount = row.optInt("potongan", 0);
               String idTransaksi = row.optString("id_transaksi");
               String idBarang = row.optString("id_barang");
               row.optString("id_origin");
               String nomorKeranjang = row.optString("nomor_keranjang");
               String jumlahBarang = row.optString("jumlah_barang");
               Integer totalHarga = row.optInt("total_harga");
               String statusBayar = row.optString("status_bayar");
               String statusPengiriman = row.optString("status_pengiriman");
               String catatan = row.optString("catatan");
               String nomorResi = row.optString("nomor_resi");
               String catatanTambahan = row.optString("catatan_tambahan");
               String namaBarang = row.optString("nama_barang");
               String urlGambarBarang = row.optString("url_gambar_barang");
               ProdukItem produk = new ProdukItem(totalHarga, idTransaksi, idBarang, nomorKeranjang, jumlahBarang, statusBayar, statusPengiriman, catatan, nomorResi, catatanTambahan, namaBarang, urlGambarBarang);
               if (memberships != null && memberships.length() > 0) {
                  produk.membershipList = memberships;
               }

               if (originId == 0) {
                  originId = row.optInt("id_origin");
                  row.optString("id_origin");
                  String groupKeranjang = row.optString("nomor_keranjang");
                  String namaPengirim = row.optString("nama_pengirim");
                  String provinsi = row.optString("provinsi");
                  String kota = row.optString("kota");
                  String kecamatan = row.optString("kecamatan");
                  String kodePos = row.optString("kode_pos");
                  String noHp = row.optString("no_hp");
                  Integer ongkosKirim = row.optInt("ongkos_kirim");
                  String ekspedisi = row.optString("ekspedisi");
                  String deliveryData = row.optString("delivery_data");
                  // Group fields come from the first row of each run. Later rows in the run add
                  // only their product.
                  KeranjangGroup group = new KeranjangGroup(groupKeranjang, namaPengirim, provinsi, kota, kecamatan, kodePos, noHp, ongkosKirim, ekspedisi, deliveryData);
                  group.produkList.add(produk);
                  data.groups.add(group);
               } else if (originId == row.optInt("id_origin")) {
                  ArrayList groups = data.groups;
                  ((KeranjangGroup)groups.get(groups.size() - 1)).produkList.add(produk);
               } else if (originId != row.optInt("id_origin")) {
                  originId = row.optInt("id_origin");
                  row.optString("id_origin");
                  String groupKeranjang = row.optString("nomor_keranjang");
                  String namaPengirim = row.optString("nama_pengirim");
                  String provinsi = row.optString("provinsi");
                  String kota = row.optString("kota");
                  String kecamatan = row.optString("kecamatan");
                  String kodePos = row.optString("kode_pos");
                  String noHp = row.optString("no_hp");
                  Integer ongkosKirim = row.optInt("ongkos_kirim");
                  String ekspedisi = row.optString("ekspedisi");
                  String deliveryData = row.optString("delivery_data");
                  KeranjangGroup group = new KeranjangGroup(groupKeranjang, namaPengirim, provinsi, kota, kecamatan, kodePos, noHp, ongkosKirim, ekspedisi, deliveryData);
                  group.produkList.add(produk);
                  data.groups.add(group);
               }
            }

            this.dismiss();
            if (this.editPrice) {
               // Price editing needs a FragmentManager, so only the two detail activity types can
               // host it. Any other activity gets nothing after the dismiss.
               if (!(activity instanceof KostumDetailTransaksi) && !(activity instanceof DetailTransaksi)) {
                  return;
               }

               PrintDialogFragment fragment = new PrintDialogFragment();
               // dataTrans is assigned before show because onCreateView reads it.
               fragment.dataTrans = data;
               if (activity instanceof KostumDetailTransaksi) {
                  fragment.show(((KostumDetailTransaksi)activity).getSupportFragmentManager(), "edit_harga_struk");
               } else {
                  fragment.show(((DetailTransaksi)activity).getSupportFragmentManager(), "edit_harga_struk");
               }

               // callback can be set after show, because the fragment reads it only when the print
               // button is clicked.
               fragment.callback = new CallbackDispatcher(25, this);
               return;
            }

            // With override_struk set, KostumCetakStruk gets only the payment number, and the
            // parsed data is not passed on.
            if (activity.getSharedPreferences("settings", 0).getBoolean("override_struk", false)) {
               Intent intent = new Intent(activity, KostumCetakStruk.class);
               intent.putExtra("nomor_pembayaran", paymentNumber);
               activity.startActivity(intent);
               return;
            }

            DialogPrintStruk printDialog = new DialogPrintStruk(activity);
            printDialog.show();
            PrintReceipt receipt = buildReceipt(data, activity.getString(2131755148), (String)null);
            printDialog.activity = activity;
            printDialog.transaction = receipt;
            printDialog.fetchIcon();
         } catch (Exception e) {
            e.printStackTrace();
            // The toast texts differ by trailing dots: none when the server finds nothing, two on
            // a parse error and one for a non-1 status. This tells the three failure paths apart.
            ToastUtils.makeText(1, activity, "Transaksi tidak ditemukan..").show();
            this.dismiss();
         }
         return;
      }

      ToastUtils.makeText(1, activity, "Transaksi tidak ditemukan.").show();
      this.dismiss();
   }
}
