/*
 * Stand-in for the shop's PHP server (stubs/server, started by ShopServer): the native checkouts of
 * one product and of the cart, vouchers and the bulk order (transaksi/single/...,
 * transaksi/multi/...).
 */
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
 * so SimpanTransaksiSingle.php can take the chosen courier and service by their positions. Besides
 * the couriers the shop may offer manual cash on delivery and, per product, its own local delivery
 * priced by distance; postpaid bills and prepaid meters are looked up in tagihan_pelanggan.
 */
final class CheckoutApi {

    private CheckoutApi() {}

    static void register(ShopServer s) {
        Shop shop = s.shop;
        Map<String, JSONObject> sessions = new HashMap<>();
        s.user("transaksi/single/detail_konfirmasi_single.php", q -> detail(shop, sessions, q));
        s.user("transaksi/get_ekspedisi.php", q -> couriers(shop, sessions.get(q.get("token_trans")), q.get("id_origin", "")));
        s.user("transaksi/single/inquery_pasca.php", q -> inquiryPostpaid(shop, sessions.get(q.get("token_trans")), q.get("catatan", "").trim(), q.num("amount_topup", 0)));
        s.user("transaksi/inquery_pln.php", q -> {
            JSONObject meter = sessions.containsKey(q.get("token_trans")) ? customer(shop, "pln_pra", q.get("catatan", "").trim()) : null;
            return meter == null ? status("gagal") : ok(obj("data", obj("id_pelanggan", meter.optString("nomor_pelanggan"),
                    "nama", meter.optString("nama"), "segmen_daya", meter.optString("segmen_daya"))));
        });
        s.user("transaksi/bulk/native.php", q -> ExtraApi.bill(s, bulk(shop, sessions, q)));
        s.user("transaksi/single/hitung_ongkir_single.php", q -> "checkjnt".equals(q.get("tipe", ""))
                ? codTariff(shop, sessions.get(q.get("token_trans")), q.get("nama_kurir", "")) : tariffs(shop, sessions.get(q.get("token_trans"))));
        s.user("transaksi/single/SimpanTransaksiSingle.php", q -> save(shop, sessions, q));
        s.user("transaksi/multi/DetailKonfirmasiMulti.php", q -> detailMulti(shop, sessions, q));
        s.user("transaksi/multi/HitungOngkirMulti.php", q -> tariffsMulti(shop, sessions.get(q.get("token_trans")), q));
        s.user("transaksi/multi/SimpanTransaksiMulti.php", q -> saveMulti(shop, sessions, q));
        s.user("transaksi/setvoucher.php", q -> {
            JSONObject v = usableVoucher(shop, q.user, q.get("isi_voucher", "").trim(), null);
            return v == null ? status("none") : ok(obj("id_voucher", v.optString("id_voucher"), "kode_voucher", v.optString("kode_voucher"),
                    "tipe", VoucherApi.type(v), "jumlah_potongan", v.optInt("nilai"), "maksimal_potongan", v.optInt("maksimal"),
                    "minimal_belanja", v.optInt("minimal_belanja"), "data_batasan", ""));
        });
    }

    /**
     * The shipping choices of a session's product: the couriers, the shop's manual COD (kurir_toko
     * cod_manual, unless the shop's payment methods turn COD off) and, for a product with a
     * delivery_setting, the shop's own local delivery; a digital product only "PRODUK DIGITAL".
     * In the cart checkout (per origin) the local delivery is paid cash on delivery, so it is
     * offered when the shop takes COD and every product shipping from that origin has a delivery_setting.
     */
    static JSONObject couriers(Shop shop, JSONObject session, String idOrigin) throws JSONException {
        if (session == null) {
            return status("none");
        }
        JSONObject p = session.optBoolean("multi") ? null : shop.product(session.optString("id_barang"));
        JSONObject digital = digital(p);
        if (digital != null) {
            // A postpaid bill and a free amount are both asked of the biller (inquery_pasca.php) before the order.
            return obj("status", "ok", "data", new JSONArray().put(obj("nama_ekspedisi", "PRODUK DIGITAL")),
                    "is_pasca_digi", digital.optBoolean("is_pasca") || digital.optBoolean("is_emoney_bebas"));
        }
        JSONArray data = new JSONArray();
        for (JSONObject c : shop.all("ekspedisi", null, null)) {
            data.put(obj("nama_ekspedisi", c.optString("nama_ekspedisi")));
        }
        if (codOffered(shop)) {
            data.put(obj("nama_ekspedisi", "COD MANUAL"));
        }
        JSONObject codCourier = codCourier(shop);
        if (codCourier != null) {
            // The app names every courier-collected COD "COD JNT"; use_sicepat makes it SiCepat's.
            data.put(obj("nama_ekspedisi", "COD JNT", "data_kostum_ekspedisi",
                    codCourier.optString("kode").equals("sicepat") ? obj("use_sicepat", true).toString() : ""));
        }
        JSONObject delivered = session.optBoolean("multi") && codOffered(shop) ? deliveredBy(shop, group(shop, session.optString("id_user"), idOrigin)) : p;
        if (delivered != null && !delivered.optString("delivery_setting").isEmpty()) {
            data.put(obj("nama_ekspedisi", "DELIVERY", "delivery_setting", delivered.optString("delivery_setting")));
        }
        return obj("status", "ok", "data", data, "is_pasca_digi", false);
    }

