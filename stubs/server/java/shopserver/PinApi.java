/*
 * Stand-in for the shop's PHP server (stubs/server, started by ShopServer): the account PIN endpoints
 * (akun/pin/...).
 */
package shopserver;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

import org.json.JSONException;
import org.json.JSONObject;

/** The six-digit PIN of an account: set or change it, check it (also to delete it), mail a reset link. */
final class PinApi {

    /** Wrong PINs in a row before the PIN is locked until a reset. */
    static final int MAX_TRY = 3;

    private PinApi() {}

    static void register(ShopServer s) {
        Shop shop = s.shop;
        s.user("akun/pin/validate_pin.php", q -> validate(q));
        s.user("akun/pin/set_pin.php", q -> set(q));
        s.user("akun/pin/reset_pin.php", q -> reset(shop, q.user));
    }

    static JSONObject validate(ShopServer.Req q) throws JSONException {
        JSONObject user = q.user;
        if (user.optString("pin").isEmpty()) {
            return status("gagal");
        }
        if (user.optInt("pin_try") >= MAX_TRY) {
            return status("max_try");
        }
        if (!user.optString("pin").equals(Shop.sha256(q.get("pin", "")))) {
            user.put("pin_try", user.optInt("pin_try") + 1);
            if (user.optInt("pin_try") >= MAX_TRY) {
                return status("max_try");
            }
            return obj("status", "pin_salah", "try", user.optInt("pin_try"), "max", MAX_TRY);
        }
        user.put("pin_try", 0);
        user.put("pin_ok_for", q.get("token_trans", ""));
        if ("true".equals(q.get("delete_pin"))) {
            user.put("pin", "");
        }
        return ok();
    }

    /** type is "new" for a first PIN, else the current PIN that the app has just validated. */
    static JSONObject set(ShopServer.Req q) throws JSONException {
        JSONObject user = q.user;
        String pin = q.get("pin", "");
        String type = q.get("type", "");
        boolean allowed = type.equals("new")
                ? user.optString("pin").isEmpty()
                : !user.optString("pin").isEmpty() && user.optString("pin").equals(Shop.sha256(type));
        if (!allowed || !pin.matches("[0-9]{6}")) {
            return status("pin_salah");
        }
        user.put("pin", Shop.sha256(pin));
        user.put("pin_try", 0);
        return ok();
    }

    static JSONObject reset(Shop shop, JSONObject user) throws JSONException {
        shop.table("email_keluar").put(obj("email", user.optString("email"), "jenis", "reset_pin", "tanggal", Shop.now()));
        return ok();
    }
}
