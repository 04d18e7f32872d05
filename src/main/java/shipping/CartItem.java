/*
 * Holds one cart line's product data and derives its unit price and line price. The unit price
 * comes from a JSON tier list when one is present and falls back to the base price; the subtotal
 * multiplies that price by the quantity. Option text is built from a JSON options object.
 * loadShipment builds a per-item shipping discount from a response, seeded with the subtotal and
 * with any membership tiers found in the extra JSON. Items sort by their numeric order string.
 */
package shipping;

import app.checkout.ItemLine;
import app.checkout.ShippingDiscount;
import app.util3.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CartItem implements Comparable<CartItem> {
    public final String title;
    public final String order;
    public String sizeInfo;
    public final String colorInfo;
    public final String priceTiers;
    public final String extraJson;
    public final String variant;
    public final Integer weight;
    public Integer basePrice;
    public final Integer quantity;
    public final String productId;
    public final String description;
    public ItemLine extraInfo;
    public String optionsText;
    public ShippingDiscount shipment;

    public CartItem(String id, String name, String order, String size, String color,
                    String tiers, String extra, String variant,
                    Integer weight, Integer price, Integer qty, String description) {
        this.title = name;
        this.order = order;
        this.sizeInfo = size;
        this.colorInfo = color;
        this.priceTiers = tiers;
        this.extraJson = extra;
        this.variant = variant;
        this.weight = weight;
        this.basePrice = price;
        this.quantity = qty;
        this.productId = id;
        this.description = description;
    }

    public Integer getTierPrice() {
        // Starts from the base price; tiers apply only when the tier string looks like a JSON
        // array.
        Integer result = this.basePrice;
        try {
            // The literal "null" and empty strings mean no tiers; a null tier string throws, which
            // is caught and keeps the base price.
            if (!this.priceTiers.equals("null") && !this.priceTiers.equals("") && this.priceTiers.startsWith("[")) {
                JSONArray tiers = new JSONArray(this.priceTiers);
                result = 0;
                // Tiers are scanned in order and the last one whose jumlah is at or below the
                // quantity wins. Example: [{jumlah:1,harga:100},{jumlah:10,harga:90}] gives 90 for
                // quantity 12 and 100 for quantity 5.
                for (int idx = 0; idx < tiers.length(); idx++) {
                    JSONObject tier = tiers.getJSONObject(idx);
                    if (this.quantity >= tier.optInt("jumlah")) {
                        result = tier.optInt("harga");
                    }
                }
                // If no tier matches, or the matching harga is zero or missing, the base price is
                // used.
                if (result <= 0) {
                    result = this.basePrice;
                }
            }
        } catch (Exception ignored) {
            result = this.basePrice;
        }
        return result;
    }

    public JSONObject getExtraJsonObject() {
        try {
            // Returns null for empty, literal "null", null or malformed extra JSON, so callers
            // must check for null.
            if (!this.extraJson.equals("") && !this.extraJson.equals("null")) {
                return new JSONObject(this.extraJson);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * With a variant name, the text is the name followed by the opsi entries, comma-separated and
     * ending with a period, e.g. "Red. S, M.". Without one, it shows the first colour and first
     * size entries on separate lines. optionsText is left unchanged when neither case applies or
     * parsing fails.
     */
    public void buildOptionsText(String variantName, String optionsJson) {
        try {
            JSONObject json = new JSONObject(optionsJson);
            if (variantName != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(variantName + ". ");
                if (json.has("opsi") && json.getJSONArray("opsi").length() > 0) {
                    for (int i = 0; i < json.getJSONArray("opsi").length(); i++) {
                        if (i == json.getJSONArray("opsi").length() - 1) {
                            sb.append(json.getJSONArray("opsi").optString(i) + ".");
                        } else {
                            sb.append(json.getJSONArray("opsi").optString(i) + ", ");
                        }
                    }
                }
                optionsText = sb.toString();
            } else if (json.has("opsi_warna") || json.has("opsi_ukuran")) {
                StringBuilder sb = new StringBuilder();
                if (json.has("opsi_warna") && !json.getJSONArray("opsi_warna").optString(0, "").equals("")) {
                    sb.append("Warna : " + json.getJSONArray("opsi_warna").optString(0));
                }
                // The newline is added whenever both keys exist, even if one of their first values
                // is empty.
                if (json.has("opsi_warna") && json.has("opsi_ukuran")) {
                    sb.append("\n");
                }
                if (json.has("opsi_ukuran") && !json.getJSONArray("opsi_ukuran").optString(0, "").equals("")) {
                    sb.append("Ukuran : " + json.getJSONArray("opsi_ukuran").optString(0));
                }
                optionsText = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the order strings as integers; a non-numeric order throws NumberFormatException.
     */
    @Override
    public int compareTo(CartItem other) {
        int otherId = Integer.parseInt(other.order);
        return Integer.parseInt(this.order) - otherId;
    }

    /**
     * Any failure while building the shipment leaves it null.
     */
    public void loadShipment(JSONObject response) {
        try {
            this.shipment = new ShippingDiscount(response.optString("id_ship"), response.optString("nama_ship"));
            this.shipment.setConfig(response.optString("data_ship"));
            // Seeds the discount with this line's subtotal at the current tier price and quantity.
            this.shipment.productPrice = this.getSubtotal();
            // Membership tiers from the extra JSON become the discount's ship list. If they are
            // not an array, the outer handler catches the error and drops the whole shipment.
            if (this.getExtraJsonObject() != null && this.getExtraJsonObject().has("membership")) {
                ShippingDiscount target = this.shipment;
                JSONArray membershipTiers = this.getExtraJsonObject().getJSONArray("membership");
                try {
                    target.shipList = membershipTiers;
                } catch (Exception e) {
                    AppHelper.logError(null, e, null);
                }
            }
        } catch (Exception e) {
            this.shipment = null;
        }
    }

    /**
     * Throws NullPointerException when the quantity is null, or when the base price is null and no
     * tier applies.
     */
    public Integer getSubtotal() {
        return getTierPrice() * quantity;
    }
}
