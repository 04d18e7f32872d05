package shopserver;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The native single-product checkout. detail_konfirmasi_single.php opens a session under a fresh
 * token_trans (user, product, variant, quantity); the tariff call keeps the courier list it answered
 * so SimpanTransaksiSingle.php can take the chosen courier and service by their positions.
 */
final class CheckoutApi {

    private CheckoutApi() {}

    static void register(ShopServer s) {
        Shop shop = s.shop;
        Map<String, JSONObject> sessions = new HashMap<>();
        s.user("transaksi/single/detail_konfirmasi_single.php", q -> detail(shop, sessions, q));
        s.user("transaksi/get_ekspedisi.php", q -> {
            JSONArray data = new JSONArray();
            for (JSONObject c : shop.all("ekspedisi", null, null)) {
                data.put(obj("nama_ekspedisi", c.optString("nama_ekspedisi")));
            }
            return sessions.containsKey(q.get("token_trans")) ? obj("status", "ok", "data", data, "is_pasca_digi", false) : status("none");
        });
        s.user("transaksi/single/hitung_ongkir_single.php", q -> tariffs(shop, sessions.get(q.get("token_trans"))));
        s.user("transaksi/single/SimpanTransaksiSingle.php", q -> save(shop, sessions, q));
    }

    static JSONObject detail(Shop shop, Map<String, JSONObject> sessions, ShopServer.Req q) throws JSONException {
        JSONObject p = shop.product(q.get("id_barang"));
        if (p == null || p.optInt("dihapus") == 1) {
            return obj("produk", status("none"));
        }
        String token = Shop.token();
        JSONObject address = AddressApi.main(shop, q.userId());
        sessions.put(token, obj("id_user", q.userId(), "id_barang", p.optString("id_barang"), "id_varian", q.get("id_varian", ""),
                "jumlah", q.num("jumlah_barang", 1), "id_alamat", address == null ? "" : address.optString("id_alamat")));
        JSONObject card = shop.card(p);
        JSONObject out = obj("token_trans", token,
                "produk", obj("status", "ok", "data_produk", obj(
                        "id_cart", "", "id_barang", p.optString("id_barang"), "id_origin", shop.setting().optString("id_kecamatan_asal"),
                        "nama_barang", p.optString("nama_barang"), "url_gambar_barang", card.optString("url_gambar_barang"),
                        "harga_grosir", p.optString("harga_grosir", ""), "setting_barang", p.optString("setting_barang", ""),
                        "catatan_cart", "", "berat", p.optInt("berat"), "harga_barang", p.optInt("harga_barang"),
                        "jumlah_barang", q.num("jumlah_barang", 1), "id_kategori", p.optString("id_kategori"), "data_opsi", "",
                        "stok_barang", p.optInt("stok_barang"))),
                "membership", status("none"),
                "saldo", q.user.optInt("saldo"),
                "butuh_pin", !q.user.optString("pin").isEmpty());
        JSONObject v = shop.variant(p, q.get("id_varian"));
        if (v != null) {
            out.put("varian", obj("status", "ok", "data_varian", v));
        }
        JSONArray banks = new JSONArray();
        for (JSONObject b : shop.all("rekening", null, null)) {
            banks.put(obj("nama_bank", b.optString("nama_bank"), "logo", shop.url(b.optString("logo"))));
        }
        out.put("rekening", banks.length() == 0 ? status("none") : obj("status", "ok", "data_rek", banks));
        out.put("alamat_user", address == null ? status("none") : obj("status", "ok", "data_alamat", address));
        return out;
    }

