/*
 * Handles the checkout screen's buttons through one listener whose action field picks the
 * behaviour: a double-submit warning, opening the delivery map, address list or new-address
 * screens, toggling between top-up and balance refresh, a waiting dialog, and, by default, placing
 * the order. The default path reads selections and order data from the activity and its
 * orderState, validates them, and either hands off to a PIN screen with the activity as callback
 * or posts the request through FileUploader with the activity as receiver. Once a single-item
 * order is posted, the checkout button is rebound to action 0, so later presses only warn.
 */
package app.checkout;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.check.AppHandler;
import app.core2.AlertDialogBuilder;
import app.core2.AlertParams;
import app.handlers.DialogClickHandler;
import app.input.EmptyChecker;
import api.Api;
import app.order.Order;
import app.order.StaggeredSpanHelper;
import app.pagedata.AppConfig;
import app.pin.PinDialogFragment;
import app.pin.PinFragment;
import app.checkout3.FileUploader;
import app.toast.ToastUtils;
import app.util3.AppHelper;
import co.zalnevex.AKUN.AlamatSaya;
import co.zalnevex.AKUN.TambahAlamat;
import co.zalnevex.DeliveryMapActivity;
import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle;
import co.zalnevex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Click actions of the single-item checkout screen, chosen by action.
public final class CheckoutClickListener2 implements View.OnClickListener {
    /**
     * action is fixed at construction and selects the switch branch in onClick; values other than
     * 0 to 5 all run the order placement path.
     */
    public final int action;
    public final KonfirmasiTranskasiSingle activity;

