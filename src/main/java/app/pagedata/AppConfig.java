/*
 * Turns a server JSON response into app settings: parseSettings keeps the response in reload and
 * parses its "setting_aplikasi" string into data, and saveSettings then copies flags, counters and
 * strings from both into the "settings" SharedPreferences. parseSettings has to run first, because
 * most other members read data or reload without null checks. The bill-status check replaces
 * reload with the nested bill object, so buildCustomerInfo, buildBillDetail and any later getter
 * that reads reload work on that object instead of the response.
 */
package app.pagedata;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.util3.AppHelper;

import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.GetDomainName;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings and capability checks derived from the API response.
 */
public final class AppConfig {
    /**
     * Holds the whole response after parseSettings until the bill-status check overwrites it with
     * data.data_pasca.data.
     */
    public JSONObject reload;
    /**
     * Null until parseSettings runs; after a successful parse it is never null, and a later
     * response without a settings string leaves the earlier object in place.
     */
    public JSONObject data;

    public AppConfig() {}

    /**
     * Returns false when the settings string is not valid JSON or jsonObject is null; both cases
     * are reported through AppHelper.reportError.
     */
    public boolean parseSettings(JSONObject jsonObject) {
        try {
            reload = jsonObject;
            // optString gives the text "null" for a JSON null and "" for a missing key, so both
            // skip parsing.
            if (!reload.optString("setting_aplikasi").equals("null") && !reload.optString("setting_aplikasi").equals("")) {
                data = new JSONObject(reload.optString("setting_aplikasi"));
            }
        } catch (Exception e) {
            AppHelper.reportError(null, e, null);
            return false;
        }
        // An empty object lets later opt reads fall back to their defaults instead of throwing.
        if (data == null) data = new JSONObject();
        return true;
    }

