/*
 * Stand-in for the shop's PHP server (stubs/server, started by ShopServer): regions, the user's
 * addresses and the couriers' shipping costs (alamat/..., akun/get_alamat.php).
 */
package shopserver;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Regions, the user's addresses and shipping costs from the couriers' rates. */
final class AddressApi {

    private AddressApi() {}

    static void register(ShopServer s) {
        Shop shop = s.shop;
        s.open("alamat/get_provinsi.php", q -> regions(shop, "provinsi", null, null, "id_provinsi", "nama_provinsi"));
        s.open("alamat/get_kota.php", q -> regions(shop, "kota", "id_provinsi", q.get("id_provinsi"), "id_kota", "nama_kota"));
        s.open("alamat/get_kecamatan.php", q -> regions(shop, "kecamatan", "id_kota", q.get("city_id"), "id_kecamatan", "nama_kecamatan"));
        s.user("alamat/simpan_alamat.php", q -> save(shop, q));
        s.user("akun/get_alamat.php", q -> addresses(shop, q));
        s.user("alamat/get_alamat_utama.php", q -> {
            JSONObject a = main(shop, q.userId());
            return a == null ? status("none") : ok(a);
        });
        s.open("alamat/cek_ongkir.php", q -> {
            JSONObject kostum = shop.setting().optJSONObject("ongkir_kostum");
            return obj("status", "ok",
                    "data", obj("meta", obj("code", 200), "data", costs(shop, q.get("nomor_origin", shop.setting().optString("id_kecamatan_asal")), q.get("nomor_destinasi"), q.num("berat", 1000))),
                    "kostum", kostum == null ? "none" : kostum.toString());
        });
    }

    /** {meta:{code:200}, data:[{id, name}]} as the region spinners read it. */
    static JSONObject regions(Shop shop, String table, String key, String value, String id, String name) {
        JSONArray data = new JSONArray();
        List<JSONObject> rows = key == null ? shop.all(table, null, null) : shop.all(table, key, value);
        for (JSONObject r : rows) {
            data.put(obj("id", r.optString(id), "name", r.optString(name)));
        }
        return obj("meta", obj("code", 200), "data", data);
    }

    static JSONObject save(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject district = shop.find("kecamatan", "id_kecamatan", q.get("nomor_destinasi"));
        if (district == null || q.get("alamat_lengkap", "").trim().isEmpty()) {
            return status("gagal");
        }
        boolean first = shop.all("alamat", "id_user", q.userId()).isEmpty();
        JSONObject a = obj(
                "id_alamat", shop.nextId("alamat"),
                "id_user", q.userId(),
                "alamat_lengkap", q.get("alamat_lengkap"),
                "nama_penerima", q.get("nama_penerima", ""),
                "nomor_telepon", q.get("nomor_telepon", ""),
                "provinsi", q.get("provinsi", ""),
                "kota", q.get("kota", ""),
                "kecamatan", q.get("kecamatan", ""),
                "kode_pos", q.get("kode_pos", "0"),
                "nomor_destinasi", district.optString("id_kecamatan"),
                "default_ekspedisi", first ? 1 : 0);
        shop.table("alamat").put(a);
        return ok(a);
    }

    /** Lists the addresses (default_ekspedisi 1 marks the main one); aksi=simpan makes one the main address, aksi=hapus deletes it. */
    static JSONObject addresses(Shop shop, ShopServer.Req q) throws JSONException {
        String uid = q.userId();
        String aksi = q.get("aksi", "");
        if (!aksi.isEmpty()) {
            JSONObject a = shop.find("alamat", "id_alamat", q.get("id_alamat"));
            if (a == null || !a.optString("id_user").equals(uid)) {
                return status("gagal");
            }
            if (aksi.equals("hapus")) {
                for (JSONObject o : shop.all("transaksi", "id_user", uid)) {
                    String st = o.optString("status_pengiriman");
                    if (o.optString("id_alamat").equals(a.optString("id_alamat")) && !st.equals("selesai") && !st.equals("Di Batalkan")) {
                        return status("duplikat");
                    }
                }
                shop.remove("alamat", a);
                if (a.optInt("default_ekspedisi") == 1 && !shop.all("alamat", "id_user", uid).isEmpty()) {
                    shop.all("alamat", "id_user", uid).get(0).put("default_ekspedisi", 1);
                }
                return ok();
            }
            for (JSONObject o : shop.all("alamat", "id_user", uid)) {
                o.put("default_ekspedisi", o == a ? 1 : 0);
            }
            return ok();
        }
        JSONArray data = new JSONArray();
        JSONObject m = main(shop, uid);
        if (m != null) {
            data.put(m);
        }
        for (JSONObject a : shop.all("alamat", "id_user", uid)) {
            if (a != m) {
                data.put(a);
            }
        }
        return ok(data);
    }

    static JSONObject main(Shop shop, String uid) {
        List<JSONObject> list = shop.all("alamat", "id_user", uid);
        for (JSONObject a : list) {
            if (a.optInt("default_ekspedisi") == 1) {
                return a;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    /** kota, provinsi or nasional: how far the destination district is from the origin. */
    static String zone(Shop shop, String origin, String destination) {
        JSONObject from = shop.find("kecamatan", "id_kecamatan", origin);
        JSONObject to = shop.find("kecamatan", "id_kecamatan", destination);
        if (from == null || to == null) {
            return "nasional";
        }
        if (from.optString("id_kota").equals(to.optString("id_kota"))) {
            return "kota";
        }
        JSONObject a = shop.find("kota", "id_kota", from.optString("id_kota"));
        JSONObject b = shop.find("kota", "id_kota", to.optString("id_kota"));
        return a != null && b != null && a.optString("id_provinsi").equals(b.optString("id_provinsi")) ? "provinsi" : "nasional";
    }

    /** The cost of one service: its zone rate per started kilogram. */
    static int cost(JSONObject service, String zone, int grams) {
        int kg = Math.max(1, (grams + 999) / 1000);
        return kg * service.optJSONObject("tarif").optInt(zone);
    }

    /** Every service of every courier for the weight: [{code, service, cost, etd}]. */
    static JSONArray costs(Shop shop, String origin, String destination, int grams) {
        String zone = zone(shop, origin, destination);
        JSONArray out = new JSONArray();
        for (JSONObject c : shop.all("ekspedisi", null, null)) {
            JSONArray services = c.optJSONArray("layanan");
            for (int i = 0; services != null && i < services.length(); i++) {
                JSONObject s = services.optJSONObject(i);
                out.put(obj("code", c.optString("kode"), "name", c.optString("nama_ekspedisi"), "service", s.optString("service"),
                        "description", s.optString("description", s.optString("service")),
                        "cost", cost(s, zone, grams), "etd", s.optString("etd")));
            }
        }
        return out;
    }
}
