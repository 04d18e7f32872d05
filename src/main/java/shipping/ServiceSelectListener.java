/*
 * Reacts when a shipping service is picked for one shipment group in the order list. It stores the
 * chosen option on the group, rewrites the fee and cart total labels, shows or hides the
 * membership fee adjustment, and finally asks the checkout screen to recompute its totals. Each
 * step reads the group again from the adapter by index, so that index must still point at a
 * ShipmentGroup.
 */
package shipping;

import android.view.View;
import android.widget.AdapterView;

import app.checkout.ShippingDiscount;
import app.checkout.ShippingType;
import app.home.OrderListAdapter;
import app.util3.AppHelper;

import co.zalnevex.KONFIRMASI.KonfirmasiTransaksi;

public final class ServiceSelectListener implements AdapterView.OnItemSelectedListener {
    public final OrderListAdapter adapter;
    public final int groupIndex;
    public final ShipmentViewHolder holder;

    public ServiceSelectListener(OrderListAdapter adapter, int groupIndex, ShipmentViewHolder holder) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
        this.holder = holder;
    }

    /**
     * The spinner position indexes the group's shippingOptions list, so the spinner must list the
     * options in the same order.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        ((ShipmentGroup) adapter.items.get(groupIndex)).setSelectedOption(((ShipmentGroup) adapter.items.get(groupIndex)).shippingOptions.get(pos));
        // The labels are written only after the selection is stored, because they read the
        // selected option.
        holder.ongkirText.setText("Ongkir : " + ((ShipmentGroup) adapter.items.get(groupIndex)).formatSelectedPrice());
        holder.totalText.setText("Total Keranjang : " + AppHelper.formatRupiah(String.valueOf(adapter.getItemTotal(groupIndex))));
        // The membership block runs only when the group was built with a shipping discount.
        if (((ShipmentGroup) adapter.items.get(groupIndex)).membership != null) {
            ShippingDiscount discount = ((ShipmentGroup) adapter.items.get(groupIndex)).membership;
            int ongkirAmount = discount != null ? discount.getOngkirAmount() : 0;
            // A zero adjustment hides the membership line. A negative amount is shown as a
            // reduction and a positive one as a surcharge, each with the member level; for
            // example, -5000 becomes "Ongkir dikurangi : -" followed by 5000 formatted.
            if (ongkirAmount == 0) {
                holder.membershipText.setVisibility(View.GONE);
            } else {
                holder.membershipText.setVisibility(View.VISIBLE);
                StringBuilder msg = new StringBuilder();
                // Without an ongkir entry in the config, the line stays visible but empty.
                if (discount.config != null && discount.config.has("ongkir")) {
                    int ongkirVal = discount.getOngkirAmount();
                    String levelName = discount.memberLevel;
                    if (ongkirVal < 0) {
                        msg.append("Level Membership : " + levelName + "\n");
                        msg.append("Ongkir dikurangi : -" + AppHelper.formatRupiah(String.valueOf(Math.abs(ongkirVal))));
                    } else if (discount.getOngkirAmount() > 0) {
                        msg.append("Level Membership : " + levelName + "\n");
                        msg.append("Ongkir ditambah : +" + AppHelper.formatRupiah(String.valueOf(discount.getOngkirAmount())));
                    }
                }
                holder.membershipText.setText(msg.toString());
            }
            // When deliveryTypes holds both EKSPEDISI and KOSTUM, EKSPEDISI becomes the selected
            // type; this happens only inside the membership branch.
            if (((ShipmentGroup) adapter.items.get(groupIndex)).deliveryTypes.contains(ShippingType.EKSPEDISI) &&
                    ((ShipmentGroup) adapter.items.get(groupIndex)).deliveryTypes.contains(ShippingType.KOSTUM)) {
                ((ShipmentGroup) adapter.items.get(groupIndex)).selectedType = ShippingType.EKSPEDISI;
            }
        }
        // The fee label is hidden only when the summed item weight is zero and the selected
        // option's count is zero.
        if (((ShipmentGroup) adapter.items.get(groupIndex)).totalQuantity() == 0 &&
                String.valueOf(((ShipmentGroup) adapter.items.get(groupIndex)).selectedOption.count).equals("0")) {
            holder.ongkirText.setVisibility(View.GONE);
        } else {
            holder.ongkirText.setVisibility(View.VISIBLE);
        }
        ((KonfirmasiTransaksi) adapter.state).refreshCheckoutTotals();
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