    /** Whether the shop takes cash on delivery: its manual COD is on and its payment methods do not turn COD off. */
    static boolean codOffered(Shop shop) {
        JSONObject kurir = shop.db.optJSONObject("kurir_toko");
        return kurir != null && kurir.optBoolean("cod_manual") && codAllowed(shop);
    }

    /** Whether the shop's payment methods leave cash on delivery on. */
    static boolean codAllowed(Shop shop) {
        JSONObject lanjutan = shop.setting().optJSONObject("setting_aplikasi").optJSONObject("pengaturan_lanjutan");
        JSONObject methods = lanjutan == null ? null : lanjutan.optJSONObject("metode_pembayaran");
        return methods == null || methods.optBoolean("cod", true);
    }

    /** The courier that collects the cash of a COD order: the active one of ekspedisi_cod (with its tariffs), or null. */
    static JSONObject codCourier(Shop shop) {
        return codAllowed(shop) ? shop.find("ekspedisi_cod", "aktif", "1") : null;
    }

    /** The COD courier's services and costs for the weight between the districts, rajaongkir-shaped; null for another courier. */
    static JSONObject codResult(Shop shop, String code, String origin, String destination, int grams) {
        JSONObject c = codCourier(shop);
        if (c == null || !c.optString("kode").equalsIgnoreCase(code)) {
            return null;
        }
        String zone = AddressApi.zone(shop, origin, destination);
        JSONArray services = new JSONArray();
        JSONArray layanan = c.optJSONArray("layanan");
        for (int i = 0; layanan != null && i < layanan.length(); i++) {
            JSONObject s = layanan.optJSONObject(i);
            services.put(obj("service", s.optString("service"), "description", s.optString("description"),
                    "cost", new JSONArray().put(obj("value", AddressApi.cost(s, zone, grams), "etd", s.optString("etd"), "note", ""))));
        }
        return obj("code", c.optString("kode"), "name", c.optString("nama_ekspedisi"), "costs", services);
    }

    /** The service a COD order ships by, as the app picks it: SiCepat's SIUNT, else the courier's first service; null if none. */
    static JSONObject codService(JSONObject result) {
        if (result == null) {
            return null;
        }
        JSONArray costs = result.optJSONArray("costs");
        if (!result.optString("code").equals("sicepat")) {
            return costs.optJSONObject(0);
        }
        JSONObject chosen = null;
        for (int i = 0; i < costs.length(); i++) {
            if (costs.optJSONObject(i).optString("service").equals("SIUNT")) {
                chosen = costs.optJSONObject(i);
            }
        }
        return chosen;
    }

    static JSONObject rajaongkir(JSONArray results) throws JSONException {
        return ok(obj("rajaongkir", obj("status", obj("code", 200, "description", "OK"), "results", results)));
    }

    /** The COD courier's tariff (tipe checkjnt) for the single checkout session's weight and address. */
    static JSONObject codTariff(Shop shop, JSONObject session, String code) throws JSONException {
        if (session == null || session.optBoolean("multi")) {
            return status("none");
        }
        JSONObject p = shop.product(session.optString("id_barang"));
        JSONObject address = shop.find("alamat", "id_alamat", session.optString("id_alamat"));
        JSONObject result = codResult(shop, code, shop.setting().optString("id_kecamatan_asal"), address == null ? null : address.optString("nomor_destinasi"),
                p.optInt("berat") * session.optInt("jumlah"));
        return result == null ? status("none") : rajaongkir(new JSONArray().put(result));
    }

