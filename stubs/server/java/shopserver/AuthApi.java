/*
 * Stand-in for the shop's PHP server (stubs/server, started by ShopServer): sign-in, registration,
 * verification and password endpoints (auth/..., akun/reset_password.php, akun/verifikasi_nomor/...).
 */
package shopserver;

import static shopserver.ShopServer.obj;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.status;

import org.json.JSONException;
import org.json.JSONObject;

/** Sign-in, registration and the pages and checks around them. */
final class AuthApi {

    private AuthApi() {}

    static void register(ShopServer s) {
        Shop shop = s.shop;
        s.open("auth/login.php", q -> login(shop, q));
        s.open("auth/register_v2.php", q -> register(shop, q));
        s.open("auth/firebase.php", q -> google(shop, q));
        s.open("auth/get_kostum_login.php", q -> loginPages(shop));
        s.open("auth/get_daftar_form.php", q -> obj(
                "status", shop.setting().optBoolean("pendaftaran", true) ? "aktif" : "nonaktif",
                "url_challenge", challengeUrl(shop)));
        s.outside("auth/challenge_cf.php", q -> challengePage(s));
        s.user("auth/send_verifikasi.php", q -> sendVerification(shop, q.user));
        // The app's report of a second tap on pay, kept for the shop.
        s.user("auth/double_data.php", q -> OtherApi.log(shop, "double_data", q));
        s.open("akun/reset_password.php", q -> resetPassword(shop, q));
        s.user("akun/ganti_password.php", q -> changePassword(shop, q));
        s.user("akun/verifikasi_nomor/send_otp.php", q -> sendOtp(shop, q));
        s.user("akun/verifikasi_nomor/verify_otp_whatsapp.php", q -> verifyOtp(shop, q));
        s.user("akun/verifikasi_nomor/simpan_nomor_firebase.php", q -> saveNumber(shop, q.user, q.get("nomor_hp", "")));
    }

    static String challengeUrl(Shop shop) {
        return shop.setting().optString("base_url") + "auth/challenge_cf.php";
    }

    /** What a successful sign-in answers: a fresh session token and the account flags. */
    static JSONObject session(Shop shop, JSONObject user) throws JSONException {
        user.put("token", Shop.token());
        JSONObject out = obj(
                "status", "ok",
                "id_user", user.optString("id_user"),
                "token", user.optString("token"),
                "email", user.optString("email"),
                "nama_user", user.optString("nama_user"),
                "pin_status", !user.optString("pin").isEmpty(),
                "no_valid", user.optString("no_valid", "2"));
        if (!user.optString("id_ship").isEmpty()) {
            out.put("id_ship", user.optString("id_ship"));
        }
        return out;
    }

