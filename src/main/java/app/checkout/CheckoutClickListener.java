/*
 * Handles the taps on the checkout screen, with one instance per button and an action number fixed
 * at construction. Action 1 checks the first shipment group, the balance and the payment choice.
 * It then builds the order form from the activity's widgets and state, including one JSON entry
 * per shipment group, and hands it to FileUploader with code 5. Before sending, it rebinds the pay
 * button to action 2, which shows a non-cancelable warning and reports the repeat tap to the
 * server. The other actions open a dialog, the address screens or the delivery map, or toggle
 * between topping up and refreshing the balance.
 */
package app.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.home.OrderListAdapter;
import co.zalnevex.AKUN.AlamatSaya;
import co.zalnevex.AKUN.TambahAlamat;
import co.zalnevex.DeliveryMapActivity;
import co.zalnevex.KONFIRMASI.KonfirmasiTransaksi;
import app.util3.AppHelper;
import app.checkout3.FileUploader;
import app.core2.AlertParams;
import app.handlers.DialogClickHandler;
import input.EmptyChecker;
import app.order.StaggeredSpanHelper;
import app.pin.PinDialogFragment;
import app.pin.PinFragment;
import api.Api;
import shipping.CartItem;
import shipping.ShipmentGroup;
import toast.ToastUtils;
import app.core2.AlertDialogBuilder;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CheckoutClickListener implements View.OnClickListener {
   /**
    * Selects the branch of onClick. Values 0 to 5 have their own cases, and every other value runs
    * the balance top-up toggle.
    */
   public final int action;
   /**
    * Screen whose widgets and checkout state every action reads and changes. It is also cast to
    * Activity, passed as the PIN callback and given as the last FileUploader argument.
    */
   public final KonfirmasiTransaksi transaksi;

   public CheckoutClickListener(KonfirmasiTransaksi transaksi, int action) {
      this.action = action;
      this.transaksi = transaksi;
   }

   @Override
   public final void onClick(View v) {
      switch (this.action) {
         case 0:
            Activity activity = (Activity)this.transaksi;
            // The dialog has no title bar (window feature 1) and a transparent window background,
            // so only the inflated layout shows.
            Dialog dialog = new Dialog(activity);
            dialog.getWindow().requestFeature(1);
            dialog.setContentView(activity.getLayoutInflater().inflate(2131493009, null));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();
            break;
         case 1:
            KonfirmasiTransaksi transaksi = (KonfirmasiTransaksi)this.transaksi;
            // Validation looks only at the first shipment group. get(0) throws if the adapter
            // holds no groups.
            ShipmentGroup firstGroup = transaksi.cartAdapter.items.get(0);
            boolean isValid;
            // The checks run in a fixed order, and the first failure shows its toast and stops.
            // The order is: negative total, balance too small for a balance payment, a delivery
            // type without a delivery setting, courier shipping without labels, COD_JNT without a
            // rate, no payment method, then the PIN step. For example, a total of 150000 with the
            // balance radio checked and a balance of 100000 fails the second check.
            if (transaksi.cartAdapter.getTotalShipping() < 0) {
               ToastUtils.error(0, transaksi, "Pesanan anda kurang dari 0 rupiah").show();
               isValid = false;
            } else if (!transaksi.saldoRadio.isChecked() || transaksi.cartAdapter.getTotalShipping() <= transaksi.checkoutState.balance) {
               ShippingType type = firstGroup.selectedType;
               // Delivery types pass only when isDropshipDisabled() returns something other than
               // "none". Other shipping types skip this check.
               if ((type != ShippingType.DELIVERY_COD && type != ShippingType.DELIVERY)
                  || !transaksi.checkoutState.isDropshipDisabled().equals("none")) {
                  // updateShippingLabels() is called only for EKSPEDISI, and a false result stops
                  // with the pick-shipping warning.
                  if (firstGroup.selectedType != ShippingType.EKSPEDISI || transaksi.cartAdapter.updateShippingLabels()) {
                     // A COD_JNT group whose selected option has count 0 stops with the
                     // shipping-not-available warning.
                     if (firstGroup.selectedType != ShippingType.COD_JNT || firstGroup.selectedOption.count != 0) {
                        if (!transaksi.saldoRadio.isChecked() && !transaksi.codRadio.isChecked() && !transaksi.transferRadio.isChecked()) {
                           ToastUtils.warning(0, transaksi, "Pilih metode pembayaran terlebih dulu").show();
                           isValid = false;
                        } else if (transaksi.pinRequired) {
                           FragmentManager fragmentMgr = transaksi.getSupportFragmentManager();
                           String token = transaksi.getTransactionToken();
                           // The override_input_pin setting chooses PinFragment over
                           // PinDialogFragment. Both get mode 3, the transaction token when there
                           // is one, and the tag "pin".
                           boolean override = transaksi.getSharedPreferences("settings", 0).getBoolean("override_input_pin", false);
                           if (override) {
                              PinFragment fragment = new PinFragment();
                              if (token == null) {
                                 fragment.pinMode = 3;
                              } else {
                                 fragment.pinMode = 3;
                                 fragment.transactionToken = token;
                              }

                              fragment.pinCallback = transaksi;
                              fragment.show(fragmentMgr, "pin");
                           } else {
                              PinDialogFragment pinDialog = new PinDialogFragment();
                              if (token == null) {
                                 pinDialog.mode = 3;
                              } else {
                                 pinDialog.mode = 3;
                                 pinDialog.token = token;
                              }

                              pinDialog.callback = transaksi;
                              pinDialog.show(fragmentMgr, "pin");
                           }

                           isValid = false;
                        } else {
                           isValid = true;
                        }
                     } else {
                        ToastUtils.warning(0, transaksi, "Ongkos kirim tidak tersedia").show();
                        isValid = false;
                     }
                  } else {
                     ToastUtils.warning(0, transaksi, "Silahkan pilih ongkos kirim").show();
                     isValid = false;
                  }
               } else {
                  ToastUtils.warning(0, transaksi, "Silahkan pilih alamat delivery kembali").show();
                  isValid = false;
               }
            } else {
               ToastUtils.warning(0, transaksi, "Saldo anda tidak cukup").show();
               isValid = false;
            }

            if (isValid) {
               // The pay button is rebound to action 2 before the request goes out, so a second
               // tap warns instead of sending a second order. Only a missing dropship field
               // restores it.
               transaksi.payButton.setOnClickListener(new CheckoutClickListener(transaksi, 2));
               HashMap<String, String> params = new HashMap<>();
               // A balance payment sends the balance account name and gunakan_saldo. A transfer
               // sends the label of the bank account at the spinner position, which must be a
               // valid index into bankAccounts. COD sends no rekening.
               if (transaksi.saldoRadio.isChecked()) {
                  params.put("rekening", AppHelper.getSaldoName(transaksi));
                  params.put("gunakan_saldo", "true");
               } else if (transaksi.transferRadio.isChecked()) {
                  params.put("rekening", transaksi.bankAccounts.get(transaksi.bankSpinner.getSelectedItemPosition()).label);
               }

               params.put("total_belanja", String.valueOf(transaksi.cartAdapter.getTotalShipping()));
               // kode_unik_trans is sent only for transfer payments, and only when the screen
               // supports unique transactions and the unique-code switch is off.
               if (transaksi.uniqueTransaction && !transaksi.uniqueCodeSwitch.isChecked() && transaksi.transferRadio.isChecked()) {
                  params.put("kode_unik_trans", "true");
               }

               StaggeredSpanHelper voucherData = (StaggeredSpanHelper) transaksi.checkoutState.voucher;
               // id_voucher is the applied voucher's items value. With no voucher, the key is
               // absent.
               if (voucherData != null) {
                  params.put("id_voucher", (String)voucherData.items);
               }

               boolean isDropshipValid;
               // Sender name is read from noteInput and sender phone from nameInput, matching
               // their error texts. If the switch is off, data_dropship and reseller are omitted;
               // if either field is empty, nothing is sent.
               if (transaksi.dropshipSwitch.isChecked()) {
                  if (EmptyChecker.isEmpty(transaksi.noteInput)) {
                     transaksi.noteInput.setError("Masukkan nama pengirim");
                     transaksi.noteInput.requestFocus();
                     transaksi.payButton.setOnClickListener(new CheckoutClickListener(transaksi, 1));
                     return;
                  } else if (EmptyChecker.isEmpty(transaksi.nameInput)) {
                     transaksi.nameInput.setError("Masukkan nomor telepon pengirim");
                     transaksi.nameInput.requestFocus();
                     transaksi.payButton.setOnClickListener(new CheckoutClickListener(transaksi, 1));
                     return;
                  } else {
                     isDropshipValid = true;
                  }
               } else {
                  isDropshipValid = false;
               }

               if (isDropshipValid) {
                  JSONObject json = new JSONObject();

                  String dropshipData;
                  try {
                     json.put("nama_pengirim", transaksi.noteInput.getText().toString());
                     json.put("nomor_pengirim", transaksi.nameInput.getText().toString());
                     dropshipData = json.toString();
                  } catch (JSONException e) {
                     AppHelper.reportError(transaksi, e, null);
                     dropshipData = "";
                  }

                  params.put("data_dropship", dropshipData);
                  // reseller is added only when the adapter selection gives a non-null input
                  // value. A throwing getInputValue() counts as no value.
                  ShippingDiscount reseller = (ShippingDiscount)transaksi.cartAdapter.selection;
                  String resellerId;
                  if (reseller != null) {
                     try {
                        if (reseller.getInputValue() != null) {
                           resellerId = reseller.getInputValue();
                        } else {
                           resellerId = null;
                        }
                     } catch (Exception e2) {
                        resellerId = null;
                     }
                  } else {
                     resellerId = null;
                  }

                  if (resellerId != null) {
                     String resellerValue = null;
                     ShippingDiscount current = (ShippingDiscount)transaksi.cartAdapter.selection;
                     if (current != null) {
                        try {
                           if (current.getInputValue() != null) {
                              resellerValue = current.getInputValue();
                           }
                        } catch (Exception e3) {
                           // a failing lookup leaves the reseller value empty
                        }
                     }

                     params.put("reseller", resellerValue);
                  }
               }

               // konfirmasi_otomatis is always sent, as "1" when the unique-code switch is on and
               // "0" otherwise.
               params.put("konfirmasi_otomatis", transaksi.uniqueCodeSwitch.isChecked() ? "1" : "0");
               if (transaksi.courierName.equals("SICEPAT")) {
                  params.put("cod_using_sicepat", "true");
               }

               params.put("token_trans", transaksi.getTransactionToken());
               // Every request in this file builds its url from the same string resource as
               // prefix, followed by an endpoint path.
               params.put("url", transaksi.getString(2131755078) + "transaksi/multi/SimpanTransaksiMulti.php");
               OrderListAdapter<ShipmentGroup> cartAdapter = transaksi.cartAdapter;
               // shipping choice of every shipment group, sent as a JSON array
               String ongkirDetail;
               try {
                  JSONArray groups = new JSONArray();
                  // id_origin comes from the order of the group's first item, so every group needs
                  // at least one item.
                  for (ShipmentGroup group : cartAdapter.items) {
                     JSONObject groupJson = new JSONObject();
                     groupJson.put("id_origin", ((CartItem)group.items.get(0)).order);
                     JSONObject data = new JSONObject();
                     ShippingType groupType = group.selectedType;
                     // For courier-style types with options, the spinner positions are sent as
                     // strings, not rates or names. A courier spinner at 1 and a service spinner
                     // at 2 give "ekspedisi":"1" and "ongkir":"2".
                     if ((groupType == ShippingType.EKSPEDISI || groupType == ShippingType.KOSTUM || groupType == ShippingType.DIGITAL)
                        && !group.shippingOptions.isEmpty()) {
                        data.put("tipe_checkout", "ekspedisi");
                        data.put("ekspedisi", String.valueOf(group.viewHolder.courierSpinner.getSelectedItemPosition()));
                        data.put("ongkir", String.valueOf(group.viewHolder.serviceSpinner.getSelectedItemPosition()));
                     } else {
                        // Delivery types send the isDropshipDisabled() value as ekspedisi and the
                        // option count as ongkir. The two COD kinds send only their type. A
                        // courier-style group with no options sends no tipe_checkout.
                        KonfirmasiTransaksi owner = (KonfirmasiTransaksi)cartAdapter.activity;
                        if (groupType == ShippingType.DELIVERY_COD) {
                           data.put("tipe_checkout", "delivery_cod");
                           data.put("ekspedisi", owner.checkoutState.isDropshipDisabled());
                           data.put("ongkir", String.valueOf(group.selectedOption.count));
                        } else if (groupType == ShippingType.DELIVERY) {
                           data.put("tipe_checkout", "delivery");
                           data.put("ekspedisi", owner.checkoutState.isDropshipDisabled());
                           data.put("ongkir", String.valueOf(group.selectedOption.count));
                        } else if (groupType == ShippingType.COD_JNT) {
                           data.put("tipe_checkout", "cod_jnt");
                        } else if (groupType == ShippingType.COD_MANUAL) {
                           data.put("tipe_checkout", "cod_manual");
                        }
                     }

                     app.check.AppHandler limit = group.courier;
                     data.put("batasan_status", limit != null ? limit.isPaymentAllowed() : Boolean.FALSE);
                     groupJson.put("data", data);
                     groups.put(groupJson);
                  }

                  ongkirDetail = groups.toString();
               } catch (Exception e) {
                  ongkirDetail = "";
               }

               params.put("pilihan_ongkir", ongkirDetail);
               AppHelper.showProgressDialog(transaksi, "Silahkan tunggu", "Sedang membuat pesanan...", false);
               new FileUploader(transaksi, params, 5, transaksi);
            }
            break;
         case 2:
            transaksi = (KonfirmasiTransaksi)this.transaksi;
            // Skipped when the activity is finishing or destroyed, so no dialog is shown for a
            // window that is going away.
            if (!transaksi.isFinishing() && !transaksi.isDestroyed()) {
               AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(transaksi, 5);
               AlertParams alertParams = alertDialogBuilder.params;
               alertParams.title = "Perhatian!";
               alertParams.message = "Anda telah menekan tombol bayar/beli, anda tidak bisa menekan tombol bayar lebih dari 1x.\n\n- Coba periksa apakah pesanan ini telah muncul pada halaman daftar Transaksi.\n- Jika anda membeli menggunakan saldo, restart aplikasi ini untuk melihat perubahan jumlah saldo anda.\n\nDemi keamanan, halaman transaksi ini akan ditutup.";
               // The dialog cannot be cancelled, so its single button, handled by
               // DialogClickHandler mode 9 with this listener, is the only way out.
               alertDialogBuilder.setPositiveButton("Tutup", new DialogClickHandler(9, this));
               alertParams.cancelable = false;
               alertDialogBuilder.show();
               // The repeat tap is reported to the double_data endpoint with the user id, whatever
               // the user then does with the dialog.
               HashMap<String, String> params = new HashMap<>();
               params.put("url", transaksi.getString(2131755078) + "auth/double_data.php");
               params.put("id_user", AppHelper.getUserId(transaksi));
               new Api(params);
            }
            break;
         case 3:
            activity = (Activity)this.transaksi;
            // Both address screens return with request code 400, so the result cannot be told
            // apart by code. The dari extra names the caller.
            Intent intent = new Intent(activity, TambahAlamat.class);
            intent.putExtra("dari", "multi");
            activity.startActivityForResult(intent, 400);
            break;
         case 4:
            activity = (Activity)this.transaksi;
            intent = new Intent(activity, AlamatSaya.class);
            intent.putExtra("dari", "konfirmasi");
            activity.startActivityForResult(intent, 400);
            break;
         case 5:
            transaksi = (KonfirmasiTransaksi)this.transaksi;
            // The map opens only once delivery settings exist. Each DiscountRule field becomes one
            // extra: left is client latitude, scaleX is longitude, y is price per km, x is max km,
            // top is min km, and bottom is min price.
            if (transaksi.checkoutState.delivery != null) {
               Intent mapIntent = new Intent(transaksi, DeliveryMapActivity.class);
               mapIntent.putExtra("lat_client", ((DiscountRule) transaksi.checkoutState.delivery).left);
               mapIntent.putExtra("lng_client", ((DiscountRule) transaksi.checkoutState.delivery).scaleX);
               mapIntent.putExtra("harga_km", ((DiscountRule) transaksi.checkoutState.delivery).y);
               mapIntent.putExtra("max_km", ((DiscountRule) transaksi.checkoutState.delivery).x);
               mapIntent.putExtra("min_km", ((DiscountRule) transaksi.checkoutState.delivery).top);
               mapIntent.putExtra("min_harga", ((DiscountRule) transaksi.checkoutState.delivery).bottom);
               transaksi.startActivityForResult(mapIntent, 401);
            }
            break;
         default:
            transaksi = (KonfirmasiTransaksi)this.transaksi;
            // The button text holds the state. "TopUp Saldo" starts the top-up flow and becomes
            // "Refresh Saldo". The next tap switches back and requests the latest balance with
            // code 6.
            if (transaksi.topupButton.getText().toString().equals("TopUp Saldo")) {
               AppHelper.startTopup(transaksi, transaksi.getSupportFragmentManager(), true);
               transaksi.topupButton.setText("Refresh Saldo");
            } else {
               transaksi.topupButton.setText("TopUp Saldo");
               HashMap<String, String> params = new HashMap<>();
               params.put("url", transaksi.getString(2131755078) + "akun/saldo/get_saldo_terbaru.php");
               new FileUploader(transaksi, params, 6, transaksi);
            }
      }
   }
}
