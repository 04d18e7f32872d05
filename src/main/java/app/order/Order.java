/*
 * Models one order line: a quantity of a CartItem plus optional voucher, shipping, delivery
 * address and inquiry data, and derives its money amounts on demand. getUnitPrice feeds
 * getSubtotal, which together with the counter amount feeds getGrandTotal, getShippingCost and
 * getTotal, while getExtraCost reads the shipping state built by applyShip. Nothing is cached, so
 * totals follow the fields at call time. setCartItem must come before any price method or
 * applyShip, since each reads item.
 */
package app.order;

import app.check.AppHandler;
import app.checkout.DiscountRule;
import app.checkout.ItemLine;
import app.checkout.ShippingDiscount;
import app.checkout.ShippingType;
import app.util3.AppHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Order {

    public final String productId;
    public final String id;

    public String variantId;
    public StaggeredSpanHelper voucher;

    public JSONObject inquery;
    public int quantity;
    public CartItem item;
    public int balance = 0;

    public ShippingType inqueryData;
    public DiscountRule address;

    public ShippingDiscount shipState;

    public ArrayList purchases;
    public String note;

    public ArrayList shippingTypes;
    public AppHandler shipInfo;

    public ItemLine customCourier;
    public ItemLine variant;

    public OrderCounter counter;

    /**
     * sessionId becomes productId; the counter starts at 0 and inactive, so it adds nothing to
     * totals until replaced.
     */
    public Order(int quantity, String sessionId, String id, String inqueryJson) {
        this.inquery = null;
        this.balance = 0;

        this.quantity = quantity;
        this.id = id;
        this.productId = sessionId;
        this.counter = new OrderCounter(0);

        // A null or "{}" string, or one that fails to parse, leaves inquery null.
        if(!(inqueryJson == null || inqueryJson.equals("{}"))) {
            try {
                this.inquery = new JSONObject(inqueryJson);
            } catch (JSONException e) {}
        }

    }

    // Tiered price: the last tier whose minimum quantity is reached wins.
    public final int getUnitPrice() {
        try {
            // Example with tiers [{jumlah:5,harga:900},{jumlah:10,harga:800}] and item.price 1000:
            // quantity 12 gives 800, 7 gives 900, and 3 matches no tier so thisprice stays 0 and
            // 1000 is returned.
            if (item.tiersJson.equals("null") || item.tiersJson.equals("") || !item.tiersJson.startsWith("[")) {
                return item.price;
            } else {
                JSONArray tiers = new JSONArray(item.tiersJson);
                int thisprice = 0;
                // Tiers are read in array order, so a later tier with a lower minimum overrides an
                // earlier, higher one.
                for (int i = 0; i < tiers.length(); i++) {
                    JSONObject tier = tiers.getJSONObject(i);
                    if (quantity >= tier.optInt("jumlah")) {
                        thisprice = tier.optInt("harga");
                    }
                }
                return thisprice > 0 ? thisprice : item.price;
            }
        } catch (Exception e) {
            return item.price;
        }
    }

    public final String getPurchaseList() {
        // Without a purchase list the order id is returned instead; each entry must be a String or
        // the cast throws.
        if(this.purchases != null) {
            StringBuilder res = new StringBuilder();
            res.append("Daftar pembelian\n");
            for(Object purchase : this.purchases) {
                res.append("- ").append((String) purchase).append("\n");
            }
            return res.toString();
        } else {
            return this.id;
        }
    }

    public final String getDeliveryJson() {
        String address;

        // Coordinates are written as strings; any JSON failure falls back to the same "none" as a
        // missing address.
        try {
            if (this.address != null) {
                JSONObject send = new JSONObject();
                send.put("lat_member", String.valueOf(this.address.scaleY));
                send.put("lng_member", String.valueOf(this.address.value));

                send.put("lat_client", String.valueOf(this.address.left));
                send.put("lng_client", String.valueOf(this.address.scaleX));

                send.put("nama_jalan", this.address.name);
                send.put("no_delivery", this.address.title);
                send.put("penerima", this.address.subtitle);

                address = send.toString();
            } else {
                address = "none";
            }
        } catch (JSONException e) {
            address = "none";
        }

        return address;
    }

    public final Integer getGrandTotal() {
        // Grand total is subtotal plus counter amount plus admin fee, without shipping or extra
        // costs. Example: 2 × 15000 + 0 + 2500 = 32500.
        int subtotal = getSubtotal() + this.counter.count;

        int admin = 0;
        if(this.shipInfo != null) {
            JSONObject config = (JSONObject) this.shipInfo.primary;
            try {
                // A missing setting_biaya key leaves the fee at 0; a read error is reported and
                // also leaves 0.
                if (config.has("setting_biaya")) {
                    admin = config.getJSONObject("setting_biaya").optInt("jumlah_biaya");
                }
            } catch (Exception e) {
                AppHelper.reportError(null, e, null);
            }
        }

        return subtotal + admin;
    }
    public final String getPriceText() {
        return AppHelper.formatRupiah(String.valueOf(getUnitPrice()));
    }

    public final int getMaxQuantity() {
        if(this.voucher != null && this.voucher.getSpanCount() > 0) {
            int amax;

            // The voucher amount is capped: by the counter amount when endIndex is 3, otherwise by
            // the grand total. Example: amount 50000 with grand total 32500 gives 32500; amount
            // 20000 gives 20000.
            if(this.voucher.endIndex == 3 && this.voucher.getSpanCount() > this.counter.count) {
                amax = this.counter.count;
            } else if(this.voucher.getSpanCount() > getGrandTotal()) {
                amax = this.getGrandTotal();
            } else {
                amax = this.voucher.getSpanCount();
            }

            return amax;
        } else {
            return 0;
        }
    }

    public final String getInqueryText() {
        StringBuilder inquery = new StringBuilder();

        try {
            if (this.inquery != null && this.inquery.has("inquery")) {
                JSONObject inquiryData = this.inquery.getJSONObject("inquery");
                Iterator keys = inquiryData.keys();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // Only String and Integer values become "key   :   value" lines; nested
                    // objects, arrays, booleans and decimals are skipped, and an error returns the
                    // lines built so far.
                    if ((inquiryData.get(key) instanceof String) || (inquiryData.get(key) instanceof Integer)) {
                        inquery.append(key).append("   :   ").append(inquiryData.optString(key)).append("\n");
                    }
                }
            }
        } catch (Exception e) {
        }

        return inquery.toString();
    }

    public final String getNote() {
        return this.id;
    }

    public final String getWeightText() {
        // Example: quantity 3 and weight 250 give "750gr".
        int total = ((int) this.quantity) * this.item.weight;
        return total + "gr";
    }

    public final int getShippingCost() {
        // shipInfo computes the fee from subtotal plus counter amount plus getExtraCost; with no
        // shipInfo the cost is 0.
        if(this.counter != null && this.shipInfo != null) {
            int subtotal = this.getSubtotal() + this.counter.count;
            int cost = this.shipInfo.calculateFee(subtotal + this.getExtraCost());
            return cost;
        } else {
            return 0;
        }
    }

    public final int getSubtotal() {
        return ((int) this.quantity) * this.getUnitPrice();
    }

    public final Integer getTotal() {
        // Total is subtotal plus counter amount, shipping and extra cost, minus the capped voucher
        // amount; getExtraCost runs twice, once inside getShippingCost.
        int subtotal = this.getSubtotal() + this.counter.count;
        int shippingCost = this.getShippingCost();
        int subtotalWithShipping = subtotal + shippingCost;
        int extraCost = this.getExtraCost();
        int totalBeforeMax = subtotalWithShipping + extraCost;
        return totalBeforeMax - this.getMaxQuantity();
    }

    public final int getExtraCost() {
        int cost = 0;
        if(this.shipState != null) {
            // The counter amount is written into the shipping state before it is read, so even
            // this getter changes shipState.
            this.shipState.ongkirBase = this.counter.count;
            ShippingDiscount ship = this.shipState;
            int totalItems = ship.getProductPriceDelta();

            int logValue = ship.getOngkirAmount().intValue();
            cost = totalItems + logValue;
            if(ship.priceInput != null && ship.cachedFlag) {
                cost += ship.priceInput.getCleanIntValue();
            }
        }

        return cost;
    }

    public final void wrapInquery() {
        // Moves the current inquery one level down under "inquery"; each call nests once more, and
        // a null inquery yields an empty object because org.json drops null values.
        try {
            JSONObject inquery = this.inquery;
            this.inquery = new JSONObject();
            this.inquery.put("inquery", inquery);
        } catch (JSONException e) {
            this.inquery = null;
        }

    }

    public final void setInquery(JSONObject inquery) {
        try {
            // Other top-level keys already in inquery are kept; only "inquery" is replaced.
            if(this.inquery == null) {
                this.inquery = new JSONObject();
            }

            this.inquery.put("inquery", inquery);
        } catch (JSONException e) {
            this.inquery = null;
        }

    }

    public final void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public final void applyShip(JSONObject shipData) {
        try {
            // Missing fields read as empty strings through optString; any exception leaves
            // shipState null, which makes getExtraCost 0.
            ShippingDiscount ship = new ShippingDiscount(shipData.optString("id_ship"), shipData.optString("nama_ship"));
            ship.setConfig(shipData.optString("data_ship"));
            // productPrice is a snapshot of the subtotal; after a quantity change applyShip must
            // run again for it to follow.
            ship.productPrice = this.getSubtotal();
            if(this.item.extras != null) {
                if(this.item.extras.has("membership")) {
                    JSONArray membership = this.item.extras.getJSONArray("membership");

                    try {
                        ship.shipList = membership;
                    } catch (Exception e) {
                        AppHelper.reportError(null, e, null);
                    }
                }
            }

            boolean hasPurchases;
            if(this.purchases != null) {
                hasPurchases = true;
            } else {
                hasPurchases = false;
            }

            if(hasPurchases) {
                ship.quantity = this.quantity;
            }

            this.shipState = ship;
        } catch (Exception e) {
            this.shipState = null;
        }

    }

    public final void markDelivered() {
        if(this.shipState != null) {
            this.shipState.flag = true;
        }

    }

    public final void setCartItem(CartItem item) {
        this.item = item;
    }
    public final void setToken(String val) {
        this.note = val;
    }
}
