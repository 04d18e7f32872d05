/*
 * Stand-in for the shop's PHP server (stubs/server, started by ShopServer): the cart endpoints
 * (akun/add_cart.php, get_cart.php, ...).
 */
package shopserver;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The cart: one row per user, product and variant (id_cart = id_user + id_barang + id_varian). */
final class CartApi {

    private CartApi() {}

    static void register(ShopServer s) {
        Shop shop = s.shop;
        s.user("akun/add_cart.php", q -> add(shop, q));
        s.user("akun/get_cart.php", q -> list(shop, q.user));
        s.user("akun/hapus_cart.php", q -> remove(shop, q.user, q.get("id_cart")));
        s.user("akun/update_catatan.php", q -> update(shop, q));
        s.user("akun/delete_bulk_cart.php", q -> {
            JSONArray ids = new JSONArray(q.get("id_cart", "[]"));
            for (int i = 0; i < ids.length(); i++) {
                remove(shop, q.user, ids.optString(i));
            }
            return ok();
        });
    }

    static JSONObject add(Shop shop, ShopServer.Req q) throws JSONException {
        String uid = q.userId();
        JSONObject p = shop.product(q.get("id_barang"));
        if (p == null || p.optInt("dihapus") == 1) {
            return status("gagal");
        }
        String idVarian = q.get("id_varian", "");
        boolean hasVariants = p.optJSONArray("varian") != null && p.optJSONArray("varian").length() > 0;
        if (hasVariants && shop.variant(p, idVarian) == null) {
            return status("gagal");
        }
        String id = uid + p.optString("id_barang") + idVarian;
        JSONObject row = shop.find("keranjang", "id_cart", id);
        int quantity = (row == null ? 0 : row.optInt("jumlah_barang")) + 1;
        if (quantity > shop.stock(p, idVarian)) {
            return status("stok_habis");
        }
        if (row == null) {
            row = obj("id_cart", id, "id_user", uid, "id_barang", p.optString("id_barang"), "id_varian", idVarian,
                    "catatan_cart", "", "data_opsi", q.get("opsi", ""), "tanggal", Shop.now());
            shop.table("keranjang").put(row);
        } else if (q.has("opsi")) {
            row.put("data_opsi", q.get("opsi"));
        }
        row.put("jumlah_barang", quantity);
        return ok();
    }

    /** The user's cart rows joined with their products, as the cart screen reads them. */
    static JSONObject list(Shop shop, JSONObject user) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject row : shop.all("keranjang", "id_user", user.optString("id_user"))) {
            JSONObject line = line(shop, row);
            if (line != null) {
                data.put(line);
            }
        }
        return data.length() == 0 ? status("none") : ok(data);
    }

    /** One cart row with the product's name, price and stock (the variant's when it has one). */
    static JSONObject line(Shop shop, JSONObject row) throws JSONException {
        JSONObject p = shop.product(row.optString("id_barang"));
        if (p == null || p.optInt("dihapus") == 1) {
            return null;
        }
        String idVarian = row.optString("id_varian");
        JSONObject line = shop.card(p);
        line.put("id_cart", row.optString("id_cart"));
        line.put("id_varian", idVarian);
        line.put("jumlah_barang", row.optInt("jumlah_barang"));
        line.put("catatan_cart", row.optString("catatan_cart"));
        line.put("data_opsi", row.optString("data_opsi"));
        line.put("tanggal", row.optString("tanggal"));
        line.put("harga_barang", shop.price(p, idVarian));
        line.put("stok_barang", shop.stock(p, idVarian));
        line.put("berat", p.optInt("berat"));
        line.put("warna", p.optJSONArray("warna") == null ? "" : p.optJSONArray("warna").toString());
        line.put("ukuran", p.optJSONArray("ukuran") == null ? "" : p.optJSONArray("ukuran").toString());
        JSONObject v = shop.variant(p, idVarian);
        line.put("judul_varian", v == null ? "" : v.optString("judul_varian"));
        if (p.optJSONArray("varian") != null && p.optJSONArray("varian").length() > 0) {
            line.put("varian", CatalogApi.variants(p.optJSONArray("varian")));
        }
        return line;
    }

    static JSONObject remove(Shop shop, JSONObject user, String id) {
        JSONObject row = shop.find("keranjang", "id_cart", id);
        if (row == null || !row.optString("id_user").equals(user.optString("id_user"))) {
            return status("gagal");
        }
        shop.remove("keranjang", row);
        return ok();
    }

    /** Saves each line's quantity, note and options; a changed variant moves the line. */
    static JSONObject update(Shop shop, ShopServer.Req q) throws JSONException {
        String uid = q.userId();
        JSONArray lines = new JSONArray(q.get("data_cart", "[]"));
        for (int i = 0; i < lines.length(); i++) {
            JSONObject in = lines.optJSONObject(i);
            JSONObject row = shop.find("keranjang", "id_cart", in.optString("id_cart"));
            if (row == null || !row.optString("id_user").equals(uid)) {
                continue;
            }
            JSONObject p = shop.product(row.optString("id_barang"));
            if (in.has("id_baru") && p != null && shop.variant(p, in.optString("id_varian")) != null) {
                JSONObject other = shop.find("keranjang", "id_cart", in.optString("id_baru"));
                if (other != null && other != row) {
                    shop.remove("keranjang", other);
                }
                row.put("id_cart", in.optString("id_baru"));
                row.put("id_varian", in.optString("id_varian"));
            }
            int quantity;
            try {
                quantity = Integer.parseInt(in.optString("jumlah").trim());
            } catch (NumberFormatException e) {
                quantity = row.optInt("jumlah_barang");
            }
            if (p != null) {
                quantity = Math.min(quantity, shop.stock(p, row.optString("id_varian")));
            }
            if (quantity <= 0) {
                shop.remove("keranjang", row);
                continue;
            }
            row.put("jumlah_barang", quantity);
            row.put("catatan_cart", in.optString("catatan"));
            if (in.has("opsi")) {
                row.put("data_opsi", in.optString("opsi"));
            }
        }
        return ok();
    }
}
