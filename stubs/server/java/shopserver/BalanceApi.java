/*
 * Stand-in for the shop's PHP server (stubs/server, started by ShopServer): the balance endpoints:
 * top-ups, withdrawals and histories (akun/saldo/...).
 */
package shopserver;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Random;

/**
 * The balance (saldo): top-up requests, their transfer confirmation and the gateway page,
 * withdrawals with the PIN, the latest balance and the balance histories. A top-up is
 * "pending" until the user confirms the transfer, then "menunggu" until the shop checks it;
 * only the shop credits it. The shop's top-up page is under "saldo_setting" in the seed.
 */
final class BalanceApi {

    private static final Random RANDOM = new Random();

    private BalanceApi() {}

    static void register(ShopServer s) {
        Shop shop = s.shop;
        s.user("akun/saldo/get_konfirmasi_topup.php", q -> confirmation(shop, q));
        s.user("akun/saldo/set_topup.php", q -> q.has("jumlah_topup") ? request(shop, q) : cancel(shop, q));
        s.user("akun/saldo/save_topup.php", q -> save(shop, q));
        s.user("akun/saldo/get_html_kostum_topup.php", q -> html(shop, q));
        s.user("akun/saldo/override_topup.php", q -> gateway(shop, q));
        s.user("akun/saldo/get_saldo_terbaru.php", q -> obj("status", "ok", "saldo", q.user.optInt("saldo")));
        s.user("akun/saldo/get_riwayat_saldo_single.php", q -> history(shop, q));
        s.user("akun/saldo/withdraw_saldo.php", q -> withdraw(shop, q));
    }

    static JSONObject setting(Shop shop) {
        JSONObject o = shop.db.optJSONObject("saldo_setting");
        return o == null ? new JSONObject() : o;
    }

    /** The user's top-up that is not finished yet: pending (to transfer) or menunggu (checked by the shop). */
    static JSONObject open(Shop shop, ShopServer.Req q) {
        for (JSONObject t : shop.all("topup", "id_user", q.userId())) {
            if (t.optString("status").equals("pending") || t.optString("status").equals("menunggu")) {
                return t;
            }
        }
        return null;
    }

    /** status ok with the amount, unique code and accounts of a pending top-up; blocked while one is checked; kosong when none. */
    static JSONObject confirmation(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject t = open(shop, q);
        if (t == null) {
            return status("kosong");
        }
        if (t.optString("status").equals("menunggu")) {
            return status("blocked");
        }
        JSONArray banks = new JSONArray();
        for (JSONObject b : shop.all("rekening", null, null)) {
            banks.put(obj("id_rekening", b.optString("id_rekening"), "nama_bank", b.optString("nama_bank"),
                    "atas_nama", b.optString("atas_nama"), "nomor_rekening", b.optString("nomor_rekening"),
                    "logo", shop.url(b.optString("logo")), "gambar_qris", shop.url(b.optString("gambar_qris"))));
        }
        return obj("status", "ok", "override", t.optBoolean("gateway") ? 1 : 0,
                "jumlah_topup", t.optInt("jumlah_topup"), "kode_unik", t.optInt("kode_unik"), "rekening", banks);
    }

    /** A new pending top-up of jumlah_topup with a unique code; override 1 when the shop takes top-ups on its gateway. */
    static JSONObject request(Shop shop, ShopServer.Req q) throws JSONException {
        if (open(shop, q) != null) {
            return status("blocked");
        }
        int amount = q.num("jumlah_topup", 0);
        if (amount <= 0) {
            return status("gagal");
        }
        boolean gateway = shop.setting().optBoolean("topup_gateway");
        shop.table("topup").put(obj(
                "id_topup", shop.nextId("topup"),
                "id_user", q.userId(),
                "jumlah_topup", amount,
                "kode_unik", gateway ? 0 : RANDOM.nextInt(999) + 1,
                "gateway", gateway,
                "status", "pending",
                "tanggal", Shop.now()));
        return obj("status", "ok", "override", gateway ? 1 : 0);
    }

    /** Cancels the user's pending top-up (set_topup.php without an amount). */
    static JSONObject cancel(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject t = open(shop, q);
        if (t == null || !t.optString("status").equals("pending")) {
            return status("gagal");
        }
        t.put("status", "batal");
        return ok();
    }

    /** The sender's confirmation of the transfer: the pending top-up waits for the shop's check. */
    static JSONObject save(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject t = open(shop, q);
        if (t == null || !t.optString("status").equals("pending") || q.get("pengirim", "").trim().isEmpty()) {
            return status("gagal");
        }
        t.put("pengirim", q.get("pengirim"));
        t.put("nama_bank_tujuan", q.get("nama_bank_tujuan", ""));
        t.put("bukti", q.get("url_topup", ""));
        t.put("status", "menunggu");
        return ok();
    }

    /** The shop's own top-up page: its version (request=versi) or its HTML (request=html). */
    static JSONObject html(Shop shop, ShopServer.Req q) {
        JSONObject page = setting(shop).optJSONObject("html_topup");
        if (page == null) {
            return status("none");
        }
        return q.get("request", "").equals("versi")
                ? obj("status", "ok", "versi_html", page.optInt("versi"))
                : obj("status", "ok", "data_html", page.optString("html"));
    }

