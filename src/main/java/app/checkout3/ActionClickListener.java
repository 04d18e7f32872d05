/*
 * Handles clicks for the controls of a ProductOrderDialog, with the mode fixed at construction
 * choosing the action: 0 lowers the quantity, 1 raises it, 2 confirms the order, 3 adds a note
 * field and any other value opens a scanner. Every action reads and writes state on the owner
 * dialog, such as its quantity field, stock, maxOrder and optionsHolder. Confirming runs a fixed
 * sequence: a pre-order branch that hands item lists to optionsHolder.onItems, then the
 * required-note check, then the app verification status, and only then dismissal and a report
 * through optionsHolder.onResult.
 */
package app.checkout3;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.KostumPage;
import co.zalnevex.PRODUK.Detail_Barang;
import co.zalnevex.PRODUK.KostumDetailProduk;
import co.zalnevex.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.auth.MessagingHolder;
import app.core2.AlertDialogBuilder;
import app.util3.AppHelper;
import app.core2.AlertParams;
import app.toast.ToastUtils;
import scanner.ScannerFragment;

public final class ActionClickListener implements View.OnClickListener {
   /**
    * Selects the branch in onClick; 0 to 3 have their own actions, while 4 and every other value
    * open the scanner with different result handlers.
    */
   public final int mode;
   public final ProductOrderDialog owner;

