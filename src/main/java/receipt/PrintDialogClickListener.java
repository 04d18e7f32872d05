/*
 * Handles the clicks of the receipt print dialog, choosing the branch by the action code the
 * fragment passes in. Code 0 closes the dialog. Code 1 saves the print settings and then prints.
 * Any other code creates an ActivityResultDelegate, stores it on the fragment and launches it.
 * Printing reads the fragment's check boxes, store name, image path and its parallel lists of
 * price inputs and row check boxes. It then either opens KostumCetakStruk with a JSON of the
 * choices, or edits the fragment's TransaksiData in place and shows a DialogPrintStruk. Printing
 * empties the input lists, so a later print click only saves the settings.
 */
package receipt;

import app.riwayat.detail.KeranjangGroup;
import app.riwayat.detail.ProdukItem;
import app.riwayat.detail.TransaksiData;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import app.picker.ActivityResultDelegate;
import app.auth.MultiDispatcher;
import app.util4.ToastUtils;

import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING.DialogPrintStruk;
import co.zalnevex.RIWAYAT_TRANSAKSI.KOSTUM_TRANSAKSI.KostumCetakStruk;

import id.costum.EditTextCurrency;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One instance per button: the fragment creates them with 0 for the close button, 1 for the print
 * button and 2 for the logo image.
 */
public final class PrintDialogClickListener implements View.OnClickListener {
   public final int action;
   public final PrintDialogFragment fragment;

