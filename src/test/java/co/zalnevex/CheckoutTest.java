package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.util3.AppHelper;
import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        ShadowLog.stream = System.out;
        ShopTesting.installProviders();
        server = ShopTesting.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void buyingOneProductByTransferMakesTheOrder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShopTesting.signInSeedUser();
        // What the product page's "Beli" starts: Kemeja Flanel (120000, 400 g), two of them.
        Intent intent = AppHelper.getCheckoutIntent(app, true).putExtra("id_barang", "2").putExtra("jumlah_item", "2")
                .putExtra("catatan", "").putExtra("catatan_tambahan", "{}");
        KonfirmasiTranskasiSingle checkout = Robolectric.buildActivity(KonfirmasiTranskasiSingle.class, intent).setup().get();
        ShopTesting.waitFor("the courier tariffs", () -> checkout.serviceSpinner.getAdapter() != null
                && checkout.serviceSpinner.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        checkout.transferRadio.performClick();
        checkout.checkoutButton.performClick();
        ShopTesting.waitFor("the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "INV-1003") != null);
        JSONObject order = server.shop().find("transaksi", "nomor_pembayaran", "INV-1003");
        // 2 x 120000 plus JNE REG inside Bandung for 800 g (one kilogram, 8000).
        assertEquals(248000, order.optInt("total"));
        assertEquals("JNE REG", order.optString("ekspedisi"));
        assertEquals(6, server.shop().product("2").optInt("stok_barang"));
        ShopTesting.waitFor("the result screen", checkout::isFinishing);
        assertEquals("INV-1003", shadowOf(checkout).getNextStartedActivity().getStringExtra("nomor_pembayaran"));
    }
}
