/*
 * Stand-in for the shop's PHP server (stubs/server, started by ShopServer): vouchers and points
 * (akun/voucher/...).
 */
package shopserver;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Vouchers: the promo list, vouchers bought with points, and the user's redeemed vouchers. */
final class VoucherApi {

    private VoucherApi() {}

    static void register(ShopServer s) {
        Shop shop = s.shop;
        s.open("akun/voucher/get_voucher.php", q -> list(shop, q));
        s.user("akun/voucher/get_redeem_data.php", q -> redeemData(shop, q));
        s.user("akun/voucher/redeem_voucher.php", q -> redeem(shop, q));
        s.user("akun/voucher/get_history_poin.php", q -> history(shop, q));
        s.user("akun/voucher/convert_poin.php", q -> convert(shop, q));
    }

    /** The app's voucher type names: diskon (percent), potongan (fixed amount), gratis_ongkir. */
    static String type(JSONObject v) {
        switch (v.optString("tipe")) {
            case "persen": return "diskon";
            case "fix": return "potongan";
            default: return v.optString("tipe");
        }
    }

    static JSONObject row(JSONObject v) {
        return obj(
                "id_voucher", v.optString("id_voucher"),
                "kode_voucher", v.optString("kode_voucher"),
                "nama_voucher", v.optString("nama_voucher", v.optString("kode_voucher")),
                "tipe_voucher", type(v),
                "nilai_voucher", v.optString("nilai"),
                "maksimal_potongan", v.optString("maksimal", "0"),
                "minimal_belanja", v.optString("minimal_belanja", "0"),
                "tanggal", v.optString("berlaku_sampai"),
                "jumlah_voucher", v.optString("kuota"),
                "harga_poin", v.optString("poin"),
                "status", "aktif");
    }

    /** tipe publik: free vouchers; poin: vouchers bought with points; myvoucher: the user's redeemed ones. */
    static JSONObject list(Shop shop, ShopServer.Req q) throws JSONException {
        JSONArray data = new JSONArray();
        String tipe = q.get("tipe", "publik");
        if (tipe.equals("myvoucher")) {
            if (q.user == null) {
                return status("need_login");
            }
            for (JSONObject mine : shop.all("voucher_saya", "id_user", q.userId())) {
                JSONObject v = shop.find("voucher", "id_voucher", mine.optString("id_voucher"));
                if (v != null) {
                    JSONObject r = row(v);
                    r.put("tanggal", mine.optString("tanggal"));
                    r.put("status", mine.optString("status"));
                    data.put(r);
                }
            }
        } else {
            boolean withPoints = tipe.equals("poin");
            for (JSONObject v : shop.all("voucher", null, null)) {
                if ((v.optInt("poin") > 0) == withPoints && v.optInt("kuota") > 0) {
                    data.put(row(v));
                }
            }
        }
        return data.length() == 0 ? status("none") : ok(data);
    }

    static JSONObject redeemData(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject v = shop.find("voucher", "id_voucher", q.get("id_voucher"));
        if (v == null || v.optInt("poin") <= 0) {
            return status("none");
        }
        JSONObject data = obj(
                "id_voucher", v.optString("id_voucher"),
                "kode_voucher", v.optString("kode_voucher"),
                "tipe", type(v),
                "jumlah_poin", v.optInt("poin"),
                "jumlah_potongan", v.optString("nilai"),
                "maksimal_potongan", v.optString("maksimal", "0"),
                "data_batasan", new JSONArray());
        return obj("status", "ok", "data", data, "poin_member", q.user.optInt("poin"));
    }

    /** Takes the points, uses up one of the voucher's quota and gives the user the voucher. */
    static JSONObject redeem(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject v = shop.find("voucher", "id_voucher", q.get("id_voucher"));
        if (v == null || v.optInt("poin") <= 0) {
            return status("none");
        }
        if (v.optInt("kuota") <= 0) {
            return status("habis");
        }
        if (q.user.optInt("poin") < v.optInt("poin")) {
            return status("poin_kurang");
        }
        shop.addPoin(q.user, -v.optInt("poin"), "Redeem voucher " + v.optString("kode_voucher"));
        lastPoinRow(shop).put("tipe_aksi", "5");
        v.put("kuota", v.optInt("kuota") - 1);
        shop.table("voucher_saya").put(obj(
                "id_voucher_saya", shop.nextId("voucher_saya"),
                "id_user", q.userId(),
                "id_voucher", v.optString("id_voucher"),
                "tanggal", Shop.now(),
                "status", "belum_dipakai"));
        return ok();
    }

    /** The history line addPoin has just written. */
    static JSONObject lastPoinRow(Shop shop) {
        JSONArray t = shop.table("riwayat_poin");
        return t.optJSONObject(t.length() - 1);
    }

    /** The user's point history, newest first, 15 lines from offset sort; the balance comes along. */
    static JSONObject history(Shop shop, ShopServer.Req q) throws JSONException {
        java.util.List<JSONObject> rows = shop.all("riwayat_poin", "id_user", q.userId());
        java.util.Collections.reverse(rows);
        int from = q.num("sort", 0);
        int balance = q.user.optInt("poin");
        JSONArray data = new JSONArray();
        for (int i = from; i < rows.size() && i < from + 15; i++) {
            JSONObject r = rows.get(i);
            int amount = r.optInt("jumlah");
            data.put(obj(
                    "id_user", r.optString("id_user"),
                    "tipe_jumlah", amount >= 0 ? "tambah" : "kurang",
                    "tipe_aksi", r.optString("tipe_aksi", "4"),
                    "jumlah_poin", String.valueOf(Math.abs(amount)),
                    "tanggal_poin", r.optString("tanggal"),
                    "informasi_tambahan", r.optString("informasi_tambahan", r.optString("keterangan")),
                    "total_poin_terakhir", String.valueOf(balance)));
        }
        JSONObject out = data.length() == 0 ? status("none") : ok(data);
        out.put("jumlah_poin", balance);
        return out;
    }

    /** Points to balance at the shop's rate (convert_saldo of the poin branding), in whole multiples. */
    static JSONObject convert(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject rate = null;
        for (JSONObject b : shop.all("branding", "tipe_branding", "poin")) {
            JSONObject conf = b.optJSONObject("data_json");
            if (conf != null && conf.has("convert_saldo")) {
                rate = new JSONObject(conf.optString("convert_saldo"));
            }
        }
        int points = q.num("n_poin", 0);
        if (rate == null || rate.optInt("jumlah_poin") <= 0) {
            return status("nonaktif");
        }
        int unit = rate.optInt("jumlah_poin");
        if (points <= 0 || points % unit != 0 || points > q.user.optInt("poin")) {
            return status("gagal");
        }
        int saldo = points / unit * rate.optInt("jumlah_saldo");
        shop.addPoin(q.user, -points, "Convert ke saldo");
        lastPoinRow(shop).put("tipe_aksi", "6").put("informasi_tambahan", String.valueOf(saldo));
        shop.addSaldo(q.user, saldo, "Convert poin ke saldo");
        return ok();
    }
}
