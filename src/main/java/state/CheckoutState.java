package state;

import app.checkout.DiscountRule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the multi-shop checkout (KonfirmasiTransaksi) has chosen so far: the applied voucher rule
 * (a StaggeredSpanHelper, null when none), the own-delivery rule (a DiscountRule, null when
 * none), the user's balance and the transaction token of the page.
 */
public final class CheckoutState {

    public Object voucher;
    public Object delivery;
    public int balance;
    public Object token;

    /**
     * The chosen delivery point as the JSON the order request sends (client and member
     * coordinates as strings, street, phone and recipient), or the literal "none" without a
     * delivery rule or when the JSON cannot be built. Same content as Order.getDeliveryJson.
     */
    public String isDropshipDisabled() {
        if (!(delivery instanceof DiscountRule)) {
            return "none";
        }
        DiscountRule rule = (DiscountRule) delivery;
        try {
            JSONObject send = new JSONObject();
            send.put("lat_member", String.valueOf(rule.scaleY));
            send.put("lng_member", String.valueOf(rule.value));
            send.put("lat_client", String.valueOf(rule.left));
            send.put("lng_client", String.valueOf(rule.scaleX));
            send.put("nama_jalan", rule.name);
            send.put("no_delivery", rule.title);
            send.put("penerima", rule.subtitle);
            return send.toString();
        } catch (JSONException e) {
            return "none";
        }
    }

}
