/*
 * Groups the cart items that ship together with the courier, service options and membership
 * discount chosen for them. The constructor builds a group-level discount from a response when
 * shipping is allowed for the first item's order. setSelectedOption keeps that discount's base in
 * step with the chosen option. getShippingCost adds up item prices, the option's count, the
 * per-item discount deltas, the group discount amount and an extra term, then lets the courier
 * turn that sum into a fee.
 */
package shipping;

import app.check.AppHandler;
import app.checkout.ItemLine;
import app.checkout.ShippingDiscount;
import app.checkout.ShippingType;
import app.order.OrderCounter;
import app.util3.AppHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShipmentGroup {
    public final ArrayList<CartItem> items;
    public ItemLine delivery;
    public AppHandler courier;
    public ArrayList<OrderCounter> shippingOptions;
    public OrderCounter selectedOption;
    public ArrayList<ShippingType> deliveryTypes;
    public ShippingType selectedType;
    public ShipmentViewHolder viewHolder;
    public ShippingDiscount membership;
    public JSONArray tiers;

    public ShipmentGroup(ArrayList<CartItem> items, JSONObject response) {
        this.items = items;
        // Reads the first item's order, so the item list must not be empty; any failure while
        // building the discount leaves membership null.
        if (response != null && AppHelper.isShippingAllowed(response, items.get(0).order, null)) {
            try {
                membership = new ShippingDiscount(response.optString("id_ship"), response.optString("nama_ship"));
                membership.setConfig(response.optString("data_ship"));
                // The group discount gets no product price, unlike the per-item discounts built in
                // CartItem.loadShipment.
                membership.productPrice = null;
            } catch (Exception e) {
                membership = null;
            }
        }
    }

    public String formatSelectedPrice() {
        return AppHelper.formatRupiah(String.valueOf(selectedOption.count));
    }

    public String getCourierFeeLabel(int weightOffset) {
        String fee = "none";
        if (courier != null) {
            fee = courier.getFeeName() + " (" + courier.getFeeLabel() + ") : " + AppHelper.formatRupiah(String.valueOf(getShippingCost(weightOffset)));
        }
        return fee;
    }

    /**
     * Sums item weights, not quantities; a null weight throws.
     */
    public int totalQuantity() {
        int total = 0;
        for (CartItem item : items) {
            total += item.weight;
        }
        return total;
    }

    public int getShippingCost(int extraWeight) {
        // The fee is zero until both an option and a courier are chosen.
        if (selectedOption == null || courier == null) {
            return 0;
        }
        int baseAmount = 0 + this.totalItemPrice();
        // Example: items totalling 50000, option count 10000, item deltas of -2000, group amount 0
        // and offset 0 pass 58000 to the courier.
        return courier.calculateFee(baseAmount + selectedOption.count + totalMembershipDiscount() +
                (membership != null ? Integer.valueOf(membership.getOngkirAmount()) : 0) + extraWeight);
    }

    public int totalItemPrice() {
        int total = 0;
        for (CartItem item : items) {
            total += item.getSubtotal();
        }
        return total;
    }

    public int totalMembershipDiscount() {
        try {
            int discount = 0;
            for (CartItem item : this.items) {
                if (item.shipment != null) {
                    ShippingDiscount d = item.shipment;
                    // Clears each item discount's ongkir base before reading its price delta; any
                    // exception makes the whole total zero.
                    d.ongkirBase = null;
                    discount += d.getProductPriceDelta();
                }
            }
            return discount;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Updates the group discount's base before storing the option; a null option keeps the
     * previous base.
     */
    public void setSelectedOption(OrderCounter option) {
        if (this.membership != null && option != null) {
            this.membership.ongkirBase = option.count;
        }
        this.selectedOption = option;
    }
}
