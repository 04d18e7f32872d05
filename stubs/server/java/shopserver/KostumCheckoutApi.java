/*
 * Stand-in for the shop's PHP server (stubs/server, started by ShopServer): the checkout on the shop's
 * HTML template (transaksi/kostum_transaksi/...).
 */
package shopserver;

import static shopserver.ShopServer.array;
import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * The checkout on the shop's HTML template (html_checkout). get_kostum_transaksi.php opens the user's
 * checkout session (the product of the request, or else the cart) and answers its totals; with
 * cek_ulang it re-reads the open session. The courier, payment method, voucher and dropshipper the
 * page picks are kept on the session, and start_transaksi.php turns it into an order. A postpaid
 * product's bill (tagihan_pelanggan) is looked up by the customer number given as the note before it.
 */
final class KostumCheckoutApi {

    private KostumCheckoutApi() {}

    static void register(ShopServer s) {
        Shop shop = s.shop;
        Map<String, JSONObject> sessions = new HashMap<>();
        s.user("transaksi/kostum_transaksi/get_kostum_transaksi.php", q -> checkout(shop, sessions, q));
        s.user("transaksi/kostum_transaksi/get_html_checkout_versi.php", q -> {
            JSONObject t = shop.db.optJSONObject("html_checkout");
            return t == null ? status("none") : obj("status", "ok", "versi_html", t.optInt("versi"), "multi_checkout", t.optInt("multi_transaksi"),
                    "html", Base64.getEncoder().encodeToString(t.optString("html").getBytes(StandardCharsets.UTF_8)));
        });
        s.user("transaksi/kostum_transaksi/ganti_ongkir.php", q -> courier(shop, sessions.get(q.userId()), q));
        s.user("transaksi/kostum_transaksi/ganti_metode_bayar.php", q -> payment(shop, sessions.get(q.userId()), q));
        s.user("transaksi/kostum_transaksi/cek_voucher.php", q -> voucher(shop, sessions.get(q.userId()), q));
        s.user("transaksi/kostum_transaksi/isi_dropship.php", q -> dropship(shop, sessions.get(q.userId()), q));
        s.user("transaksi/kostum_transaksi/start_transaksi.php", q -> start(shop, sessions, q));
        s.user("transaksi/kostum_transaksi/inquery_pasca_kostum.php", q -> inquiry(shop, sessions.get(q.userId()), q));
        s.user("transaksi/bulk/kostum_html.php", q -> ExtraApi.bill(s, bulk(shop, sessions, q)));
    }

    // ---- the session

    static JSONObject checkout(Shop shop, Map<String, JSONObject> sessions, ShopServer.Req q) throws JSONException {
        JSONObject address = AddressApi.main(shop, q.userId());
        if (address == null) {
            return status("no_ongkir");
        }
        JSONObject session = sessions.get(q.userId());
        if (session == null || !q.has("cek_ulang")) {
            session = open(shop, q);
            if (session == null) {
                return obj("status", "ok", "json_checkout", status("gagal"));
            }
            sessions.put(q.userId(), session);
        }
        session.put("id_alamat", address.optString("id_alamat"));
        JSONObject t = shop.db.optJSONObject("html_checkout");
        JSONObject out = obj("status", "ok", "json_checkout", compute(shop, session, q.user));
        if (t != null) {
            out.put("versi_html", t.optInt("versi"));
        }
        return out;
    }

