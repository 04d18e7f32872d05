package shopserver;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Orders. An order ("transaksi") holds its lines ("barang"); status_bayar goes pending, lunas or
 * batal, status_pengiriman goes "belum diproses", diproses, dikirim, selesai, or batal.
 */
final class OrderApi {

    private OrderApi() {}

    static void register(ShopServer s) {
        Shop shop = s.shop;
        s.user("riwayat_transaksi/get_detail_transaksi.php", q -> detail(shop, q));
        s.user("riwayat_transaksi/batalkan_transkasi.php", q -> cancel(shop, q));
        s.user("riwayat_transaksi/aksi_transaksi.php", q -> action(shop, q));
    }

    static JSONObject order(Shop shop, ShopServer.Req q) {
        JSONObject o = shop.find("transaksi", "nomor_pembayaran", q.get("nomor_pembayaran"));
        return o != null && o.optString("id_user").equals(q.userId()) ? o : null;
    }

    static boolean hasProduct(JSONObject order, String idBarang) {
        JSONArray lines = order.optJSONArray("barang");
        for (int i = 0; lines != null && i < lines.length(); i++) {
            if (lines.optJSONObject(i).optString("id_barang").equals(idBarang)) {
                return true;
            }
        }
        return false;
    }

    /** One row per order for the order lists, newest first. */
    static JSONArray list(Shop shop, JSONObject user) {
        JSONArray data = new JSONArray();
        List<JSONObject> orders = shop.all("transaksi", "id_user", user.optString("id_user"));
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject o = orders.get(i);
            JSONObject first = o.optJSONArray("barang").optJSONObject(0);
            int more = o.optJSONArray("barang").length() - 1;
            JSONObject p = shop.product(first.optString("id_barang"));
            data.put(obj(
                    "nomor_pembayaran", o.optString("nomor_pembayaran"),
                    "nama_barang", first.optString("nama_barang") + (more > 0 ? " dan " + more + " barang lainnya" : ""),
                    "total", String.valueOf(o.optInt("total")),
                    "url_gambar_barang", p == null ? "" : shop.card(p).optString("url_gambar_barang"),
                    "status_bayar", o.optString("status_bayar"),
                    "status_pengiriman", o.optString("status_pengiriman"),
                    "tanggal", o.optString("tanggal")));
        }
        return data;
    }

    static JSONObject detail(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject o = order(shop, q);
        if (o == null) {
            return obj("status_trans", "none");
        }
        JSONArray rows = new JSONArray();
        JSONArray lines = o.optJSONArray("barang");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.optJSONObject(i);
            JSONObject p = shop.product(l.optString("id_barang"));
            rows.put(obj(
                    "id_transaksi", o.optString("nomor_pembayaran") + "-" + (i + 1),
                    "id_barang", l.optString("id_barang"),
                    "nomor_keranjang", l.optString("id_cart", ""),
                    "nama_barang", l.optString("nama_barang") + (l.optString("judul_varian").isEmpty() ? "" : " (" + l.optString("judul_varian") + ")"),
                    "url_gambar_barang", p == null ? "" : shop.card(p).optString("url_gambar_barang"),
                    "jumlah_barang", String.valueOf(l.optInt("jumlah")),
                    "total_harga", l.optInt("harga") * l.optInt("jumlah"),
                    "catatan", l.optString("catatan"),
                    "catatan_tambahan", "",
                    "status_bayar", o.optString("status_bayar"),
                    "status_pengiriman", o.optString("status_pengiriman"),
                    "nomor_resi", o.optString("nomor_resi"),
                    "ekspedisi", o.optString("ekspedisi"),
                    "ongkos_kirim", o.optInt("ongkir"),
                    "potongan", o.optInt("potongan"),
                    "otomatis", o.optInt("kode_unik"),
                    "bank_penerima", o.optString("rekening"),
                    "id_origin", shop.setting().optString("id_kecamatan_asal"),
                    "tanggal", o.optString("tanggal"),
                    "tgl_trans", o.optString("tanggal"),
                    "tgl_skrng", Shop.now(),
                    "data_dropship", o.optString("data_dropship", ""),
                    "delivery_data", ""));
        }
        JSONObject out = obj("status_trans", "ok", "data_transaksi", rows, "status_cashback", "none", "status_membership", "none");
        JSONObject a = shop.find("alamat", "id_alamat", o.optString("id_alamat"));
        if (a != null) {
            out.put("status_alamat", "ok");
            out.put("data_alamat", a);
        } else {
            out.put("status_alamat", "none");
        }
        return out;
    }

    /** Only an unpaid, unprocessed order can be cancelled; its stock goes back, balance is refunded. */
    static JSONObject cancel(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject o = order(shop, q);
        if (o == null || !o.optString("status_bayar").equals("pending") || !o.optString("status_pengiriman").equals("belum diproses")) {
            return obj("status", "gagal", "status_transaksi", "gagal");
        }
        JSONArray lines = o.optJSONArray("barang");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.optJSONObject(i);
            JSONObject p = shop.product(l.optString("id_barang"));
            if (p != null) {
                shop.takeStock(p, l.optString("id_varian"), -l.optInt("jumlah"));
            }
        }
        if (o.optInt("saldo_dipakai") > 0) {
            shop.addSaldo(q.user, o.optInt("saldo_dipakai"), "Pengembalian saldo transaksi " + o.optString("nomor_pembayaran"));
        }
        o.put("status_bayar", "batal");
        o.put("status_pengiriman", "batal");
        shop.notify(q.userId(), "Transaksi dibatalkan", "Transaksi " + o.optString("nomor_pembayaran") + " telah dibatalkan", "transaksi", o.optString("nomor_pembayaran"));
        return obj("status", "ok", "status_transaksi", "ok");
    }

    /** aksi 1: the buyer confirms receipt of a shipped order. aksi 0: asks for the payment state. */
    static JSONObject action(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject o = order(shop, q);
        if (o == null) {
            return status("gagal");
        }
        if ("1".equals(q.get("aksi"))) {
            if (!o.optString("status_pengiriman").equals("dikirim")) {
                return status("gagal");
            }
            o.put("status_pengiriman", "selesai");
            o.put("tanggal_selesai", Shop.now());
        }
        return obj("status", "ok", "status_bayar", o.optString("status_bayar"), "status_pengiriman", o.optString("status_pengiriman"));
    }
}