   public PrintDialogClickListener(PrintDialogFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      switch (this.action) {
         case 0:
            this.fragment.dismiss();
            return;
         case 1: {
            PrintDialogFragment fragment = this.fragment;
            // Without an activity the click does nothing, because both the preferences and the
            // print targets need it.
            if (fragment.getActivity() != null) {
               // Settings go to the "settings" preferences file under the key print_struk, which
               // is the same JSON that the fragment's onStart reads back.
               SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("settings", 0).edit();
               boolean saved = false;

               try {
                  JSONObject settings = new JSONObject();
                  settings.put("membership", fragment.checkMembership.isChecked());
                  settings.put("potongan", fragment.checkPotongan.isChecked());
                  settings.put("ongkir", fragment.checkOngkir.isChecked());
                  settings.put("biaya_tambahan", fragment.checkBiayaTambahan.isChecked());
                  settings.put("path_img", fragment.mImagePath);
                  settings.put("nama_toko", fragment.inputNamaToko.getText().toString());
                  editor.putString("print_struk", settings.toString());
                  // commit writes synchronously and reports success. Any failure, including a JSON
                  // exception, leaves saved false, so the click does nothing more.
                  saved = editor.commit();
               } catch (Exception e) {
               }

               if (saved) {
                  // A previous print has already emptied these lists, so this return keeps a
                  // second click from printing again.
                  if (fragment.inputs == null || fragment.inputs.isEmpty() || fragment.checkInputs == null || fragment.checkInputs.isEmpty()) {
                     return;
                  }

                  try {
                     // With override_struk set, the choices are handed to KostumCetakStruk as JSON
                     // instead of being printed here.
                     if (fragment.getActivity().getSharedPreferences("settings", 0).getBoolean("override_struk", false)) {
                        // buildReceiptJson consumes both input lists, and its null result on error
                        // is still passed on as the extra.
                        String receiptJson = PrintDialogFragment.buildReceiptJson(fragment);
                        // callback.target is cast to TransactionDetailDialog to reach its activity
                        // and payment number.
                        TransactionDetailDialog detailDialog = (TransactionDetailDialog)fragment.callback.target;
                        Intent intent = new Intent(detailDialog.activity, KostumCetakStruk.class);
                        intent.putExtra("nomor_pembayaran", detailDialog.paymentNumber);
                        intent.putExtra("membership_struk", receiptJson);
                        detailDialog.activity.startActivity(intent);
                        fragment.dismiss();
                     } else {
                        TransaksiData data = fragment.dataTrans;
                        boolean additionalFee = fragment.checkBiayaTambahan.isChecked();
                        boolean membership = fragment.checkMembership.isChecked();
                        boolean shipping = fragment.checkOngkir.isChecked();
                        boolean discount = fragment.checkPotongan.isChecked();
                        // The four check box states are copied onto the transaction flags before
                        // the receipt is built from it.
                        data.applyMembership = additionalFee;
                        data.applyOngkir = membership;
                        data.applyQuantity = shipping;
                        data.applyBase = discount;

                        // Rows were added in product order, so the first remaining input belongs to the current product.
                        for(int groupIndex = 0; groupIndex < fragment.dataTrans.groups.size(); ++groupIndex) {
                           // Unchecked items are collected here and removed only after the inner
                           // loop, so the indices being walked do not shift.
                           ArrayList removed = new ArrayList();

                           for(int itemIndex = 0; itemIndex < ((KeranjangGroup)fragment.dataTrans.groups.get(groupIndex)).produkList.size(); ++itemIndex) {
                              // Checked items take the value getCleanIntValue returns from their
                              // row's input as their new jumlah.
                              if (((CheckBox)fragment.checkInputs.get(0)).isChecked()) {
                                 ((ProdukItem)((KeranjangGroup)fragment.dataTrans.groups.get(groupIndex)).produkList.get(itemIndex)).jumlah = ((EditTextCurrency)fragment.inputs.get(0)).getCleanIntValue();
                              } else {
                                 removed.add((ProdukItem)((KeranjangGroup)fragment.dataTrans.groups.get(groupIndex)).produkList.get(itemIndex));
                              }

                              // Removing the head of both lists after each item keeps get(0) on
                              // the next row. For groups of 2 and 1 items, three rows are consumed
                              // in turn. If the lists hold fewer rows than there are items, get(0)
                              // throws and the catch below reports it.
                              fragment.inputs.remove(0);
                              fragment.checkInputs.remove(0);
                           }

                           if (removed.size() > 0) {
                              ((KeranjangGroup)fragment.dataTrans.groups.get(groupIndex)).produkList.removeAll(removed);
                           }
                        }

                        String storeName;
                        // An empty store name falls back to a string resource.
                        if (TextUtils.isEmpty(fragment.inputNamaToko.getText().toString())) {
                           storeName = fragment.getActivity().getString(2131755148);
                        } else {
                           storeName = fragment.inputNamaToko.getText().toString();
                        }

                        TransaksiData transaction = fragment.dataTrans;
                        String imagePath = fragment.mImagePath;
                        TransactionDetailDialog detailDialog = (TransactionDetailDialog)fragment.callback.target;
                        DialogPrintStruk printDialog = new DialogPrintStruk(detailDialog.activity);
                        printDialog.show();
                        Activity activity = detailDialog.activity;
                        // The image path is passed as buildReceipt's note argument, so the
                        // receipt's note carries the logo path.
                        PrintReceipt receipt = TransactionDetailDialog.buildReceipt(transaction, storeName, imagePath);
                        printDialog.activity = activity;
                        printDialog.transaction = receipt;
                        printDialog.fetchIcon();
                        fragment.dismiss();
                     }
                  } catch (Exception e) {
                     // Any exception while building or printing shows its message as a toast and
                     // closes the dialog.
                     ToastUtils.makeText(1, fragment.getContext(), e.getMessage()).show();
                     fragment.dismiss();
                  }
               }
            }
            return;
         }
         default: {
            PrintDialogFragment fragment = this.fragment;
            // The delegate is stored on the fragment so that the fragment's onActivityResult and
            // onRequestPermissionsResult can forward results to it.
            ActivityResultDelegate delegate = new ActivityResultDelegate(fragment.getActivity());
            fragment.permissionHelper = delegate;
            delegate.callback = new MultiDispatcher(27, this);
            delegate.launch();
         }
      }
   }
}
