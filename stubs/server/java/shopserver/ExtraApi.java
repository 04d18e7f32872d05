/*
 * Stand-in for the shop's PHP server (stubs/server, started by ShopServer): the digital-product
 * widget, the receipts, the delivery map, the bulk-order queues and the backup-address host
 * (backup_dns.html).
 */
package shopserver;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The digital-product widget, the receipts, the delivery map and the bulk-order queues (with the biller's part for their rows). */
final class ExtraApi {

    private ExtraApi() {}

    static void register(ShopServer s) {
        Shop shop = s.shop;
        s.open("aplikasi/get_individual_widget.php", q -> widget(shop, q.get("id_tampilan", "")));
        s.user("transaksi/get_maps.php", q -> route(shop, q));
        // Bulk queues (antrian_bulk rows, one per target number, grouped by uuid_bulk_code).
        s.user("transaksi/bulk/get_list_bulk.php", q -> bulkList(shop, q.user));
        s.user("transaksi/bulk/get_data_bulk.php", q -> bulk(shop, q));
        s.user("transaksi/bulk/batalkan_antrian.php", q -> cancelBulk(shop, q));
        // Receipts: the shop's logo, the app's stock templates (with which one fits each kind of
        // product) on the files host, the shop's own templates, and the HTML receipt.
        s.user("riwayat_transaksi/get_icon.php", q -> obj("status", "ok", "url", shop.url(struk(shop).optString("icon"))));
        s.outside("template_struk.html", q -> templates(struk(shop).optJSONArray("bawaan"))
                .put("config", obj("data_template", struk(shop).optJSONObject("config_bawaan").toString())));
        // The backup-address host: whether the shop's name fails to resolve and the address to use then, from the shop's settings.
        s.outside("backup_dns.html", q -> obj("is_dns_failed", shop.setting().optJSONObject("backup_dns").optBoolean("is_dns_failed"),
                "url_backup_failed", shop.setting().optJSONObject("backup_dns").optString("url_backup_failed")));
        s.user("riwayat_transaksi/get_template_struk.php", q -> templates(struk(shop).optJSONArray("toko")));
        s.user("riwayat_transaksi/kostum_transaksi/get_kostum_struk.php", q -> customReceipt(shop, q));
        s.user("riwayat_transaksi/kostum_transaksi/get_struk_versi.php", q -> {
            JSONObject html = struk(shop).optJSONObject("html");
            return obj("status", "ok", "versi_html", html.optInt("versi"),
                    "html", java.util.Base64.getEncoder().encodeToString(html.optString("html").getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        });
    }

    static JSONObject struk(Shop shop) {
        return shop.db.optJSONObject("struk");
    }

    /** Receipt templates as the print dialog reads them: data_template is a JSON text. */
    static JSONObject templates(JSONArray rows) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject t = rows.optJSONObject(i);
            data.put(obj("id_template", t.optString("id_template"), "nama_template", t.optString("nama_template"),
                    "data_template", t.optJSONArray("data_template").toString()));
        }
        return ok(data);
    }

    /**
     * The order for the HTML receipt: its fields (as the HTML order detail has them) in
     * json_struk_transaksi, with the shop's name and logo; the order's own fields also stand at the top.
     */
    static JSONObject customReceipt(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject detail = OrderApi.customDetail(shop, q);
        if (!detail.optString("status").equals("ok")) {
            return status("none");
        }
        JSONObject data = detail.optJSONObject("json_detail_transaksi");
        if (q.has("membership_struk")) {
            edited(data, new JSONObject(q.get("membership_struk")));
        }
        data.put("nama_toko", shop.setting().optString("nama_toko"));
        data.put("url_icon_aplikasi", shop.url(struk(shop).optString("icon")));
        return obj("status", "ok", "versi_html", struk(shop).optJSONObject("html").optInt("versi"),
                "nomor_pembayaran", data.optString("nomor_pembayaran"), "nama_toko", shop.setting().optString("nama_toko"),
                "json_struk_transaksi", data);
    }

    /**
     * The reseller's receipt from the price editor (membership_struk): list_produk holds a price and
     * a tick for each line, in the order's line order. Unticked lines are left out, each other line
     * costs the price typed for it, shipping and discount count only when ticked, and the total
     * follows. The stand-in's orders carry no membership fees, so membership_count adds nothing.
     */
    static void edited(JSONObject data, JSONObject edit) throws JSONException {
        JSONObject shipment = data.optJSONArray("data_transaksi").optJSONObject(0);
        JSONArray lines = shipment.optJSONArray("data_produk");
        JSONArray prices = edit.optJSONArray("list_produk");
        JSONArray kept = new JSONArray();
        int total = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.optJSONObject(i);
            JSONObject price = prices == null ? null : prices.optJSONObject(i);
            if (price != null && !price.optBoolean("enable")) {
                continue;
            }
            if (price != null) {
                line.put("total_harga", price.optInt("harga"));
                line.put("harga", price.optInt("harga") / Math.max(1, line.optInt("jumlah")));
            }
            total += line.optInt("total_harga");
            kept.put(line);
        }
        shipment.put("data_produk", kept);
        if (!edit.optBoolean("ongkir_count", true)) {
            shipment.put("ongkos_kirim", 0);
        }
        if (!edit.optBoolean("potongan_count", true)) {
            data.put("potongan", 0);
        }
        data.put("total_bayar", total + shipment.optInt("ongkos_kirim") - data.optInt("potongan") + data.optInt("kode_unik"));
    }

    /**
     * The delivery route from the shop's point (client) to the buyer's (member), as a Directions
     * reply in "data": the distance along the great circle, and the nearest known place as the
     * end address.
     */
    static JSONObject route(Shop shop, ShopServer.Req q) throws JSONException {
        double lat1 = Double.parseDouble(q.get("lat_client", "0"));
        double lng1 = Double.parseDouble(q.get("lng_client", "0"));
        double lat2 = Double.parseDouble(q.get("lat_member", "0"));
        double lng2 = Double.parseDouble(q.get("lng_member", "0"));
        long metres = Math.round(distance(lat1, lng1, lat2, lng2));
        String address = String.format(java.util.Locale.US, "%.5f, %.5f", lat2, lng2);
        double nearest = Double.MAX_VALUE;
        JSONArray places = shop.table("peta");
        for (int i = 0; i < places.length(); i++) {
            JSONObject p = places.optJSONObject(i);
            double d = distance(lat2, lng2, p.optDouble("lat"), p.optDouble("lng"));
            if (d < nearest && d < 500) {
                nearest = d;
                address = p.optString("nama");
            }
        }
        JSONObject leg = obj("distance", obj("text", String.format(java.util.Locale.US, "%.1f km", metres / 1000.0), "value", metres),
                "end_address", address);
        JSONObject directions = obj("status", "OK", "routes", new JSONArray().put(obj("legs", new JSONArray().put(leg))));
        return obj("status", "ok", "data", directions.toString());
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The user's rows of one bulk queue (antrian_bulk, keyed by uuid_bulk_code), oldest first. */
    static java.util.List<JSONObject> queue(Shop shop, ShopServer.Req q) {
        java.util.List<JSONObject> rows = new java.util.ArrayList<>();
        for (JSONObject r : shop.all("antrian_bulk", "uuid_bulk_code", q.get("uuid", ""))) {
            if (r.optString("id_user").equals(q.userId())) {
                rows.add(r);
            }
        }
        return rows;
    }

    /** One entry per queue of the user, newest first: its code, product and date. */
    static JSONObject bulkList(Shop shop, JSONObject user) throws JSONException {
        JSONArray data = new JSONArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        java.util.List<JSONObject> rows = shop.all("antrian_bulk", "id_user", user.optString("id_user"));
        for (int i = rows.size() - 1; i >= 0; i--) {
            JSONObject r = rows.get(i);
            if (seen.add(r.optString("uuid_bulk_code"))) {
                JSONObject p = shop.product(r.optString("id_barang"));
                data.put(obj("uuid_bulk_code", r.optString("uuid_bulk_code"), "nama_barang", r.optString("nama_barang"),
                        "url_gambar_barang", p == null ? "" : shop.card(p).optString("url_gambar_barang"), "tanggal", r.optString("tanggal")));
            }
        }
        return data.length() == 0 ? status("none") : ok(data);
    }

    /** The queue's rows (target number, status, amount, order number) and, at the top, its product. */
    static JSONObject bulk(Shop shop, ShopServer.Req q) throws JSONException {
        java.util.List<JSONObject> rows = queue(shop, q);
        if (rows.isEmpty()) {
            return status("none");
        }
        JSONArray data = new JSONArray();
        for (JSONObject r : rows) {
            data.put(obj("id_bulk", r.optString("id_bulk"), "uuid_bulk_code", r.optString("uuid_bulk_code"),
                    "nomor_pembayaran", r.optString("nomor_pembayaran"), "catatan", r.optString("catatan"),
                    "status", r.optString("status"), "total_bayar", r.optInt("total_bayar"), "tanggal", r.optString("tanggal")));
        }
        JSONObject p = shop.product(rows.get(0).optString("id_barang"));
        return obj("status", "ok", "data", data, "nama_barang", rows.get(0).optString("nama_barang"),
                "url_gambar_barang", p == null ? "" : shop.card(p).optString("url_gambar_barang"));
    }

    /** Cancels the rows of the queue that are still waiting; the others stand. */
    static JSONObject cancelBulk(Shop shop, ShopServer.Req q) throws JSONException {
        int cancelled = 0;
        for (JSONObject r : queue(shop, q)) {
            if (r.optString("status").equals("waiting")) {
                r.put("status", "batal");
                cancelled++;
            }
        }
        return cancelled == 0 ? status("gagal") : ok();
    }

    /** The time the biller takes for each change of a queue's row. */
    static final long BILLER_STEP_MS = 1000;

    /** Hands the queue of a bulk checkout's reply (its uuid) to the biller; answers the reply. */
    static JSONObject bill(ShopServer s, JSONObject reply) {
        if (reply.has("uuid")) {
            s.biller.schedule(() -> billStep(s, reply.optString("uuid")), BILLER_STEP_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return reply;
    }

    /**
     * The biller's next change of the queue, rows in turn: a row in "proses" is done (sukses, with
     * its order) or fails (gagal); else the first waiting row goes to "proses". Each change is
     * published as "refresh" on the queue's socket room, as the shop's server does, and the next
     * one follows a step later.
     */
    static void billStep(ShopServer s, String uuid) {
        JSONObject changed = null;
        synchronized (s.shop) {
            try {
                for (JSONObject r : s.shop.all("antrian_bulk", "uuid_bulk_code", uuid)) {
                    if (changed == null && r.optString("status").equals("proses")) {
                        changed = buy(s.shop, r);
                    }
                }
                for (JSONObject r : s.shop.all("antrian_bulk", "uuid_bulk_code", uuid)) {
                    if (changed == null && r.optString("status").equals("waiting")) {
                        changed = r.put("status", "proses");
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        if (changed != null) {
            socket.Room.publish(uuid, "refresh", changed.toString());
            s.biller.schedule(() -> billStep(s, uuid), BILLER_STEP_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /**
     * A row bought from its user's balance: one of its product to its number (catatan), as a paid
     * digital order; gagal when the balance or the stock is short.
     */
    static JSONObject buy(Shop shop, JSONObject r) throws JSONException {
        JSONObject user = shop.user(r.optString("id_user"));
        JSONObject p = shop.product(r.optString("id_barang"));
        int total = r.optInt("total_bayar");
        if (user == null || p == null || user.optInt("saldo") < total || shop.stock(p, r.optString("id_varian")) < 1) {
            return r.put("status", "gagal");
        }
        String number = CheckoutApi.newOrder(shop, user, total, true);
        shop.takeStock(p, r.optString("id_varian"), 1);
        shop.table("transaksi").put(obj("nomor_pembayaran", number, "id_user", user.optString("id_user"), "id_alamat", "",
                "barang", new JSONArray().put(obj("id_barang", p.optString("id_barang"), "id_varian", r.optString("id_varian"),
                        "nama_barang", r.optString("nama_barang"), "judul_varian", "", "jumlah", 1, "harga", total, "catatan", r.optString("catatan"))),
                "ongkir", 0, "potongan", 0, "id_voucher", "", "kode_unik", 0, "saldo_dipakai", total, "total", total,
                "ekspedisi", "PRODUK DIGITAL", "nomor_resi", "", "rekening", shop.setting().optString("nama_saldo"),
                "status_bayar", "Lunas", "status_pengiriman", "selesai", "tanggal", Shop.now()));
        return r.put("status", "sukses").put("nomor_pembayaran", number);
    }

    /** One widget of tampilan_individual with its products (id, name, price) in "list". */
    static JSONObject widget(Shop shop, String id) throws JSONException {
        JSONObject w = shop.find("tampilan_individual", "id_tampilan", id);
        if (w == null) {
            return status("none");
        }
        JSONArray list = new JSONArray();
        JSONArray ids = w.optJSONArray("produk");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject p = shop.product(ids.optString(i));
            if (p != null && p.optInt("dihapus") == 0) {
                list.put(obj("id_barang", p.optString("id_barang"), "nama_barang", p.optString("nama_barang"),
                        "harga_barang", p.optString("harga_barang")));
            }
        }
        JSONObject data = new JSONObject(w.toString());
        data.remove("produk");
        data.put("data_setting", w.optJSONObject("data_setting").toString());
        data.put("list", list);
        return ok(data);
    }
}