    /**
     * Requires a successful parseSettings. With sync true the batch is written by commit and its
     * result returned; otherwise apply writes it in the background and true is returned at once.
     */
    public boolean saveSettings(Dashboard_New dashboardScreen, boolean libur, boolean sync) {
        SharedPreferences shared = dashboardScreen.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();

        // Only the integer 1 counts as on, so a stored 2 or a missing key saves false.
        edit.putBoolean("saldo", data.optInt("saldo", 0) == 1);
        edit.putString("nama_saldo", reload.optString("nama_saldo", ""));
        edit.putString("total_saldo", AppHelper.nullToZero(reload.optString("jumlah_saldo", "0")));
        edit.putInt("jumlah_poin", reload.optInt("jumlah_poin", 0));
        // allow_wd is refreshed only while both wd_status flags are true or unset; if either was
        // saved as false, the earlier allow_wd value stays.
        if(shared.getBoolean("wd_status_topup", true) && shared.getBoolean("wd_status_transaksi", true)) edit.putBoolean("allow_wd", data.optBoolean("allow_wd", false));
        // pin_status comes from the top-level response, not from data; see optFlag.
        edit.putBoolean("pin_status", optFlag("pin_status", false));
        edit.putBoolean("libur", libur);
        edit.putBoolean("override_login", data.optBoolean("override_login", false));
        edit.putBoolean("override_produk", data.optBoolean("override_produk", false));
        edit.putBoolean("override_detail_transaksi", data.optBoolean("override_detail_transaksi", false));
        edit.putBoolean("override_checkout", data.optBoolean("override_checkout", false));
        edit.putBoolean("override_topupsaldo", data.optBoolean("override_topupsaldo", false));
        edit.putBoolean("override_input_pin", data.optBoolean("override_input_pin", false));
        edit.putBoolean("override_struk", data.optBoolean("override_struk", false));
        edit.putBoolean("override_newtrans", data.optBoolean("override_newtrans", false));
        // Only the exact string "wajib" saves true; a missing key falls back to "tidak_wajib" and
        // saves false.
        edit.putBoolean("login", data.optString("login", "tidak_wajib").equals("wajib"));
        edit.putBoolean("moderasi", data.optString("moderasi").equals("moderasi"));
        edit.putBoolean("moderasi_lihat", data.optString("moderasi_lihat").equals("lihat"));
        edit.putBoolean("verif_email_member", data.optString("verif_email").equals("1"));
        edit.putBoolean("show_empty_product", data.optInt("show_empty_product", 0) == 1);

        // The nested object is stored as JSON text, and "{}" when it is absent, so readers always
        // get parseable text.
        if (data.optJSONObject("pengaturan_lanjutan") != null) edit.putString("pengaturan_lanjutan", data.optJSONObject("pengaturan_lanjutan").toString());
        else edit.putString("pengaturan_lanjutan", new JSONObject().toString());

        edit.putBoolean("login_google", data.optBoolean("login_google", false));
        edit.putBoolean("verif_hp", data.optBoolean("verif_hp", false));
        edit.putBoolean("verif_wa", data.optBoolean("verif_wa", false));
        // optInt without a default saves 0 for a missing or non-numeric value.
        edit.putInt("dropship", data.optInt("dropship"));
        edit.putInt("show_produk", data.optInt("show_produk"));
        edit.putInt("show_lokasi", data.optInt("show_lokasi"));
        edit.putInt("website", data.optInt("website"));
        edit.putString("website_new", data.optString("website_new"));

        // A domain lookup starts only for website type 5 or "kostum" together with status
        // "bisnis"; any exception from it is swallowed so saving continues.
        if (data.optInt("website") == 5 || data.optString("website_new").equals("kostum")) {
            if (reload.optString("status_premium", "free").equals("bisnis")) {
                try {
                    new GetDomainName(dashboardScreen).fetchDomain();
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        // True for any status other than "free"; a missing status counts as "free" and saves
        // false.
        edit.putBoolean("pencarian_data", !reload.optString("status_premium", "free").equals("free"));
        edit.putString("tipe_premium", reload.optString("status_premium", "free"));
        edit.putInt("verified", reload.optInt("verified_id", 0));

        // versi_tampilan is written only in the apply branch, so a synchronous save keeps the
        // previously stored value.
        if (sync) return edit.commit();
        else {
            edit.putString("versi_tampilan", reload.optString("versi_tampilan"));
            edit.apply();
            return true;
        }
    }

    /**
     * Returns true only when data.status is "ok" and data.data_pasca.data.status is "Sukses".
     * Whenever both nested objects parse, reload is replaced by the inner one even if the status
     * then fails; parse errors are reported and give false.
     */
    public boolean isDigiflazzSuccess() {
        if (data == null) return false;
        try {
            if (data.optString("status").equals("ok")) {
                if (data.has("data_pasca")) {
                    reload = data.getJSONObject("data_pasca").getJSONObject("data");
                    if (reload.optString("status").equals("Sukses")) return true;
                }
            }
        } catch (Exception e) {
            AppHelper.reportError(null, e, "error digiflazz :" + data.toString());
        }
        return false;
    }

    public boolean isPinRequired() {
        return optFlag("wajib_pin", false);
    }

    /**
     * The one key pin_status is looked up in reload, every other key in data, so the field used
     * must already be set.
     */
    public boolean optFlag(String key, boolean def) {
        if (key.equals("pin_status")) return reload.optBoolean(key, def);
        return data.optBoolean(key, def);
    }

    /**
     * Returns null unless the bill-status check passes; otherwise name comes from customer_name
     * and each String or Integer entry of desc is copied, while doubles, booleans and nested
     * values are dropped. An exception part way returns the partly filled object.
     */
    public JSONObject buildCustomerInfo() {
        JSONObject out = null;
        try {
            if (isDigiflazzSuccess()) {
                if (reload != null) {
                    out = new JSONObject();
                    if (reload.has("customer_name"))
                        out.put("name", reload.optString("customer_name", "-"));

                    if (reload.has("desc") && reload.optJSONObject("desc") != null) {
                        JSONObject desc = reload.getJSONObject("desc");
                        for (Iterator<String> it = desc.keys(); it.hasNext(); ) {
                            String key = it.next();
                            if (desc.get(key) instanceof String || desc.get(key) instanceof Integer) {
                                out.put(key, desc.get(key));
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
        return out;
    }

    /**
     * Returns "nodata" unless the check passes and the bill object has a desc key. Example:
     * selling_price 52500 and admin "2500" give a Nominal line of 52500 - 2500 = 50000, an Admin
     * line of 2500, one line per desc entry, then Total Tagihan 52500, amounts formatted by
     * AppHelper.
     */
    public String buildBillDetail() {
        if (isDigiflazzSuccess()) {
            if (reload != null) {
                StringBuilder build = new StringBuilder();
                if (reload.has("desc")) {
                    build.append("DETAIL TAGIHAN\n");
                    if( reload.has("customer_name") ) {
                    	if(!reload.optString("customer_name").equals("")) {
                            build.append("Nama pelanggan   :   "+reload.optString("customer_name")+"\n");
                        }
                    }
                    // Nominal and Admin lines need admin to be all digits; a non-numeric admin
                    // drops both.
                    if (reload.has("admin") && TextUtils.isDigitsOnly(reload.optString("admin"))) {
                        if(getSellingPrice() != null)
                            build.append("Nominal   :   "+ AppHelper.formatRupiahInt(getSellingPrice()-reload.optInt("admin"))+"\n");
                        build.append("Admin   :   "+ AppHelper.formatRupiah(reload.optString("admin"))+"\n");
                    }
                    try {
                        JSONObject desc = reload.optJSONObject("desc");
                        for (Iterator<String> it = desc.keys(); it.hasNext(); ) {
                            String key = it.next();
                            if (desc.get(key) instanceof String || desc.get(key) instanceof Integer) {
                            	// Keys pass through capitalizeWords, so "nomor_meter" is shown as
                            	// "Nomor Meter".
                            	build.append(capitalizeWords(key)).append("   :   ").append(desc.get(key)).append("\n");
                            }
                        }
                    } catch (Exception ignored) {}
                    // getSellingPrice gives null for a missing, zero or negative price, and then
                    // no total line is written.
                    if(getSellingPrice() != null)
                        build.append("\nTotal Tagihan   :   "+AppHelper.formatRupiah(String.valueOf(getSellingPrice())));
                    return build.toString();
                }
            }
        }
        return "nodata";
    }

    /**
     * Underscores become spaces, whitespace runs collapse to one space, and only each word's first
     * letter is raised while the rest keep their case; "tarif__daya" gives "Tarif Daya". Null or
     * blank input gives "".
     */
    public static String capitalizeWords(String input) {
        if (input == null || input.trim().isEmpty()) return "";
        String[] words = input.replace("_", " ").split("\\s+");
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            if (!word.isEmpty()) {
                builder.append(Character.toUpperCase(word.charAt(0)))
                        .append(word.substring(1))
                        .append(" ");
            }
        }
        return builder.toString().trim();
    }

    /**
     * This and the other getters that read reload see the inner bill object once the bill-status
     * check has replaced it.
     */
    public int getJenkins(){
        return reload.optInt("jenkins", 0);
    }

    /**
     * Unlike the opt-based getters, this throws JSONException when hari_buka_new is missing or not
     * an object.
     */
    public JSONObject getHariBukaNew() throws JSONException {
        return data.getJSONObject("hari_buka_new");
    }

    /**
     * Null instead of 0 lets callers tell that no usable price exists; a stored 0 or negative
     * price also gives null.
     */
    public Integer getSellingPrice() {
        if (reload != null && reload.has("selling_price") && reload.optInt("selling_price") > 0)
            return reload.optInt("selling_price");
        else return null;
    }

    public String getPremiumStatus() {
        return reload.optString("status_premium", "free");
    }

    public String getStopMessage() {
        return data.optString("stop", "");
    }

    public Integer getVerifiedId() {
        return reload.optInt("verified_id", 0);
    }

    public String getDisplayVersion() {
        return reload.optString("versi_tampilan", "-");
    }

    // The argument is not used.
    public AppConfig(int i) {}
}