    /**
     * The gateway page of the pending gateway top-up: its amount, the virtual account to pay and
     * the cancel and manual-transfer links. Below the gateway's minimum the app is told to fall
     * back to a manual transfer. Paying happens at the gateway, never here.
     */
    static Object gateway(Shop shop, ShopServer.Req q) {
        JSONObject t = open(shop, q);
        if (t == null || !t.optBoolean("gateway") || !t.optString("status").equals("pending")) {
            return "<!DOCTYPE html><html><head><title>Topup</title></head><body><p>Tidak ada topup yang menunggu pembayaran.</p></body></html>";
        }
        if (t.optInt("jumlah_topup") < shop.setting().optInt("min_topup_gateway")) {
            return status("amount_to_low");
        }
        String va = "8808" + String.format("%08d", Integer.parseInt(t.optString("id_topup")));
        return "<!DOCTYPE html><html><head><title>Pembayaran Topup</title></head><body>"
                + "<h3>Topup #" + t.optString("id_topup") + "</h3>"
                + "<p>Jumlah: Rp" + t.optInt("jumlah_topup") + "</p>"
                + "<p>Virtual account: " + va + "</p>"
                + "<a href=\"?konfirmasi_manual_dari_override=true\">Transfer manual</a> "
                + "<a href=\"?batalkan_topup=true\">Batalkan topup</a></body></html>";
    }

    /** Pages of 10 (sort is the offset), newest first, of one history: saldo_history, riwayat_topup, withdraw or catatan_saldo. */
    static JSONObject history(Shop shop, ShopServer.Req q) throws JSONException {
        String tipe = q.get("tipe_req", "");
        List<JSONObject> rows;
        switch (tipe) {
            case "riwayat_topup":
                rows = shop.all("topup", "id_user", q.userId());
                break;
            case "withdraw":
                rows = shop.all("penarikan", "id_user", q.userId());
                break;
            case "saldo_history":
            case "catatan_saldo":
                rows = shop.all("riwayat_saldo", "id_user", q.userId());
                break;
            default:
                return status("gagal");
        }
        JSONArray data = new JSONArray();
        int from = Math.max(0, q.num("sort", 0));
        for (int i = rows.size() - 1 - from; i >= 0 && data.length() < 10; i--) {
            data.put(line(tipe, rows.get(i)));
        }
        return data.length() == 0 ? status("kosong") : ok(data);
    }

    static JSONObject line(String tipe, JSONObject r) {
        switch (tipe) {
            case "riwayat_topup":
                return obj("keterangan", r.optString("status").equals("sukses") ? "Saldo Masuk" : topupState(r.optString("status")),
                        "judul", "Topup #" + r.optString("id_topup") + " " + r.optString("tanggal"),
                        "jumlah", String.valueOf(r.optInt("jumlah_topup") + r.optInt("kode_unik")),
                        "bukti", r.optString("bukti"));
            case "withdraw":
                return obj("keterangan", r.optString("status").equals("selesai") ? "Sudah ditransfer" : "Menunggu transfer",
                        "judul", "Ke " + r.optString("nama_bank") + " " + r.optString("nomor") + " " + r.optString("tanggal"),
                        "jumlah", String.valueOf(r.optInt("jumlah")),
                        "bukti", r.optString("bukti"));
            case "saldo_history":
                return obj("keterangan", r.optInt("jumlah") >= 0 ? "Saldo Masuk" : "Saldo Keluar",
                        "judul", r.optString("keterangan") + " " + r.optString("tanggal"),
                        "jumlah", String.valueOf(Math.abs(r.optInt("jumlah"))),
                        "bukti", "");
            default:
                return obj("gambar", "", "jenis", r.optString("jenis", "saldo"), "judul", r.optString("keterangan"),
                        "catatan", "null", "aksi", r.optInt("jumlah") >= 0 ? "tambah" : "kurang",
                        "jumlah", Math.abs(r.optInt("jumlah")), "saldo_akhir", r.optInt("saldo_akhir"),
                        "referensi", r.optString("referensi"), "tipe", r.optString("jenis", "saldo"), "waktu", r.optString("tanggal"));
        }
    }

    static String topupState(String status) {
        switch (status) {
            case "pending": return "Menunggu pembayaran";
            case "menunggu": return "Menunggu konfirmasi";
            default: return "Dibatalkan";
        }
    }

    /**
     * A withdrawal of jumlah plus the shop's fee to the user's bank: asks for the PIN until the
     * PIN has been confirmed for it (validate_pin.php with the user's id as token_trans), then
     * lowers the balance, writes the history line and records the transfer for the shop.
     */
    static JSONObject withdraw(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject user = q.user;
        if (user.optString("pin").isEmpty() || !user.optString("pin_ok_for").equals(q.userId())) {
            return status("pin");
        }
        user.remove("pin_ok_for");
        JSONObject advanced = shop.setting().optJSONObject("setting_aplikasi") == null ? null
                : shop.setting().optJSONObject("setting_aplikasi").optJSONObject("pengaturan_lanjutan");
        int fee = advanced == null || advanced.optInt("biaya_tarik") < 100 ? 0 : advanced.optInt("biaya_tarik");
        int min = advanced == null || advanced.optInt("min_tarik") < 1000 ? 1000 : advanced.optInt("min_tarik");
        int amount = q.num("jumlah", 0);
        if (amount < min || q.get("nama_bank", "").trim().isEmpty() || q.get("nomor", "").trim().isEmpty()) {
            return status("gagal");
        }
        if (amount + fee > user.optInt("saldo")) {
            return status("saldo_kurang");
        }
        String id = shop.nextId("penarikan");
        shop.addSaldo(user, -(amount + fee), "Penarikan ke " + q.get("nama_bank") + " " + q.get("nomor"));
        JSONArray lines = shop.table("riwayat_saldo");
        lines.getJSONObject(lines.length() - 1).put("jenis", "withdraw").put("referensi", id);
        shop.table("penarikan").put(obj(
                "id_penarikan", id,
                "id_user", q.userId(),
                "jumlah", amount,
                "biaya_admin", fee,
                "nama_bank", q.get("nama_bank"),
                "nomor", q.get("nomor"),
                "status", "menunggu",
                "tanggal", Shop.now()));
        return ok();
    }
}
