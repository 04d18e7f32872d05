/*
 * Stand-in for the shop's PHP server (stubs/server, started by ShopServer): paying an order after it
 * is made: payment page, transfer confirmation, gateway page (riwayat_transaksi/...,
 * transaksi/override_transaksi.php).
 */
package shopserver;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paying an order after it is made: the payment page's data (the shop's accounts, the total, the
 * account chosen), the "order made" notification, the shop's HTML result pages, the buyer's
 * transfer confirmation (the order waits for the shop's check, status_bayar "Di Konfirmasi") and
 * the payment-gateway page. No gateway can be reached here: its page only shows the order, and
 * nothing marks an order paid.
 */
final class PaymentApi {

    private PaymentApi() {}

    /** The least a gateway takes; a smaller order is paid by transfer. */
    static final int GATEWAY_MINIMUM = 1000;

    static void register(ShopServer s) {
        Shop shop = s.shop;
        s.user("riwayat_transaksi/get_data_pembayaran.php", q -> paymentData(shop, q));
        s.user("riwayat_transaksi/send_notif_transaksi.php", q -> {
            JSONObject o = OrderApi.order(shop, q);
            if (o == null) {
                return status("none");
            }
            notifyMade(shop, o);
            return ok();
        });
        s.open("riwayat_transaksi/kostum_transaksi_dibuat.php", q -> {
            JSONObject saldo = shop.find("kostum_html", "tipe", "data_html_saldo");
            JSONObject rek = shop.find("kostum_html", "tipe", "data_html_rek");
            if (saldo == null && rek == null) {
                return status("none");
            }
            int versi = Math.max(saldo == null ? 0 : saldo.optInt("versi"), rek == null ? 0 : rek.optInt("versi"));
            if ("html".equals(q.get("request"))) {
                return obj("status", "ok", "versi_html", versi, "data_html_saldo", saldo == null ? JSONObject.NULL : saldo.optString("html"),
                        "data_html_rek", rek == null ? JSONObject.NULL : rek.optString("html"));
            }
            return obj("status", "ok", "versi_html", versi);
        });
        s.user("riwayat_transaksi/konfirmasi_pembayaran.php", q -> "simpan".equals(q.get("request")) ? confirm(s, q) : banks(shop, q.get("nama_bank", "")));
        s.user("transaksi/override_transaksi.php", q -> gateway(shop, q));
    }

    /** The shop's payment gateway for orders (gateway_transaksi) when the shop turns it on, else null. */
    static JSONObject gatewayMethod(Shop shop) {
        JSONObject g = shop.setting().optJSONObject("gateway_transaksi");
        return g != null && g.optBoolean("aktif") ? g : null;
    }

    /** The checkouts' "override": the gateway takes the transfer's place, under its title and picture. */
    static JSONObject override(Shop shop) {
        JSONObject g = gatewayMethod(shop);
        return g == null ? status("none") : obj("status", "ok", "judul", g.optString("judul"), "url_gambar", shop.url(g.optString("gambar")), "pascabayar", false);
    }

    /** Whether a new order of the checkouts goes through the gateway: it is on, and the order is paid by transfer above its minimum. */
    static boolean byGateway(Shop shop, int total, boolean bySaldo, boolean cod) {
        return gatewayMethod(shop) != null && !bySaldo && !cod && total > GATEWAY_MINIMUM;
    }

    /** Adds the "order made" notification of the order, once. */
    static void notifyMade(Shop shop, JSONObject o) throws JSONException {
        if (!o.optBoolean("notif_dibuat")) {
            o.put("notif_dibuat", true);
            shop.notify(o.optString("id_user"), "Pesanan baru anda telah dibuat",
                    "Pesanan " + o.optString("nomor_pembayaran") + " sebesar " + o.optInt("total") + " menunggu pembayaran", "transaksi", o.optString("nomor_pembayaran"));
        }
    }

    /**
     * The shop's accounts and what the buyer pays into which; ganti_rek (an account number)
     * changes the order's receiving account while it is unpaid; notif (sent on the first view)
     * adds the "order made" notification.
     */
    static JSONObject paymentData(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject o = OrderApi.order(shop, q);
        if (o == null) {
            return status("none");
        }
        JSONObject chosen = q.has("ganti_rek") ? shop.find("rekening", "nomor_rekening", q.get("ganti_rek")) : null;
        if (chosen != null && o.optString("status_bayar").equals("pending")) {
            o.put("rekening", chosen.optString("nama_bank"));
        }
        if (q.has("notif")) {
            notifyMade(shop, o);
        }
        JSONArray accounts = new JSONArray();
        for (JSONObject b : shop.all("rekening", null, null)) {
            accounts.put(obj("id_rekening", b.optString("id_rekening"), "nama_bank", b.optString("nama_bank"), "atas_nama", b.optString("atas_nama"),
                    "nomor_rekening", b.optString("nomor_rekening"), "logo", shop.url(b.optString("logo")),
                    "gambar_qris", shop.url(b.optString("gambar_qris", ""))));
        }
        return obj("status", "ok", "rekening", accounts, "total_transkasi", o.optInt("total") + o.optInt("kode_unik"),
                "bank_penerima", o.optString("rekening"), "otomatis", String.valueOf(o.optInt("kode_unik")),
                "tanggal_buat", o.optString("tanggal"), "status_bayar", o.optString("status_bayar"), "catatan", "Lihat detail transaksi");
    }

    /** The banks a transfer can go to, the one named first. */
    static JSONObject banks(Shop shop, String first) {
        JSONArray data = new JSONArray();
        for (JSONObject b : shop.all("rekening", null, null)) {
            if (b.optString("nama_bank").equals(first)) {
                data.put(obj("nama_bank", b.optString("nama_bank")));
            }
        }
        for (JSONObject b : shop.all("rekening", null, null)) {
            if (!b.optString("nama_bank").equals(first)) {
                data.put(obj("nama_bank", b.optString("nama_bank")));
            }
        }
        return data.length() == 0 ? status("none") : ok(data);
    }

    /**
     * The buyer's word that a pending order was transferred, with the uploaded proof: the order
     * waits for the shop to check it.
     */
    static JSONObject confirm(ShopServer s, ShopServer.Req q) throws JSONException {
        Shop shop = s.shop;
        JSONObject o = OrderApi.order(shop, q);
        String proof = q.get("url_path", "");
        String base = shop.setting().optString("base_url");
        if (!proof.startsWith(base + "uploads/") || s.images.apply(proof.substring(base.length())) == null) {
            return status("no_image");
        }
        if (o == null || !o.optString("status_bayar").equals("pending") || shop.find("rekening", "nama_bank", q.get("bank_tujuan")) == null
                || q.get("nama_pengirim", "").trim().isEmpty()) {
            return status("gagal");
        }
        o.put("status_bayar", "Di Konfirmasi");
        o.put("konfirmasi", obj("nama_pengirim", q.get("nama_pengirim"), "bank_tujuan", q.get("bank_tujuan"),
                "tanggal_transfer", q.get("tanggal", ""), "bukti", proof, "tanggal", Shop.now()));
        return ok();
    }

    /**
     * The gateway's page for an unpaid order. No gateway answers here, so the page names the order
     * and its total and offers nothing that pays; an order under the gateway's minimum is sent to
     * the transfer page (amount_to_low).
     */
    static Object gateway(Shop shop, ShopServer.Req q) {
        JSONObject o = OrderApi.order(shop, q);
        if (o == null) {
            return "<!DOCTYPE html><html><body><h3>Transaksi tidak ditemukan</h3></body></html>";
        }
        int total = o.optInt("total") + o.optInt("kode_unik");
        if (o.optString("status_bayar").equals("pending") && total <= GATEWAY_MINIMUM) {
            return status("amount_to_low");
        }
        String state = o.optString("status_bayar").equals("pending")
                ? "Pembayaran online sedang tidak tersedia. Silahkan bayar dengan transfer."
                : "Status pembayaran: " + o.optString("status_bayar");
        return "<!DOCTYPE html><html><body><h3>Pembayaran " + o.optString("nomor_pembayaran") + "</h3><p>Total Rp" + total
                + "</p><p>" + state + "</p>" + (o.optString("status_bayar").equals("pending") ? "<a href=\"?konfirmasi_manual_dari_override=true\">Transfer manual</a>" : "")
                + "</body></html>";
    }
}
