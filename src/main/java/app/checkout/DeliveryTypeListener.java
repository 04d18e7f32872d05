/*
 * Switches one shipment group, chosen by index, between COD delivery and courier shipping when its
 * radio choice changes. It also updates the screen's shared payment widgets to match. Any other
 * checked id changes nothing.
 */
package app.checkout;

import android.view.View;
import android.widget.RadioGroup;

import co.zalnevex.KONFIRMASI.KonfirmasiTransaksi;

public final class DeliveryTypeListener implements RadioGroup.OnCheckedChangeListener {
   public final KonfirmasiTransaksi transaksi;
   public final int index;

   public DeliveryTypeListener(KonfirmasiTransaksi transaksi, int index) {
      this.transaksi = transaksi;
      this.index = index;
   }

   @Override
   public final void onCheckedChanged(RadioGroup group, int checkedId) {
      int index = this.index;
      KonfirmasiTransaksi transaksi = this.transaksi;
      // COD delivery hides the group's courier options and forces the COD payment radio on.
      // Courier shipping hides that radio and checks transfer instead. Visibility 0 is VISIBLE and
      // 8 is GONE.
      if (checkedId == 2131297287) {
         transaksi.voucherLayout.setVisibility(0);
         transaksi.cartAdapter.items.get(index).viewHolder.optionsLayout.setVisibility(8);
         transaksi.cartAdapter.items.get(index).selectedType = ShippingType.DELIVERY_COD;
         transaksi.courierLayout.setVisibility(8);
         transaksi.codRadio.setVisibility(0);
         transaksi.codRadio.setChecked(true);
      } else if (checkedId == 2131297288) {
         transaksi.voucherLayout.setVisibility(8);
         transaksi.cartAdapter.items.get(index).viewHolder.optionsLayout.setVisibility(0);
         transaksi.cartAdapter.items.get(index).selectedType = ShippingType.EKSPEDISI;
         // This group's courier spinner is reset to its first entry and its rates reapplied.
         transaksi.cartAdapter.items.get(index).viewHolder.courierSpinner.setSelection(0, true);
         transaksi.cartAdapter.applyRajaOngkirRates(index, 0);
         transaksi.courierLayout.setVisibility(View.VISIBLE);
         transaksi.codRadio.setVisibility(8);
         transaksi.transferRadio.setChecked(true);
      }
   }
}
