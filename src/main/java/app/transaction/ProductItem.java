package app.transaction;

import org.json.JSONObject;

/**
 * Product row of the product lists (home, category, search). The arguments follow the JSON
 * keys id_barang, nama_barang, harga_barang, kondisi_barang, url_gambar_barang,
 * harga_barang_asli, kota, harga_grosir, delivery_setting, setting_barang, kecamatan; extras
 * holds the action flags ("fav", "ker", "bel").
 */
public final class ProductItem {

    public final String id;
    public final String name;
    public final String price;
    /** kondisi_barang. */
    public final String stock;
    public final String imageUrl;
    /** harga_barang_asli: the price before the discount, "0", "" or "null" for none. */
    public final String discountPrice;
    public final String city;
    public final String wholesale;
    /** delivery_setting. */
    public final String date;
    /** setting_barang, the JSON that may carry "cashback". */
    public final String extrasJson;
    public final String district;
    public final JSONObject extras;

    public ProductItem(String id, String name, String price, String stock, String imageUrl, String discountPrice, String city, String wholesale, String date, String extrasJson, String district, JSONObject extras) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.stock = stock;
        this.imageUrl = imageUrl;
        this.discountPrice = discountPrice;
        this.city = city;
        this.wholesale = wholesale;
        this.date = date;
        this.extrasJson = extrasJson;
        this.district = district;
        this.extras = extras;
    }

    /**
     * The location shown on the card: the city, with the district in front when there is one.
     * null when the product has no city; "-" marks a digital product.
     */
    public String getCategory() {
        if (city == null || city.isEmpty() || city.equals("null")) {
            return null;
        }
        if (city.equals("-") || district == null || district.isEmpty() || district.equals("null")) {
            return city;
        }
        return district + ", " + city;
    }

}
