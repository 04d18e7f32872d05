/*
 * Applies a payment-method choice to the screen, with mode choosing both the target type and the
 * radio ids handled. In modes 0 and 1, only the first shipment group's shipping type changes, and
 * the courier and payment-info panels are swapped. refreshCheckoutTotals() then runs even when the
 * id matches no branch. Mode 0 can also start a server rate check for courier COD through
 * FileUploader with request code 3. Other modes toggle fields of a ProductOrderDialog.
 */
package app.checkout;

import android.view.View;
import android.widget.RadioGroup;

import co.zalnevex.KONFIRMASI.KonfirmasiTransaksi;
import app.util3.AppHelper;
import app.checkout3.FileUploader;
import app.checkout3.ProductOrderDialog;
import app.order.OrderCounter;
import shipping.ShipmentGroup;
import shipping.ShipmentViewHolder;

import java.util.HashMap;

public final class PaymentMethodListener implements RadioGroup.OnCheckedChangeListener {
   public final int mode;
   /**
    * Must match mode: a KonfirmasiTransaksi for 0 and 1 and a ProductOrderDialog otherwise, or the
    * cast throws.
    */
   public final Object target;

   public PaymentMethodListener(int mode, Object target) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void onCheckedChanged(RadioGroup group, int checkedId) {
      KonfirmasiTransaksi transaksi;
      ShipmentGroup firstGroup;
      switch (this.mode) {
         case 0:
            transaksi = (KonfirmasiTransaksi)this.target;
            // get(0) needs at least one shipment group.
            firstGroup = transaksi.cartAdapter.items.get(0);
            // COD-style choice: the button reads PESAN, and the courier and payment-info panels
            // are hidden. The first matching rule sets the type. A visible, checked delivery radio
            // gives DELIVERY_COD. Otherwise, if COD_JNT is offered, the type is left unset and a
            // rate request is sent. Otherwise COD_MANUAL gets a zero-count option and a
            // manual-cost notice.
            if (checkedId == 2131297286) {
               transaksi.payButton.setText("PESAN");
               transaksi.setCourierVisibility(8);
               transaksi.paymentInfoLayout.setVisibility(8);
               if (transaksi.deliveryRadio.getVisibility() == 0 && transaksi.deliveryRadio.isChecked()) {
                  firstGroup.selectedType = ShippingType.DELIVERY_COD;
               } else if (firstGroup.deliveryTypes.contains(ShippingType.COD_JNT)) {
                  AppHelper.showProgressDialog(transaksi, "", "Memeriksa ongkir " + transaksi.courierName + "...", false);
                  HashMap<String, String> params = new HashMap<>();
                  params.put("url", transaksi.getString(2131755078) + "transaksi/multi/HitungOngkirMulti.php");
                  // The courier name is lower-cased for the request, while the progress text shows
                  // it as stored.
                  params.put("nama_kurir", transaksi.courierName.toLowerCase());
                  params.put("tipe", "checkjnt");
                  params.put("token_trans", transaksi.getTransactionToken());
                  new FileUploader(transaksi, params, 3, transaksi);
               } else if (firstGroup.deliveryTypes.contains(ShippingType.COD_MANUAL)) {
                  firstGroup.selectedType = ShippingType.COD_MANUAL;
                  firstGroup.setSelectedOption(new OrderCounter(0));
                  transaksi.shippingStatusText.setText("Ongkos kirim akan kami hitung secara manual");
                  transaksi.shippingStatusText.setVisibility(View.VISIBLE);
                  ShipmentViewHolder vh1 = firstGroup.viewHolder;
                  // The group's shipping and total texts are refreshed from the zero option's
                  // formatted price and the item total of group 0.
                  KonfirmasiTransaksi.showOngkirAndTotal(vh1.ongkirText, vh1.totalText, firstGroup.formatSelectedPrice(), String.valueOf(transaksi.cartAdapter.getItemTotal(0)));
                  firstGroup.viewHolder.optionsLayout.setVisibility(8);
               }

               // Only when the reseller config flag is true does COD turn cachedFlag on and show
               // the order summary. The two non-COD choices reverse both.
               if (transaksi.resellerShipping != null && transaksi.resellerShipping.config.optBoolean("reseller", false)) {
                  transaksi.resellerShipping.cachedFlag = true;
                  transaksi.orderSummaryText.setVisibility(View.VISIBLE);
               }
            } else if (checkedId == 2131297294) {
               transaksi.payButton.setText("BAYAR");
               transaksi.setCourierVisibility(View.VISIBLE);
               transaksi.paymentInfoLayout.setVisibility(8);
               transaksi.shippingStatusText.setVisibility(8);
               if (transaksi.deliveryRadio.getVisibility() == 0 && transaksi.deliveryRadio.isChecked()) {
                  firstGroup.selectedType = ShippingType.DELIVERY;
               } else if (firstGroup.tiers != null && firstGroup.deliveryTypes.contains(ShippingType.EKSPEDISI)) {
                  firstGroup.selectedType = ShippingType.EKSPEDISI;
                  firstGroup.viewHolder.optionsLayout.setVisibility(View.VISIBLE);
                  firstGroup.viewHolder.courierSpinner.setSelection(0, true);
                  transaksi.cartAdapter.applyRajaOngkirRates(0, 0);
               }

               if (transaksi.resellerShipping != null && transaksi.resellerShipping.config.optBoolean("reseller", false)) {
                  transaksi.resellerShipping.cachedFlag = false;
                  transaksi.orderSummaryText.setVisibility(8);
               }
            } else if (checkedId == 2131297293) {
               transaksi.payButton.setText("BAYAR");
               transaksi.setCourierVisibility(8);
               transaksi.paymentInfoLayout.setVisibility(View.VISIBLE);
               transaksi.shippingStatusText.setVisibility(8);
               if (transaksi.deliveryRadio.getVisibility() == 0 && transaksi.deliveryRadio.isChecked()) {
                  firstGroup.selectedType = ShippingType.DELIVERY;
               } else if (firstGroup.tiers != null && firstGroup.deliveryTypes.contains(ShippingType.EKSPEDISI)) {
                  firstGroup.selectedType = ShippingType.EKSPEDISI;
                  firstGroup.viewHolder.optionsLayout.setVisibility(View.VISIBLE);
                  firstGroup.viewHolder.courierSpinner.setSelection(0, true);
                  transaksi.cartAdapter.applyRajaOngkirRates(0, 0);
               }

               if (transaksi.resellerShipping != null && transaksi.resellerShipping.config.optBoolean("reseller", false)) {
                  transaksi.resellerShipping.cachedFlag = false;
                  transaksi.orderSummaryText.setVisibility(8);
               }
            }

            transaksi.refreshCheckoutTotals();
            break;
         case 1:
            transaksi = (KonfirmasiTransaksi)this.target;
            if (checkedId == 2131297293) {
               int none = KonfirmasiTransaksi.NONE;
               transaksi.setCourierVisibility(8);
               transaksi.paymentInfoLayout.setVisibility(View.VISIBLE);
               // For both ids, the first group becomes DIGITAL when offered and EKSPEDISI
               // otherwise. With null deliveryTypes the type stays unchanged, and only the panel
               // visibility differs between the two choices.
               if (transaksi.cartAdapter.items.get(0).deliveryTypes != null) {
                  if (transaksi.cartAdapter.items.get(0).deliveryTypes.contains(ShippingType.DIGITAL)) {
                     transaksi.cartAdapter.items.get(0).selectedType = ShippingType.DIGITAL;
                  } else {
                     transaksi.cartAdapter.items.get(0).selectedType = ShippingType.EKSPEDISI;
                  }
               }
            } else if (checkedId == 2131297294) {
               int none = KonfirmasiTransaksi.NONE;
               transaksi.setCourierVisibility(View.VISIBLE);
               transaksi.paymentInfoLayout.setVisibility(8);
               if (transaksi.cartAdapter.items.get(0).deliveryTypes != null) {
                  if (transaksi.cartAdapter.items.get(0).deliveryTypes.contains(ShippingType.DIGITAL)) {
                     transaksi.cartAdapter.items.get(0).selectedType = ShippingType.DIGITAL;
                  } else {
                     transaksi.cartAdapter.items.get(0).selectedType = ShippingType.EKSPEDISI;
                  }
               }
            }

            transaksi.refreshCheckoutTotals();
            break;
         default:
            ProductOrderDialog orderDialog = (ProductOrderDialog)this.target;
            // One choice shows the note field and confirm button and hides the variant layout. Any
            // other id does the reverse.
            if (checkedId == 2131297285) {
               orderDialog.noteContainer.setVisibility(View.VISIBLE);
               orderDialog.confirmButton.setVisibility(View.VISIBLE);
               orderDialog.variantLayout.setVisibility(8);
            } else {
               orderDialog.noteContainer.setVisibility(8);
               orderDialog.confirmButton.setVisibility(8);
               orderDialog.variantLayout.setVisibility(View.VISIBLE);
            }
      }
   }
}