    /** A new session: the asked product (one line, or one unit per bulk note), else the cart. */
    static JSONObject open(Shop shop, ShopServer.Req q) throws JSONException {
        JSONArray lines = new JSONArray();
        JSONObject session = obj("id_user", q.userId(), "token_trans", Shop.token(), "lines", lines);
        if (q.has("id_barang")) {
            JSONObject p = shop.product(q.get("id_barang"));
            if (p == null || p.optInt("dihapus") == 1) {
                return null;
            }
            lines.put(obj("id_barang", p.optString("id_barang"), "id_varian", q.get("id_varian", ""),
                    "jumlah", Math.max(1, q.num("jumlah_barang", 1)), "catatan", q.get("catatan", ""), "id_cart", ""));
            if (q.has("catatan_bulk")) {
                session.put("catatan_bulk", new JSONArray(q.get("catatan_bulk")));
            }
        } else {
            for (JSONObject row : shop.all("keranjang", "id_user", q.userId())) {
                lines.put(obj("id_barang", row.optString("id_barang"), "id_varian", row.optString("id_varian"),
                        "jumlah", row.optInt("jumlah_barang"), "catatan", row.optString("catatan_cart"), "id_cart", row.optString("id_cart")));
            }
        }
        return lines.length() == 0 ? null : session;
    }