    static JSONObject byEmail(Shop shop, String email) {
        if (email == null) {
            return null;
        }
        for (JSONObject u : shop.all("users", null, null)) {
            if (u.optString("email").equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    static JSONObject login(Shop shop, ShopServer.Req q) throws JSONException {
        // The login form sends its challenge token; the server-built login page sends none.
        if (q.get("key_cf") != null && !shop.captchaTokens.remove(q.get("key_cf"))) {
            return obj("status", "captcha_fail", "pesan_notify", "Verifikasi captcha gagal, silahkan ulangi kembali");
        }
        JSONObject user = byEmail(shop, q.get("email"));
        if (user == null || !user.optString("password").equals(Shop.sha256(q.get("password", "")))) {
            return status("invalid_user");
        }
        return session(shop, user);
    }

    static JSONObject register(Shop shop, ShopServer.Req q) throws JSONException {
        String key = q.get("key_cf", "");
        if (!shop.captchaTokens.remove(key)) {
            return obj("status", "captcha_fail", "pesan_notify", "Verifikasi captcha gagal, silahkan ulangi kembali");
        }
        String email = q.get("email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || q.get("password", "").length() < 5) {
            return status("gagal");
        }
        if (byEmail(shop, email) != null) {
            return status("duplikat");
        }
        String code = q.get("kode_referral", "").replaceAll("\\s+", "");
        JSONObject referrer = null;
        if (!code.isEmpty()) {
            referrer = shop.find("users", "kode_referral", code);
            if (referrer == null) {
                return status("invalid_ref");
            }
        }
        JSONObject user = newUser(shop, email, q.get("nama", ""), q.get("hp", ""));
        user.put("password", Shop.sha256(q.get("password")));
        JSONObject out = session(shop, user);
        if (referrer != null) {
            // One commission per device and referral code.
            boolean again = false;
            for (JSONObject r : shop.all("referral", "id_user_ref", referrer.optString("id_user"))) {
                again |= r.optString("id_android").equals(q.get("id_android"));
            }
            int bonus = again ? 0 : shop.setting().optInt("komisi_referral");
            shop.table("referral").put(obj(
                    "id_referral", shop.nextId("referral"),
                    "id_user_ref", referrer.optString("id_user"),
                    "id_user", user.optString("id_user"),
                    "nama_user", user.optString("nama_user"),
                    "id_android", q.get("id_android", ""),
                    "komisi", bonus,
                    "tanggal", Shop.now()));
            user.put("id_referrer", referrer.optString("id_user"));
            if (bonus > 0) {
                shop.addSaldo(referrer, bonus, "Komisi referral " + user.optString("nama_user"));
            }
            out.put("status_ref", again ? "duplikat" : "ok");
        }
        return out;
    }

    static JSONObject newUser(Shop shop, String email, String name, String phone) throws JSONException {
        JSONObject user = obj(
                "id_user", shop.nextId("users"),
                "email", email,
                "nama_user", name,
                "nomor_telepon", phone,
                "password", "",
                "status_akun", shop.setting().optJSONObject("setting_aplikasi").optString("moderasi").equals("moderasi") ? "moderasi" : "aktif",
                "status_email", "1",
                "no_valid", "2",
                "saldo", 0,
                "poin", 0,
                "pin", "",
                "foto_profil", "",
                "tanggal_daftar", Shop.now());
        user.put("kode_referral", "REF" + user.optString("id_user"));
        shop.table("users").put(user);
        return user;
    }

    /** Google sign-in: only on the pro and bisnis tiers with login_google on. */
    static JSONObject google(Shop shop, ShopServer.Req q) throws JSONException {
        String tier = shop.setting().optString("status_premium", "free");
        boolean allowed = (tier.equals("pro") || tier.equals("bisnis"))
                && shop.setting().optJSONObject("setting_aplikasi").optBoolean("login_google");
        String email = shop.googleTokens.get(q.get("auth", ""));
        if (!allowed || email == null) {
            return status("client_id");
        }
        JSONObject user = byEmail(shop, email);
        if (user != null && !user.optString("password").isEmpty()) {
            return status("manual");
        }
        if (user == null) {
            user = newUser(shop, email, email.substring(0, email.indexOf('@')), "");
        }
        return session(shop, user);
    }

    static JSONObject loginPages(Shop shop) {
        JSONObject toko = shop.setting();
        if (toko.optString("login_page").isEmpty()) {
            return status("no_data");
        }
        return obj("status", "ok",
                "login_page", StartApi.base64(toko.optString("login_page")),
                "register_page", StartApi.base64(toko.optString("register_page")),
                "url_challenge", challengeUrl(shop));
    }

    /** The challenge page: one click hands a fresh token to the app's AndroidInterface. */
    static String challengePage(ShopServer s) {
        String t = s.captchaToken();
        return "<!DOCTYPE html><html><body><p>Verifikasi</p>"
                + "<button onclick=\"AndroidInterface.onCaptchaSuccess('" + t + "')\">Saya bukan robot</button>"
                + "</body></html>";
    }

    /** Sends the verification e-mail again, at most three times. */
    static JSONObject sendVerification(Shop shop, JSONObject user) throws JSONException {
        if (user.optInt("kirim_verifikasi") >= 3) {
            return status("max");
        }
        user.put("kirim_verifikasi", user.optInt("kirim_verifikasi") + 1);
        shop.table("email_keluar").put(obj("email", user.optString("email"), "jenis", "verifikasi", "tanggal", Shop.now()));
        return ok();
    }

    static JSONObject resetPassword(Shop shop, ShopServer.Req q) throws JSONException {
        JSONObject user = byEmail(shop, q.get("email"));
        if (user == null) {
            return status("gagal");
        }
        shop.table("email_keluar").put(obj("email", user.optString("email"), "jenis", "reset_password", "tanggal", Shop.now()));
        return ok();
    }

    static JSONObject changePassword(Shop shop, ShopServer.Req q) throws JSONException {
        if (!q.user.optString("password").equals(Shop.sha256(q.get("password_lama", "")))) {
            return status("password_salah");
        }
        q.user.put("password", Shop.sha256(q.get("password_baru", "")));
        return ok();
    }

    /** A number already verified on another account can't be taken. */
    static boolean numberTaken(Shop shop, JSONObject user, String number) {
        for (JSONObject u : shop.all("users", null, null)) {
            if (!u.optString("id_user").equals(user.optString("id_user")) && u.optString("no_valid", "2").equals("2")
                    && msisdn(u.optString("nomor_telepon")).equals(msisdn(number))) {
                return true;
            }
        }
        return false;
    }

    /** A phone number in 62... form: "0812..." and "812..." become "62812...". */
    static String msisdn(String number) {
        String n = number.replaceAll("[^0-9]", "");
        return n.startsWith("62") || n.isEmpty() ? n : "62" + (n.startsWith("0") ? n.substring(1) : n);
    }

    /** A fresh 4-digit code for the number, kept on the user and sent by WhatsApp (wa_keluar). */
    static JSONObject sendOtp(Shop shop, ShopServer.Req q) throws JSONException {
        String number = q.get("nomor_wa", "");
        if (!number.matches("628[0-9]{6,13}")) {
            return obj("status", "gagal", "pesan", "Nomor whatsapp tidak valid");
        }
        if (numberTaken(shop, q.user, number)) {
            return obj("status", "gagal", "pesan", "Nomor sudah digunakan akun lain");
        }
        String code = String.format(java.util.Locale.US, "%04d", new java.security.SecureRandom().nextInt(10000));
        q.user.put("otp_wa", code);
        q.user.put("otp_nomor", number);
        shop.table("wa_keluar").put(obj("nomor", number, "jenis", "otp", "pesan", "Kode verifikasi anda: " + code, "tanggal", Shop.now()));
        return ok();
    }

    /** The code sent last for this user verifies its number; it is good once. */
    static JSONObject verifyOtp(Shop shop, ShopServer.Req q) throws JSONException {
        String code = q.user.optString("otp_wa");
        if (code.isEmpty() || !code.equals(q.get("kode_verifikasi", ""))) {
            return obj("status", "gagal", "pesan", "Kode verifikasi salah");
        }
        String number = q.user.optString("otp_nomor");
        q.user.remove("otp_wa");
        q.user.remove("otp_nomor");
        return saveNumber(shop, q.user, number);
    }

    /** Stores the verified number on the user (after the WhatsApp code or the Firebase SMS check). */
    static JSONObject saveNumber(Shop shop, JSONObject user, String number) throws JSONException {
        if (number.isEmpty()) {
            return obj("status", "gagal", "pesan", "Nomor tidak valid");
        }
        if (numberTaken(shop, user, number)) {
            return obj("status", "gagal", "pesan", "Nomor sudah digunakan akun lain");
        }
        user.put("nomor_telepon", number);
        user.put("no_valid", "2");
        return ok();
    }
}
