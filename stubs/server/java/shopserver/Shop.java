/*
 * Stand-in for the shop's PHP server (stubs/server, started by ShopServer): the shop's database: the
 * seed's data, kept and changed in memory.
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The shop's data, loaded from the seed file and changed in memory by the endpoints. Tables are
 * JSON arrays under db; "seq" holds the last id given out per table.
 */
public final class Shop {

    final JSONObject db;
    /** Challenge tokens the challenge page gave out, each good for one registration. */
    final java.util.Set<String> captchaTokens = new java.util.HashSet<>();
    /** Google ID tokens and the e-mail each stands for. */
    final java.util.Map<String, String> googleTokens = new java.util.HashMap<>();

    private Shop(JSONObject db) {
        this.db = db;
    }

    static Shop load(File seed) throws IOException {
        try {
            return new Shop(new JSONObject(ShopServer.readFile(seed)));
        } catch (JSONException e) {
            throw new IOException("bad seed " + seed, e);
        }
    }

    /** The shop itself: key, package, plan tier, verification, settings. */
    public JSONObject setting() {
        return db.optJSONObject("toko");
    }

    public JSONArray table(String name) {
        JSONArray t = db.optJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            try {
                db.put(name, t);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return t;
    }

    /** The first row of the table whose key has the value (compared as text). */
    public JSONObject find(String table, String key, String value) {
        if (value == null) {
            return null;
        }
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.optJSONObject(i);
            if (row != null && value.equals(row.optString(key))) {
                return row;
            }
        }
        return null;
    }

    /** Every row of the table whose key has the value. */
    public List<JSONObject> all(String table, String key, String value) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.optJSONObject(i);
            if (row != null && (key == null || String.valueOf(value).equals(row.optString(key)))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Removes the given row (by identity). */
    public void remove(String table, JSONObject row) {
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            if (t.opt(i) == row) {
                t.remove(i);
                return;
            }
        }
    }

    public JSONObject user(String id) {
        return find("users", "id_user", id);
    }

    public JSONObject product(String id) {
        return find("produk", "id_barang", id);
    }

