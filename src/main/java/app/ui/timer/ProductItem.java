package app.ui.timer;

/**
 * Product card of a home widget. discountPrice is the crossed-out price before the discount
 * ("0", "" or "null" when there is none); cashbackJson is the product's setting_barang JSON.
 */
public final class ProductItem {

    public final String id;
    public final String name;
    public final String price;
    public final String stock;
    public final String imageUrl;
    public final String discountPrice;
    public final String wholesale;
    public final String cashbackJson;

    /**
     * stock takes kondisi_barang, the condition text shown on the card.
     */
    public ProductItem(String id, String name, String price, String stock, String imageUrl, String discountPrice, String wholesale, String cashbackJson) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.stock = stock;
        this.imageUrl = imageUrl;
        this.discountPrice = discountPrice;
        this.wholesale = wholesale;
        this.cashbackJson = cashbackJson;
    }

}
