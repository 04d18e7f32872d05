package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Test support: the stand-in shop server that R.string.server points at, and waiting for replies. */
final class ShopTesting {

    private ShopTesting() {
    }

    /**
     * Robolectric installs no content providers of the manifest by itself; Android would create
     * Picasso's (it gives Picasso.get() its context) when the process starts.
     */
    private static void installProviders() throws Exception {
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "co.zalnevex.com.squareup.picasso");
        forgetDroppedPictureLoads();
    }

    /**
     * Robolectric empties every looper's queue between tests, Picasso's dispatcher's too, so a load
     * whose result an earlier test's end dropped stays in flight for good, and later loads of that
     * picture join it. Picasso's dispatcher forgets the loads in flight at a test's start.
     */
    private static void forgetDroppedPictureLoads() throws Exception {
        Object dispatcher = get(com.squareup.picasso.Picasso.get(), "dispatcher");
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        ((android.os.Handler) get(dispatcher, "handler")).post(() -> {
            ((java.util.Map<?, ?>) get(dispatcher, "hunterMap")).clear();
            ((java.util.List<?>) get(dispatcher, "batch")).clear();
            done.countDown();
        });
        if (!done.await(10, java.util.concurrent.TimeUnit.SECONDS)) {
            fail("Picasso's dispatcher is busy");
        }
    }

    private static Object get(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The process trusts the stand-in's HTTPS certificate (its upload and picture host), as a
     * device trusts the shop's: the trust store that OkHttp, Picasso and HttpsURLConnection read.
     */
    private static void trustServer() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", ShopServer.keyStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", ShopServer.KEY_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /**
     * A fresh server with the seed data on the app's server port, for an app whose content
     * providers are installed, whose log goes to standard output and that trusts the server's
     * certificate; stop it after the test.
     */
    static ShopServer startServer() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        clickOnlyWhatIsShown();
        trustServer();
        installProviders();
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return ShopServer.start(ShopServer.DEFAULT_PORT);
            } catch (java.net.BindException e) {
                // another test run on this machine holds the port until its test ends
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /**
     * A user presses only what the screen shows: a click on a view that is not shown fails the test.
     * Robolectric drops its global click listeners after each test, so each test adds this again.
     */
    private static void clickOnlyWhatIsShown() {
        org.robolectric.shadows.ShadowView.addGlobalPerformClickListener(view -> {
            if (!view.isShown()) {
                fail("clicked a view that is not shown: " + (view.getId() == View.NO_ID ? view : view.getResources().getResourceEntryName(view.getId())));
            }
        });
    }

    /** Signs the seed user (budi) in: what LoginActivity.saveLogin keeps in the settings prefs. */
    static void signInSeedUser() {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("settings", android.content.Context.MODE_PRIVATE).edit()
                .putString("<Xy3ggAI7g8uiHrK", "1").putString("95FL>jRSp4u", "token-budi")
                .putString("h8xofn32foci48", "budi@example.com").commit();
    }

    /**
     * The user opens the app: the dashboard saves what the shop's server holds (dashboard/get_setting.php,
     * the branding, the account), and the user closes the shop's promo popup once it has shown. The
     * user has answered the notification prompt before, so the dashboard asks for nothing later.
     */
    static void openApp() throws InterruptedException {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        co.zalnevex.DASHBOARD.Dashboard_New d = org.robolectric.Robolectric.buildActivity(co.zalnevex.DASHBOARD.Dashboard_New.class).setup().get();
        java.util.function.Predicate<android.app.Dialog> popup = p -> p.findViewById(R.id.custom_close) != null;
        waitFor("the settings, the branding and the popup", () -> {
            idle();
            return !d.todayDate.equals("0") && org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(popup);
        });
        org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().filter(popup.and(android.app.Dialog::isShowing)).forEach(p -> p.findViewById(R.id.custom_close).performClick());
    }

    /** Runs the main looper with the clock moving (Picasso delivers its callbacks in batches). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * waitFor for a condition on the server's data, checked while the server handles no request:
     * a reply's changes are then seen whole, not only the first field it writes.
     */
    static void waitForServer(ShopServer server, String what, BooleanSupplier condition) throws InterruptedException {
        waitFor(what, () -> {
            synchronized (server.shop()) {
                return condition.getAsBoolean();
            }
        });
    }

    /**
     * With a screen's photo chooser showing, the user takes "Galeri" and picks a picture there (a
     * small JPEG file); returns the picture's bytes.
     */
    static byte[] pickPhoto(Activity host) throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_EXTERNAL_STORAGE");
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
        File photo = File.createTempFile("foto", ".jpg");
        Files.write(photo.toPath(), bytes);
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return bytes;
    }

    /** What the server hands out at a link. */
    static byte[] download(String link) throws Exception {
        try (InputStream in = new URL(link).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * On the delivery map, the user moves to a point 4.2 km from the shop on Jl. Asia Afrika and
     * asks for the route to it.
     */
    static void routeToPickedPoint(DeliveryMapActivity map) throws InterruptedException {
        idle();
        map.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(-6.8847d, 107.6136d), 15f));
        idle();
        map.checkoutButton.performClick();
        waitFor("the route", () -> Boolean.TRUE.equals(map.routeFound));
    }

    /** The texts on screen after the next frame (lists lay out their rows in it). */
    static List<String> screen(View root) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        return texts(root);
    }

    static List<String> screen(android.app.Activity activity) {
        return screen(activity.getWindow().getDecorView());
    }

    /** The texts of the visible text views under a view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