    public CheckoutClickListener2 ( KonfirmasiTranskasiSingle activity, int action ) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick ( View view ) {
        switch(this.action) {
            case 0: {
                // The order was already submitted: warn the user and report the repeated attempt.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity, 5);
                    AlertParams params = (AlertParams)builder.params;
                    params.title = "Perhatian!";
                    params.message = "Anda telah menekan tombol bayar/beli, anda tidak bisa menekan tombol bayar lebih dari 1x.\n\n- Coba periksa apakah pesanan ini telah muncul pada halaman daftar Transaksi.\n- Jika anda membeli menggunakan saldo, restart aplikasi ini untuk melihat perubahan jumlah saldo anda.\n\nDemi keamanan, halaman transaksi ini akan ditutup.";
                    builder.setNegativeButton("Tutup", new DialogClickHandler(10, this));
                    params.cancelable = false;
                    builder.show();
                    // The report carries only the endpoint and the user id; the Api object is
                    // created for its side effect and is not stored.
                    HashMap request = new HashMap<>();
                    request.put("url", activity.getString(R.string.SERVER_UTAMA) + "auth/double_data.php");
                    request.put("id_user", AppHelper.getUserId(activity));
                    new Api(request);
                }
                break;
            }
            case 1: {
                // Every extra comes from orderState.address, so the map screen is only opened once
                // an address is set; its result returns under request code 401.
                if (activity.orderState.address != null) {
                    Intent intent = new Intent(activity, DeliveryMapActivity.class);
                    intent.putExtra("lat_client", activity.orderState.address.left);
                    intent.putExtra("lng_client", activity.orderState.address.scaleX);
                    intent.putExtra("harga_km", activity.orderState.address.y);
                    intent.putExtra("max_km", activity.orderState.address.x);
                    intent.putExtra("min_km", activity.orderState.address.top);
                    intent.putExtra("min_harga", activity.orderState.address.bottom);
                    activity.startActivityForResult(intent, 401);
                }
                break;
            }
            case 2: {
                // The button's own text is the toggle state: "TopUp Saldo" opens the top-up flow
                // and relabels the button, and the next press relabels it back and fetches the
                // latest balance.
                if (activity.topupButton.getText().toString().equals("TopUp Saldo")) {
                    AppHelper.startTopup(activity, activity.y(), true);
                    activity.topupButton.setText("Refresh Saldo");
                } else {
                    activity.topupButton.setText("TopUp Saldo");
                    HashMap request = new HashMap<>();
                    request.put("url", activity.getString(R.string.SERVER_UTAMA) + "akun/saldo/get_saldo_terbaru.php");
                    new FileUploader(activity, request, 8, activity);
                }
                break;
            }
            case 3: {
                // Shows a title-less waiting dialog with a transparent background; nothing here
                // keeps a reference to dismiss it.
                final Dialog dialog = new Dialog(activity);
                dialog.getWindow().requestFeature(1);
                dialog.setContentView(activity.getLayoutInflater().inflate(R.layout.waiting_dialog, null));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.show();
                break;
            }
            case 4: {
                // Both address screens share request code 400; only the add-address screen
                // receives the product id and quantity, the quantity sent as a string.
                Intent intent = new Intent(activity, AlamatSaya.class);
                intent.putExtra("dari", "konfirmasi");
                activity.startActivityForResult(intent, 400);
                break;
            }
            case 5: {
                Intent intent = new Intent(activity, TambahAlamat.class);
                intent.putExtra("dari", "single");
                intent.putExtra("id_barang", activity.orderState.productId);
                intent.putExtra("jumlah_item", String.valueOf(activity.orderState.quantity));
                activity.startActivityForResult(intent, 400);
                break;
            }
            default: {
                AppConfig digitalBill = activity.digitalBill;
                boolean isBulk = true;
                // A digital bill whose inquiry has not succeeded makes the press rerun the
                // postpaid inquiry instead of placing an order; without a digital bill the order
                // path runs directly.
                if (digitalBill != null && !digitalBill.isDigiflazzSuccess()) {
                    KonfirmasiTranskasiSingle.inquiryPostpaid(activity, true);
                } else {
                    // A non-null purchases list selects the bulk path; isBulk is only ever cleared
                    // here.
                    if (activity.orderState.purchases == null) {
                        isBulk = false;
                    }

                    if (isBulk) {
                        if (activity.needsPin) {
                            FragmentManager fragmentManager = activity.y();
                            String token = activity.orderState.note;
                            // The settings preference override_input_pin picks PinFragment over
                            // PinDialogFragment; both get mode 3, the transaction token only when
                            // one exists, and the activity as callback.
                            if (activity.getSharedPreferences("settings", 0).getBoolean("override_input_pin", false)) {
                                PinFragment pinFragment = new PinFragment();
                                if (token == null) {
                                    pinFragment.pinMode = 3;
                                } else {
                                    pinFragment.pinMode = 3;
                                    pinFragment.transactionToken = token;
                                }

                                pinFragment.pinCallback = activity;
                                pinFragment.show(fragmentManager, "pin");
                            } else {
                                PinDialogFragment pinDialog = new PinDialogFragment();
                                if (token == null) {
                                    pinDialog.mode = 3;
                                } else {
                                    pinDialog.mode = 3;
                                    pinDialog.token = token;
                                }

                                pinDialog.callback = activity;
                                pinDialog.show(fragmentManager, "pin");
                            }
                        } else {
                            // Without a PIN, the bulk request is sent at once: the token plus
                            // every purchase string collected into a JSON array, so two purchases
                            // become a two-element JSON array sent as text.
                            HashMap request = new HashMap<>();
                            request.put("token_trans", activity.orderState.note);
                            Order order = activity.orderState;
                            JSONArray bulkList = new JSONArray();
                            ArrayList purchases = order.purchases;
                            if (purchases != null) {
                                Iterator iterator = purchases.iterator();

                                while(iterator.hasNext()) {
                                    bulkList.put((String)iterator.next());
                                }
                            }

                            request.put("list_bulk", bulkList.toString());
                            AppHelper.showProgressDialog(activity, "Silahkan tunggu", "Sedang membuat pesanan...", false);
                            request.put("url", activity.getString(R.string.SERVER_UTAMA) + "transaksi/bulk/native.php");
                            new FileUploader(activity, request, 10, activity);
                        }
                    } else {
                        // sendDropship starts true and doubles as the true value assigned to
                        // canSubmit below; the dropship checks later turn it off when dropship is
                        // not requested or incomplete.
                        Boolean sendDropship = true;
                        HashMap request = new HashMap<>();
                        request.put("catatan", activity.orderState.getPurchaseList());
                        JSONObject inquery = activity.orderState.inquery;
                        if (inquery != null) {
                            request.put("catatan_tambahan", inquery.toString());
                        }

                        // The unique-code flag is only sent when unique codes are enabled, the
                        // automatic-confirmation switch is off and payment is by transfer.
                        if (activity.uniqueCodeEnabled && !activity.kodeUnikSwitch.isChecked() && activity.transferRadio.isChecked()) {
                            request.put("kode_unik_trans", "true");
                        }

                        AppHandler shipInfo = activity.orderState.shipInfo;
                        // When shipInfo is missing the string "false" is sent, otherwise the
                        // result of isPaymentAllowed as text.
                        request.put("batasan_status", String.valueOf(shipInfo != null ? shipInfo.isPaymentAllowed() : Boolean.FALSE));
                        request.put("konfirmasi_otomatis", activity.kodeUnikSwitch.isChecked() ? "1" : "0");
                        request.put("total_belanja", String.valueOf(activity.orderState.getTotal()));
                        // canSubmit gathers every validation below; a failing check clears it but
                        // the later checks still run, so one press can show several messages.
                        Boolean canSubmit;
                        if (activity.balanceRadio.isChecked()) {
                            // Example: a total of 150000 against a balance of 100000 shows the
                            // low-balance toast and blocks submission, though the balance account
                            // fields are still added to the request.
                            if (activity.orderState.getTotal() > activity.orderState.balance) {
                                canSubmit = false;
                                ToastUtils.makeText(activity, "Saldo anda tidak cukup", 0).show();
                            } else {
                                canSubmit = sendDropship;
                            }

                            request.put("rekening", AppHelper.getSaldoName(activity));
                            request.put("gunakan_saldo", "true");
                        } else {
                            if (activity.transferRadio.isChecked()) {
                                // The bank label is looked up by the spinner's selected position,
                                // so bankList and the spinner's entries must stay in the same
                                // order.
                                request.put("rekening", ((ImageOption)activity.bankList.get(activity.bankSpinner.getSelectedItemPosition())).label);
                            }
                            canSubmit = sendDropship;
                        }

                        // Only the first empty dropship field gets an error and focus per press;
                        // the phone field is checked only once the sender name is filled.
                        if (!activity.dropshipSwitch.isChecked()) {
                            sendDropship = false;
                        } else if (EmptyChecker.isEmpty(activity.notesInput)) {
                            activity.notesInput.setError("Masukkan nama pengirim");
                            activity.notesInput.requestFocus();
                            sendDropship = false;
                            canSubmit = false;
                        } else if (EmptyChecker.isEmpty(activity.codeInput)) {
                            activity.codeInput.setError("Masukkan nomor telepon pengirim");
                            activity.codeInput.requestFocus();
                            sendDropship = false;
                            canSubmit = false;
                        }

                        // The dropship data, and the reseller value with it, are sent only when
                        // dropship is on and both sender fields are filled.
                        if (sendDropship) {
                            JSONObject dropship = new JSONObject();
                            String dropshipData;
                            try {
                                dropship.put("nama_pengirim", activity.notesInput.getText().toString());
                                dropship.put("nomor_pengirim", activity.codeInput.getText().toString());
                                dropshipData = dropship.toString();
                            } catch (JSONException e) {
                                AppHelper.reportError(activity, e, null);
                                dropshipData = "";
                            }

                            request.put("data_dropshop", dropshipData);
                            ShippingDiscount reseller = activity.orderState.shipState;
                            if (reseller != null && reseller.getInputValue() != null) {
                                request.put("reseller", activity.orderState.shipState.getInputValue());
                            }
                        }

                        Order order = activity.orderState;
                        ShippingType shippingType = order.inqueryData;
                        ShippingType deliveryCod = ShippingType.DELIVERY_COD;
                        ShippingType delivery = ShippingType.DELIVERY;
                        // Non-delivery types are mapped to tipe_checkout; for expedition with
                        // courier labels the courier and service are sent as spinner positions,
                        // not names.
                        if (shippingType != deliveryCod && shippingType != delivery) {
                            if (shippingType == ShippingType.EKSPEDISI && !activity.courierLabels.isEmpty()) {
                                request.put("tipe_checkout", "ekspedisi");
                                request.put("ekspedisi", String.valueOf(activity.courierSpinner.getSelectedItemPosition()));
                                request.put("ongkir", String.valueOf(activity.serviceSpinner.getSelectedItemPosition()));
                            } else {
                                shippingType = activity.orderState.inqueryData;
                                if (shippingType == ShippingType.KOSTUM) {
                                    request.put("tipe_checkout", "kostum");
                                } else if (shippingType == ShippingType.COD_JNT) {
                                    request.put("tipe_checkout", "cod_jnt");
                                    // The courier name must equal "SICEPAT" exactly, case
                                    // included, for the extra COD flag to be sent.
                                    if (activity.courierName.equals("SICEPAT")) {
                                        request.put("cod_using_sicepat", "true");
                                    }
                                } else if (shippingType == ShippingType.COD_MANUAL) {
                                    request.put("tipe_checkout", "cod_manual");
                                } else if (shippingType == ShippingType.DIGITAL) {
                                    request.put("tipe_checkout", "digital");
                                }
                            }
                        } else if (!order.getDeliveryJson().equals("none")) {
                            // Delivery types need a delivery JSON other than "none"; the shipping
                            // cost sent is counter.count, and the plain delivery type maps to
                            // "delivery" while the COD one maps to "delivery_cod".
                            request.put("ekspedisi", activity.orderState.getDeliveryJson());
                            if (activity.orderState.inqueryData == delivery) {
                                request.put("tipe_checkout", "delivery");
                            } else {
                                request.put("tipe_checkout", "delivery_cod");
                            }

                            request.put("ongkir", String.valueOf(activity.orderState.counter.count));
                        } else {
                            // A delivery JSON of "none" blocks submission and asks the user to
                            // pick the delivery address again.
                            canSubmit = false;
                            ToastUtils.error(0, activity, "Silahkan pilih alamat delivery kembali").show();
                        }

                        StaggeredSpanHelper voucher = activity.orderState.voucher;
                        if (voucher != null) {
                            // The voucher's items value is cast to String and sent as the voucher
                            // id.
                            request.put("id_voucher", (String)voucher.items);
                        }

                        // A negative total blocks submission; a total of exactly 0 is allowed.
                        if (activity.orderState.getTotal() < 0) {
                            ToastUtils.error(0, activity, "Pesanan anda kurang dari 0 rupiah").show();
                            canSubmit = false;
                        }

                        // One of the three payment radios must be checked; with none checked the
                        // press is refused.
                        if (!(activity.balanceRadio.isChecked() || activity.codRadio.isChecked() || activity.transferRadio.isChecked())) {
                            ToastUtils.warning(0, activity, "Pilih metode pembayaran terlebih dulu").show();
                            canSubmit = false;
                        }

                        // When a PIN is needed the request built above is not sent from this
                        // method, and the checkout button keeps this listener; the PIN screen is
                        // set up as in the bulk path.
                        if (canSubmit && activity.needsPin) {
                            FragmentManager fragmentManager = activity.y();
                            String token = activity.orderState.note;
                            if (activity.getSharedPreferences("settings", 0).getBoolean("override_input_pin", false)) {
                                PinFragment pinFragment = new PinFragment();
                                if (token == null) {
                                    pinFragment.pinMode = 3;
                                } else {
                                    pinFragment.pinMode = 3;
                                    pinFragment.transactionToken = token;
                                }

                                pinFragment.pinCallback = activity;
                                pinFragment.show(fragmentManager, "pin");
                            } else {
                                PinDialogFragment pinDialog = new PinDialogFragment();
                                if (token == null) {
                                    pinDialog.mode = 3;
                                } else {
                                    pinDialog.mode = 3;
                                    pinDialog.token = token;
                                }

                                pinDialog.callback = activity;
                                pinDialog.show(fragmentManager, "pin");
                            }
                        } else {
                            if (canSubmit) {
                                // Further presses of the button only show the double-submit warning.
                                activity.checkoutButton.setOnClickListener(new CheckoutClickListener2(activity, 0));
                                request.put("token_trans", activity.orderState.note);
                                request.put("url", activity.getString(R.string.SERVER_UTAMA) + "transaksi/single/SimpanTransaksiSingle.php");
                                AppHelper.showProgressDialog(activity, "Silahkan tunggu", "Sedang membuat pesanan...", false);
                                new FileUploader(activity, request, 4, activity);
                            }
                        }
                    }
                }
            }
        }

    }
}