    /**
     * The local delivery fee to the point the buyer picked (ekspedisi: lat_member, lng_member), from
     * the product's delivery_setting: harga_minimal_km up to min_km, then harga_km a km, the
     * distance rounded to 0.1 km as the map rounds it; -1 past max_km or without a point.
     */
    static int deliveryFee(JSONObject p, String picked) {
        try {
            JSONObject setting = new JSONObject(p.optString("delivery_setting"));
            JSONObject to = new JSONObject(picked);
            long metres = Math.round(ExtraApi.distance(setting.optDouble("lat"), setting.optDouble("lng"),
                    Double.parseDouble(to.optString("lat_member")), Double.parseDouble(to.optString("lng_member"))));
            double km = Math.round(metres / 1000.0 * 10.0) / 10.0;
            if (km > setting.optInt("max_km")) {
                return -1;
            }
            int minimum = setting.optInt("harga_minimal_km");
            return km < setting.optInt("min_km") ? minimum : minimum + (int) Math.round((km - setting.optInt("min_km")) * setting.optInt("harga_km"));
        } catch (JSONException | NumberFormatException e) {
            return -1;
        }
    }

    /** The customer number's row of the kind (pasca: a postpaid bill, pln_pra: a prepaid meter) in tagihan_pelanggan. */
    static JSONObject customer(Shop shop, String kind, String number) {
        for (JSONObject row : shop.all("tagihan_pelanggan", "nomor_pelanggan", number)) {
            if (row.optString("jenis").equals(kind)) {
                return row;
            }
        }
        return null;
    }

    /**
     * The bill of the customer number for a postpaid product, as the biller answers it (data_pasca):
     * the bill plus the admin fee is the selling price, and the session keeps the number so the
     * order charges that bill. An unknown number or a paid bill answers Gagal with the reason.
     * A free-amount product (is_emoney_bebas) takes the amount_topup within its
     * is_emoney_bebas_min/max as its selling price, and the session keeps it for the order.
     */
    static JSONObject inquiryPostpaid(Shop shop, JSONObject session, String number, int amount) throws JSONException {
        JSONObject digital = session == null || session.optBoolean("multi") ? null : digital(shop.product(session.optString("id_barang")));
        if (digital != null && digital.optBoolean("is_emoney_bebas")) {
            int min = digital.optInt("is_emoney_bebas_min", 1000);
            int max = digital.optInt("is_emoney_bebas_max", 99999999);
            if (amount < min || amount > max) {
                session.remove("nominal");
                return obj("status", "ok", "data_pasca", obj("data", obj("status", "Gagal", "customer_no", number,
                        "message", "Nominal harus antara " + min + " dan " + max)));
            }
            session.put("nominal", amount);
            return obj("status", "ok", "data_pasca", obj("data", obj("status", "Sukses", "customer_no", number,
                    "customer_name", "", "selling_price", amount, "desc", obj("nomor_tujuan", number, "nominal", amount))));
        }
        if (digital == null || !digital.optBoolean("is_pasca")) {
            return status("none");
        }
        JSONObject bill = customer(shop, "pasca", number);
        if (bill == null || bill.has("dibayar")) {
            session.remove("tagihan");
            return obj("status", "ok", "data_pasca", obj("data", obj("status", "Gagal", "customer_no", number,
                    "message", bill == null ? "Nomor pelanggan tidak ditemukan" : "Tagihan sudah dibayar")));
        }
        session.put("tagihan", number);
        return obj("status", "ok", "data_pasca", obj("data", obj("status", "Sukses", "customer_no", number,
                "customer_name", bill.optString("nama"), "admin", bill.optInt("admin"), "selling_price", bill.optInt("tagihan") + bill.optInt("admin"),
                "desc", obj("periode", bill.optString("periode"), "tagihan", bill.optInt("tagihan")))));
    }