    /** The next id of a table, counted from the highest seeded one. */
    public String nextId(String table) throws JSONException {
        JSONObject seq = db.optJSONObject("seq");
        if (seq == null) {
            seq = new JSONObject();
            db.put("seq", seq);
        }
        int next = seq.optInt(table, 0) + 1;
        seq.put(table, next);
        return String.valueOf(next);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    static String sha256(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Absolute URL of a file the server serves under img/ or uploads/. */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        return setting().optString("base_url") + path;
    }

    // ---- products

    /** Price of the product, or of its variant when id_varian names one. */
    int price(JSONObject product, String idVarian) {
        JSONObject v = variant(product, idVarian);
        return v != null ? v.optInt("harga_varian") : product.optInt("harga_barang");
    }

    int stock(JSONObject product, String idVarian) {
        JSONObject v = variant(product, idVarian);
        return v != null ? v.optInt("stok_varian") : product.optInt("stok_barang");
    }

    JSONObject variant(JSONObject product, String idVarian) {
        JSONArray vs = product.optJSONArray("varian");
        if (vs == null || idVarian == null || idVarian.isEmpty()) {
            return null;
        }
        for (int i = 0; i < vs.length(); i++) {
            if (idVarian.equals(vs.optJSONObject(i).optString("id_varian"))) {
                return vs.optJSONObject(i);
            }
        }
        return null;
    }

    /** Takes quantity off the stock of the product (and its variant); negative puts it back. */
    void takeStock(JSONObject product, String idVarian, int quantity) throws JSONException {
        JSONObject v = variant(product, idVarian);
        if (v != null) {
            v.put("stok_varian", v.optInt("stok_varian") - quantity);
        }
        product.put("stok_barang", product.optInt("stok_barang") - quantity);
        product.put("terjual", product.optInt("terjual") + quantity);
    }

    /** The product as the lists (home, search, category, favourites) show it. */
    JSONObject card(JSONObject p) {
        JSONObject city = find("kota", "id_kota", setting().optString("id_kota_asal"));
        return ShopServer.obj(
                "id_barang", p.optString("id_barang"),
                "nama_barang", p.optString("nama_barang"),
                "harga_barang", p.optString("harga_barang"),
                "harga_barang_asli", p.optString("harga_barang_asli", "0"),
                "kondisi_barang", p.optString("kondisi_barang"),
                "url_gambar_barang", url(p.optJSONArray("gambar") != null ? p.optJSONArray("gambar").optString(0) : ""),
                "harga_grosir", p.optString("harga_grosir", ""),
                "setting_barang", p.optString("setting_barang", ""),
                "delivery_setting", p.optString("delivery_setting", ""),
                "stok_barang", p.optInt("stok_barang"),
                "kota", city == null ? "" : city.optString("nama_kota"),
                "kecamatan", "",
                "id_kategori", p.optString("id_kategori"));
    }

    /** Products that are on sale: not deleted, and in stock unless show_empty_product is set. */
    List<JSONObject> products() {
        List<JSONObject> out = new ArrayList<>();
        boolean showEmpty = setting().optJSONObject("setting_aplikasi").optInt("show_empty_product") == 1;
        for (JSONObject p : all("produk", null, null)) {
            if (p.optInt("dihapus") == 0 && (showEmpty || p.optInt("stok_barang") > 0)) {
                out.add(p);
            }
        }
        return out;
    }

    // ---- users

    /** Adds a notification for the user ("all" for everyone). */
    void notify(String idUser, String judul, String isi, String tipeTujuan, String tujuan) throws JSONException {
        table("notifikasi").put(ShopServer.obj(
                "id_notif", nextId("notifikasi"),
                "id_user", idUser,
                "judul_notif", judul,
                "isi_notif", isi,
                "tipe_tujuan", tipeTujuan,
                "tujuan", tujuan,
                "tanggal", now(),
                "dibaca", 0));
    }

    /** Notifications the user can see: their own and those for everyone, minus deleted ones. */
    List<JSONObject> notifications(JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray hidden = user.optJSONArray("notif_dihapus");
        for (JSONObject n : all("notifikasi", null, null)) {
            String to = n.optString("id_user");
            if ((to.equals("all") || to.equals(user.optString("id_user"))) && !contains(hidden, n.optString("id_notif"))) {
                out.add(n);
            }
        }
        return out;
    }

    boolean isRead(JSONObject user, JSONObject notif) {
        return notif.optString("id_user").equals("all")
                ? contains(user.optJSONArray("notif_dibaca"), notif.optString("id_notif"))
                : notif.optInt("dibaca") == 1;
    }

    static boolean contains(JSONArray a, String value) {
        if (a == null) {
            return false;
        }
        for (int i = 0; i < a.length(); i++) {
            if (value.equals(a.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** Adds amount to the user's balance and writes the history line. */
    void addSaldo(JSONObject user, int amount, String keterangan) throws JSONException {
        user.put("saldo", user.optInt("saldo") + amount);
        table("riwayat_saldo").put(ShopServer.obj(
                "id_riwayat", nextId("riwayat_saldo"),
                "id_user", user.optString("id_user"),
                "jumlah", amount,
                "saldo_akhir", user.optInt("saldo"),
                "keterangan", keterangan,
                "tanggal", now()));
    }

    /** Adds points and writes the history line. */
    void addPoin(JSONObject user, int amount, String keterangan) throws JSONException {
        user.put("poin", user.optInt("poin") + amount);
        table("riwayat_poin").put(ShopServer.obj(
                "id_riwayat", nextId("riwayat_poin"),
                "id_user", user.optString("id_user"),
                "jumlah", amount,
                "keterangan", keterangan,
                "tanggal", now()));
    }
}
