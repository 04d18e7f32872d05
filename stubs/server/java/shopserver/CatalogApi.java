/*
 * Stand-in for the shop's PHP server (stubs/server, started by ShopServer): product pages, search,
 * categories, favourites and product reviews (produk/..., dashboard/cari_produk.php,
 * akun/favorite/...).
 */
package shopserver;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Product pages, search, categories, favourites and product reviews. */
final class CatalogApi {

    private CatalogApi() {}

    static void register(ShopServer s) {
        Shop shop = s.shop;
        s.open("produk/get_produk.php", q -> product(shop, q.get("id_barang")));
        s.open("akun/ulasan/get_ulasan_produk.php", q -> productReviews(shop, q));
        s.open("dashboard/cari_produk.php", q -> search(shop, q));
        s.open("dashboard/get_kategori.php", q -> category(shop, q));
        s.open("dashboard/get_kostum_produk.php", q -> templateProduct(shop, q));
        s.user("akun/favorite/add_favorite.php", q -> favourite(shop, q));
        s.user("akun/favorite/get_favorite.php", q -> favourites(shop, q.user));
    }

    /** The product with its variants, pictures and couriers, as produk/get_produk.php gives it. */
    static JSONObject product(Shop shop, String id) throws JSONException {
        JSONObject p = shop.product(id);
        if (p == null) {
            return status("none");
        }
        JSONObject data = new JSONObject(p.toString());
        data.remove("varian");
        data.remove("gambar");
        JSONArray pics = new JSONArray();
        JSONArray gambar = p.optJSONArray("gambar");
        for (int i = 0; gambar != null && i < gambar.length(); i++) {
            pics.put(shop.url(gambar.optString(i)));
        }
        JSONObject out = obj("status", "ok", "data", data, "list_gambar", pics, "ekspedisi", couriers(shop, p));
        JSONArray varian = p.optJSONArray("varian");
        if (varian != null && varian.length() > 0) {
            out.put("varian", variants(varian));
        }
        return out;
    }

    /**
     * The product for the shop's HTML product template; the template itself comes along only when
     * the app's cached version (versi) is not the shop's current one.
     */
    static JSONObject templateProduct(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject template = shop.setting().optJSONObject("html_produk");
        JSONObject html;
        if (template == null) {
            html = status("none");
        } else if (template.optString("versi").equals(q.get("versi"))) {
            html = status("same");
        } else {
            html = obj("status", "ok", "versi_html", template.optString("versi"), "data_html", template.optString("html"), "data_tambahan", "{}");
        }
        JSONObject p = shop.product(q.get("id_barang"));
        JSONObject data;
        if (p == null || p.optInt("dihapus") == 1) {
            data = status("none");
        } else {
            data = new JSONObject(p.toString());
            data.remove("varian");
            data.remove("gambar");
            data.put("status", "ok");
            JSONArray pics = new JSONArray();
            JSONArray gambar = p.optJSONArray("gambar");
            for (int i = 0; gambar != null && i < gambar.length(); i++) {
                pics.put(obj("url_gambar_barang", shop.url(gambar.optString(i))));
            }
            data.put("list_gambar", pics);
            String setting = p.optString("setting_barang");
            data.put("setting_barang", setting.startsWith("{") ? new JSONObject(setting) : new JSONObject());
            JSONObject kategori = shop.find("kategori", "id_kategori", p.optString("id_kategori"));
            data.put("nama_kategori", kategori == null ? "" : kategori.optString("nama_kategori"));
            JSONArray varian = p.optJSONArray("varian");
            if (varian != null && varian.length() > 0) {
                data.put("varian", variants(varian));
            }
        }
        return obj("status", "ok", "html_produk", html, "data_produk", data);
    }