    /** The digital-product settings of a product (setting_barang {"digital": {...}}), or null for goods. */
    static JSONObject digital(JSONObject p) {
        try {
            return p == null ? null : new JSONObject(p.optString("setting_barang")).optJSONObject("digital");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Queues the session's product for each target number of list_bulk (antrian_bulk rows, one
     * code for the queue); each row waits until it is processed.
     */
    static JSONObject bulk(Shop shop, Map<String, JSONObject> sessions, ShopServer.Req q) throws JSONException {
        JSONObject session = sessions.get(q.get("token_trans"));
        JSONArray numbers;
        try {
            numbers = new JSONArray(q.get("list_bulk", "[]"));
        } catch (JSONException e) {
            numbers = new JSONArray();
        }
        if (session == null || session.optBoolean("multi") || !session.optString("id_user").equals(q.userId()) || numbers.length() == 0) {
            return status("error_process");
        }
        JSONObject p = shop.product(session.optString("id_barang"));
        String code = "BLK-" + Shop.token().substring(0, 8).toUpperCase();
        for (int i = 0; i < numbers.length(); i++) {
            shop.table("antrian_bulk").put(obj("id_bulk", shop.nextId("antrian_bulk"), "uuid_bulk_code", code, "id_user", q.userId(),
                    "id_barang", p.optString("id_barang"), "nama_barang", p.optString("nama_barang"), "catatan", numbers.optString(i),
                    "id_varian", session.optString("id_varian"), "status", "waiting", "total_bayar", shop.price(p, session.optString("id_varian")),
                    "nomor_pembayaran", "", "tanggal", Shop.now()));
        }
        sessions.remove(q.get("token_trans"));
        return obj("status", "ok", "uuid", code);
    }

    /** The district a product ships from: its own id_kecamatan_asal (another seller) or the shop's. */
    static String origin(Shop shop, JSONObject p) {
        return p.optString("id_kecamatan_asal", shop.setting().optString("id_kecamatan_asal"));
    }

    /**
     * A voucher the user may use now, by code or by id: a free one with quota left, or one the user
     * redeemed and has not used; not past berlaku_sampai.
     */
    static JSONObject usableVoucher(Shop shop, JSONObject user, String code, String id) {
        JSONObject v = id != null ? shop.find("voucher", "id_voucher", id) : null;
        if (v == null && code != null) {
            for (JSONObject c : shop.all("voucher", null, null)) {
                if (c.optString("kode_voucher").equalsIgnoreCase(code)) {
                    v = c;
                }
            }
        }
        if (v == null || (!v.optString("berlaku_sampai").isEmpty() && v.optString("berlaku_sampai").compareTo(Shop.today()) < 0)) {
            return null;
        }
        if (v.optInt("poin") <= 0) {
            return v.optInt("kuota") > 0 ? v : null;
        }
        return redeemed(shop, user, v) != null ? v : null;
    }

    static JSONObject redeemed(Shop shop, JSONObject user, JSONObject v) {
        for (JSONObject mine : shop.all("voucher_saya", "id_user", user.optString("id_user"))) {
            if (mine.optString("id_voucher").equals(v.optString("id_voucher")) && mine.optString("status").equals("belum_dipakai")) {
                return mine;
            }
        }
        return null;
    }

    /** What the voucher takes off: a percent of the products, a fixed sum or the first shipment's cost, up to its maximum. */
    static int voucherDiscount(JSONObject v, int products, int firstOngkir) {
        int cut;
        switch (VoucherApi.type(v)) {
            case "diskon": cut = products * v.optInt("nilai") / 100; break;
            case "gratis_ongkir": cut = Math.min(v.optInt("nilai", firstOngkir), firstOngkir); break;
            default: cut = v.optInt("nilai");
        }
        return v.optInt("maksimal") > 0 ? Math.min(cut, v.optInt("maksimal")) : cut;
    }

    /** The number of a new order; an order paid from the balance takes its total from it. */
    static String newOrder(Shop shop, JSONObject user, int total, boolean bySaldo) throws JSONException {
        String number = String.valueOf(1000 + Integer.parseInt(shop.nextId("transaksi")));
        if (bySaldo) {
            shop.addSaldo(user, -total, "Pembayaran " + number);
        }
        return number;
    }

    /** Marks the voucher used: a redeemed one is spent, a free one loses one from its quota. */
    static void useVoucher(Shop shop, JSONObject user, JSONObject v) throws JSONException {
        JSONObject mine = v.optInt("poin") > 0 ? redeemed(shop, user, v) : null;
        if (mine != null) {
            mine.put("status", "sudah_dipakai");
        } else {
            v.put("kuota", v.optInt("kuota") - 1);
        }
    }

    // ---- the cart checkout: one shipment per origin district, each with its own courier

    /** The user's cart lines, as the checkout lists them (price and stock of the variant when it has one). */
    static JSONObject detailMulti(Shop shop, Map<String, JSONObject> sessions, ShopServer.Req q) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject row : shop.all("keranjang", "id_user", q.userId())) {
            JSONObject p = shop.product(row.optString("id_barang"));
            if (p == null || p.optInt("dihapus") == 1) {
                continue;
            }
            JSONObject v = shop.variant(p, row.optString("id_varian"));
            JSONObject line = obj("id_cart", row.optString("id_cart"), "id_barang", p.optString("id_barang"), "id_origin", origin(shop, p),
                    "nama_barang", p.optString("nama_barang"), "url_gambar_barang", shop.card(p).optString("url_gambar_barang"),
                    "harga_grosir", p.optString("harga_grosir", ""), "setting_barang", p.optString("setting_barang", ""),
                    "catatan_cart", row.optString("catatan_cart"), "berat", p.optInt("berat"), "harga_barang", p.optInt("harga_barang"),
                    "jumlah_barang", row.optInt("jumlah_barang"), "id_kategori", p.optString("id_kategori"),
                    "data_opsi", row.optString("data_opsi"), "stok_barang", p.optInt("stok_barang"));
            if (v != null) {
                line.put("varian", new JSONObject(v.toString()).put("status", "ok"));
            }
            rows.put(line);
        }
        if (rows.length() == 0) {
            return obj("produk", status("none"));
        }
        String token = Shop.token();
        JSONObject address = AddressApi.main(shop, q.userId());
        sessions.put(token, obj("multi", true, "id_user", q.userId(), "id_alamat", address == null ? "" : address.optString("id_alamat"),
                "results", new JSONObject()));
        JSONArray banks = new JSONArray();
        for (JSONObject b : shop.all("rekening", null, null)) {
            banks.put(obj("nama_bank", b.optString("nama_bank"), "logo", shop.url(b.optString("logo"))));
        }
        return obj("token_trans", token,
                "produk", obj("status", "ok", "data_produk", rows),
                "membership", status("none"),
                "saldo", q.user.optInt("saldo"),
                "butuh_pin", !q.user.optString("pin").isEmpty(),
                "rekening", banks.length() == 0 ? status("none") : obj("status", "ok", "data_rek", banks),
                "alamat_user", address == null ? status("none") : obj("status", "ok", "data_alamat", address),
                "override", PaymentApi.override(shop));
    }

    /** The cart rows of the user that ship from the district. */
    static java.util.List<JSONObject> group(Shop shop, String idUser, String idOrigin) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        for (JSONObject row : shop.all("keranjang", "id_user", idUser)) {
            JSONObject p = shop.product(row.optString("id_barang"));
            if (p != null && p.optInt("dihapus") == 0 && origin(shop, p).equals(idOrigin)) {
                out.add(row);
            }
        }
        return out;
    }

    /** rajaongkir-shaped tariffs of the named couriers (nama_kurir "jne:pos", in that order) for one origin's weight. */
    static JSONObject tariffsMulti(Shop shop, JSONObject session, ShopServer.Req q) throws JSONException {
        if ("checkjnt".equals(q.get("tipe", ""))) {
            return codTariffMulti(shop, session, q.get("nama_kurir", ""));
        }
        String idOrigin = q.get("id_origin", "");
        java.util.List<JSONObject> rows = session == null ? null : group(shop, session.optString("id_user"), idOrigin);
        if (rows == null || rows.isEmpty()) {
            return status("none");
        }
        JSONObject address = shop.find("alamat", "id_alamat", session.optString("id_alamat"));
        JSONArray costs = AddressApi.costs(shop, idOrigin, address == null ? null : address.optString("nomor_destinasi"), grams(shop, rows));
        JSONArray results = new JSONArray();
        for (String code : q.get("nama_kurir", "").split(":")) {
            JSONObject c = shop.find("ekspedisi", "kode", code);
            if (c == null) {
                continue;
            }
            JSONArray services = new JSONArray();
            for (int i = 0; i < costs.length(); i++) {
                JSONObject s = costs.optJSONObject(i);
                if (s.optString("code").equals(code)) {
                    services.put(obj("service", s.optString("service"), "description", s.optString("description"),
                            "cost", new JSONArray().put(obj("value", s.optInt("cost"), "etd", s.optString("etd"), "note", ""))));
                }
            }
            results.put(obj("code", code, "name", c.optString("nama_ekspedisi"), "costs", services));
        }
        session.optJSONObject("results").put(idOrigin, results);
        return ok(obj("rajaongkir", obj("status", obj("code", 200, "description", "OK"), "results", results)));
    }

    /** The product whose delivery_setting prices the local delivery of cart lines: the first, if every line's product has one; else null. */
    static JSONObject deliveredBy(Shop shop, java.util.List<JSONObject> rows) {
        for (JSONObject row : rows) {
            if (shop.product(row.optString("id_barang")).optString("delivery_setting").isEmpty()) {
                return null;
            }
        }
        return rows.isEmpty() ? null : shop.product(rows.get(0).optString("id_barang"));
    }

    /** The weight in grams of cart lines. */
    static int grams(Shop shop, java.util.List<JSONObject> rows) {
        int grams = 0;
        for (JSONObject row : rows) {
            grams += shop.product(row.optString("id_barang")).optInt("berat") * row.optInt("jumlah_barang");
        }
        return grams;
    }

    /** The COD courier's tariff (tipe checkjnt) for a cart that ships from one district, as a COD order must. */
    static JSONObject codTariffMulti(Shop shop, JSONObject session, String code) throws JSONException {
        java.util.Set<String> origins = new java.util.HashSet<>();
        for (JSONObject row : session == null ? new java.util.ArrayList<JSONObject>() : shop.all("keranjang", "id_user", session.optString("id_user"))) {
            origins.add(origin(shop, shop.product(row.optString("id_barang"))));
        }
        if (origins.size() != 1) {
            return status("none");
        }
        String idOrigin = origins.iterator().next();
        JSONObject address = shop.find("alamat", "id_alamat", session.optString("id_alamat"));
        JSONObject result = codResult(shop, code, idOrigin, address == null ? null : address.optString("nomor_destinasi"),
                grams(shop, group(shop, session.optString("id_user"), idOrigin)));
        return result == null ? status("none") : rajaongkir(new JSONArray().put(result));
    }

    /**
     * Makes one order of the whole cart, a shipment per origin with the courier and service chosen
     * (by position) from that origin's tariffs; takes the stock, empties the cart, and checks the
     * posted total against its own.
     */
    static JSONObject saveMulti(Shop shop, Map<String, JSONObject> sessions, ShopServer.Req q) throws JSONException {
        JSONObject session = sessions.get(q.get("token_trans"));
        if (session == null || !session.optBoolean("multi") || !session.optString("id_user").equals(q.userId())) {
            return status("error_process");
        }
        JSONArray choices;
        try {
            choices = new JSONArray(q.get("pilihan_ongkir", ""));
        } catch (JSONException e) {
            return status("bad_request");
        }
        JSONArray lines = new JSONArray();
        java.util.List<JSONObject> cartRows = new java.util.ArrayList<>();
        java.util.List<String> couriers = new java.util.ArrayList<>();
        int products = 0;
        int ongkir = 0;
        int firstOngkir = -1;
        boolean cod = false;
        String delivery = "";
        for (int g = 0; g < choices.length(); g++) {
            JSONObject choice = choices.optJSONObject(g);
            String idOrigin = choice.optString("id_origin");
            JSONObject data = choice.optJSONObject("data");
            JSONArray results = session.optJSONObject("results").optJSONArray(idOrigin);
            java.util.List<JSONObject> rows = group(shop, q.userId(), idOrigin);
            if (data == null || rows.isEmpty()) {
                return status("error_process");
            }
            int cost;
            if ("cod_manual".equals(data.optString("tipe_checkout")) && codOffered(shop) && choices.length() == 1 && !"true".equals(q.get("gunakan_saldo"))) {
                // Cash on delivery takes a cart of one shipment; the shop works out its shipping later.
                cod = true;
                cost = 0;
                couriers.add("COD MANUAL");
            } else if ("delivery_cod".equals(data.optString("tipe_checkout")) && codOffered(shop) && deliveredBy(shop, rows) != null
                    && choices.length() == 1 && !"true".equals(q.get("gunakan_saldo"))) {
                // The shop's own delivery to the point picked on the map, paid in cash on arrival.
                cost = deliveryFee(deliveredBy(shop, rows), data.optString("ekspedisi"));
                if (cost < 0) {
                    return status("error_process");
                }
                cod = true;
                delivery = data.optString("ekspedisi");
                couriers.add("DELIVERY COD");
            } else if ("cod_jnt".equals(data.optString("tipe_checkout")) && codCourier(shop) != null && choices.length() == 1 && !"true".equals(q.get("gunakan_saldo"))) {
                JSONObject address = shop.find("alamat", "id_alamat", session.optString("id_alamat"));
                JSONObject result = codResult(shop, codCourier(shop).optString("kode"), idOrigin, address == null ? null : address.optString("nomor_destinasi"), grams(shop, rows));
                JSONObject service = codService(result);
                if (service == null) {
                    return status("error_process");
                }
                cod = true;
                cost = service.optJSONArray("cost").optJSONObject(0).optInt("value");
                couriers.add("COD " + result.optString("name") + " " + service.optString("service"));
            } else {
                JSONObject courier = "ekspedisi".equals(data.optString("tipe_checkout")) && results != null ? results.optJSONObject(data.optInt("ekspedisi", -1)) : null;
                JSONObject service = courier == null ? null : courier.optJSONArray("costs").optJSONObject(data.optInt("ongkir", -1));
                if (service == null) {
                    return status("error_process");
                }
                cost = service.optJSONArray("cost").optJSONObject(0).optInt("value");
                couriers.add(courier.optString("name") + " " + service.optString("service"));
            }
            ongkir += cost;
            firstOngkir = firstOngkir < 0 ? cost : firstOngkir;
            for (JSONObject row : rows) {
                JSONObject p = shop.product(row.optString("id_barang"));
                String idVarian = row.optString("id_varian");
                int quantity = row.optInt("jumlah_barang");
                if (shop.stock(p, idVarian) < quantity) {
                    return status("error_process");
                }
                JSONObject v = shop.variant(p, idVarian);
                int price = shop.price(p, idVarian);
                products += price * quantity;
                lines.put(obj("id_barang", p.optString("id_barang"), "id_varian", idVarian, "id_cart", row.optString("id_cart"),
                        "id_origin", idOrigin, "nama_barang", p.optString("nama_barang"), "judul_varian", v == null ? "" : v.optString("judul_varian"),
                        "jumlah", quantity, "harga", price, "catatan", row.optString("catatan_cart"), "ekspedisi", couriers.get(g), "ongkir", cost));
                cartRows.add(row);
            }
        }
        if (cartRows.size() != shop.all("keranjang", "id_user", q.userId()).size()) {
            return status("wrong_value");
        }
        JSONObject voucher = null;
        int potongan = 0;
        if (q.has("id_voucher")) {
            voucher = usableVoucher(shop, q.user, null, q.get("id_voucher"));
            if (voucher == null) {
                return status("error_process");
            }
            potongan = voucherDiscount(voucher, products, firstOngkir);
        }
        int total = products + ongkir - potongan;
        if (q.num("total_belanja", -1) != total) {
            return status("wrong_value");
        }
        boolean bySaldo = "true".equals(q.get("gunakan_saldo"));
        if (bySaldo && q.user.optInt("saldo") < total) {
            return status("error_process");
        }
        String number = newOrder(shop, q.user, total, bySaldo);
        if (voucher != null) {
            useVoucher(shop, q.user, voucher);
        }
        for (JSONObject row : cartRows) {
            shop.takeStock(shop.product(row.optString("id_barang")), row.optString("id_varian"), row.optInt("jumlah_barang"));
            shop.remove("keranjang", row);
        }
        shop.table("transaksi").put(obj(
                "nomor_pembayaran", number,
                "id_user", q.userId(),
                "id_alamat", session.optString("id_alamat"),
                "barang", lines,
                "ongkir", ongkir,
                "potongan", potongan,
                "id_voucher", voucher == null ? "" : voucher.optString("id_voucher"),
                "kode_unik", 0,
                "saldo_dipakai", bySaldo ? total : 0,
                "total", total,
                "ekspedisi", String.join(", ", couriers),
                "nomor_resi", "",
                "rekening", cod ? "COD" : q.get("rekening", ""),
                "data_delivery", delivery,
                "data_dropship", q.get("data_dropship", ""),
                "gateway", PaymentApi.byGateway(shop, total, bySaldo, cod),
                "status_bayar", bySaldo ? "Lunas" : "pending",
                "status_pengiriman", "belum diproses",
                "tanggal", Shop.now()));
        sessions.remove(q.get("token_trans"));
        return obj("status", "ok", "nomor_pembayaran", number);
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
        out.put("override", PaymentApi.override(shop));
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
        if (session == null || session.optBoolean("multi") || !session.optString("id_user").equals(q.userId())) {
            return status("error_process");
        }
        JSONObject p = shop.product(session.optString("id_barang"));
        // A digital product is sent by the biller, without shipping: a postpaid one charges the bill
        // the session's inquiry found, a prepaid electricity token needs a known meter number.
        String tipe = q.get("tipe_checkout", "");
        JSONObject digital = digital(p);
        boolean byBiller = "digital".equals(tipe) && digital != null;
        JSONObject bill = byBiller && digital.optBoolean("is_pasca") ? customer(shop, "pasca", session.optString("tagihan")) : null;
        boolean cod = "cod_manual".equals(tipe) || "cod_jnt".equals(tipe) || "delivery_cod".equals(tipe);
        String idVarian = session.optString("id_varian");
        int quantity = session.optInt("jumlah");
        int price = shop.price(p, idVarian);
        int ongkir;
        String courierName;
        if (byBiller) {
            if ((digital.optBoolean("is_pasca") && (bill == null || bill.has("dibayar") || !bill.optString("nomor_pelanggan").equals(q.get("catatan", "").trim())))
                    || (digital.optBoolean("is_pln_pra") && customer(shop, "pln_pra", q.get("catatan", "").trim()) == null)
                    || (digital.optBoolean("is_emoney_bebas") && !session.has("nominal"))) {
                return status("error_process");
            }
            price = bill != null ? bill.optInt("tagihan") + bill.optInt("admin") : digital.optBoolean("is_emoney_bebas") ? session.optInt("nominal") : price;
            ongkir = 0;
            courierName = "PRODUK DIGITAL";
        } else if ("ekspedisi".equals(tipe) && session.has("results")) {
            JSONObject courier = session.optJSONArray("results").optJSONObject(q.num("ekspedisi", -1));
            JSONObject service = courier == null ? null : courier.optJSONArray("costs").optJSONObject(q.num("ongkir", -1));
            if (service == null) {
                return status("error_process");
            }
            ongkir = service.optJSONArray("cost").optJSONObject(0).optInt("value");
            courierName = courier.optString("name") + " " + service.optString("service");
        } else if ("cod_manual".equals(tipe) && codOffered(shop)) {
            // The shop works out the shipping of a manual COD order later.
            ongkir = 0;
            courierName = "COD MANUAL";
        } else if ("cod_jnt".equals(tipe) && codCourier(shop) != null) {
            // The COD courier ships at its tariff and collects the whole total on delivery.
            JSONObject address = shop.find("alamat", "id_alamat", session.optString("id_alamat"));
            JSONObject result = codResult(shop, codCourier(shop).optString("kode"), shop.setting().optString("id_kecamatan_asal"),
                    address == null ? null : address.optString("nomor_destinasi"), p.optInt("berat") * session.optInt("jumlah"));
            JSONObject service = codService(result);
            if (service == null) {
                return status("error_process");
            }
            ongkir = service.optJSONArray("cost").optJSONObject(0).optInt("value");
            courierName = "COD " + result.optString("name") + " " + service.optString("service");
        } else if (("delivery".equals(tipe) || "delivery_cod".equals(tipe)) && !p.optString("delivery_setting").isEmpty() && (!cod || codOffered(shop))) {
            ongkir = deliveryFee(p, q.get("ekspedisi", ""));
            if (ongkir < 0) {
                return status("error_process");
            }
            courierName = cod ? "DELIVERY COD" : "DELIVERY";
        } else {
            return status("error_process");
        }
        if (shop.stock(p, idVarian) < quantity || (cod && "true".equals(q.get("gunakan_saldo")))) {
            return status("error_process");
        }
        JSONObject voucher = q.has("id_voucher") ? usableVoucher(shop, q.user, null, q.get("id_voucher")) : null;
        if (q.has("id_voucher") && voucher == null) {
            return status("error_process");
        }
        int potongan = voucher == null ? 0 : voucherDiscount(voucher, price * quantity, ongkir);
        int total = price * quantity + ongkir - potongan;
        if (q.num("total_belanja", -1) != total) {
            return status("wrong_value");
        }
        boolean bySaldo = "true".equals(q.get("gunakan_saldo"));
        // A postpaid bill is paid from the balance only.
        if ((bySaldo && q.user.optInt("saldo") < total) || (bill != null && !bySaldo)) {
            return status("error_process");
        }
        String number = newOrder(shop, q.user, total, bySaldo);
        if (voucher != null) {
            useVoucher(shop, q.user, voucher);
        }
        if (bill != null) {
            bill.put("dibayar", number);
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
                "potongan", potongan,
                "id_voucher", voucher == null ? "" : voucher.optString("id_voucher"),
                "kode_unik", 0,
                "saldo_dipakai", bySaldo ? total : 0,
                "total", total,
                "ekspedisi", courierName,
                "nomor_resi", "",
                "rekening", cod ? "COD" : q.get("rekening", ""),
                "data_delivery", courierName.startsWith("DELIVERY") ? q.get("ekspedisi", "") : "",
                "data_tagihan", bill == null ? "" : q.get("catatan_tambahan", ""),
                "gateway", PaymentApi.byGateway(shop, total, bySaldo, cod),
                "status_bayar", bySaldo ? "Lunas" : "pending",
                "status_pengiriman", "belum diproses",
                "tanggal", Shop.now()));
        sessions.remove(q.get("token_trans"));
        return obj("status", "ok", "nomor_pembayaran", number);
    }
}