   public ActionClickListener(ProductOrderDialog owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   // This method is handle all component on click events
   @Override
   public void onClick(View v) {
      int jumlahBaru;
      AlertDialogBuilder builder;
      AlertParams alertParams;
      switch(this.mode) {
         case 0:
            ProductOrderDialog productDetailPelanggan = this.owner;
            // Text that is empty or not a whole number ends the click with no feedback and no
            // change.
            try {
               jumlahBaru = Integer.parseInt(productDetailPelanggan.quantityInput.getText().toString()) - 1;
            } catch (NumberFormatException e) {
               return;
            }
            // A quantity of 1 or less is left as is, so decrementing never goes below 1.
            if (Integer.parseInt(productDetailPelanggan.quantityInput.getText().toString()) <= 1) {
               return;
            }

            // When maxOrder is above 1 it acts as a floor: with maxOrder 3, a field of 3 gives 2,
            // which is below 3, so the warning shows and the field keeps 3; a field of 4 passes
            // and becomes 3.
            if (productDetailPelanggan.maxOrder != null && productDetailPelanggan.maxOrder > 1 && jumlahBaru < productDetailPelanggan.maxOrder) {
               String toastMessage = "Minimal jumlah pembelian yaitu " + productDetailPelanggan.maxOrder + " item.";
               ToastUtils.makeWarning(1, productDetailPelanggan.ownerActivity, toastMessage).show();
               break;
            }

            // Recomputes the same value from the unchanged field text before writing it back.
            jumlahBaru = Integer.parseInt(productDetailPelanggan.quantityInput.getText().toString()) - 1;
            productDetailPelanggan.quantityInput.setText(String.valueOf(jumlahBaru));
            break;
         case 1:
            ProductOrderDialog productDetailTambah = this.owner;
            try {
               // Unparseable text aborts silently, as in the decrement branch.
               jumlahBaru = Integer.parseInt(productDetailTambah.quantityInput.getText().toString()) + 1;
            } catch (NumberFormatException e) {
               return;
            }
            // The increment is capped by stock only: with stock 5 and a field of 5, the new value
            // 6 triggers the toast and the field stays at 5.
            if (jumlahBaru > productDetailTambah.stock) {
               ToastUtils.makeText(productDetailTambah.ownerActivity, "Jumlah pesanan anda melebih stok produk", 0).show();
               break;
            }

            productDetailTambah.quantityInput.setText(String.valueOf(jumlahBaru));
            break;
         case 2:
            ProductOrderDialog productDetailSimpan = this.owner;

            try {
               MessagingHolder formConfig = productDetailSimpan.formConfig;
               Activity context = productDetailSimpan.ownerActivity;

               try {
                  // Pre-order path: items go to optionsHolder.onItems instead of onResult, and the
                  // method returns afterwards without dismissing the dialog or running the note
                  // and verification checks below.
                  if (formConfig != null && productDetailSimpan.preOrderSwitch.isChecked()) {
                     // Holds the product name, which onItems receives as its first argument.
                     String quantity = productDetailSimpan.productName;
                     int selectedRadioId = productDetailSimpan.modeGroup.getCheckedRadioButtonId();
                     ArrayList<String> elements;
                     Iterator iterator;
                     // Listed mode: each non-empty note field becomes one item in field order and
                     // blank ones are skipped, so fields "A1", "", "B2" yield [A1, B2].
                     if (selectedRadioId == R.id.typeCoded) {
                        elements = new ArrayList();
                        iterator = productDetailSimpan.noteInputs.iterator();

                        while(iterator.hasNext()) {
                           EditText newNoteView = (EditText)iterator.next();
                           if (!newNoteView.getText().toString().isEmpty()) {
                              elements.add(newNoteView.getText().toString());
                           }
                        }

                        productDetailSimpan.optionsHolder.onItems(quantity, elements);
                     } else {
                        // Range mode: the helper returns a count of codes or a negative error
                        // code; null and 0 fall through every branch, so nothing is sent and no
                        // error is shown.
                        Integer rangeCount = AppHelper.calculateRangeCount(productDetailSimpan.minCodeInput.getText().toString(), productDetailSimpan.maxCodeInput.getText().toString());
                        if (rangeCount != null) {
                           String startCodeRaw;
                           // Each error code marks the end code field and moves focus there so it
                           // can be corrected.
                           if (rangeCount == -1) {
                              productDetailSimpan.maxCodeInput.setError("Maksimal 100 pesanan");
                              productDetailSimpan.maxCodeInput.requestFocus();
                           } else if (rangeCount == -2) {
                              productDetailSimpan.maxCodeInput.setError("5 angka terakhir pada barcode akhir harus lebih tinggi dibanding barcode awal");
                              productDetailSimpan.maxCodeInput.requestFocus();
                           } else if (rangeCount == -3) {
                              productDetailSimpan.maxCodeInput.setError("Pastikan code awal dan akhir memiliki kesamaan");
                              productDetailSimpan.maxCodeInput.requestFocus();
                           } else if (rangeCount > 0) {
                              // Build consecutive codes from the start code, keeping its leading zeros in the last five digits.
                              ArrayList<String> eleement = new ArrayList();
                              startCodeRaw = productDetailSimpan.minCodeInput.getText().toString();
                              // Splits the start code into everything before its last five
                              // characters and a five-digit numeric suffix; a code shorter than
                              // five characters makes substring throw, which the catch below
                              // reports.
                              String basePrefix = startCodeRaw.substring(0, startCodeRaw.length() - 5);
                              boolean prefixZero = startCodeRaw.substring(startCodeRaw.length() - 5).startsWith("0");
                              String prefixZeroFinal = "";
                              if (prefixZero) {
                                 String codeFinal = startCodeRaw.substring(startCodeRaw.length() - 5);
                                 Matcher zeroMatcher = Pattern.compile("^(0+)").matcher(codeFinal);
                                 if (zeroMatcher.find()) {
                                    prefixZeroFinal = zeroMatcher.group(1);
                                 }
                              }

                              String baseSuffixRaw = startCodeRaw.substring(startCodeRaw.length() - 5);
                              int baseSuffix = Integer.parseInt(baseSuffixRaw);

                              // Worked example: start "ABC00098" with rangeCount 3 gives suffix 98
                              // and codes ABC00098, ABC00099, ABC00100, since %05d pads each
                              // number back to five digits.
                              for(int count = 0; count < rangeCount; ++count) {
                                 int newSuffix = baseSuffix + count;
                                 String newSuffixCoded = String.format(Locale.ROOT, "%05d", newSuffix);
                                 String buildCodeCoded = basePrefix + newSuffixCoded;
                                 eleement.add(buildCodeCoded);
                              }

                              productDetailSimpan.optionsHolder.onItems(quantity, eleement);
                           }
                        }
                     }

                     return;
                  }

                  // When formConfig.extras is true a note is mandatory; an empty note marks the
                  // field, focuses it and stops before any alert or result.
                  if (formConfig != null && (Boolean)formConfig.extras && TextUtils.isEmpty(productDetailSimpan.noteInput.getText().toString())) {
                     productDetailSimpan.noteInput.setError("Catatan wajib di isi");
                     productDetailSimpan.noteInput.requestFocus();
                     return;
                  }

                  // Statuses 8 and 9 must be tested before the general check below, which would
                  // otherwise catch them with the deactivated message.
                  if (AppHelper.getVerifiedStatus(context) == 8 || AppHelper.getVerifiedStatus(context) == 9) {
                     builder = new AlertDialogBuilder(context, 5);
                     alertParams = (AlertParams) builder.params;
                     alertParams.message = "Maaf, Pemilik aplikasi ini sedang dalam proses verifikasi identitas, saat ini anda tidak bisa melakukan transaksi apapun pada aplikasi ini.";
                     builder.setButton("Tutup", null);
                     alertParams.cancelable = false;
                     builder.show();
                     return;
                  }

                  // Any remaining status above 6, such as 7 or 10, blocks the order as
                  // deactivated; both alerts have a single close button and cannot be cancelled.
                  if (AppHelper.getVerifiedStatus(context) > 6) {
                     builder = new AlertDialogBuilder(context, 5);
                     alertParams = (AlertParams) builder.params;
                     alertParams.message = "Maaf, Aplikasi ini telah di nonaktifkan.";
                     builder.setButton("Tutup", null);
                     alertParams.cancelable = false;
                     builder.show();
                     return;
                  }

                  // The dialog is dismissed before the result is delivered; a listMode other than
                  // 1 or 2 dismisses it with no result sent.
                  productDetailSimpan.mDialog.dismiss();
                  if (productDetailSimpan.listMode == 1) {
                     // List mode 1 sends the selection JSON and no variant name.
                     productDetailSimpan.optionsHolder.onResult(productDetailSimpan.productName, productDetailSimpan.quantityInput.getText().toString(), productDetailSimpan.noteInput.getText().toString(), ProductOrderDialog.getSelectionJson(productDetailSimpan), null);
                  } else if (productDetailSimpan.listMode == 2) {
                     // List mode 2 sends the variant JSON plus the name of the variant at the
                     // spinner's selected position, which assumes variants and spinner entries
                     // share the same order.
                     productDetailSimpan.optionsHolder.onResult(productDetailSimpan.productName, productDetailSimpan.quantityInput.getText().toString(), productDetailSimpan.noteInput.getText().toString(), ProductOrderDialog.getVariantJson(productDetailSimpan), ((SortableItem)productDetailSimpan.variants.get(productDetailSimpan.variantSpinner.getSelectedItemPosition())).name);
                  }

                  return;
               } catch (Exception e) {
                  // Errors inside the confirm steps are reported against the owner activity and
                  // the click ends with no further action.
                  AppHelper.reportError(context, e, null);
                  return;
               }
            } catch (Exception e) {
               AppHelper.reportError(productDetailSimpan.ownerActivity, e, null);
               return;
            }
         case 3:
            ProductOrderDialog productDetailCatatan = this.owner;
            // Adds another note input to the dialog, then asks the input method manager to toggle
            // the soft keyboard for typing into it.
            productDetailCatatan.addNoteField();
            ((InputMethodManager)productDetailCatatan.ownerActivity.getSystemService("input_method")).toggleSoftInput(2, 1);
            return;
         case 4:
            // Opens a scanner in scan_all mode; the fragment is shown only when the owner's
            // activity is one of the four types below, each through its own fragment manager, and
            // otherwise it is created but never shown.
            ScannerFragment scannerFragment = new ScannerFragment();
            scannerFragment.resultSaver = new androidx.biometric.s_2(23, this);
            scannerFragment.scanType = "scan_all";
            Activity activity = this.owner.ownerActivity;
            if (activity instanceof Dashboard_New) {
               scannerFragment.show(((Dashboard_New)activity).getSupportFragmentManager(), "scan");
            } else if (activity instanceof KostumPage) {
               scannerFragment.show(((KostumPage)activity).getSupportFragmentManager(), "scan");
            } else if (activity instanceof Detail_Barang) {
               scannerFragment.show(((Detail_Barang)activity).getSupportFragmentManager(), "scan");
            } else if (activity instanceof KostumDetailProduk) {
               scannerFragment.show(((KostumDetailProduk)activity).getSupportFragmentManager(), "scan");
            }
            break;
         default:
            // Same scanner flow as mode 4, differing only in the object that receives the scan
            // result.
            ScannerFragment scannerref = new ScannerFragment();
            scannerref.resultSaver = new androidx.biometric.v_2(21, this);
            scannerref.scanType = "scan_all";
            Activity context2 = this.owner.ownerActivity;
            if (context2 instanceof Dashboard_New) {
               scannerref.show(((Dashboard_New)context2).getSupportFragmentManager(), "scan");
            } else if (context2 instanceof KostumPage) {
               scannerref.show(((KostumPage)context2).getSupportFragmentManager(), "scan");
            } else if (context2 instanceof Detail_Barang) {
               scannerref.show(((Detail_Barang)context2).getSupportFragmentManager(), "scan");
            } else if (context2 instanceof KostumDetailProduk) {
               scannerref.show(((KostumDetailProduk)context2).getSupportFragmentManager(), "scan");
            }
      }

   }
}
