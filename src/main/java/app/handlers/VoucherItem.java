package app.handlers;

/**
 * One voucher of the promo screen. type is "diskon" (value in percent), "potongan" (value in
 * rupiah) or "gratis_ongkir". maxDiscount and minSpend are "0" when there is no cap or minimum.
 * For a redeemed voucher expiryDate holds the redeem date and status is "sudah_dipakai" once it
 * was used. pointCost is the price in points of a voucher bought with points.
 */
public final class VoucherItem {

    public final String id;
    public final String code;
    public final String title;
    public final String type;
    public final String value;
    public final String maxDiscount;
    public final String minSpend;
    public final String expiryDate;
    public final String quantity;
    public final String pointCost;
    public final String status;
    public final String description;

    public VoucherItem(String id, String code, String title, String type, String value, String maxDiscount, String minSpend, String expiryDate, String quantity, String pointCost, String status, String description) {
        this.id = id;
        this.code = code;
        this.title = title;
        this.type = type;
        this.value = value;
        this.maxDiscount = maxDiscount;
        this.minSpend = minSpend;
        this.expiryDate = expiryDate;
        this.quantity = quantity;
        this.pointCost = pointCost;
        this.status = status;
        this.description = description;
    }

    /** The voucher's description, null when it has none. */
    public String getDescription() {
        if (description == null || description.isEmpty() || description.equals("null")) {
            return null;
        }
        return description;
    }

}
