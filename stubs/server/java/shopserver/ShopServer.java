/*
 * Stand-in for the shop's PHP server: the API the app reaches under its server string resources
 * (dashboard/, auth/, akun/, produk/, alamat/, transaksi/, riwayat_transaksi/, aplikasi/), plus the
 * photo upload hosts (user/upload_normal.php, user/upload_crop.php), the abuse report
 * (log/report) and the device log (log/user); the upload and picture host also over HTTPS on
 * HTTPS_PORT. It listens on 127.0.0.1 only, reads stubs/server/seed.json at start and keeps its
 * state in memory after that.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ShopServer {

    public static final int DEFAULT_PORT = 8089;
    /**
     * The same endpoints over HTTPS (with keyStore()'s certificate): the upload and picture host
     * (upload_server, image_server) and the seed's base_url, as the app keeps only https links from it.
     */
    public static final int HTTPS_PORT = 8443;
    /** The password of keyStore(). */
    public static final String KEY_PASSWORD = "shopserver";

    /** A handler answers with a JSONObject, a JSONArray, a String (HTML) or a Binary. */
    interface Api {
        Object call(Req q) throws Exception;
    }

    /** Raw bytes with their content type (images). */
    static final class Binary {
        final String type;
        final byte[] bytes;

        Binary(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final class Route {
        final Api api;
        final boolean app;      // sent by FileUploader: r, pkg, id_user and token are checked
        final boolean login;    // answers need_login without a signed-in user

        Route(Api api, boolean app, boolean login) {
            this.api = api;
            this.app = app;
            this.login = login;
        }
    }

    final Shop shop;
    private final HttpServer http;
    private final HttpsServer https;
    private final Map<String, Route> routes = new HashMap<>();
    /** Files served by GET (pictures, uploads): path to content, null when there is none. */
    java.util.function.Function<String, Binary> images = path -> null;
    /** The biller's thread: it works through the bulk queues (ExtraApi.bill). */
    final java.util.concurrent.ScheduledExecutorService biller = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "biller");
        t.setDaemon(true);
        return t;
    });

    private ShopServer(Shop shop, int port) throws IOException {
        this.shop = shop;
        StartApi.register(this);
        AuthApi.register(this);
        PinApi.register(this);
        CatalogApi.register(this);
        CartApi.register(this);
        AddressApi.register(this);
        OrderApi.register(this);
        AccountApi.register(this);
        ChatApi.register(this);
        OtherApi.register(this);
        PageApi.register(this);
        VoucherApi.register(this);
        ExtraApi.register(this);
        CheckoutApi.register(this);
        PaymentApi.register(this);
        KostumCheckoutApi.register(this);
        BalanceApi.register(this);
        ReviewApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        } catch (IOException e) {
            // only a started server's dispatcher closes its socket on stop
            http.start();
            http.stop(0);
            throw e;
        }
        http.createContext("/", this::handle);
        https.createContext("/", this::handle);
        http.start();
        https.start();
    }

    /**
     * A PKCS12 keystore (password KEY_PASSWORD) with a self-signed certificate for localhost and
     * 127.0.0.1, made by the JDK's keytool on first use and kept for the process (its path in the
     * system property shopserver.keystore, shared by the test sandboxes' class loaders). A process
     * that talks to the HTTPS port trusts it (javax.net.ssl.trustStore).
     */
    public static synchronized File keyStore() throws IOException {
        String path = System.getProperty("shopserver.keystore");
        if (path != null) {
            return new File(path);
        }
        File dir = Files.createTempDirectory("shopserver").toFile();
        File file = new File(dir, "localhost.p12");
        dir.deleteOnExit();
        file.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "localhost",
                "-keyalg", "EC", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "3650",
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", KEY_PASSWORD).redirectErrorStream(true).start();
        String out = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + out);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        System.setProperty("shopserver.keystore", file.getPath());
        return file;
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(keyStore())) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, KEY_PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            return ssl;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Starts the server on 127.0.0.1:port with the seed data. */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(Shop.load(seedFile()), port);
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        biller.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Sets the plan tier that dashboard/get_setting.php reports (free, pro, bisnis). */
    public void setPremium(String tier) throws JSONException {
        synchronized (shop) {
            shop.setting().put("status_premium", tier);
        }
    }

    /** A challenge token, as the challenge page (auth/challenge_cf.php) hands one to the app. */
    public String captchaToken() {
        synchronized (shop) {
            String t = Shop.token();
            shop.captchaTokens.add(t);
            return t;
        }
    }

    /** A Google ID token for the e-mail, as a Google sign-in would give one. */
    public String googleIdToken(String email) {
        synchronized (shop) {
            String t = Shop.token();
            shop.googleTokens.put(t, email);
            return t;
        }
    }

    /** The in-memory data, for tests that want to look at it. */
    public Shop shop() {
        return shop;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Shop server on http://127.0.0.1:" + port + "/ and https://localhost:" + HTTPS_PORT + "/ (keystore " + keyStore() + ")");
    }

    static File seedFile() {
        String path = System.getProperty("shopserver.seed");
        return new File(path != null ? path : "stubs/server/seed.json");
    }

    // ---- routing

    /** An endpoint of the app, open to guests. */
    void open(String path, Api api) {
        routes.put(path, new Route(api, true, false));
    }

    /** An endpoint of the app that needs a signed-in user. */
    void user(String path, Api api) {
        routes.put(path, new Route(api, true, true));
    }

    /** A path of another host the app posts to without the app fields. */
    void outside(String path, Api api) {
        routes.put(path, new Route(api, false, false));
    }

    private void handle(HttpExchange ex) throws IOException {
        Object answer;
        int code = 200;
        try {
            Req q = Req.read(ex);
            Route route = routes.get(q.path);
            Binary file = route == null ? images.apply(q.path) : null;
            if (file != null) {
                answer = file;
            } else if (route == null) {
                code = 404;
                answer = status("not_found");
            } else {
                synchronized (shop) {
                    answer = check(route, q);
                    if (answer == null) {
                        answer = route.api.call(q);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            answer = "{\"status\":\"server_error\"}";
        }
        byte[] body;
        String type;
        if (answer instanceof Binary) {
            body = ((Binary) answer).bytes;
            type = ((Binary) answer).type;
        } else if (answer instanceof String && !((String) answer).startsWith("{")) {
            body = ((String) answer).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The checks the shop's server makes before any endpoint: key, package, session. */
    private JSONObject check(Route route, Req q) {
        if (!route.app) {
            return null;
        }
        if (!shop.setting().optString("secret_key").equals(q.get("r"))) {
            return status("bad_request");
        }
        if (q.has("pkg") && !shop.setting().optString("pkg").equals(q.get("pkg"))) {
            return status("no_package");
        }
        if (q.has("id_user")) {
            JSONObject user = shop.user(q.get("id_user"));
            if (user == null || !user.optString("token").equals(q.get("token"))) {
                return status("unauthorized");
            }
            q.user = user;
        }
        if (route.login && q.user == null) {
            return status("need_login");
        }
        return null;
    }

    static JSONObject status(String status) {
        return obj("status", status);
    }

    static JSONObject ok() {
        return status("ok");
    }

    static JSONObject ok(Object data) {
        return obj("status", "ok", "data", data);
    }

    /** A JSON object from name, value pairs. */
    static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                o.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    // ---- requests

    /** One request: its path (no leading slash, no doubled slashes), form fields and file parts. */
    static final class Req {
        String path;
        final Map<String, String> fields = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        JSONObject user;

        boolean has(String name) {
            return fields.containsKey(name);
        }

        String get(String name) {
            return fields.get(name);
        }

        String get(String name, String def) {
            String v = fields.get(name);
            return v == null ? def : v;
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(fields.get(name).trim());
            } catch (Exception e) {
                return def;
            }
        }

        String userId() {
            return user == null ? null : user.optString("id_user");
        }

        static Req read(HttpExchange ex) throws IOException {
            Req q = new Req();
            // A path that starts with "//" parses with its first segment as the authority; a web
            // server reads it all as the path.
            URI uri = ex.getRequestURI();
            String path = ((uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() : "") + uri.getPath()).replaceAll("/+", "/");
            q.path = path.startsWith("/") ? path.substring(1) : path;
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                form(q, query);
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                multipart(q, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                form(q, new String(body, StandardCharsets.UTF_8));
            }
            return q;
        }

        private static void form(Req q, String text) {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                q.fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        private static void multipart(Req q, byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the delimiter
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataStart = headEnd + 4;
                int dataEnd = next - 2; // CRLF before the next delimiter
                String name = param(head, "name");
                String fileName = param(head, "filename");
                if (name != null) {
                    byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                    System.arraycopy(body, dataStart, data, 0, data.length);
                    if (fileName != null) {
                        q.files.put(name, data);
                        q.fileNames.put(name, fileName);
                    } else {
                        q.fields.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String param(String head, String key) {
            int i = head.indexOf(" " + key + "=\"");
            if (i < 0) {
                i = head.indexOf(";" + key + "=\"");
            }
            if (i < 0) {
                return null;
            }
            int from = i + key.length() + 3;
            int to = head.indexOf('"', from);
            return to < 0 ? null : head.substring(from, to);
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = from; i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) {
                    if (data[i + j] != what[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    static String readFile(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static JSONArray array(Object... items) {
        JSONArray a = new JSONArray();
        for (Object o : items) {
            a.put(o);
        }
        return a;
    }
}
