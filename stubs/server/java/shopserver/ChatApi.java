/*
 * Stand-in for the shop's PHP server (stubs/server, started by ShopServer): the chats between a user
 * and the shop (akun/chat/...).
 */
package shopserver;

import static shopserver.ShopServer.array;
import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Chats between a user and the shop, one thread per product (id_barang) or "admin". A message
 * ("chat") is from "u" + id_user or from "admin"; dibaca is set when the other side has read it.
 */
final class ChatApi {

    private ChatApi() {}

    static void register(ShopServer s) {
        Shop shop = s.shop;
        s.user("akun/chat/get_list_chat.php", q -> threads(shop, q));
        s.user("akun/chat/get_chat.php", q -> messages(shop, q));
        s.user("akun/chat/kirim_chat.php", q -> send(shop, q, q.get("pesan_teks", ""), "teks"));
        s.user("akun/chat/kirim_gambar.php", q -> send(shop, q, q.get("nama_file", ""), "gambar"));
        s.user("akun/chat/hapus_chat.php", q -> {
            for (JSONObject c : thread(shop, q.userId(), q.get("id_barang"))) {
                shop.remove("chat", c);
            }
            return ok();
        });
    }

    static List<JSONObject> thread(Shop shop, String uid, String idBarang) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : shop.all("chat", "id_user", uid)) {
            if (c.optString("id_barang").equals(idBarang)) {
                out.add(c);
            }
        }
        return out;
    }

    /**
     * The products the user has chatted about and the chat with the admin (under the app's own
     * name for it and the shop's logo), with the shop's unread replies counted.
     */
    static JSONObject threads(Shop shop, ShopServer.Req q) {
        JSONArray data = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject c : shop.all("chat", "id_user", q.userId())) {
            String id = c.optString("id_barang");
            JSONObject p = shop.product(id);
            if ((p == null && !id.equals("admin")) || seen.contains(id)) {
                continue;
            }
            seen.add(id);
            int unread = 0;
            for (JSONObject m : thread(shop, q.userId(), id)) {
                if (m.optString("dari").equals("admin") && m.optInt("dibaca") == 0) {
                    unread++;
                }
            }
            JSONObject card = p != null ? shop.card(p)
                    : obj("nama_barang", "Chat ke Admin", "url_gambar_barang", shop.url(ExtraApi.struk(shop).optString("icon")), "stok_barang", 0);
            data.put(obj("id_barang", id, "nama_barang", card.optString("nama_barang"),
                    "url_gambar_barang", card.optString("url_gambar_barang"),
                    "stok_barang", card.optInt("stok_barang"), "cek_notif", unread));
        }
        return data.length() == 0 ? status("none") : ok(data);
    }

    /** The whole thread, oldest first; reading it marks the shop's messages read. */
    static JSONObject messages(Shop shop, ShopServer.Req q) throws JSONException {
        List<JSONObject> rows = thread(shop, q.userId(), q.get("id_barang"));
        if (rows.isEmpty()) {
            return ok(array(status("none")));
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject c = rows.get(i);
            if (c.optString("dari").equals("admin")) {
                c.put("dibaca", 1);
            }
            data.put(row(c, i + 1));
        }
        return ok(data);
    }

    static JSONObject row(JSONObject c, int total) {
        return obj("no_identifikasi_pesan", c.optString("id_chat"), "pesan_teks", c.optString("pesan_teks"),
                "dari", c.optString("dari"), "tanggal_pesan", c.optString("tanggal_pesan"),
                "status_baca", c.optInt("dibaca") == 1 ? "dibaca" : "dikirim", "tipe", c.optString("tipe"),
                "total_pesan", total);
    }

    static JSONObject send(Shop shop, ShopServer.Req q, String text, String tipe) throws JSONException {
        String idBarang = q.get("id_barang", "");
        if (text.trim().isEmpty() || !(idBarang.equals("admin") || shop.product(idBarang) != null)) {
            return status("gagal");
        }
        JSONObject c = obj("id_chat", shop.nextId("chat"), "id_user", q.userId(), "id_barang", idBarang,
                "pesan_teks", text, "tipe", tipe, "dari", "u" + q.userId(), "tanggal_pesan", Shop.now(), "dibaca", 0);
        shop.table("chat").put(c);
        return ok(row(c, thread(shop, q.userId(), idBarang).size()));
    }
}
