/*
 * Reacts to two radio groups on the single-item checkout screen: action 0 handles the choice
 * between delivery and the other shipping option, and any other action handles the payment method
 * identified by the checked id. Each branch sets orderState.inqueryData to the matching
 * ShippingType and shows or hides the related sections, and most branches end with refreshTotals
 * so the totals follow the new type. For expedition shipping with courier results loaded, it also
 * resets the courier spinner to its first entry and repopulates costs for it.
 */
package app.checkout;

import android.widget.RadioGroup;

import app.checkout3.FileUploader;
import app.order.Order;
import app.order.OrderCounter;
import app.util3.AppHelper;
import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle;
import co.zalnevex.R;

import java.util.HashMap;

public final class CheckoutRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final int action;
    public final KonfirmasiTranskasiSingle activity;

    public CheckoutRadioListener ( KonfirmasiTranskasiSingle activity, int action ) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged ( RadioGroup radioGroup, int info ) {
        switch (this.action) {
            case 0: {
                // The type is decided from codRadio's current state before codRadio is
                // force-checked below, so switching to delivery while transfer was checked records
                // DELIVERY rather than DELIVERY_COD.
                if (activity.deliveryRadio.isChecked() && activity.codRadio.isChecked()) {
                    activity.orderState.inqueryData = ShippingType.DELIVERY_COD;
                } else if (activity.deliveryRadio.isChecked() && !activity.codRadio.isChecked()) {
                    activity.orderState.inqueryData = ShippingType.DELIVERY;
                }

                // Delivery hides the courier section and the delivery card and shows the content
                // section, with COD made visible and preselected.
                if (activity.deliveryRadio.isChecked()) {
                    activity.codRadio.setVisibility(0);
                    activity.codRadio.setChecked(true);
                    activity.courierLayout.setVisibility(8);
                    activity.contentLayout.setVisibility(0);
                    activity.deliveryCard.setVisibility(8);
                }

                if (activity.otherRadio.isChecked()) {
                    activity.orderState.inqueryData = ShippingType.EKSPEDISI;
                    activity.codRadio.setVisibility(8);
                    // The payment group is cleared before transfer is checked, so the now hidden
                    // COD option cannot stay selected.
                    activity.paymentGroup.clearCheck();
                    activity.deliveryCard.setVisibility(0);
                    activity.transferRadio.setChecked(true);
                    activity.courierLayout.setVisibility(0);
                    activity.contentLayout.setVisibility(8);
                    // courierResults is null until courier data has loaded; only then can the
                    // spinner be reset to entry 0 and its costs filled in.
                    if (activity.courierResults != null) {
                        activity.courierSpinner.setSelection(0, true);
                        activity.populateCourierCosts(0);
                    }
                }

                // This check runs after the branches above, so when the product offers neither
                // EKSPEDISI nor KOSTUM the other option is disabled and delivery is forced, even
                // right after the user picked other.
                if (!activity.orderState.shippingTypes.contains(ShippingType.EKSPEDISI) && !activity.orderState.shippingTypes.contains(ShippingType.KOSTUM)) {
                    activity.otherRadio.setEnabled(false);
                    activity.deliveryRadio.setChecked(true);
                }

                activity.refreshTotals();
                break;
            }
            default: {
                ShippingType delivery = ShippingType.DELIVERY;
                if (info == R.id.radio_cod_konfirmasi_ts) {
                    activity.checkoutButton.setText("PESAN");
                    // COD_JNT takes precedence over COD_MANUAL and delivery when offered; its
                    // shipping cost is requested from the server with the lowercased courier name
                    // and the transaction token, and totals are not refreshed here because the
                    // answer goes to the activity through FileUploader.
                    if (activity.orderState.shippingTypes.contains(ShippingType.COD_JNT)) {
                        AppHelper.showProgressDialog(activity, "", "Memeriksa ongkir " + activity.courierName + "...", false);
                        HashMap request = new HashMap<>();
                        request.put("url", activity.getString(R.string.SERVER_UTAMA) + "transaksi/single/hitung_ongkir_single.php");
                        request.put("id_barang", activity.orderState.productId);
                        request.put("jumlah", String.valueOf(activity.orderState.quantity));
                        request.put("nama_kurir", activity.courierName.toLowerCase());
                        request.put("tipe", "checkjnt");
                        request.put("token_trans", activity.orderState.note);
                        new FileUploader(activity, request, 6, activity);
                    } else if (activity.orderState.shippingTypes.contains(ShippingType.COD_MANUAL)) {
                        Order order = activity.orderState;
                        order.inqueryData = ShippingType.COD_MANUAL;
                        // Manual COD sets the shipping counter to zero, so totals exclude shipping
                        // and the message explains it will be calculated by hand.
                        order.counter = new OrderCounter(0);
                        activity.ekspedisiText.setText("Ongkos kirim akan kami hitung secara manual");
                        activity.ekspedisiText.setVisibility(0);
                        activity.refreshTotals();
                    } else if (activity.orderState.shippingTypes.contains(delivery)) {
                        activity.orderState.inqueryData = ShippingType.DELIVERY_COD;
                        activity.refreshTotals();
                    }
                } else {
                    ShippingType kostum = ShippingType.KOSTUM;
                    ShippingType ekspedisi = ShippingType.EKSPEDISI;
                    if (info == R.id.radio_transfer_konfirmasi_ts) {
                        activity.checkoutButton.setText("BAYAR");
                        activity.ekspedisiText.setVisibility(8);
                        activity.setTransferVisibility(0);
                        // Precedence is the delivery radio first, then EKSPEDISI, then KOSTUM if
                        // the product offers them; KOSTUM also rebuilds the shipping spinner, and
                        // when none applies inqueryData keeps its previous value.
                        if (activity.deliveryRadio.isChecked()) {
                            activity.orderState.inqueryData = delivery;
                            activity.courierCard.setVisibility(0);
                        } else if (activity.orderState.shippingTypes.contains(ekspedisi)) {
                            activity.orderState.inqueryData = ekspedisi;
                            activity.courierCard.setVisibility(0);
                        } else if (activity.orderState.shippingTypes.contains(kostum)) {
                            activity.orderState.inqueryData = kostum;
                            activity.courierCard.setVisibility(0);
                            activity.updateShippingSpinner();
                        }

                        activity.refreshTotals();
                        // After a transfer choice the courier spinner is reset for both EKSPEDISI
                        // and KOSTUM, while the balance branch below resets it only for EKSPEDISI.
                        if (activity.courierResults != null && (activity.orderState.inqueryData == ekspedisi || activity.orderState.inqueryData == kostum)) {
                            activity.courierSpinner.setSelection(0, true);
                            activity.populateCourierCosts(0);
                        }
                    } else if (info == R.id.radio_saldo_konfirmasi_ts) {
                        // With a bulk purchases list the balance button creates an order, so it is
                        // labelled "Buat Pesanan" instead of "BAYAR".
                        if (activity.orderState.purchases != null) {
                            activity.checkoutButton.setText("Buat Pesanan");
                        } else {
                            activity.checkoutButton.setText("BAYAR");
                        }

                        activity.paymentLayout.setVisibility(0);
                        activity.ekspedisiText.setVisibility(8);
                        if (activity.deliveryRadio.isChecked()) {
                            activity.orderState.inqueryData = delivery;
                            activity.courierCard.setVisibility(0);
                        } else if (activity.orderState.shippingTypes.contains(ekspedisi)) {
                            activity.orderState.inqueryData = ekspedisi;
                            activity.courierCard.setVisibility(0);
                        } else if (activity.orderState.shippingTypes.contains(kostum)) {
                            activity.orderState.inqueryData = kostum;
                            activity.courierCard.setVisibility(0);
                            activity.updateShippingSpinner();
                        }

                        activity.refreshTotals();
                        if (activity.courierResults != null && activity.orderState.inqueryData == ekspedisi) {
                            activity.courierSpinner.setSelection(0, true);
                            activity.populateCourierCosts(0);
                        }
                    }
                }
            }
        }

    }
}
