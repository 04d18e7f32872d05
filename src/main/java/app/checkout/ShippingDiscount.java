/*
 * Computes membership-level price adjustments for one shipping option from JSON rules: a product
 * price delta, a shipping-cost delta, reward points, cashback, and which shipping types are
 * allowed. Rules come from two sources: the general config given to setConfig, and the per-ship
 * entry in shipList matched by shipId. Product and points rules prefer the per-ship entry and fall
 * back to config, while shipping-cost and allowed-type rules read config only.
 * buildDescriptionHtml turns the deltas into colored HTML, and getInputValue reads the views given
 * to bindViews.
 */
package app.checkout;

import android.widget.Switch;

import app.util3.AppHelper;
import id.costum.EditTextCurrency;

import org.json.JSONArray;
import org.json.JSONObject;

// Shipping discount model
public final class ShippingDiscount {

    public final String shipId;
    public final String memberLevel;
    /**
     * Defaults to 1. It multiplies fixed deltas and points but not percentage deltas.
     */
    public Integer quantity = 1;
    public Integer productPrice;
    public Integer ongkirBase;
    public JSONObject config;
    public boolean flag = false;
    public Boolean cachedFlag = false;
    public JSONArray shipList;
    public EditTextCurrency priceInput;
    public Switch switchView;

    public ShippingDiscount(String shipId, String memberLevel) {
        this.shipId = shipId;
        this.memberLevel = memberLevel;
    }

    /**
     * Returns config's matikan_dropship value, or false when config is null or the key is absent.
     */
    public Boolean isDropshipDisabled() {
        try {
            if (config != null) {
                return config.optBoolean("matikan_dropship", false);
            }
        } catch (Exception e) {
            AppHelper.reportError(null, e, null);
        }
        return false;
    }

    /**
     * Returns the per-ship data when it has a produk key, otherwise config when that has one,
     * otherwise null.
     */
    public JSONObject getProductData() {
        if (findShipData() != null && findShipData().has("produk")) {
            return findShipData();
        } else {
            if (config != null && config.has("produk")) {
                return config;
            }
        }
        return null;
    }

    public JSONObject getConfig() {
        return config;
    }

    public String buildDescriptionHtml() {
        StringBuilder sb = new StringBuilder();
        final String level = memberLevel;

        // The header and delta lines appear only when a product or ongkir rule exists. A delta of
        // 0 adds no line, so a rule that resolves to 0 shows just the header.
        if (getProductData() != null || (config != null && config.has("ongkir"))) {
            sb.append("<font color='black'>Level Membership : " + level + "</font><br>");

            if (getProductData() != null) {
                if (getProductPriceDelta() < 0) {
                    // The negative delta is negated so the amount after the minus sign is
                    // positive. For example, -5000 prints "-" followed by the formatted 5000.
                    sb.append("<font color='#0ca659'>Harga produk dikurangi : -" + AppHelper.formatRupiah(String.valueOf(-getProductPriceDelta())) + "</font>");
                } else if (getProductPriceDelta() > 0) {
                    sb.append("<font color='red'>Harga produk ditambah : +" + AppHelper.formatRupiah(String.valueOf(getProductPriceDelta())) + "</font>");
                }
            }

            if (config != null && config.has("ongkir")) {
                sb.append("<br>");
                if (getOngkirAmount() < 0) {
                    sb.append("<font color='green'>Ongkir dikurangi : -" + AppHelper.formatRupiah(String.valueOf(-getOngkirAmount())) + "</font>");
                } else if (getOngkirAmount() > 0) {
                    sb.append("<font color='red'>Ongkir ditambah : +" + AppHelper.formatRupiah(String.valueOf(getOngkirAmount())) + "</font>");
                }
            }
        } else {
            sb.append("<font color='black'>Level Membership : " + level + "<br></font>");
            sb.append("<font color='grey'>Tidak ada perubahan harga<br></font>");
        }

        return sb.toString();
    }

    /**
     * With no config, no izin_tipe_kirim list, or an exception while checking, every type is
     * allowed. A null first element denies every type.
     */
    public boolean isShippingTypeAllowed(ShippingType type) {
        try {
            if (config != null && config.has("izin_tipe_kirim")) {
                JSONArray allowed = config.getJSONArray("izin_tipe_kirim");
                if (allowed.isNull(0)) return false;

                // The type codes are: EKSPEDISI 0, both COD variants 1, DELIVERY 2, DELIVERY_COD
                // 3, DIGITAL 4 and KOSTUM 5.
                Integer code = null;
                if (type == ShippingType.EKSPEDISI) code = 0;
                else if (type == ShippingType.COD_MANUAL || type == ShippingType.COD_JNT) code = 1;
                else if (type == ShippingType.DELIVERY) code = 2;
                else if (type == ShippingType.DELIVERY_COD) code = 3;
                else if (type == ShippingType.DIGITAL) code = 4;
                else if (type == ShippingType.KOSTUM) code = 5;

                boolean found = false;
                for (int i = 0; i < allowed.length(); i++) {
                    if (allowed.get(i) == code) found = true;
                }
                return found;
            }
        } catch (Exception e) {
            AppHelper.reportError(null, e, null);
        }
        return true;
    }

