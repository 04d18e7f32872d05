package model;

import java.util.ArrayList;

import app.auth.MessagingHolder;
import app.checkout3.SortableItem;

/**
 * One product in the user's favourites. A product comes with either variants or colours and
 * sizes to choose from. suffix is the pre-order text and maxQuantity the minimum order (min_beli),
 * each null when the product has none. name is productName again.
 */
public final class FavoriteItem {

    public final String id;
    public final String productId;
    public final String productName;
    public final String price;
    public final String imageUrl;
    public final String weight;
    public final int stock;
    public final MessagingHolder messagingHolder;
    public final String suffix;
    public final Integer maxQuantity;
    public final String name;

    public ArrayList<SortableItem> variants;
    public ArrayList<String> colors;
    public ArrayList<String> sizes;

    public FavoriteItem(String id, String productId, String productName, String price, String imageUrl, String weight, int stock, MessagingHolder messagingHolder, String suffix, Integer maxQuantity) {
        this.id = id;
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.imageUrl = imageUrl;
        this.weight = weight;
        this.stock = stock;
        this.messagingHolder = messagingHolder;
        this.suffix = suffix;
        this.maxQuantity = maxQuantity;
        this.name = productName;
    }

}
