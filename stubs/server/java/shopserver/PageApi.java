/*
 * Stand-in for the shop's PHP server (stubs/server, started by ShopServer): the list of the shop's
 * custom pages (aplikasi/get_all_page.php).
 */
package shopserver;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

import org.json.JSONArray;
import org.json.JSONObject;

/** The list of the shop's custom pages (ListHalamanActivity). */
final class PageApi {

    private PageApi() {}

    static void register(ShopServer s) {
        Shop shop = s.shop;
        s.open("aplikasi/get_all_page.php", q -> allPages(shop));
    }

    /** Every page with its type; isi_lainnya carries the target id of kategori and produk pages. */
    static JSONObject allPages(Shop shop) {
        JSONArray data = new JSONArray();
        int posisi = 0;
        for (JSONObject p : shop.all("halaman", null, null)) {
            data.put(obj(
                    "id_page", p.optString("id_page"),
                    "nama_page", p.optString("nama_page"),
                    "icon_page", shop.url(p.optString("icon_page")),
                    "isi_page", p.optString("isi_page"),
                    "isi_lainnya", p.optString("isi_lainnya"),
                    "status", "aktif",
                    "tipe", p.optString("tipe"),
                    "posisi", String.valueOf(++posisi)));
        }
        return data.length() == 0 ? status("none") : ok(data);
    }
}