    /** The json_checkout of the session: lines, courier services, payment methods and totals. */
    static JSONObject compute(Shop shop, JSONObject session, JSONObject user) throws JSONException {
        JSONObject address = shop.find("alamat", "id_alamat", session.optString("id_alamat"));
        String origin = shop.setting().optString("id_kecamatan_asal");
        JSONObject digital = CheckoutApi.digital(shop.product(session.optJSONArray("lines").optJSONObject(0).optString("id_barang")));
        boolean postpaid = digital != null && digital.optBoolean("is_pasca");
        JSONObject bill = postpaid ? bill(shop, session.optString("tagihan")) : null;
        boolean prepaidPln = digital != null && digital.optBoolean("is_pln_pra");
        boolean freeAmount = digital != null && digital.optBoolean("is_emoney_bebas");
        // What the buyer's digital product still waits for: its bill, its checked meter number or its amount.
        boolean due = postpaid ? bill == null : prepaidPln ? CheckoutApi.customer(shop, "pln_pra", session.optString("meter")) == null
                : freeAmount && !session.has("nominal");
        JSONArray products = new JSONArray();
        JSONArray lines = session.optJSONArray("lines");
        int subtotal = 0;
        int grams = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.optJSONObject(i);
            JSONObject p = shop.product(l.optString("id_barang"));
            JSONObject v = shop.variant(p, l.optString("id_varian"));
            int price = bill != null ? bill.optInt("tagihan") + bill.optInt("admin")
                    : freeAmount && session.has("nominal") ? session.optInt("nominal") : shop.price(p, l.optString("id_varian"));
            int quantity = l.optInt("jumlah");
            if (shop.stock(p, l.optString("id_varian")) < quantity) {
                return status("gagal");
            }
            products.put(obj("id_barang", p.optString("id_barang"), "id_varian", l.optString("id_varian"), "id_cart", l.optString("id_cart"),
                    "nama_barang", p.optString("nama_barang"), "judul_varian", v == null ? "" : v.optString("judul_varian"),
                    "url_gambar_barang", shop.card(p).optString("url_gambar_barang"), "jumlah_barang", quantity,
                    "harga_barang", price, "total_harga", price * quantity, "berat", p.optInt("berat") * quantity, "catatan", l.optString("catatan")));
            subtotal += price * quantity;
            grams += p.optInt("berat") * quantity;
        }
        // A digital product is sent by the biller: no courier to choose.
        JSONArray costs = digital != null ? new JSONArray() : AddressApi.costs(shop, origin, address.optString("nomor_destinasi"), grams);
        JSONArray couriers = new JSONArray();
        JSONObject chosen = null;
        for (JSONObject c : shop.all("ekspedisi", null, null)) {
            JSONArray services = new JSONArray();
            for (int i = 0; i < costs.length(); i++) {
                JSONObject s = costs.optJSONObject(i);
                if (s.optString("code").equals(c.optString("kode"))) {
                    String id = s.optString("code") + "-" + s.optString("service");
                    JSONObject cost = obj("value", s.optInt("cost"), "etd", s.optString("etd"));
                    services.put(obj("service", s.optString("service"), "description", s.optString("description"), "id_select_ongkir", id, "cost", cost));
                    if (id.equals(session.optString("id_select_ongkir"))) {
                        chosen = obj("code", c.optString("kode"), "nama_ekspedisi", c.optString("nama_ekspedisi"), "service", s.optString("service"),
                                "description", s.optString("description"), "cost", cost, "membership", JSONObject.NULL);
                    }
                }
            }
            couriers.put(obj("id_origin", origin, "code", c.optString("kode"), "nama_ekspedisi", c.optString("nama_ekspedisi"), "daftar_ongkir", services));
        }
        // The shop's manual cash on delivery, a shipping choice of its own: the shop confirms its shipping cost later.
        if (digital == null && !session.has("catatan_bulk") && CheckoutApi.codOffered(shop)) {
            JSONObject cost = obj("value", 0, "etd", "");
            couriers.put(obj("id_origin", origin, "code", "cod", "nama_ekspedisi", "COD", "daftar_ongkir", array(obj("service", "MANUAL",
                    "description", "Bayar di tempat, ongkos kirim dikonfirmasi toko", "id_select_ongkir", COD, "cost", cost))));
            if (cod(session)) {
                chosen = obj("code", "cod", "nama_ekspedisi", "COD", "service", "MANUAL", "description", "Bayar di tempat", "cost", cost, "membership", JSONObject.NULL);
            }
        }
        int ongkir = chosen == null ? 0 : chosen.optJSONObject("cost").optInt("value");
        JSONObject v = shop.find("voucher", "id_voucher", session.optString("id_voucher", null));
        int potongan = v == null ? 0 : discount(v, subtotal, ongkir);
        JSONArray methods = new JSONArray();
        JSONArray banks = new JSONArray();
        for (JSONObject b : shop.all("rekening", null, null)) {
            banks.put(obj("id_rekening", b.optString("id_rekening"), "nama_bank", b.optString("nama_bank"), "nomor_rekening", b.optString("nomor_rekening"),
                    "atas_nama", b.optString("atas_nama"), "logo", shop.url(b.optString("logo"))));
        }
        String saldoName = shop.setting().optString("nama_saldo");
        if (shop.setting().optJSONObject("setting_aplikasi").optInt("saldo") == 1) {
            methods.put(obj("tipe_bayar", "saldo", "judul_bayar", saldoName, "url_icon", "", "keterangan_tambahan", "Sisa " + saldoName + " " + user.optInt("saldo")));
        }
        if (banks.length() > 0) {
            methods.put(obj("tipe_bayar", "rekening", "judul_bayar", "Transfer Bank", "url_icon", "", "keterangan_tambahan", "", "list_rekening", banks));
        }
        JSONObject gateway = PaymentApi.gatewayMethod(shop);
        if (gateway != null) {
            methods.put(obj("tipe_bayar", "override", "judul_bayar", gateway.optString("judul"), "url_icon", "", "keterangan_tambahan", "",
                    "url_icon_override_transaksi", shop.url(gateway.optString("gambar"))));
        }
        String method = "";
        if (cod(session)) {
            method = "Cash On Delivery (COD)";
        } else if (session.optString("tipe_bayar").equals("saldo")) {
            method = saldoName;
        } else if (session.optString("tipe_bayar").equals("rekening")) {
            method = "Transfer " + shop.find("rekening", "id_rekening", session.optString("id_rekening")).optString("nama_bank");
        } else if (session.optString("tipe_bayar").equals("override")) {
            method = gateway == null ? "" : gateway.optString("judul");
        }
        JSONObject drop = session.optJSONObject("dropship");
        int total = subtotal + ongkir - potongan;
        session.put("subtotal", subtotal).put("ongkir", ongkir).put("potongan", potongan).put("total", total);
        session.put("ekspedisi", digital != null ? "PRODUK DIGITAL" : chosen == null ? "" : chosen.optString("nama_ekspedisi") + " " + chosen.optString("service"));
        JSONObject data = obj(
                "subtotal", subtotal,
                "ongkos_kirim", ongkir,
                "potongan", potongan,
                "total_bayar", total,
                "kode_voucher", v == null ? "" : v.optString("kode_voucher"),
                "metode_bayar", method,
                "saldo", user.optInt("saldo"),
                "alamat", obj("nama_penerima", address.optString("nama_penerima"), "nomor_telepon", address.optString("nomor_telepon"),
                        "alamat_lengkap", address.optString("alamat_lengkap"), "kecamatan", address.optString("kecamatan"),
                        "kota", address.optString("kota"), "provinsi", address.optString("provinsi"), "kode_pos", address.optString("kode_pos")),
                "dropship", obj("nama_pengirim", drop == null ? "" : drop.optString("nama_pengirim"), "nomor_pengirim", drop == null ? "" : drop.optString("nomor_pengirim")),
                "tagihan", bill == null ? JSONObject.NULL : obj("nomor_pelanggan", bill.optString("nomor_pelanggan"), "nama_pelanggan", bill.optString("nama"),
                        "periode", bill.optString("periode"), "tagihan", bill.optInt("tagihan"), "admin", bill.optInt("admin")),
                "list_data_transaksi", array(obj("id_origin", origin, "url_pilih_ongkir", "ganti_ongkir?id_keranjang=" + origin,
                        "data_ongkir", chosen == null ? JSONObject.NULL : chosen, "list_data_produk", products)));
        return obj("status", "ok",
                "token_trans", session.optString("token_trans"),
                "butuh_pin", !user.optString("pin").isEmpty(),
                // A digital product's inquiry is still due (the page runs inquery_pasca_kostum.php before paying).
                "is_pascabayar", due,
                // The prepaid-meter and free-amount settings go to the page only until their inquiry is done:
                // the page starts the meter check or asks for the amount each time it gets them.
                "setting_digital", (prepaidPln || freeAmount) && due ? digital : JSONObject.NULL,
                "is_bulk_transaction", session.has("catatan_bulk"),
                "data_transaksi", data,
                "data_ongkir", array(couriers),
                "data_metode_bayar", methods);
    }

    /** The voucher's cut: persen of the goods up to maksimal, fix as set, gratis_ongkir up to maksimal of the shipping. */
    static int discount(JSONObject v, int subtotal, int ongkir) {
        int max = v.optInt("maksimal");
        switch (v.optString("tipe")) {
            case "persen":
                int cut = subtotal * v.optInt("nilai") / 100;
                return max > 0 ? Math.min(cut, max) : cut;
            case "gratis_ongkir":
                return max > 0 ? Math.min(ongkir, max) : ongkir;
            default:
                return Math.min(v.optInt("nilai"), subtotal);
        }
    }

    /** The id_select_ongkir of the shop's manual cash on delivery. */
    static final String COD = "cod-MANUAL";

    /** Whether the session ships by the shop's manual cash on delivery. */
    static boolean cod(JSONObject session) {
        return COD.equals(session.optString("id_select_ongkir"));
    }

    /** The services the session's json_checkout offers, by id_select_ongkir. */
    static boolean offers(Shop shop, JSONObject session, JSONObject user, String id) throws JSONException {
        JSONArray couriers = compute(shop, session, user).optJSONArray("data_ongkir");
        JSONArray list = couriers == null ? new JSONArray() : couriers.optJSONArray(0);
        for (int i = 0; i < list.length(); i++) {
            JSONArray services = list.optJSONObject(i).optJSONArray("daftar_ongkir");
            for (int j = 0; j < services.length(); j++) {
                if (services.optJSONObject(j).optString("id_select_ongkir").equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The unpaid postpaid bill (tagihan_pelanggan, jenis pasca) of a customer number, or null. */
    static JSONObject bill(Shop shop, String number) {
        JSONObject row = CheckoutApi.customer(shop, "pasca", number);
        return row == null || row.has("dibayar") ? null : row;
    }

    /**
     * The inquiry of the session's digital product: a prepaid meter number (the note) must be a known
     * pln_pra meter; a free amount (amount_topup) must lie within the product's is_emoney_bebas_min/max;
     * a postpaid product's bill is looked up by the customer number given as the note, and the session then charges it.
     */
    static JSONObject inquiry(Shop shop, JSONObject session, ShopServer.Req q) throws JSONException {
        JSONObject l = session == null ? null : session.optJSONArray("lines").optJSONObject(0);
        JSONObject digital = l == null ? null : CheckoutApi.digital(shop.product(l.optString("id_barang")));
        if (digital != null && digital.optBoolean("is_pln_pra")) {
            JSONObject meter = CheckoutApi.customer(shop, "pln_pra", l.optString("catatan").trim());
            if (meter == null) {
                session.remove("meter");
                return obj("status", "gagal", "pesan", "Nomor meter/ID pelanggan PLN tidak ditemukan");
            }
            session.put("meter", meter.optString("nomor_pelanggan"));
            return ok();
        }
        if (digital != null && digital.optBoolean("is_emoney_bebas")) {
            int amount = q.num("amount_topup", 0);
            int min = digital.optInt("is_emoney_bebas_min", 1000);
            int max = digital.optInt("is_emoney_bebas_max", 99999999);
            if (amount < min || amount > max) {
                return obj("status", "gagal", "pesan", "Nominal harus antara " + min + " dan " + max);
            }
            session.put("nominal", amount);
            return ok();
        }
        if (digital == null || !digital.optBoolean("is_pasca")) {
            return obj("status", "gagal", "pesan", "Produk ini bukan tagihan");
        }
        JSONObject bill = bill(shop, l.optString("catatan").trim());
        if (bill == null) {
            session.remove("tagihan");
            return obj("status", "gagal", "pesan", "Nomor pelanggan tidak ditemukan atau tagihan sudah dibayar");
        }
        session.put("tagihan", bill.optString("nomor_pelanggan"));
        return ok();
    }

    // ---- the page's choices

    static JSONObject courier(Shop shop, JSONObject session, ShopServer.Req q) throws JSONException {
        if (session == null || !offers(shop, session, q.user, q.get("id_select_ongkir", ""))) {
            return status("gagal");
        }
        session.put("id_select_ongkir", q.get("id_select_ongkir"));
        if (cod(session)) {
            // Cash on delivery is the payment too.
            session.remove("tipe_bayar");
            session.remove("id_rekening");
        }
        return ok();
    }

    static JSONObject payment(Shop shop, JSONObject session, ShopServer.Req q) throws JSONException {
        if (session == null) {
            return status("gagal");
        }
        if (cod(session)) {
            return status("gagal_cod");
        }
        String type = q.get("tipe_bayar", "");
        if (type.equals("saldo") && shop.setting().optJSONObject("setting_aplikasi").optInt("saldo") == 1) {
            session.put("tipe_bayar", "saldo");
            session.remove("id_rekening");
        } else if (type.equals("rekening") && shop.find("rekening", "id_rekening", q.get("id_rekening")) != null) {
            session.put("tipe_bayar", "rekening");
            session.put("id_rekening", q.get("id_rekening"));
        } else if (type.equals("override") && PaymentApi.gatewayMethod(shop) != null) {
            session.put("tipe_bayar", "override");
            session.remove("id_rekening");
        } else {
            return status("gagal");
        }
        return ok();
    }

    /** A voucher applies when it exists, is in date, has quota, the goods reach its minimum, and a points voucher is the user's. */
    static JSONObject voucher(Shop shop, JSONObject session, ShopServer.Req q) throws JSONException {
        JSONObject v = shop.find("voucher", "kode_voucher", q.get("kode_voucher", "").trim().toUpperCase());
        if (session == null || v == null || session.has("catatan_bulk")) {
            return status("none");
        }
        compute(shop, session, q.user);
        if (v.optInt("kuota") <= 0 || v.optString("berlaku_sampai").compareTo(Shop.today()) < 0
                || session.optInt("subtotal") < v.optInt("minimal_belanja")
                || (v.optInt("poin") > 0 && owned(shop, q.userId(), v) == null)) {
            return status("none");
        }
        session.put("id_voucher", v.optString("id_voucher"));
        return ok();
    }

    /** The user's unused redeemed copy of a points voucher. */
    static JSONObject owned(Shop shop, String uid, JSONObject v) {
        for (JSONObject mine : shop.all("voucher_saya", "id_user", uid)) {
            if (mine.optString("id_voucher").equals(v.optString("id_voucher")) && mine.optString("status").equals("belum_dipakai")) {
                return mine;
            }
        }
        return null;
    }

    static JSONObject dropship(Shop shop, JSONObject session, ShopServer.Req q) throws JSONException {
        if (session == null) {
            return status("gagal");
        }
        if (q.has("hapus")) {
            session.remove("dropship");
            return ok();
        }
        if (shop.setting().optJSONObject("setting_aplikasi").optInt("dropship") != 1
                || q.get("nama_pengirim", "").trim().isEmpty() || q.get("nomor_pengirim", "").trim().isEmpty()) {
            return status("gagal");
        }
        session.put("dropship", obj("nama_pengirim", q.get("nama_pengirim").trim(), "nomor_pengirim", q.get("nomor_pengirim").trim(),
                "reseller", q.num("reseller", 0)));
        return ok();
    }

    // ---- the order

    /** Makes the order of the session: a courier and a payment method must be chosen, the stock and a balance payment must suffice. */
    static JSONObject start(Shop shop, Map<String, JSONObject> sessions, ShopServer.Req q) throws JSONException {
        JSONObject session = sessions.get(q.userId());
        if (session == null || !pinGiven(q, session)) {
            return status("error_process");
        }
        JSONObject computed = compute(shop, session, q.user);
        if (!computed.optString("status").equals("ok") || computed.optBoolean("is_pascabayar")) {
            return status("error_process");
        }
        if (session.optString("ekspedisi").isEmpty()) {
            return obj("status", "no_ongkir", "pesan", "Pilih pengiriman terlebih dulu");
        }
        boolean cod = cod(session);
        if (session.optString("tipe_bayar").isEmpty() && !cod) {
            return obj("status", "no_metode", "pesan", "Pilih metode pembayaran terlebih dulu");
        }
        int total = session.optInt("total");
        boolean bySaldo = session.optString("tipe_bayar").equals("saldo");
        if (bySaldo && q.user.optInt("saldo") < total) {
            return status("error_process");
        }
        String number = CheckoutApi.newOrder(shop, q.user, total, bySaldo);
        JSONArray lines = new JSONArray();
        JSONArray products = computed.optJSONObject("data_transaksi").optJSONArray("list_data_transaksi").optJSONObject(0).optJSONArray("list_data_produk");
        for (int i = 0; i < products.length(); i++) {
            JSONObject l = products.optJSONObject(i);
            shop.takeStock(shop.product(l.optString("id_barang")), l.optString("id_varian"), l.optInt("jumlah_barang"));
            lines.put(obj("id_barang", l.optString("id_barang"), "id_varian", l.optString("id_varian"), "nama_barang", l.optString("nama_barang"),
                    "judul_varian", l.optString("judul_varian"), "jumlah", l.optInt("jumlah_barang"), "harga", l.optInt("harga_barang"),
                    "catatan", l.optString("catatan")));
            JSONObject cart = shop.find("keranjang", "id_cart", l.optString("id_cart"));
            if (cart != null && !l.optString("id_cart").isEmpty()) {
                shop.remove("keranjang", cart);
            }
        }
        JSONObject v = shop.find("voucher", "id_voucher", session.optString("id_voucher", null));
        if (v != null) {
            JSONObject mine = owned(shop, q.userId(), v);
            if (mine != null) {
                mine.put("status", "dipakai");
            } else {
                v.put("kuota", v.optInt("kuota") - 1);
            }
        }
        JSONObject bill = bill(shop, session.optString("tagihan"));
        if (bill != null) {
            bill.put("dibayar", number);
        }
        JSONObject bank = shop.find("rekening", "id_rekening", session.optString("id_rekening", null));
        JSONObject drop = session.optJSONObject("dropship");
        shop.table("transaksi").put(obj(
                "nomor_pembayaran", number,
                "id_user", q.userId(),
                "id_alamat", session.optString("id_alamat"),
                "barang", lines,
                "ongkir", session.optInt("ongkir"),
                "potongan", session.optInt("potongan"),
                "kode_voucher", v == null ? "" : v.optString("kode_voucher"),
                "kode_unik", 0,
                "saldo_dipakai", bySaldo ? total : 0,
                "total", total,
                "ekspedisi", session.optString("ekspedisi"),
                "nomor_resi", "",
                "rekening", cod ? "COD" : bank == null ? "" : bank.optString("nama_bank"),
                "data_dropship", drop == null ? "" : drop.toString(),
                "gateway", session.optString("tipe_bayar").equals("override"),
                "status_bayar", bySaldo ? "Lunas" : "pending",
                "status_pengiriman", "belum diproses",
                "tanggal", Shop.now()));
        sessions.remove(q.userId());
        return obj("status", "ok", "nomor_pembayaran", number, "tipe_halaman", cod ? "cod_manual" : bySaldo ? "saldo"
                : session.optString("tipe_bayar").equals("override") ? "override" : "rekening",
                "nama_rekening", bank == null ? "" : bank.optString("nama_bank"), "total_bayar", total, "catatan", "");
    }

    /** A user with a PIN must have entered it for this session's token_trans (once per order). */
    static boolean pinGiven(ShopServer.Req q, JSONObject session) {
        boolean given = q.user.optString("pin").isEmpty() || q.user.optString("pin_ok_for").equals(session.optString("token_trans"));
        q.user.remove("pin_ok_for");
        return given;
    }

    /** A bulk checkout queues one antrian_bulk row per note under a new uuid. */
    static JSONObject bulk(Shop shop, Map<String, JSONObject> sessions, ShopServer.Req q) throws JSONException {
        JSONObject session = sessions.get(q.userId());
        if (session == null || !session.has("catatan_bulk") || !pinGiven(q, session)) {
            return status("gagal");
        }
        JSONObject l = session.optJSONArray("lines").optJSONObject(0);
        JSONObject p = shop.product(l.optString("id_barang"));
        JSONArray notes = session.optJSONArray("catatan_bulk");
        if (shop.stock(p, l.optString("id_varian")) < notes.length()) {
            return status("gagal");
        }
        String uuid = "BLK-" + Shop.token().substring(0, 6).toUpperCase();
        int price = shop.price(p, l.optString("id_varian"));
        int last = 0;
        for (JSONObject r : shop.all("antrian_bulk", null, null)) {
            last = Math.max(last, r.optInt("id_bulk"));
        }
        for (int i = 0; i < notes.length(); i++) {
            shop.table("antrian_bulk").put(obj("id_bulk", String.valueOf(last + 1 + i), "uuid_bulk_code", uuid, "id_user", q.userId(),
                    "id_barang", p.optString("id_barang"), "nama_barang", p.optString("nama_barang"), "catatan", notes.optString(i),
                    "id_varian", l.optString("id_varian"), "status", "waiting", "total_bayar", price, "nomor_pembayaran", "", "tanggal", Shop.now()));
        }
        sessions.remove(q.userId());
        return obj("status", "ok", "uuid", uuid);
    }
}