    /**
     * Needs config with an ongkir object and a non-null ongkirBase. With tipe1 "fix", nilai is
     * applied per unit; with tipe1 "persen", nilai percent of ongkirBase is applied once. tipe2
     * "tambah" adds and "kurang" subtracts; anything else gives 0.
     */
    public Integer getOngkirAmount() {
        try {
            if (config != null && config.has("ongkir") && ongkirBase != null) {
                JSONObject ongkir = config.getJSONObject("ongkir");
                if (ongkir.optString("tipe1").equals("fix")) {
                    if (ongkir.optString("tipe2").equals("tambah")) {
                        return ongkir.optInt("nilai") * quantity;
                    } else if (ongkir.optString("tipe2").equals("kurang")) {
                        // A fixed reduction is capped at the base cost. For example, base 8000,
                        // nilai 10000 and quantity 2 give -8000 × 2 = -16000 rather than -20000.
                        if (ongkirBase >= ongkir.optInt("nilai")) {
                            return -ongkir.optInt("nilai") * quantity;
                        } else {
                            return -ongkirBase * quantity;
                        }
                    }
                    return 0;
                }
                if (ongkir.optString("tipe1").equals("persen") && ongkirBase != null && ongkirBase > 0) {
                    // Integer division truncates, so 12345 at 10 percent gives 123450 / 100 =
                    // 1234.
                    Integer amount = ongkirBase * ongkir.optInt("nilai") / 100;
                    switch (ongkir.optString("tipe2")) {
                        case "tambah":
                            return amount;
                        case "kurang":
                            return -amount;
                        default:
                            return 0;
                    }
                }
            }
        } catch (Exception e) {
            AppHelper.reportError(null, e, null);
            return 0;
        }
        return 0;
    }

    /**
     * When the per-ship data has jumlah_poin, that value is a fixed count per unit. Otherwise
     * config's jumlah_poin divides productPrice, so a price of 25000 and jumlah_poin of 10000 give
     * 2 points, or 4 at quantity 2. A per-ship value of 0 or less returns null without falling
     * back to config.
     */
    public String getPointsAmount() {
        if (findShipData() != null && findShipData().has("jumlah_poin")) {
            if (findShipData().optInt("jumlah_poin", 0) > 0) {
                return String.valueOf(findShipData().optInt("jumlah_poin") * quantity);
            }
        } else if (config != null && config.has("jumlah_poin")) {
            if (config.optInt("jumlah_poin", 0) > 0 && productPrice != null) {
                Integer points = productPrice / config.optInt("jumlah_poin");
                if (points > 0) return String.valueOf(points * quantity);
            }
        }
        return null;
    }

    /**
     * Applies the same rules as getOngkirAmount to the produk object and productPrice. For
     * example, fix/kurang with nilai 3000 on a price of 20000 at quantity 2 gives -6000.
     */
    public Integer getProductPriceDelta() {
        try {
            if (getProductData() != null && productPrice != null) {
                JSONObject product = getProductData().getJSONObject("produk");
                if (product.optString("tipe1").equals("fix")) {
                    if (product.optString("tipe2").equals("tambah")) {
                        return product.optInt("nilai") * quantity;
                    } else if (product.optString("tipe2").equals("kurang")) {
                        if (productPrice >= product.optInt("nilai")) {
                            return -product.optInt("nilai") * quantity;
                        } else {
                            return -productPrice * quantity;
                        }
                    }
                    return 0;
                }
                if (product.optString("tipe1").equals("persen") && productPrice != null && productPrice > 0) {
                    Integer amount = productPrice * product.optInt("nilai") / 100;
                    switch (product.optString("tipe2")) {
                        case "tambah":
                            return amount;
                        case "kurang":
                            return -amount;
                        default:
                            return 0;
                    }
                }
            }
        } catch (Exception e) {
            AppHelper.reportError(null, e, null);
            return 0;
        }
        return 0;
    }

    /**
     * Returns the per-ship cashback_ship object, or null when there is no ship data, no cashback,
     * or a tipe_cashback of "block".
     */
    public JSONObject getCashbackShip() {
        if (findShipData() == null) return null;
        if (findShipData().optJSONObject("cashback_ship") != null &&
                findShipData().optJSONObject("cashback_ship").optString("tipe_cashback").equals("block")) {
            return null;
        }
        return findShipData().optJSONObject("cashback_ship");
    }

    /**
     * Scans shipList in order for the first entry whose id_ship string equals shipId and returns
     * its data_ship. A matching entry without data_ship throws, the error is reported, and the
     * result is null. A null shipId never matches.
     */
    public JSONObject findShipData() {
        try {
            if (shipList != null) {
                for (int i = 0; i < shipList.length(); i++) {
                    JSONObject item = shipList.getJSONObject(i);
                    if (item.optString("id_ship").equals(shipId)) {
                        return item.getJSONObject("data_ship");
                    }
                }
            }
        } catch (Exception e) {
            AppHelper.reportError(null, e, null);
        }
        return null;
    }

    /**
     * Returns the cleaned integer string only while the switch is checked, so bindViews must run
     * first. If a price input is bound without a switch, the null switch throws, the error is
     * reported, and the result is null.
     */
    public String getInputValue() {
        try {
            if (priceInput != null && switchView.isChecked()) {
                return priceInput.getCleanIntValueString();
            }
        } catch (Exception e) {
            AppHelper.reportError(null, e, null);
        }
        return null;
    }

    /**
     * Invalid JSON is reported and leaves the previous config unchanged.
     */
    public void setConfig(String json) {
        try {
            config = new JSONObject(json);
        } catch (Exception e) {
            AppHelper.reportError(null, e, null);
        }
    }

    public void bindViews(EditTextCurrency priceInput, Switch switchView) {
        this.priceInput = priceInput;
        this.switchView = switchView;
    }
}
