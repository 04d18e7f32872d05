/*
 * Stand-in for the shop's PHP server (stubs/server, started by ShopServer): product reviews, shop
 * testimonials and the referral programme (akun/ulasan/..., akun/referral/...).
 */
package shopserver;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Product reviews (table ulasan, one per user and product, written only by a buyer of a finished
 * order; a report hides the review from the reporter through disembunyikan), shop testimonials
 * (table testimoni, one per user; a report hides it from the reporter through dilaporkan) and the
 * referral programme (setting referral_setting; users carry kode_referral and status_referral
 * 0 not joined, 1 in review, 2 joined, 3 refused; the table referral is written by registration).
 */
final class ReviewApi {

    private ReviewApi() {}

    static void register(ShopServer s) {
        Shop shop = s.shop;
        s.user("akun/ulasan/get_ulasan.php", q -> reviewForm(shop, q));
        s.user("akun/ulasan/save_ulasan.php", q -> saveReview(shop, q));
        s.open("akun/ulasan/get_semua_ulasan.php", q -> allReviews(shop, q));
        s.user("akun/ulasan/report_ulasan.php", q -> reportReview(shop, q));
        s.open("akun/ulasan/get_semua_testimoni.php", q -> testimonials(shop, q));
        s.user("akun/ulasan/get_testimoni.php", q -> shop.find("testimoni", "id_user", q.userId()) != null ? status("sudah") : ok());
        s.user("akun/ulasan/save_testimoni.php", q -> saveTestimonial(shop, q));
        s.user("akun/ulasan/report_testimoni.php", q -> reportTestimonial(shop, q));
        s.user("akun/ulasan/delete_testimoni.php", q -> {
            // Only the author's own testimonial can go: the caller's row, if any.
            JSONObject mine = shop.find("testimoni", "id_user", q.userId());
            if (mine == null) {
                return status("gagal");
            }
            shop.remove("testimoni", mine);
            return ok();
        });
        s.user("akun/referral/get_referral_info.php", q -> referralInfo(shop, q));
        s.user("akun/referral/set_referral.php", q -> joinReferral(shop, q));
        s.user("akun/referral/kostum_ref.php", q -> customCode(shop, q));
        s.user("akun/referral/get_riwayat_referral.php", q -> referralHistory(shop, q));
    }

    // ---- product reviews

    /** The user's finished orders that hold the product. */
    static int finishedOrders(Shop shop, String uid, String idBarang) {
        int n = 0;
        for (JSONObject o : shop.all("transaksi", "id_user", uid)) {
            if (o.optString("status_pengiriman").equals("selesai") && (idBarang == null || OrderApi.hasProduct(o, idBarang))) {
                n++;
            }
        }
        return n;
    }

    static JSONObject myReview(Shop shop, String uid, String idBarang) {
        for (JSONObject r : shop.all("ulasan", "id_barang", idBarang)) {
            if (r.optString("id_user").equals(uid)) {
                return r;
            }
        }
        return null;
    }

    /**
     * The products the user may review, with the user's current review of each: one product
     * (id_barang) or the products of one finished order (nomor_pembayaran).
     */
    static JSONObject reviewForm(Shop shop, ShopServer.Req q) throws JSONException {
        List<String> ids = new ArrayList<>();
        if (q.has("id_barang")) {
            if (finishedOrders(shop, q.userId(), q.get("id_barang")) == 0) {
                return status("belum_beli");
            }
            ids.add(q.get("id_barang"));
        } else {
            JSONObject o = shop.find("transaksi", "nomor_pembayaran", q.get("nomor_pembayaran"));
            if (o == null || !o.optString("id_user").equals(q.userId()) || !o.optString("status_pengiriman").equals("selesai")) {
                return status("belum_beli");
            }
            JSONArray lines = o.optJSONArray("barang");
            for (int i = 0; lines != null && i < lines.length(); i++) {
                String id = lines.optJSONObject(i).optString("id_barang");
                if (!ids.contains(id) && shop.product(id) != null) {
                    ids.add(id);
                }
            }
        }
        JSONArray data = new JSONArray();
        for (String id : ids) {
            JSONObject p = shop.product(id);
            if (p == null) {
                continue;
            }
            JSONObject card = shop.card(p);
            JSONObject row = obj("id_barang", id, "nama_barang", card.optString("nama_barang"),
                    "url_gambar_barang", card.optString("url_gambar_barang"));
            JSONObject r = myReview(shop, q.userId(), id);
            row.put("rating", r == null ? JSONObject.NULL : r.optInt("rating"));
            row.put("isi_ulasan", r == null ? JSONObject.NULL : r.optString("isi_ulasan"));
            row.put("url_gambar_ulasan", r == null || r.optString("url_gambar_ulasan").isEmpty() ? "" : shop.url(r.optString("url_gambar_ulasan")));
            row.put("anonim", r == null ? 0 : r.optInt("anonim"));
            data.put(row);
        }
        return data.length() == 0 ? obj("status", "ok", "data_barang", "none") : obj("status", "ok", "data_barang", data);
    }

