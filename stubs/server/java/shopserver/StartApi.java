/*
 * Stand-in for the shop's PHP server (stubs/server, started by ShopServer): the endpoints the app
 * calls as it starts (dashboard/...).
 */
package shopserver;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The endpoints the app calls as it starts: settings, branding, badges, home, explore, pages. */
final class StartApi {

    private StartApi() {}

    static void register(ShopServer s) {
        Shop shop = s.shop;
        s.open("dashboard/get_setting.php", q -> setting(shop, q));
        s.open("dashboard/get_pop_branding.php", q -> obj(
                "popup", section(shop, shop.table("popup")),
                "brand", section(shop, shop.table("branding"))));
        s.user("dashboard/get_notif.php", q -> badges(shop, q.user));
        s.user("dashboard/akun.php", q -> ok(account(shop, q.user)));
        s.open("dashboard/tampilan_home.php", q -> home(shop, q));
        s.open("dashboard/tampilan_jelajah.php", q -> explore(shop));
        s.open("dashboard/list_transaksi.php", q -> q.user == null ? status("none") : ok(OrderApi.list(shop, q.user)));
        s.open("dashboard/get_kostum_page.php", q -> page(shop, q));
        s.open("dashboard/get_domain.php", q -> obj("status", "ok", "kostum_url", shop.setting().optString("kostum_url")));
    }