    /** rajaongkir-shaped tariffs of the asked couriers for the session's weight and address. */
    static JSONObject tariffs(Shop shop, JSONObject session) throws JSONException {
        if (session == null) {
            return status("none");
        }
        JSONObject p = shop.product(session.optString("id_barang"));
        JSONObject address = shop.find("alamat", "id_alamat", session.optString("id_alamat"));
        int grams = p.optInt("berat") * session.optInt("jumlah");
        JSONArray costs = AddressApi.costs(shop, shop.setting().optString("id_kecamatan_asal"), address == null ? null : address.optString("nomor_destinasi"), grams);
        JSONArray results = new JSONArray();
        for (JSONObject c : shop.all("ekspedisi", null, null)) {
            JSONArray services = new JSONArray();
            for (int i = 0; i < costs.length(); i++) {
                JSONObject s = costs.optJSONObject(i);
                if (s.optString("code").equals(c.optString("kode"))) {
                    services.put(obj("service", s.optString("service"), "description", s.optString("description"),
                            "cost", new JSONArray().put(obj("value", s.optInt("cost"), "etd", s.optString("etd"), "note", ""))));
                }
            }
            results.put(obj("code", c.optString("kode"), "name", c.optString("nama_ekspedisi"), "costs", services));
        }
        session.put("results", results);
        return ok(obj("rajaongkir", obj("status", obj("code", 200, "description", "OK"), "results", results)));
    }

    /** Makes the order of the session; the posted total must match the one computed here. */
    static JSONObject save(Shop shop, Map<String, JSONObject> sessions, ShopServer.Req q) throws JSONException {
        JSONObject session = sessions.get(q.get("token_trans"));
        if (session == null || !session.optString("id_user").equals(q.userId()) || !"ekspedisi".equals(q.get("tipe_checkout")) || !session.has("results")) {
            return status("error_process");
        }
        JSONObject courier = session.optJSONArray("results").optJSONObject(q.num("ekspedisi", -1));
        JSONObject service = courier == null ? null : courier.optJSONArray("costs").optJSONObject(q.num("ongkir", -1));
        JSONObject p = shop.product(session.optString("id_barang"));
        String idVarian = session.optString("id_varian");
        int quantity = session.optInt("jumlah");
        if (service == null || shop.stock(p, idVarian) < quantity) {
            return status("error_process");
        }
        int price = shop.price(p, idVarian);
        int ongkir = service.optJSONArray("cost").optJSONObject(0).optInt("value");
        int total = price * quantity + ongkir;
        if (q.num("total_belanja", -1) != total) {
            return status("wrong_value");
        }
        boolean bySaldo = "true".equals(q.get("gunakan_saldo"));
        if (bySaldo) {
            if (q.user.optInt("saldo") < total) {
                return status("error_process");
            }
        }
        String number = "INV-" + (1000 + Integer.parseInt(shop.nextId("transaksi")));
        if (bySaldo) {
            shop.addSaldo(q.user, -total, "Pembayaran " + number);
        }
        JSONObject v = shop.variant(p, idVarian);
        shop.takeStock(p, idVarian, quantity);
        shop.table("transaksi").put(obj(
                "nomor_pembayaran", number,
                "id_user", q.userId(),
                "id_alamat", session.optString("id_alamat"),
                "barang", new JSONArray().put(obj("id_barang", p.optString("id_barang"), "id_varian", idVarian,
                        "nama_barang", p.optString("nama_barang"), "judul_varian", v == null ? "" : v.optString("judul_varian"),
                        "jumlah", quantity, "harga", price, "catatan", q.get("catatan", ""))),
                "ongkir", ongkir,
                "potongan", 0,
                "kode_unik", 0,
                "saldo_dipakai", bySaldo ? total : 0,
                "total", total,
                "ekspedisi", courier.optString("name") + " " + service.optString("service"),
                "nomor_resi", "",
                "rekening", q.get("rekening", ""),
                "status_bayar", bySaldo ? "Lunas" : "pending",
                "status_pengiriman", "belum diproses",
                "tanggal", Shop.now()));
        sessions.remove(q.get("token_trans"));
        return obj("status", "ok", "nomor_pembayaran", number);
    }
}