    /** Writes or replaces the user's review of a product they bought in a finished order. */
    static JSONObject saveReview(Shop shop, ShopServer.Req q) throws JSONException {
        String id = q.get("id_barang");
        int rating = q.num("rating", 0);
        if (shop.product(id) == null || rating < 1 || rating > 5) {
            return status("gagal");
        }
        if (finishedOrders(shop, q.userId(), id) == 0) {
            return status("belum_beli");
        }
        JSONObject r = myReview(shop, q.userId(), id);
        if (r == null) {
            r = obj("id_ulasan", shop.nextId("ulasan"), "id_barang", id, "id_user", q.userId(), "nomor_pembayaran", "", "balasan_admin", "");
            shop.table("ulasan").put(r);
        }
        r.put("rating", rating);
        r.put("isi_ulasan", q.get("ulasan", ""));
        r.put("url_gambar_ulasan", q.get("path_gambar", ""));
        r.put("anonim", "true".equals(q.get("is_anonim")) ? 1 : 0);
        r.put("tanggal_ulasan", Shop.now());
        return ok();
    }

    /** Every review of the product, ten from offset sort, minus those the user has hidden. */
    static JSONObject allReviews(Shop shop, ShopServer.Req q) throws JSONException {
        String id = q.get("id_barang");
        int from = Math.max(0, q.num("sort", 0));
        int[] stars = new int[6];
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject r : shop.all("ulasan", "id_barang", id)) {
            stars[Math.max(1, Math.min(5, r.optInt("rating")))]++;
            if (q.user == null || !Shop.contains(r.optJSONArray("disembunyikan"), q.userId())) {
                shown.add(r);
            }
        }
        shown.sort((a, b) -> b.optString("tanggal_ulasan").compareTo(a.optString("tanggal_ulasan")));
        JSONObject out = ok();
        out.put("total_rating", obj("ra5", stars[5], "ra4", stars[4], "ra3", stars[3], "ra2", stars[2], "ra1", stars[1]));
        JSONArray page = new JSONArray();
        for (int i = from; i < shown.size() && i < from + 10; i++) {
            page.put(CatalogApi.review(shop, shown.get(i)));
        }
        if (page.length() > 0) {
            out.put("semua_ulasan", page);
        }
        return out;
    }

    /** Hides another user's review from the reporter; one's own review can't be reported. */
    static JSONObject reportReview(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject r = shop.find("ulasan", "id_ulasan", q.get("id_ulasan"));
        if (r == null) {
            return status("gagal");
        }
        if (r.optString("id_user").equals(q.userId())) {
            return status("same_user");
        }
        JSONArray hidden = r.optJSONArray("disembunyikan");
        if (hidden == null) {
            hidden = new JSONArray();
            r.put("disembunyikan", hidden);
        }
        if (!Shop.contains(hidden, q.userId())) {
            hidden.put(q.userId());
        }
        return ok();
    }

    // ---- testimonials

    /** Testimonials, newest first, ten from offset sort, minus those the user has reported. */
    static JSONObject testimonials(Shop shop, ShopServer.Req q) throws JSONException {
        int from = Math.max(0, q.num("sort", 0));
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject t : shop.all("testimoni", null, null)) {
            if (q.user == null || !Shop.contains(t.optJSONArray("dilaporkan"), q.userId())) {
                shown.add(t);
            }
        }
        shown.sort((a, b) -> b.optString("tanggal_testimoni").compareTo(a.optString("tanggal_testimoni")));
        JSONArray data = new JSONArray();
        for (int i = from; i < shown.size() && i < from + 10; i++) {
            JSONObject t = shown.get(i);
            JSONObject u = shop.user(t.optString("id_user"));
            data.put(obj("id_user", t.optString("id_user"),
                    "tanggal_testimoni", t.optString("tanggal_testimoni"),
                    "isi_testimoni", t.optString("isi_testimoni"),
                    "url_gambar_testimoni", t.optString("url_gambar_testimoni").isEmpty() ? "" : shop.url(t.optString("url_gambar_testimoni")),
                    "tingkat_kepuasan", t.optString("tingkat_kepuasan"),
                    "nama_user", u == null ? "" : u.optString("nama_user"),
                    "foto_profil", u == null ? "" : shop.url(u.optString("foto_profil"))));
        }
        if (data.length() == 0) {
            return from == 0 ? status("none") : obj("status", "ok", "data", "none");
        }
        return ok(data);
    }

    /** One testimonial per user, at least 40 characters, puas or kurang_puas. */
    static JSONObject saveTestimonial(Shop shop, ShopServer.Req q) throws JSONException {
        if (shop.find("testimoni", "id_user", q.userId()) != null) {
            return status("sudah");
        }
        String text = q.get("testimoni", "").trim();
        String level = q.get("tingkat_kepuasan", "");
        if (text.length() < 40 || !(level.equals("puas") || level.equals("kurang_puas"))) {
            return status("gagal");
        }
        shop.table("testimoni").put(obj("id_testimoni", shop.nextId("testimoni"), "id_user", q.userId(),
                "isi_testimoni", text, "tingkat_kepuasan", level, "url_gambar_testimoni", q.get("path_gambar", ""),
                "tanggal_testimoni", Shop.now()));
        return ok();
    }

    /** id_report names the author; their testimonial is hidden from the reporter. */
    static JSONObject reportTestimonial(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject t = shop.find("testimoni", "id_user", q.get("id_report"));
        if (t == null || t.optString("id_user").equals(q.userId())) {
            return status("gagal");
        }
        JSONArray by = t.optJSONArray("dilaporkan");
        if (by == null) {
            by = new JSONArray();
            t.put("dilaporkan", by);
        }
        if (!Shop.contains(by, q.userId())) {
            by.put(q.userId());
        }
        return ok();
    }

    // ---- referral

    static JSONObject referralSetting(Shop shop) {
        JSONObject s = shop.db.optJSONObject("referral_setting");
        return s == null ? new JSONObject() : s;
    }

    static JSONObject referralInfo(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject setting = referralSetting(shop);
        if (!setting.optBoolean("aktif")) {
            return obj("status", "ok", "status_setting_app", "none");
        }
        JSONObject u = q.user;
        JSONObject out = obj("status", "ok", "status_setting_app", "ok",
                "setting_app", obj("tipe_daftar", setting.optString("tipe_daftar"),
                        "max_downline", setting.optInt("max_downline"),
                        "min_transaksi", setting.optInt("min_transaksi"),
                        "kostum_nama", setting.optString("kostum_nama")),
                "status_setting_user", "ok",
                "setting_user", obj("status_akun", u.optString("status_akun"),
                        "kode_referral", u.optString("kode_referral"),
                        "status_referral", u.optString("status_referral", "0")));
        out.put("total_riwayat", shop.all("referral", "id_user_ref", u.optString("id_user")).size());
        out.put("total_transaksi", finishedOrders(shop, u.optString("id_user"), null));
        return out;
    }

    /** Joining: straight in, or into review when the shop moderates; not when the shop picks. */
    static JSONObject joinReferral(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject setting = referralSetting(shop);
        String tipe = setting.optString("tipe_daftar");
        if (!setting.optBoolean("aktif") || tipe.equals("pilih_sendiri") || !q.user.optString("status_akun").equals("aktif")) {
            return status("gagal");
        }
        if (q.user.optString("status_referral", "0").equals("0")) {
            q.user.put("status_referral", tipe.equals("moderasi") ? "1" : "2");
        }
        return ok();
    }

    /** A custom code: joined users only, when the shop allows it; letters and digits, unique. */
    static JSONObject customCode(Shop shop, ShopServer.Req q) throws JSONException {
        String code = q.get("kode_ref", "").trim().toUpperCase();
        if (!referralSetting(shop).optString("kostum_nama").equals("1") || !q.user.optString("status_referral").equals("2")
                || !code.matches("[A-Z0-9]{3,20}")) {
            return status("gagal");
        }
        JSONObject owner = shop.find("users", "kode_referral", code);
        if (owner != null && owner != q.user) {
            return status("duplikat");
        }
        q.user.put("kode_referral", code);
        return ok();
    }

    /** The users who registered with the user's code. */
    static JSONObject referralHistory(Shop shop, ShopServer.Req q) {
        JSONArray data = new JSONArray();
        for (JSONObject r : shop.all("referral", "id_user_ref", q.userId())) {
            JSONObject u = shop.user(r.optString("id_user"));
            data.put(obj("nama_user", u == null ? r.optString("nama_user") : u.optString("nama_user"),
                    "tanggal_daftar", r.optString("tanggal"),
                    "hasil_komisi_upline", r.optString("komisi"),
                    "butuh_konfirmasi", u != null && !u.optString("status_email").equals("1") ? 1 : 0));
        }
        return data.length() == 0 ? status("none") : ok(data);
    }
}
