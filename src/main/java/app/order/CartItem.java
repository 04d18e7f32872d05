/*
 * Holds one catalogue item's fields as given, with the extras string parsed into a JSONObject;
 * price and stock stay changeable through setters.
 */
package app.order;

import org.json.JSONObject;

public final class CartItem {

    public String title;
    public final String sku;
    public final Integer weight;
    public Integer price;
    public Integer stock;

    public final String tiersJson;

    public final String label;
    public JSONObject extras;

    public CartItem(
            String sku,
            String title,
            String thumb,
            String tiersJson,
            String extras,
            Integer weight,
            Integer price,
            Integer stock,
            String label
    ) {
        this.sku = sku;
        this.title = title;

        this.tiersJson = tiersJson;
        this.weight = weight;
        this.price = price;
        this.stock = stock;
        this.label = label;

        // extras stays null when the string is empty, "null", malformed JSON, or null itself,
        // since the NullPointerException from equals is caught here too.
        try {
            if (!(extras.equals("") || extras.equals("null"))) {
                this.extras = new JSONObject(extras);
            }
        } catch (Exception ignored) {}
    }

    public final String getLabel() {
        return label;
    }
    public final JSONObject getExtras() {
        return extras;
    }
    public final void setPrice(Integer price) {
        this.price = price;
    }
    public final void setStock(Integer stock) {
        this.stock = stock;
    }
}
