package model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.auth.MessagingHolder;
import app.checkout3.SortableItem;
import app.ui.CartItemViewHolder;

/**
 * One line of the shopping cart (KeranjangBelanja). type says how the product is chosen: 2 by a
 * variant from variants, 1 by colour and size chips (colors, sizes), 0 not at all. options is
 * the saved chip choice (data_opsi) as JSON, for example {"opsi_warna":["Merah"],
 * "opsi_ukuran":["L"]} or {"opsi":["Pedas"]}. messagingHolder is the product's note field
 * setting, null when it has none. Some screens read values under a second name: id is cartId,
 * name productName, customField messagingHolder, maxQuantity minOrder.
 */
public final class CartItem {

    public final String cartId;
    public final String productId;
    public int quantity;
    public final String productName;
    public int stock;
    public int unitPrice;
    public final String imageUrl;
    public final String note;
    /** harga_grosir: the wholesale price tiers. */
    public final String priceTiers;
    public final MessagingHolder messagingHolder;
    /** id_varian: the variant chosen when the product was put into the cart. */
    public final String selectedOption;
    public final String options;
    /** The pre-order text, null when the product is not a pre-order. */
    public final String suffix;
    /** min_beli, null when the product has no minimum. */
    public final Integer minOrder;

    public int type;
    public ArrayList<SortableItem> variants;
    public ArrayList<String> colors;
    public ArrayList<String> sizes;
    public CartItemViewHolder holder;
    /** Whether the note must be filled in before the cart is saved. */
    public boolean noteEnabled;
    /** Set once the row's saved variant has been put back on its spinner. */
    public boolean selectionReady;

    public final String id;
    public final String name;
    public final MessagingHolder customField;
    public final Integer maxQuantity;

    public CartItem(String cartId, String productId, int quantity, String productName, int stock, int unitPrice, String imageUrl, String note, String priceTiers, MessagingHolder messagingHolder, String selectedOption, String options, String suffix, Integer minOrder) {
        this.cartId = cartId;
        this.productId = productId;
        this.quantity = quantity;
        this.productName = productName;
        this.stock = stock;
        this.unitPrice = unitPrice;
        this.imageUrl = imageUrl;
        this.note = note;
        this.priceTiers = priceTiers;
        this.messagingHolder = messagingHolder;
        this.selectedOption = selectedOption;
        this.options = options;
        this.suffix = suffix;
        this.minOrder = minOrder;
        this.id = cartId;
        this.name = productName;
        this.customField = messagingHolder;
        this.maxQuantity = minOrder;
    }

    /**
     * The saved choices of one chip set: 1 the variant options ("opsi"), 2 the colours
     * ("opsi_warna"), 3 the sizes ("opsi_ukuran"). null when nothing was saved for that set.
     */
    public JSONArray getChips(int set) {
        if (options == null || options.isEmpty() || options.equals("null")) {
            return null;
        }
        try {
            JSONObject saved = new JSONObject(options);
            switch (set) {
                case 1:
                    return saved.optJSONArray("opsi");
                case 2:
                    return saved.optJSONArray("opsi_warna");
                case 3:
                    return saved.optJSONArray("opsi_ukuran");
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

}
