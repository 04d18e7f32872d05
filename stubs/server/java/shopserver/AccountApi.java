/*
 * Stand-in for the shop's PHP server (stubs/server, started by ShopServer): the signed-in user's
 * profile and notifications (akun/info_akun.php, akun/notifikasi/...).
 */
package shopserver;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The signed-in user's profile and notifications. */
final class AccountApi {

    private AccountApi() {}

    /**
     * Maps each akun/ path to a handler. Every handler receives the request, reads the signed-in
     * user's record as q.user and changes that record in place.
     */
    static void register(ShopServer s) {
        Shop shop = s.shop;
        // tanggal_lahir is sent as JSON null when the user has none, not as the empty string that
        // optString would give. foto_profil is passed through shop.url before it is returned.
        s.user("akun/info_akun.php", q -> ok(obj(
                "nama_user", q.user.optString("nama_user"),
                "email_user", q.user.optString("email"),
                "nomor_telepon", q.user.optString("nomor_telepon"),
                "tanggal_lahir", q.user.opt("tanggal_lahir") == null ? JSONObject.NULL : q.user.opt("tanggal_lahir"),
                "jenis_kelamin", q.user.optString("jenis_kelamin"),
                "foto_profil", shop.url(q.user.optString("foto_profil")))));
        s.user("akun/simpan_profil.php", q -> saveProfile(q));
        s.user("akun/delete_user.php", q -> deleteAccount(q));
        s.user("akun/notifikasi/get_notif.php", q -> notifications(shop, q));
        s.user("akun/notifikasi/notif_dibaca.php", q -> {
            // Looks up the notification whose id_notif equals the request's id_notifikasi. An
            // unknown id answers status gagal and marks nothing.
            JSONObject n = shop.find("notifikasi", "id_notif", q.get("id_notifikasi"));
            if (n == null) {
                return status("gagal");
            }
            markRead(q.user, n);
            return ok();
        });
        s.user("akun/notifikasi/hapus_notif.php", q -> deleteNotifications(shop, q));
    }

    static JSONObject saveProfile(ShopServer.Req q) throws JSONException {
        // The name must be non-blank after trimming, so "  " answers gagal and leaves the whole
        // profile unchanged.
        if (q.get("nama_user", "").trim().isEmpty()) {
            return status("gagal");
        }
        q.user.put("nama_user", q.get("nama_user").trim());
        // These three fields are overwritten even when missing from the request, and a missing one
        // becomes "". The photo is replaced only by a non-empty url_path.
        q.user.put("tanggal_lahir", q.get("tanggal_lahir", ""));
        q.user.put("jenis_kelamin", q.get("jenis_kelamin", ""));
        q.user.put("nomor_telepon", q.get("nomor_telepon", ""));
        if (q.has("url_path") && !q.get("url_path").isEmpty()) {
            q.user.put("foto_profil", q.get("url_path"));
        }
        return ok();
    }

    /**
     * tipe=initialize warns with status saldo while a balance remains; tipe=confirm gives the
     * token that the site's confirm-deletion page takes to delete the account.
     */
    static JSONObject deleteAccount(ShopServer.Req q) throws JSONException {
        // Each confirm call issues a fresh token, stores it on the user and returns it as
        // token_base. Any other tipe, including none, falls through to the balance check.
        if ("confirm".equals(q.get("tipe"))) {
            q.user.put("token_hapus", Shop.token());
            return obj("status", "ok", "token_base", q.user.optString("token_hapus"));
        }
        // A balance of 5000 answers status saldo with jumlah_saldo "5000". A balance of zero, a
        // negative one or none at all answers ok.
        return q.user.optInt("saldo") > 0 ? obj("status", "saldo", "jumlah_saldo", String.valueOf(q.user.optInt("saldo"))) : ok();
    }

    static void markRead(JSONObject user, JSONObject n) throws JSONException {
        // A notification with id_user "all" is shared by every user, so its read state is kept per
        // user in the user's notif_dibaca list, which gets no duplicate ids. A personal
        // notification is flagged dibaca=1 on itself.
        if (n.optString("id_user").equals("all")) {
            if (user.optJSONArray("notif_dibaca") == null) {
                user.put("notif_dibaca", new JSONArray());
            }
            if (!Shop.contains(user.optJSONArray("notif_dibaca"), n.optString("id_notif"))) {
                user.optJSONArray("notif_dibaca").put(n.optString("id_notif"));
            }
        } else {
            n.put("dibaca", 1);
        }
    }

    /** Unread ones, or read ones with status=sudah_dibaca; eight a page from "sort". */
    static JSONObject notifications(Shop shop, ShopServer.Req q) {
        boolean read = "sudah_dibaca".equals(q.get("status"));
        List<JSONObject> all = shop.notifications(q.user);
        JSONArray data = new JSONArray();
        // sort counts matching notifications to pass over. With sort=8 the first eight matches are
        // skipped and the second page of up to eight is returned.
        int skip = q.num("sort", 0);
        // Walks the list from its last element backwards and stops once eight entries are
        // collected.
        for (int i = all.size() - 1; i >= 0 && data.length() < 8; i--) {
            JSONObject n = all.get(i);
            if (shop.isRead(q.user, n) != read) {
                continue;
            }
            if (skip-- > 0) {
                continue;
            }
            data.put(obj(
                    "id_notifikasi", n.optString("id_notif"),
                    "judul_notif", n.optString("judul_notif"),
                    "isi_notif", n.optString("isi_notif"),
                    "tipe_tujuan", n.optString("tipe_tujuan"),
                    "tujuan", n.optString("tujuan"),
                    "tanggal", n.optString("tanggal")));
        }
        // A page with no entries answers status none rather than an empty array.
        return data.length() == 0 ? status("none") : ok(data);
    }

    /** Deletes the listed ids, or every read / unread notification with tipe. */
    static JSONObject deleteNotifications(Shop shop, ShopServer.Req q) throws JSONException {
        // id_notif must be JSON array text such as ["3","7"]; text that does not parse throws
        // JSONException.
        JSONArray ids = q.has("id_notif") ? new JSONArray(q.get("id_notif")) : null;
        String tipe = q.get("tipe", "");
        for (JSONObject n : shop.notifications(q.user)) {
            // Without ids, tipe sudah_dibaca selects read notifications and any other non-empty
            // tipe selects unread ones. An empty tipe selects nothing.
            boolean hit = ids != null ? Shop.contains(ids, n.optString("id_notif"))
                    : tipe.equals("sudah_dibaca") == shop.isRead(q.user, n) && !tipe.isEmpty();
            if (!hit) {
                continue;
            }
            // A shared notification is only hidden for this user through notif_dihapus. A personal
            // one is removed from the store.
            if (n.optString("id_user").equals("all")) {
                if (q.user.optJSONArray("notif_dihapus") == null) {
                    q.user.put("notif_dihapus", new JSONArray());
                }
                q.user.optJSONArray("notif_dihapus").put(n.optString("id_notif"));
            } else {
                shop.remove("notifikasi", n);
            }
        }
        return ok();
    }
}
