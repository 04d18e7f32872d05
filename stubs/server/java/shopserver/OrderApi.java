/*
 * Stand-in for the shop's PHP server (stubs/server, started by ShopServer): the order endpoints:
 * detail, cancel, receipt confirmation, waybill tracking (riwayat_transaksi/...).
 */
package shopserver;

import static shopserver.ShopServer.array;
import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Orders. An order ("transaksi") holds its lines ("barang"); status_bayar goes pending, "Di Konfirmasi",
 * Lunas or "Di Batalkan", status_pengiriman goes "belum diproses", diproses, dikirim, selesai, or "Di Batalkan".
 */
final class OrderApi {

    private OrderApi() {}

    static void register(ShopServer s) {
        Shop shop = s.shop;
        s.user("riwayat_transaksi/get_detail_transaksi.php", q -> detail(shop, q));
        s.user("riwayat_transaksi/batalkan_transkasi.php", q -> cancel(shop, q));
        s.user("riwayat_transaksi/aksi_transaksi.php", q -> action(shop, q));
        s.user("riwayat_transaksi/get_resi.php", q -> waybill(shop, q));
        s.user("riwayat_transaksi/kostum_transaksi/get_kostum_transaksi.php", q -> customDetail(shop, q));
        s.user("riwayat_transaksi/kostum_transaksi/get_kostum_transaksi_versi.php", q -> {
            JSONObject t = shop.find("kostum_html", "tipe", "html_detail_transaksi");
            return t == null ? status("none") : obj("status", "ok", "versi_html", t.optInt("versi"), "multi_transaksi", t.optInt("multi_transaksi"),
                    "html", java.util.Base64.getEncoder().encodeToString(t.optString("html").getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        });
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

    /** One row per order for the order lists, newest first; "total" counts its products. */
    static JSONArray list(Shop shop, JSONObject user) {
        JSONArray data = new JSONArray();
        List<JSONObject> orders = shop.all("transaksi", "id_user", user.optString("id_user"));
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject o = orders.get(i);
            JSONObject first = o.optJSONArray("barang").optJSONObject(0);
            JSONObject p = shop.product(first.optString("id_barang"));
            data.put(obj(
                    "nomor_pembayaran", o.optString("nomor_pembayaran"),
                    "nama_barang", first.optString("nama_barang"),
                    "total", String.valueOf(o.optJSONArray("barang").length()),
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
            // The line's shipment leaves from its own origin (a cart line's seller), else the shop's district.
            String origin = l.optString("id_origin", shop.setting().optString("id_kecamatan_asal"));
            JSONObject district = shop.find("kecamatan", "id_kecamatan", origin);
            JSONObject city = district == null ? null : shop.find("kota", "id_kota", district.optString("id_kota"));
            JSONObject province = city == null ? null : shop.find("provinsi", "id_provinsi", city.optString("id_provinsi"));
            JSONObject p = shop.product(l.optString("id_barang"));
            rows.put(obj(
                    "nama_pengirim", shop.setting().optString("nama_toko"),
                    "kecamatan", district == null ? "" : district.optString("nama_kecamatan"),
                    "kota", city == null ? "" : city.optString("nama_kota"),
                    "provinsi", province == null ? "" : province.optString("nama_provinsi"),
                    "kode_pos", shop.setting().optString("kode_pos_asal", "-"),
                    "id_transaksi", o.optString("nomor_pembayaran") + "-" + (i + 1),
                    "id_barang", l.optString("id_barang"),
                    // The shipment's number: the order's, and the district it leaves from.
                    "nomor_keranjang", o.optString("nomor_pembayaran") + "-" + origin,
                    "nama_barang", l.optString("nama_barang") + (l.optString("judul_varian").isEmpty() ? "" : " (" + l.optString("judul_varian") + ")"),
                    "url_gambar_barang", p == null ? "" : shop.card(p).optString("url_gambar_barang"),
                    "jumlah_barang", String.valueOf(l.optInt("jumlah")),
                    "total_harga", l.optInt("harga") * l.optInt("jumlah"),
                    "catatan", l.optString("catatan"),
                    "catatan_tambahan", "",
                    "status_bayar", o.optString("status_bayar"),
                    "status_pengiriman", o.optString("status_pengiriman"),
                    "nomor_resi", o.optString("nomor_resi"),
                    "ekspedisi", l.optString("ekspedisi", o.optString("ekspedisi")),
                    "ongkos_kirim", l.optInt("ongkir", o.optInt("ongkir")),
                    "potongan", o.optInt("potongan"),
                    "otomatis", o.optInt("kode_unik"),
                    "bank_penerima", o.optString("rekening"),
                    "id_origin", origin,
                    "tanggal", o.optString("tanggal"),
                    "tgl_trans", o.optString("tanggal"),
                    "tgl_skrng", Shop.now(),
                    "data_dropship", o.optString("data_dropship", ""),
                    "delivery_data", o.optString("data_delivery", "")));
        }
        JSONObject out = obj("status_trans", "ok", "data_transaksi", rows, "status_cashback", "none", "status_membership", "none",
                "override", o.optBoolean("gateway"));
        JSONObject a = shop.find("alamat", "id_alamat", o.optString("id_alamat"));
        if (a != null) {
            out.put("status_alamat", "ok");
            out.put("data_alamat", a);
        } else {
            out.put("status_alamat", "none");
        }
        return out;
    }

    /**
     * The order for the shop's HTML detail template: json_detail_transaksi holds the order's
     * fields, one data_transaksi entry (the shipment, with its data_produk lines) and the address.
     */
    static JSONObject customDetail(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject o = order(shop, q);
        JSONObject t = shop.find("kostum_html", "tipe", "html_detail_transaksi");
        if (o == null || t == null) {
            return status("none");
        }
        JSONArray products = new JSONArray();
        JSONArray lines = o.optJSONArray("barang");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.optJSONObject(i);
            products.put(obj("id_barang", l.optString("id_barang"),
                    "nama_barang", l.optString("nama_barang") + (l.optString("judul_varian").isEmpty() ? "" : " (" + l.optString("judul_varian") + ")"),
                    "jumlah", l.optInt("jumlah"), "harga", l.optInt("harga"), "total_harga", l.optInt("harga") * l.optInt("jumlah")));
        }
        JSONObject shipment = obj("ekspedisi", o.optString("ekspedisi"), "ongkos_kirim", o.optInt("ongkir"),
                "nomor_resi", o.optString("nomor_resi"), "data_produk", products);
        JSONObject data = obj("nomor_pembayaran", o.optString("nomor_pembayaran"), "status_bayar", o.optString("status_bayar"),
                "status_pengiriman", o.optString("status_pengiriman"), "tanggal_buat", o.optString("tanggal"),
                "total_bayar", o.optInt("total"), "potongan", o.optInt("potongan"), "kode_unik", o.optInt("kode_unik"),
                "bank_penerima", o.optString("rekening"), "data_transaksi", array(shipment));
        JSONObject a = shop.find("alamat", "id_alamat", o.optString("id_alamat"));
        if (a != null) {
            data.put("alamat_penerima", new JSONObject(a.toString()).put("status_alamat", "ok"));
        }
        return obj("status", "ok", "versi_html", t.optInt("versi"), "tgl_sekarang", Shop.now(), "json_detail_transaksi", data);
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
        o.put("status_bayar", "Di Batalkan");
        o.put("status_pengiriman", "Di Batalkan");
        shop.notify(q.userId(), "Transaksi dibatalkan", "Transaksi " + o.optString("nomor_pembayaran") + " telah dibatalkan", "transaksi", o.optString("nomor_pembayaran"));
        return obj("status", "ok", "status_transaksi", "ok");
    }

    /**
     * The courier's tracking of a waybill of one of the user's orders, from the order's "lacak"
     * lines: rajaongkir answers code 400 for an unknown waybill, binder answers result false.
     */
    static JSONObject waybill(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject o = null;
        for (JSONObject t : shop.all("transaksi", "id_user", q.userId())) {
            if (!t.optString("nomor_resi").isEmpty() && t.optString("nomor_resi").equals(q.get("resi"))) {
                o = t;
            }
        }
        JSONArray lines = o == null ? null : o.optJSONArray("lacak");
        boolean binder = "binder".equals(q.get("provider"));
        if (lines == null) {
            return binder ? obj("status", "ok", "result", false)
                    : obj("status", "ok", "data", obj("rajaongkir", obj("status", obj("code", 400))).toString());
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.optJSONObject(i);
            String[] when = l.optString("tanggal").split(" ");
            out.put(binder ? obj("desc", l.optString("keterangan"), "date", l.optString("tanggal"))
                    : obj("manifest_description", l.optString("keterangan"), "city_name", l.optString("kota"),
                    "manifest_date", when[0], "manifest_time", when.length > 1 ? when[1] : ""));
        }
        return binder ? obj("status", "ok", "result", true, "data", obj("tracking", out))
                : obj("status", "ok", "data", obj("rajaongkir", obj("status", obj("code", 200), "result", obj("manifest", out))).toString());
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