    /** Variants with opsi_varian as JSON text, the way the app parses them. */
    static JSONArray variants(JSONArray varian) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < varian.length(); i++) {
            JSONObject v = new JSONObject(varian.optJSONObject(i).toString());
            JSONArray opsi = v.optJSONArray("opsi_varian");
            v.put("opsi_varian", opsi == null ? "[]" : opsi.toString());
            out.put(v);
        }
        return out;
    }

    static JSONArray couriers(Shop shop, JSONObject p) {
        JSONArray out = new JSONArray();
        if (p.optString("setting_barang").contains("\"digital\"")) {
            out.put(obj("nama_ekspedisi", "PRODUK DIGITAL", "delivery_setting", ""));
            return out;
        }
        for (JSONObject c : shop.all("ekspedisi", null, null)) {
            out.put(obj("nama_ekspedisi", c.optString("nama_ekspedisi"), "delivery_setting", p.optString("delivery_setting", ""),
                    "nomor_origin", shop.setting().optString("id_kecamatan_asal")));
        }
        return out;
    }

    static JSONObject productReviews(Shop shop, ShopServer.Req q) throws JSONException {
        String id = q.get("id_barang");
        JSONObject out = ok();
        int[] stars = new int[6];
        JSONArray list = new JSONArray();
        for (JSONObject r : shop.all("ulasan", "id_barang", id)) {
            stars[Math.max(1, Math.min(5, r.optInt("rating")))]++;
            if (q.user != null && Shop.contains(r.optJSONArray("disembunyikan"), q.userId())) {
                continue;
            }
            if (q.user == null || !r.optString("id_user").equals(q.userId())) {
                list.put(review(shop, r));
            }
        }
        if (q.user != null) {
            int bought = 0;
            for (JSONObject o : shop.all("transaksi", "id_user", q.userId())) {
                if (o.optString("status_pengiriman").equals("selesai") && OrderApi.hasProduct(o, id)) {
                    bought++;
                }
            }
            JSONObject mine = null;
            for (JSONObject r : shop.all("ulasan", "id_barang", id)) {
                if (r.optString("id_user").equals(q.userId())) {
                    mine = review(shop, r);
                }
            }
            if (mine == null) {
                mine = obj("rating", JSONObject.NULL);
            }
            mine.put("total_transaksi", bought);
            out.put("ulasan_saya", mine);
        }
        out.put("total_rating", obj("ra5", stars[5], "ra4", stars[4], "ra3", stars[3], "ra2", stars[2], "ra1", stars[1]));
        if (list.length() > 0) {
            out.put("semua_ulasan", list);
        }
        return out;
    }

    static JSONObject review(Shop shop, JSONObject r) {
        JSONObject u = shop.user(r.optString("id_user"));
        boolean anon = r.optInt("anonim") == 1;
        return obj(
                "id_ulasan", r.optString("id_ulasan"),
                "id_barang", r.optString("id_barang"),
                "isi_ulasan", r.optString("isi_ulasan"),
                "tanggal_ulasan", r.optString("tanggal_ulasan"),
                "url_gambar_ulasan", shop.url(r.optString("url_gambar_ulasan")),
                "nama_user", u == null ? "" : u.optString("nama_user"),
                "foto_profil", u == null ? "" : shop.url(u.optString("foto_profil")),
                "anonim", anon ? "1" : "0",
                "rating", r.optInt("rating"),
                "balasan_admin", r.optString("balasan_admin"));
    }

    /** Sort 1 newest, 2 oldest, 3 dearest, 4 cheapest; anything else keeps the seed order. */
    static void sort(List<JSONObject> list, int sort) {
        Comparator<JSONObject> byId = Comparator.comparingInt(p -> p.optInt("id_barang"));
        Comparator<JSONObject> byPrice = Comparator.comparingInt(p -> p.optInt("harga_barang"));
        switch (sort) {
            case 1: list.sort(byId.reversed()); break;
            case 2: list.sort(byId); break;
            case 3: list.sort(byPrice.reversed()); break;
            case 4: list.sort(byPrice); break;
            default:
        }
    }

    static List<JSONObject> visible(Shop shop, ShopServer.Req q) {
        List<JSONObject> list = new ArrayList<>();
        boolean showEmpty = "true".equals(q.get("show_empty"));
        for (JSONObject p : shop.all("produk", null, null)) {
            if (p.optInt("dihapus") == 0 && (showEmpty || p.optInt("stok_barang") > 0)) {
                list.add(p);
            }
        }
        return list;
    }

    static JSONObject search(Shop shop, ShopServer.Req q) {
        String words = q.get("cari_query", "").toLowerCase().trim();
        int from = q.num("posisi", 0);
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject p : visible(shop, q)) {
            if ((p.optString("nama_barang") + " " + p.optString("deskripsi_singkat")).toLowerCase().contains(words)) {
                hits.add(p);
            }
        }
        sort(hits, q.num("sort", 0));
        JSONArray data = new JSONArray();
        for (int i = from; i < hits.size() && i < from + 10; i++) {
            data.put(shop.card(hits.get(i)));
        }
        if (data.length() == 0) {
            // The first page shows "not found" from a status none entry; later pages stop on status none.
            return from == 0 ? ok(ShopServer.array(status("none"))) : status("none");
        }
        return ok(data);
    }

    /** The category's products (its sub-categories' too) and its sub-categories. */
    static JSONObject category(Shop shop, ShopServer.Req q) {
        String id = q.get("id_kategori", "");
        List<String> ids = new ArrayList<>();
        ids.add(id);
        JSONArray subs = new JSONArray();
        JSONObject self = shop.find("kategori", "id_kategori", id);
        if (self != null) {
            subs.put(StartApi.category(shop, self));
        }
        for (JSONObject c : shop.all("kategori", "id_parent", id)) {
            ids.add(c.optString("id_kategori"));
            subs.put(StartApi.category(shop, c));
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : visible(shop, q)) {
            if (ids.contains(p.optString("id_kategori"))) {
                list.add(p);
            }
        }
        sort(list, q.num("sort", 0));
        int from = q.num("load_more", 0);
        JSONArray data = new JSONArray();
        for (int i = from; i < list.size() && i < from + 8; i++) {
            data.put(shop.card(list.get(i)));
        }
        return obj(
                "status", "ok",
                "status_produk", data.length() == 0 ? "none" : "ok",
                "data", data,
                "status_sub", subs.length() == 0 ? "none" : "ok",
                "data_subkategori", subs);
    }

    static JSONObject favourite(Shop shop, ShopServer.Req q) throws JSONException {
        String uid = q.userId();
        if ("hapus".equals(q.get("aksi"))) {
            JSONObject f = shop.find("favorit", "id_favorit", q.get("id_favorit"));
            if (f == null || !f.optString("id_user").equals(uid)) {
                return status("gagal");
            }
            shop.remove("favorit", f);
            return ok();
        }
        JSONObject p = shop.product(q.get("id_barang"));
        if (p == null) {
            return status("gagal");
        }
        for (JSONObject f : shop.all("favorit", "id_user", uid)) {
            if (f.optString("id_barang").equals(p.optString("id_barang"))) {
                return ok();
            }
        }
        shop.table("favorit").put(obj("id_favorit", shop.nextId("favorit"), "id_user", uid, "id_barang", p.optString("id_barang"), "tanggal", Shop.now()));
        return ok();
    }

    static JSONObject favourites(Shop shop, JSONObject user) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject f : shop.all("favorit", "id_user", user.optString("id_user"))) {
            JSONObject p = shop.product(f.optString("id_barang"));
            if (p == null || p.optInt("dihapus") == 1) {
                continue;
            }
            JSONObject row = shop.card(p);
            row.put("id_favorit", f.optString("id_favorit"));
            row.put("berat", p.optString("berat"));
            if (p.optJSONArray("varian") != null && p.optJSONArray("varian").length() > 0) {
                row.put("varian", variants(p.optJSONArray("varian")));
            }
            data.put(row);
        }
        return data.length() == 0 ? status("none") : ok(data);
    }
}
