/*
 * Stand-in for the shop's PHP server (stubs/server, started by ShopServer): the contacts and rules
 * pages, and the other hosts the app reaches: photo uploads, abuse report, device log, pictures.
 */
package shopserver;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * The other hosts the app posts to: photo uploads, the abuse report and the device log; and the
 * pictures the seed names under img/ and the uploads under uploads/.
 */
final class OtherApi {

    private OtherApi() {}

    /** A 1x1 PNG: the seed's product, category and banner pictures all show it. */
    static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    static final int MAX_UPLOAD = 2 * 1024 * 1024;

    static void register(ShopServer s) {
        Shop shop = s.shop;
        Map<String, byte[]> uploads = new HashMap<>();
        ShopServer.Api upload = q -> {
            byte[] file = q.files.get("filename");
            if (file == null) {
                return status("gagal");
            }
            if (file.length > MAX_UPLOAD) {
                return status("size");
            }
            String name = q.fileNames.get("filename");
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
            String path = "uploads/" + Shop.token() + ext;
            uploads.put(path, file);
            return obj("status", "ok", "file_name", shop.url(path));
        };
        // The shop's contacts (KontakActivity): caption, tujuan, and sosial_media, the kind: "Nomor Telepon",
        // "Email" or "Alamat" (tujuan the number or address), else a site such as "Whatsapp" (tujuan its link).
        s.open("aplikasi/get_kontak.php", q -> {
            JSONArray data = new JSONArray();
            for (JSONObject k : shop.all("kontak", null, null)) {
                data.put(obj("caption", k.optString("caption"), "tujuan", k.optString("tujuan"), "sosial_media", k.optString("sosial_media")));
            }
            return data.length() == 0 ? status("none") : ok(data);
        });
        // The shop's rules (PeraturanActivity): HTML with the app's placeholders.
        s.open("aplikasi/peraturan.php", q -> shop.setting().optString("peraturan").isEmpty() ? status("none") : ok(shop.setting().optString("peraturan")));
        s.outside("user/upload_normal.php", upload);
        s.outside("user/upload_crop.php", upload);
        s.outside("log/user", q -> log(shop, "log_perangkat", q));
        s.outside("log/report", q -> {
            if (q.get("isi_laporan", "").length() < 50 || (q.user == null && !q.has("id_user") && q.get("nomor_wa", "").isEmpty())) {
                return status("gagal");
            }
            return log(shop, "laporan", q);
        });
        s.images = path -> {
            synchronized (shop) {
                if (path.startsWith("img/") && names(shop.db, path)) {
                    return new ShopServer.Binary("image/png", PIXEL);
                }
            }
            byte[] b = uploads.get(path);
            return b == null ? null : new ShopServer.Binary("image/jpeg", b);
        };
    }

    /** Whether the shop's data (a value and all it holds) names the picture: its path or a link to it. */
    static boolean names(Object value, String path) {
        if (value instanceof JSONObject) {
            for (java.util.Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                if (names(((JSONObject) value).opt(keys.next()), path)) {
                    return true;
                }
            }
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                if (names(((JSONArray) value).opt(i), path)) {
                    return true;
                }
            }
        }
        return value instanceof String && (value.equals(path) || ((String) value).endsWith("/" + path));
    }

    static JSONObject log(Shop shop, String table, ShopServer.Req q) throws JSONException {
        JSONObject row = new JSONObject(q.fields);
        row.remove("r");
        row.remove("token");
        row.put("tanggal", Shop.now());
        shop.table(table).put(row);
        return ok();
    }
}