    static JSONObject setting(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject toko = shop.setting();
        JSONObject data = obj(
                "setting_aplikasi", toko.optJSONObject("setting_aplikasi").toString(),
                "status_premium", toko.optString("status_premium", "free"),
                "verified_id", toko.optInt("verified_id"),
                "jenkins", toko.optInt("jenkins"),
                "versi_tampilan", toko.optString("versi_tampilan"),
                "versi_popup", toko.optString("versi_popup"),
                "api_key_store", toko.optString("api_key_store"),
                "nama_saldo", toko.optString("nama_saldo"));
        if (q.user != null) {
            data.put("jumlah_saldo", String.valueOf(q.user.optInt("saldo")));
            data.put("jumlah_poin", q.user.optInt("poin"));
            data.put("pin_status", !q.user.optString("pin").isEmpty());
        }
        Date now = new Date();
        return obj(
                "status", "ok",
                "data", data,
                "url_challenge", toko.optString("base_url") + "auth/challenge_cf.php",
                "tanggal_sekarang", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now),
                "jam_skrng", new SimpleDateFormat("HH:mm", Locale.US).format(now),
                "bypass", toko.optBoolean("bypass", false));
    }

    /** {status, data} as the popup and brand lists come; status "none" when empty. */
    static JSONObject section(Shop shop, JSONArray rows) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = new JSONObject(rows.optJSONObject(i).toString());
            if (row.has("url_gambar_popup")) {
                row.put("url_gambar_popup", shop.url(row.optString("url_gambar_popup")));
            }
            JSONObject json = row.optJSONObject("data_json");
            for (String key : new String[]{"header", "akun"}) {
                if (json != null && json.has(key)) {
                    json.put(key, shop.url(json.optString(key)));
                }
            }
            // data_popup and data_json travel as JSON text
            for (String key : new String[]{"data_popup", "data_json"}) {
                if (row.optJSONObject(key) != null) {
                    row.put(key, row.optJSONObject(key).toString());
                }
            }
            data.put(row);
        }
        return obj("status", data.length() == 0 ? "none" : "ok", "data", data);
    }

    static JSONObject badges(Shop shop, JSONObject user) {
        int cart = shop.all("keranjang", "id_user", user.optString("id_user")).size();
        int notif = 0;
        for (JSONObject n : shop.notifications(user)) {
            if (!shop.isRead(user, n)) {
                notif++;
            }
        }
        int chat = 0;
        for (JSONObject c : shop.all("chat", "id_user", user.optString("id_user"))) {
            if (c.optString("dari").equals("admin") && c.optInt("dibaca") == 0) {
                chat++;
            }
        }
        return obj("status", "ok", "cart", cart, "notif", notif, "chat", chat);
    }

    /** The profile dashboard/akun.php gives, with the order counters. */
    static JSONObject account(Shop shop, JSONObject user) throws JSONException {
        int invoice = 0, dikirim = 0, sukses = 0, batal = 0, dikemas = 0;
        for (JSONObject o : shop.all("transaksi", "id_user", user.optString("id_user"))) {
            String bayar = o.optString("status_bayar");
            String kirim = o.optString("status_pengiriman");
            if (kirim.equals("Di Batalkan")) {
                batal++;
            } else if (bayar.equals("pending")) {
                invoice++;
            } else if (kirim.equals("dikirim")) {
                dikirim++;
            } else if (kirim.equals("selesai")) {
                sukses++;
            } else {
                dikemas++;
            }
        }
        JSONObject data = obj(
                "id_user", user.optString("id_user"),
                "nama_user", user.optString("nama_user"),
                "email", user.optString("email"),
                "nomor_telepon", user.optString("nomor_telepon"),
                "foto_profil", shop.url(user.optString("foto_profil")),
                "kode_referral", user.optString("kode_referral"),
                "id_crypt", user.optString("id_crypt", user.optString("id_user")),
                "status_akun", user.optString("status_akun", "aktif"),
                "status_email", user.optString("status_email", "1"),
                "no_valid", user.optString("no_valid", "2"),
                "saldo", String.valueOf(user.optInt("saldo")),
                "poin", user.optInt("poin"),
                "invoice", String.valueOf(invoice),
                "dikemas", String.valueOf(dikemas),
                "dikirim", String.valueOf(dikirim),
                "sukses", String.valueOf(sukses),
                "batal", String.valueOf(batal));
        JSONObject ship = shop.find("membership", "id_ship", user.optString("id_ship"));
        if (ship != null) {
            data.put("id_ship", ship.optString("id_ship"));
            data.put("data_ship", ship);
        }
        return data;
    }

    static JSONObject home(Shop shop, ShopServer.Req q) throws JSONException {
        int from = q.num("sort", 0);
        JSONObject out = obj("status", "ok");
        if (q.user != null) {
            out.put("saldo_user", String.valueOf(q.user.optInt("saldo")));
        }
        if (from == 0) {
            out.put("widget", widgets(shop, shop.table("tampilan_home")));
        }
        List<JSONObject> products = shop.products();
        JSONArray page = new JSONArray();
        for (int i = from; i < products.size() && i < from + 8; i++) {
            page.put(shop.card(products.get(i)));
        }
        out.put("list_produk", obj("status", page.length() == 0 ? "none" : "ok", "data", page));
        out.put("list_pasca", "none");
        return out;
    }

    static JSONObject explore(Shop shop) throws JSONException {
        JSONObject w = widgets(shop, shop.table("tampilan_jelajah"));
        return obj("status", w.optString("status"), "data", w.optJSONArray("data"));
    }

    /** Fills the widgets of the seed with the shop's current products, categories and pages. */
    static JSONObject widgets(Shop shop, JSONArray spec) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < spec.length(); i++) {
            JSONObject w = new JSONObject(spec.optJSONObject(i).toString());
            JSONObject setting = w.optJSONObject("data_setting");
            w.put("data_setting", setting == null ? "{}" : setting.toString());
            switch (w.optString("tipe")) {
                case "kategori": {
                    JSONArray data = new JSONArray();
                    for (JSONObject c : shop.all("kategori", null, null)) {
                        data.put(category(shop, c));
                    }
                    w.put("data", data);
                    break;
                }
                case "unggulan":
                case "flashsale":
                case "digital":
                    w.put("data", cards(shop, w.optJSONArray("produk")));
                    break;
                case "kategori_produk": {
                    JSONArray data = new JSONArray();
                    for (JSONObject c : shop.all("kategori", "id_parent", "0")) {
                        JSONArray list = new JSONArray();
                        for (JSONObject p : shop.products()) {
                            if (p.optString("id_kategori").equals(c.optString("id_kategori"))) {
                                list.put(shop.card(p));
                            }
                        }
                        data.put(obj("id_kategori", c.optString("id_kategori"), "nama_kategori", c.optString("nama_kategori"), "data_produk", list));
                    }
                    w.put("data", data);
                    break;
                }
                case "kostum_menu": {
                    JSONArray data = new JSONArray();
                    for (JSONObject p : shop.all("halaman", null, null)) {
                        data.put(obj("id_page", p.optString("id_page"), "nama_page", p.optString("nama_page"), "icon_page", shop.url(p.optString("icon_page"))));
                    }
                    w.put("data", data);
                    break;
                }
                case "slide": {
                    JSONArray data = w.optJSONArray("data");
                    for (int j = 0; data != null && j < data.length(); j++) {
                        data.optJSONObject(j).put("url_gambar_slide", shop.url(data.optJSONObject(j).optString("url_gambar_slide")));
                    }
                    break;
                }
                case "html":
                    w.put("data", base64(w.optString("data")));
                    break;
                default:
            }
            w.remove("produk");
            out.put(w);
        }
        return obj("status", out.length() == 0 ? "none" : "ok", "data", out);
    }

    static JSONObject category(Shop shop, JSONObject c) {
        return obj("id_kategori", c.optString("id_kategori"),
                "nama_kategori", c.optString("nama_kategori"),
                "gambar_kategori", shop.url(c.optString("gambar_kategori")),
                "id_parent", c.optString("id_parent", "0"));
    }

    static JSONArray cards(Shop shop, JSONArray ids) {
        JSONArray data = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject p = shop.product(ids.optString(i));
            if (p != null && p.optInt("dihapus") == 0) {
                data.put(shop.card(p));
            }
        }
        return data;
    }

    static String base64(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** A custom page: text pages travel Base64-encoded, url pages as the address. */
    static JSONObject page(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject p = shop.find("halaman", "id_page", q.get("id_page", q.get("id_script")));
        if (p == null) {
            return status("none");
        }
        JSONObject data = new JSONObject(p.toString());
        String tipe = p.optString("tipe");
        if (tipe.equals("text")) {
            data.put("isi_page", base64(p.optString("isi_page")));
        } else if (tipe.equals("kategori") || tipe.equals("produk")) {
            data.put("isi_lainnya", base64(p.optString("isi_lainnya")));
        } else if (tipe.equals("url")) {
            data.put("isi_page", shop.url(p.optString("isi_page")));
        }
        data.put("icon_page", shop.url(p.optString("icon_page")));
        return ok(data);
    }
}
