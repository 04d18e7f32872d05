package app.checkout2;

import org.json.JSONArray;

/**
 * One payment method of the checkout's method list. type (also read as code) is the tipe_bayar
 * sent to the server, "rekening" for bank transfer; imageUrl is the icon that overrides the
 * default on the transaction page ("" when none). subOptions are the method's bank accounts
 * (list_rekening), null when it has none.
 */
public final class PaymentMethod {

    public final String type;
    public final String code;
    public final String name;
    public final String iconUrl;
    public final String imageUrl;
    public JSONArray subOptions;
    public boolean selected;

    public PaymentMethod(String type, String name, String iconUrl, String imageUrl) {
        this.type = type;
        this.code = type;
        this.name = name;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
    }

}
