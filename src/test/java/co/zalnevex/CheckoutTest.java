/*
 * Robolectric tests that drive the two checkout screens, the single-product one and the cart one,
 * against an in-process shop server. Each test then checks what the server stored: the order row,
 * stock, cart rows, voucher quota and user balance, plus the activity the checkout started next. A
 * fresh server is started before each test and stopped after it, so tests change the shop's data
 * in place through server.shop() before building a screen. Helpers sign in the seed user, build
 * the checkout intent through AppHelper and wait until tariffs or shipment options are loaded, so
 * clicks act on a ready screen. ShopTesting.waitFor polls a condition, and each test looks up its
 * order by payment number "1003".
 */
package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.checkout3.TopUpAmountFragment;
import app.util3.AppHelper;
import co.zalnevex.AKUN.OVERRIDE.OverrideTransaksi;
import co.zalnevex.KONFIRMASI.BULK.BulkTransaksiActivity;
import co.zalnevex.KONFIRMASI.CashOnDelivery;
import co.zalnevex.KONFIRMASI.KonfirmasiTransaksi;
import co.zalnevex.KONFIRMASI.KonfirmasiTranskasiSingle;
import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksi;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import shopserver.ShopServer;

/**
 * Runs Android activities on the JVM, so tests can drive the main looper directly through
 * shadowOf(Looper.getMainLooper()).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * Replaced before every test, so no test sees another's orders, stock or cart rows.
     */
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so every test starts from the shop's seed data.
        server = ShopTesting.startServer();
    }

    @After
    public void stopServer() {
        // Stops the server after each test, whatever the test's outcome.
        server.stop();
    }

    @Test
    public void buyingOneProductByTransferMakesTheOrder() throws Exception {
        // With the shop's gateway off, the buyer transfers to the bank picked.
        server.shop().setting().optJSONObject("gateway_transaksi").put("aktif", false);
        // Returns only once the courier tariffs are in, so the payment choices below act on a
        // priced order.
        KonfirmasiTranskasiSingle checkout = openFlanelCheckout();
        // With the gateway off, choosing transfer is what makes the bank spinner appear.
        checkout.transferRadio.performClick();
        assertTrue(checkout.bankSpinner.isShown());
        checkout.bankSpinner.setSelection(1);
        checkout.checkoutButton.performClick();
        // Polls the server until the order row exists; the checkout posts it asynchronously.
        ShopTesting.waitFor("the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "1003") != null);
        JSONObject order = server.shop().find("transaksi", "nomor_pembayaran", "1003");
        // 2 x 120000 plus JNE REG inside Bandung for 800 g (one kilogram, 8000).
        assertEquals(248000, order.optInt("total"));
        assertEquals("JNE REG", order.optString("ekspedisi"));
        assertEquals("QRIS", order.optString("rekening"));
        // The expected stock of product 2 after this order of two units.
        assertEquals(6, server.shop().product("2").optInt("stok_barang"));
        // The next activity is read only after the checkout finishes. getNextStartedActivity also
        // takes the intent off the shadow's queue.
        ShopTesting.waitFor("the result screen", checkout::isFinishing);
        assertEquals("1003", shadowOf(checkout).getNextStartedActivity().getStringExtra("nomor_pembayaran"));
    }

    @Test
    @Config(qualifiers = "h1600dp") // the checkout lays out its shipments inside a ScrollView: a screen tall enough for both
    public void checkingOutACartFromTwoSellersMakesOneOrderWithAShipmentEach() throws Exception {
        // The cart holds two sellers' lines, and the helper waits until both shipments have a
        // selected tariff.
        KonfirmasiTransaksi checkout = openCartCheckout();
        // JNE REG: 400 g inside Bandung 8000; 500 g from Jakarta to Bandung 20000.
        assertEquals("Rp158.000", checkout.totalText.getText().toString().replace(" ", "").replace(",-", ""));
        checkout.transferRadio.performClick();
        // The top-up offer belongs to paying by balance, so it stays hidden once transfer is
        // picked.
        assertFalse(checkout.topupButton.isShown());
        checkout.payButton.performClick();
        ShopTesting.waitFor("the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "1003") != null);
        JSONObject order = server.shop().find("transaksi", "nomor_pembayaran", "1003");
        assertEquals(158000, order.optInt("total"));
        // Shipping is the sum of both shipments: 8000 + 20000 = 28000.
        assertEquals(28000, order.optInt("ongkir"));
        // One "barang" entry per cart line.
        assertEquals(2, order.optJSONArray("barang").length());
        // Ordering empties the user's cart.
        assertEquals(0, server.shop().table("keranjang").length());
        // The expected stock of product 3 after the two units in the cart.
        assertEquals(98, server.shop().product("3").optInt("stok_barang"));
        ShopTesting.waitFor("the payment page", checkout::isFinishing);
        Intent next = shadowOf(checkout).getNextStartedActivity();
        assertEquals("1003", next.getStringExtra("nomor_pembayaran"));
        // The shop takes transfers on its gateway.
        assertEquals(OverrideTransaksi.class.getName(), next.getComponent().getClassName());
        // The order's detail shows the seller's shipment from its own district, with its own tariff.
        DetailTransaksi detail = Robolectric.buildActivity(DetailTransaksi.class, new Intent().putExtra("nomor_pembayaran", "1003")).setup().get();
        // The detail screen loads the order asynchronously; its text is read only once
        // transaksiData is set.
        ShopTesting.waitFor("the order detail", () -> detail.transaksiData != null);
        // Collects the texts shown on the detail screen.
        java.util.List<String> texts = ShopTesting.screen(detail);
        // The whole text list is the failure message, so a miss shows what was on screen. Rp20.000
        // is the Jakarta seller's tariff.
        assertTrue(texts.toString(), texts.contains("Ongkir : Rp20.000") && texts.stream().anyMatch(t -> t.startsWith("Kecamatan Kebayoran Baru")));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aCartPaidByTransferWithTheGatewayOffGoesToTheBankPicked() throws Exception {
        // Switching the gateway off sends transfers to a bank account chosen on the checkout.
        server.shop().setting().optJSONObject("gateway_transaksi").put("aktif", false);
        // Called after the setting change and before the checkout is built, as showTopup also
        // does.
        ShopTesting.openApp();
        KonfirmasiTransaksi checkout = openCartCheckout();
        // The balance (Rp100.000, short of Rp158.000) comes chosen; its lines go with it.
        checkout.transferRadio.performClick();
        // No line starting with "Saldo anda" is shown once transfer is picked.
        assertFalse(ShopTesting.screen(checkout).stream().anyMatch(t -> t.startsWith("Saldo anda")));
        assertTrue(checkout.bankSpinner.isShown());
        checkout.bankSpinner.setSelection(1);
        checkout.payButton.performClick();
        ShopTesting.waitFor("the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "1003") != null);
        assertEquals("QRIS", server.shop().find("transaksi", "nomor_pembayaran", "1003").optString("rekening"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aDropshipCartIsOrderedOnlyOnceTheSendersPhoneIsFilledIn() throws Exception {
        ShopTesting.openApp();
        KonfirmasiTransaksi checkout = openCartCheckout();
        checkout.transferRadio.performClick();
        // Turning dropship on asks for the sender's details before the order can go.
        checkout.dropshipSwitch.performClick();
        // noteInput takes the sender's name here, and nameInput takes the sender's phone.
        checkout.noteInput.setText("Toko Ani");
        // This first attempt has no sender phone, so it only sets an error and no order is posted.
        checkout.payButton.performClick();
        // The error sits on nameInput, the field this checkout uses for the sender's phone.
        assertEquals("Masukkan nomor telepon pengirim", checkout.nameInput.getError().toString());
        checkout.nameInput.setText("0811111");
        // The second attempt has the phone filled in and goes through.
        checkout.payButton.performClick();
        ShopTesting.waitFor("the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "1003") != null);
        // The sender's phone is stored inside the order's dropship data.
        assertTrue(server.shop().find("transaksi", "nomor_pembayaran", "1003").optString("data_dropship").contains("0811111"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aBalanceTooLowForTheCartHidesPayingSaysWhyAndOffersATopUp() throws Exception {
        // Turns on the shop's show_topup setting and lets the app load it before the checkout
        // opens.
        showTopup();
        KonfirmasiTransaksi checkout = openCartCheckout();
        // Rp158.000 against the balance of Rp100.000
        checkout.saldoRadio.performClick();
        // Paying is hidden while the balance is short.
        assertFalse(checkout.payButton.isShown());
        assertTrue(ShopTesting.screen(checkout).contains("Saldo anda tidak cukup"));
        checkout.topupButton.performClick();
        // Runs pending main-looper work so the top-up fragment's transaction is committed before
        // the lookup.
        ShopTesting.idle();
        // The top-up is shown as a fragment tagged "topup" on the checkout.
        assertTrue(checkout.getSupportFragmentManager().findFragmentByTag("topup") instanceof TopUpAmountFragment);
    }

    @Test
    public void aBalanceTooLowForOneProductHidesPayingSaysWhyAndOffersATopUp() throws Exception {
        showTopup();
        // Kemeja Flanel (120000) x2 and its shipping against the balance of Rp100.000
        KonfirmasiTranskasiSingle checkout = openFlanelCheckout();
        // On this screen the balance choice is balanceRadio; on the cart screen it is saldoRadio.
        checkout.balanceRadio.performClick();
        // 2 x 120000 = 240000 plus shipping exceeds 100000, so the order button is hidden.
        assertFalse(checkout.checkoutButton.isShown());
        assertTrue(ShopTesting.screen(checkout).contains("Saldo anda tidak cukup"));
        // Opens the same "topup" fragment as the cart checkout does.
        checkout.topupButton.performClick();
        ShopTesting.idle();
        assertTrue(checkout.getSupportFragmentManager().findFragmentByTag("topup") instanceof TopUpAmountFragment);
    }

    /**
     * Signs in and opens what the product page's "Beli" starts: Kemeja Flanel (120000, 400 g), two
     * of them, until its courier tariffs are in.
     */
    private KonfirmasiTranskasiSingle openFlanelCheckout() throws Exception {
        // The checkout needs a signed-in user; the seed user is id "1" in the cart rows below.
        ShopTesting.signInSeedUser();
        // true asks AppHelper for the single-product checkout intent, and fillCart passes false
        // for the cart. Product id and quantity go as strings, and catatan_tambahan is an empty
        // JSON object.
        Intent intent = AppHelper.getCheckoutIntent(RuntimeEnvironment.getApplication(), true).putExtra("id_barang", "2").putExtra("jumlah_item", "2")
                .putExtra("catatan", "").putExtra("catatan_tambahan", "{}");
        // setup() takes the activity through create, start and resume, which starts its tariff
        // request.
        KonfirmasiTranskasiSingle checkout = Robolectric.buildActivity(KonfirmasiTranskasiSingle.class, intent).setup().get();
        // Waits until the service spinner holds at least one tariff; before that there is nothing
        // to select.
        ShopTesting.waitFor("the courier tariffs", () -> checkout.serviceSpinner.getAdapter() != null
                && checkout.serviceSpinner.getAdapter().getCount() > 0);
        // Advances the main looper clock by 50 ms so work the screen posted with a short delay has
        // run before the test clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return checkout;
    }

    /** The shop offers a top-up where the balance is short (pengaturan_lanjutan's show_topup), as the app's settings fetch saves it. */
    private void showTopup() throws Exception {
        // Changes the nested setting object in place; both levels exist in the seed settings.
        server.shop().setting().optJSONObject("setting_aplikasi").optJSONObject("pengaturan_lanjutan").put("show_topup", true);
        ShopTesting.openApp();
    }

    /**
     * Fills the cart with Kaos Polos (Hitam M, 50000, 200 g) x2 from the shop in Bandung and Keripik
     * Singkong (15000, 250 g) x2 from a seller in Jakarta Selatan, and opens the cart's checkout
     * until both shipments have their tariffs.
     */
    private KonfirmasiTransaksi openCartCheckout() throws Exception {
        // fillCart signs in and seeds the cart; the checkout is built on the intent it returns.
        KonfirmasiTransaksi checkout = Robolectric.buildActivity(KonfirmasiTransaksi.class, fillCart()).setup().get();
        // Ready only when there are exactly two shipments and each has a selectedOption, meaning
        // each seller's tariff is in.
        ShopTesting.waitFor("both shipments' tariffs", () -> checkout.cartAdapter != null && checkout.cartAdapter.items.size() == 2
                && checkout.cartAdapter.items.get(0).selectedOption != null && checkout.cartAdapter.items.get(1).selectedOption != null);
        return checkout;
    }

    /** The cart of openCartCheckout; the intent that opens its checkout. */
    private Intent fillCart() throws Exception {
        ShopTesting.signInSeedUser();
        // Gives product 3 an origin district of its own, so the cart's two lines ship from
        // different places.
        server.shop().product("3").put("id_kecamatan_asal", "211");
        // Cart row for product 1, variant 11, quantity 2, owned by user "1".
        server.shop().table("keranjang").put(new JSONObject().put("id_cart", "1111").put("id_user", "1").put("id_barang", "1")
                .put("id_varian", "11").put("jumlah_barang", 2).put("catatan_cart", "").put("data_opsi", "").put("tanggal", "2026-01-01 10:00:00"));
        // Product 3 has no variant, so id_varian is the empty string.
        server.shop().table("keranjang").put(new JSONObject().put("id_cart", "13").put("id_user", "1").put("id_barang", "3")
                .put("id_varian", "").put("jumlah_barang", 2).put("catatan_cart", "").put("data_opsi", "").put("tanggal", "2026-01-01 10:00:00"));
        // false asks for the cart checkout intent.
        return AppHelper.getCheckoutIntent(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aShipmentWhoseTariffIsRefusedLeavesNoProgressDialogOnScreen() throws Exception {
        Intent intent = fillCart();
        // The server answers the cart only once the checkout is open, and the reply waits there
        // until the checkout handles it.
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        // The helper thread holds the shop's monitor until this latch opens.
        java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        // Holds the shop's monitor while the checkout is built, so the server's handling of the
        // cart waits until the screen exists.
        new Thread(() -> {
            synchronized (server.shop()) {
                // Tells the test thread the monitor is now held.
                held.countDown();
                try {
                    // Keeps the monitor until the test releases it.
                    release.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the thread ends with it set.
                    Thread.currentThread().interrupt();
                }
            }
        }).start();
        // Ensures the monitor is taken before the checkout is built; otherwise the server could
        // answer too early.
        held.await();
        KonfirmasiTransaksi checkout;
        try {
            // Built while the shop is locked, so its request to the server waits.
            checkout = Robolectric.buildActivity(KonfirmasiTransaksi.class, intent).setup().get();
        } finally {
            // Always freed, even if building the checkout throws, so the helper thread does not
            // block the server for good.
            release.countDown();
        }
        // Deadline 10000 ms from now.
        long end = System.currentTimeMillis() + 10000;
        // Loops while the main looper has nothing queued, which means the server's reply has not
        // yet been posted; it gives up at the deadline.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            // Short sleeps keep the loop from spinning.
            Thread.sleep(10);
        }
        // Meanwhile the Jakarta seller's line leaves the cart (on another device), so the tariff
        // asked for that shipment is refused.
        synchronized (server.shop()) {
            // The cart row is removed under the same lock the server takes, so the change lands
            // between the cart reply and the tariff requests.
            server.shop().remove("keranjang", server.shop().find("keranjang", "id_cart", "13"));
        }
        // Waits for both shipments from the cart reply read before the removal.
        ShopTesting.waitFor("both shipments", () -> checkout.cartAdapter != null && checkout.cartAdapter.items.size() == 2);
        // Each tariff asked for shows "Memeriksa ongkos kirim" until its reply is in.
        java.util.function.Supplier<java.util.stream.Stream<android.app.Dialog>> checking = () -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof android.app.ProgressDialog && "Memeriksa ongkos kirim".contentEquals(shadowOf((android.app.ProgressDialog) d).getMessage()));
        // The Supplier builds a fresh stream on each call, because a stream can be consumed only
        // once and the condition reads it twice.
        ShopTesting.waitFor("both tariff replies", () -> {
            // Runs pending main-looper work on each poll so tariff replies, including the refused
            // one, are handled.
            ShopTesting.idle();
            // Passes only when both "checking" dialogs were shown and neither is still on screen,
            // including the one whose tariff was refused.
            return checking.get().count() == 2 && checking.get().noneMatch(android.app.Dialog::isShowing);
        });
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aCartShippedFromTheShopAloneCanBePaidCashOnDelivery() throws Exception {
        ShopTesting.signInSeedUser();
        // Only the shop's own product is in the cart, so there is a single shipment from the shop.
        server.shop().table("keranjang").put(new JSONObject().put("id_cart", "13").put("id_user", "1").put("id_barang", "3")
                .put("id_varian", "").put("jumlah_barang", 2).put("catatan_cart", "").put("data_opsi", "").put("tanggal", "2026-01-01 10:00:00"));
        KonfirmasiTransaksi checkout = Robolectric.buildActivity(KonfirmasiTransaksi.class,
                AppHelper.getCheckoutIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        // The single shipment is index 0.
        ShopTesting.waitFor("the tariffs", () -> checkout.cartAdapter != null && checkout.cartAdapter.items.get(0).selectedOption != null);
        // Picks cash on delivery for the cart.
        checkout.codRadio.performClick();
        checkout.payButton.performClick();
        ShopTesting.waitFor("the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "1003") != null);
        JSONObject order = server.shop().find("transaksi", "nomor_pembayaran", "1003");
        // 15000 x2 = 30000; no shipping is added.
        assertEquals(30000, order.optInt("total"));
        // Without an active COD courier the order is marked as a manual COD.
        assertEquals("COD MANUAL", order.optString("ekspedisi"));
        // The order stays unpaid until delivery.
        assertEquals("pending", order.optString("status_bayar"));
        ShopTesting.waitFor("the COD page", checkout::isFinishing);
        Intent next = shadowOf(checkout).getNextStartedActivity();
        // After a COD order the checkout opens the CashOnDelivery page.
        assertEquals(CashOnDelivery.class.getName(), next.getComponent().getClassName());
        // "manual" matches the manual COD order; the SiCepat test later expects "auto".
        assertEquals("manual", next.getStringExtra("tipe_cod"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aVoucherCodeTakesItsCutOffTheCartOrder() throws Exception {
        KonfirmasiTransaksi checkout = openCartCheckout();
        // Turning the voucher switch on shows the code input and apply button inside rootView.
        checkout.voucherSwitch.performClick();
        ((android.widget.EditText) checkout.rootView.findViewById(R.id.voucher_dlg_code_input)).setText("HEMAT10");
        // Sends the code to the server for checking.
        checkout.rootView.findViewById(R.id.voucher_dlg_apply_button).performClick();
        // 10% of the 130000 of products.
        ShopTesting.waitFor("the voucher", () -> checkout.getVoucherDiscount() == 13000);
        checkout.transferRadio.performClick();
        checkout.payButton.performClick();
        ShopTesting.waitFor("the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "1003") != null);
        JSONObject order = server.shop().find("transaksi", "nomor_pembayaran", "1003");
        // 158000 - 13000 = 145000.
        assertEquals(145000, order.optInt("total"));
        // The cut is stored separately as "potongan".
        assertEquals(13000, order.optInt("potongan"));
        // The voucher's expected quota after this one use.
        assertEquals(99, server.shop().find("voucher", "id_voucher", "1").optInt("kuota"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void anUnknownVoucherCodeIsRefusedOnTheDialog() throws Exception {
        KonfirmasiTransaksi checkout = openCartCheckout();
        checkout.voucherSwitch.performClick();
        ((android.widget.EditText) checkout.rootView.findViewById(R.id.voucher_dlg_code_input)).setText("TIDAKADA");
        checkout.rootView.findViewById(R.id.voucher_dlg_apply_button).performClick();
        // A refused code shows the failure hint.
        ShopTesting.waitFor("the refusal", () -> checkout.rootView.findViewById(R.id.voucher_hint_failed).getVisibility() == android.view.View.VISIBLE);
        // Nothing is taken off the total.
        assertEquals(0, checkout.getVoucherDiscount());
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void stockSoldOutWhileCheckingOutMakesNoOrderAndKeepsTheCart() throws Exception {
        KonfirmasiTransaksi checkout = openCartCheckout();
        // The stock drops below the cart's two units after the screen loaded, so the server
        // refuses the order at payment.
        server.shop().product("3").put("stok_barang", 1);
        checkout.transferRadio.performClick();
        checkout.payButton.performClick();
        // On a refusal the checkout finishes.
        ShopTesting.waitFor("the refusal", checkout::isFinishing);
        // The user sees this toast.
        assertEquals("Terdapat kendala dalam memproses pesanan anda, silahkan kontak admin untuk pengecekan lebih lanjut.",
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // No order row is written.
        assertEquals(null, server.shop().find("transaksi", "nomor_pembayaran", "1003"));
        // Both cart rows stay, so the user can try again.
        assertEquals(2, server.shop().table("keranjang").length());
    }

    @Test
    public void aVoucherCodeTakesItsCutOffTheSingleProductOrder() throws Exception {
        KonfirmasiTranskasiSingle checkout = openFlanelCheckout();
        // The single checkout keeps its voucher input in voucherView.
        checkout.voucherSwitch.performClick();
        ((android.widget.EditText) checkout.voucherView.findViewById(R.id.vouchercode)).setText("HEMAT10");
        checkout.voucherView.findViewById(R.id.checkvoucher).performClick();
        // orderState.voucher is set only once the server accepts the code.
        ShopTesting.waitFor("the voucher", () -> checkout.orderState.voucher != null);
        checkout.transferRadio.performClick();
        checkout.checkoutButton.performClick();
        // The order total is 240000 plus 8000 shipping less the capped 20000, giving 228000.
        ShopTesting.waitFor("the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "1003") != null);
        // 10% of 240000 is 24000, but the voucher takes at most 20000.
        assertEquals(228000, server.shop().find("transaksi", "nomor_pembayaran", "1003").optInt("total"));
    }

    /** The single checkout of Keripik Singkong (15000) as the product page starts it, with the note given. */
    private KonfirmasiTranskasiSingle openSingleCheckout(Intent extras, String catatan) {
        // Unlike openFlanelCheckout, this helper does not wait for tariffs, because digital and
        // bill products have none. Callers wait as their product needs.
        ShopTesting.signInSeedUser();
        // catatan is the order note. The digital tests use it for the customer or phone number.
        // The caller's extras are added last, so a key such as "nominal" or "list_bulk" overrides
        // nothing already set here.
        Intent intent = AppHelper.getCheckoutIntent(RuntimeEnvironment.getApplication(), true).putExtra("id_barang", "3").putExtra("jumlah_item", "1")
                .putExtra("catatan", catatan).putExtra("catatan_tambahan", "{}").putExtras(extras);
        return Robolectric.buildActivity(KonfirmasiTranskasiSingle.class, intent).setup().get();
    }

    @Test
    public void buyingForSeveralNumbersAtOnceQueuesOneEntryEachAndTheQueueMovesOnLive() throws Exception {
        // list_bulk lists the numbers to buy for, one queue entry each.
        KonfirmasiTranskasiSingle checkout = openSingleCheckout(new Intent().putStringArrayListExtra("list_bulk",
                new java.util.ArrayList<>(java.util.Arrays.asList("081211112222", "081233334444"))), "");
        // Tariffs are still loaded because the product is physical here.
        ShopTesting.waitFor("the courier tariffs", () -> checkout.serviceSpinner.getAdapter() != null && checkout.serviceSpinner.getAdapter().getCount() > 0);
        checkout.checkoutButton.performClick();
        ShopTesting.waitFor("the queue screen", () -> shadowOf(checkout).peekNextStartedActivity() != null);
        Intent next = shadowOf(checkout).getNextStartedActivity();
        BulkTransaksiActivity queue;
        // Holding the shop keeps the biller from moving on before the queue screen has asked for the queue.
        synchronized (server.shop()) {
            // Queue entries are found by the uuid the checkout passed to the queue screen.
            java.util.List<JSONObject> rows = server.shop().all("antrian_bulk", "uuid_bulk_code", next.getStringExtra("uuid"));
            // One entry per number in list_bulk.
            assertEquals(2, rows.size());
            // Entries keep the order of list_bulk, so the second one carries the second number.
            assertEquals("081233334444", rows.get(1).optString("catatan"));
            // Each entry is one Keripik Singkong (15000).
            assertEquals(15000, rows.get(1).optInt("total_bayar"));
            // The biller does the entries in turn; the queue screen follows it on the queue's room.
            queue = Robolectric.buildActivity(BulkTransaksiActivity.class, next).setup().get();
        }
        // Runs main-looper work on each poll until the queue screen reports it is following
        // updates.
        ShopTesting.waitFor("the live state", () -> {
            ShopTesting.idle();
            return queue.liveStatusText.getText().toString().equals("Live update : ON");
        });
        // 2 entries x 15000 = 30000 once the biller has done both.
        ShopTesting.waitFor("both entries done", () -> queue.totalText.getText().toString().equals("Rp30.000"));
        // Live updates switch off once the queue is done.
        assertEquals("Live update : OFF", queue.liveStatusText.getText().toString());
        // The entries are charged to the balance: 100000 - 30000 = 70000.
        assertEquals(70000, server.shop().user("1").optInt("saldo"));
    }

    @Test
    public void anOrderPaidOnTheShopsGatewayOpensTheGatewayPageFromTheCheckoutAndFromItsDetail() throws Exception {
        // The shop takes transfers on its gateway: the transfer choice is the gateway's.
        KonfirmasiTranskasiSingle checkout = openSingleCheckout(new Intent(), "");
        // Waits for the tariffs, as the product is physical.
        ShopTesting.waitFor("the courier tariffs", () -> checkout.serviceSpinner.getAdapter() != null && checkout.serviceSpinner.getAdapter().getCount() > 0);
        // With the gateway on, the transfer choice carries the gateway's label.
        assertEquals("Bayar Online (Virtual Account, QRIS)", checkout.transferRadio.getText().toString());
        checkout.transferRadio.performClick();
        checkout.checkoutButton.performClick();
        // The checkout finishes after the order is made.
        ShopTesting.waitFor("the next screen", checkout::isFinishing);
        Intent next = shadowOf(checkout).getNextStartedActivity();
        assertEquals(OverrideTransaksi.class.getName(), next.getComponent().getClassName());
        // Builds the gateway page from the same intent the checkout started.
        OverrideTransaksi page = Robolectric.buildActivity(OverrideTransaksi.class, next).setup().get();
        // The page loads its content with loadDataWithBaseURL, and the shadow keeps the last call.
        ShopTesting.waitFor("the gateway page", () -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        String number = next.getStringExtra("nomor_pembayaran");
        // The gateway content names this order's payment number.
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("Pembayaran " + number));
        // The order stays pending until the gateway payment.
        assertEquals("pending", server.shop().find("transaksi", "nomor_pembayaran", number).optString("status_bayar"));

        // The order's detail pays on the gateway too.
        DetailTransaksi detail = Robolectric.buildActivity(DetailTransaksi.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailTransaksi.class).putExtra("nomor_pembayaran", number)).setup().get();
        // Waits for both the order data and its payment status, which the continue button depends
        // on.
        ShopTesting.waitFor("the order detail", () -> detail.transaksiData != null && detail.paymentStatusText.getText().length() > 0);
        // Continuing an unpaid gateway order from its detail opens the gateway page again.
        detail.findViewById(R.id.buttoncontinue).performClick();
        assertEquals(OverrideTransaksi.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDigitalProductIsOrderedWithoutShipping() throws Exception {
        // An empty "digital" object in setting_barang makes the product digital.
        server.shop().product("3").put("setting_barang", "{\"digital\":{}}");
        // The note carries the number the digital product is for.
        KonfirmasiTranskasiSingle checkout = openSingleCheckout(new Intent(), "081211112222");
        // The checkout marks the order as digital instead of loading courier tariffs.
        ShopTesting.waitFor("the digital product", () -> checkout.orderState.inqueryData == app.checkout.ShippingType.DIGITAL);
        // Lets the screen settle before the clicks.
        ShopTesting.idle();
        checkout.transferRadio.performClick();
        checkout.checkoutButton.performClick();
        ShopTesting.waitFor("the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "1003") != null);
        JSONObject order = server.shop().find("transaksi", "nomor_pembayaran", "1003");
        // 15000 with no shipping.
        assertEquals(15000, order.optInt("total"));
        // Digital orders name this pseudo-courier.
        assertEquals("PRODUK DIGITAL", order.optString("ekspedisi"));
    }

    @Test
    public void payingCashOnDeliveryMakesAnUnpaidOrderAndOpensTheCodPage() throws Exception {
        KonfirmasiTranskasiSingle checkout = openSingleCheckout(new Intent(), "");
        ShopTesting.waitFor("the courier tariffs", () -> checkout.serviceSpinner.getAdapter() != null && checkout.serviceSpinner.getAdapter().getCount() > 0);
        // Runs pending main-looper work so the COD choice is ready before it is clicked.
        ShopTesting.idle();
        // No COD courier is active here, so this becomes a manual COD.
        checkout.codRadio.performClick();
        checkout.checkoutButton.performClick();
        ShopTesting.waitFor("the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "1003") != null);
        JSONObject order = server.shop().find("transaksi", "nomor_pembayaran", "1003");
        // The shop works out the shipping of a manual COD order later; nothing is paid yet.
        assertEquals(15000, order.optInt("total"));
        assertEquals("COD MANUAL", order.optString("ekspedisi"));
        assertEquals("pending", order.optString("status_bayar"));
        ShopTesting.waitFor("the COD page", checkout::isFinishing);
        Intent next = shadowOf(checkout).getNextStartedActivity();
        CashOnDelivery page = Robolectric.buildActivity(CashOnDelivery.class, next).setup().get();
        // Only the start is checked; the rest of the message is left to the page.
        assertTrue(page.paymentText.getText().toString().startsWith("Nomor pembayaran anda adalah #1003, Kami akan mengkonfirmasi ongkos kirim"));
    }

    @Test
    public void cashOnDeliveryThroughSiCepatChargesItsTariffAndOpensTheCodPage() throws Exception {
        // The shop's COD is carried by SiCepat, whose SiUntung service takes 7500 inside Bandung.
        server.shop().find("ekspedisi_cod", "kode", "sicepat").put("aktif", 1);
        // The SiCepat COD row is activated just above, before the checkout opens.
        KonfirmasiTranskasiSingle checkout = openSingleCheckout(new Intent(), "");
        ShopTesting.waitFor("the courier tariffs", () -> checkout.serviceSpinner.getAdapter() != null && checkout.serviceSpinner.getAdapter().getCount() > 0);
        ShopTesting.idle();
        checkout.codRadio.performClick();
        // Choosing COD fetches the COD courier's tariff and shows it, and the order waits for that
        // line.
        ShopTesting.waitFor("the COD tariff", () -> checkout.ekspedisiText.getText().toString().equals("Ekspedisi menggunakan SICEPAT dengan ongkos kirim Rp7.500,-"));
        checkout.checkoutButton.performClick();
        ShopTesting.waitFor("the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "1003") != null);
        JSONObject order = server.shop().find("transaksi", "nomor_pembayaran", "1003");
        // 15000 + 7500 = 22500.
        assertEquals(22500, order.optInt("total"));
        // The courier code and service go into "ekspedisi".
        assertEquals("COD SICEPAT SIUNT", order.optString("ekspedisi"));
        assertEquals("pending", order.optString("status_bayar"));
        // COD does not touch the balance.
        assertEquals(100000, server.shop().user("1").optInt("saldo"));
        ShopTesting.waitFor("the COD page", checkout::isFinishing);
        Intent next = shadowOf(checkout).getNextStartedActivity();
        // "auto" for a COD carried by a courier, and "manual" otherwise.
        assertEquals("auto", next.getStringExtra("tipe_cod"));
        CashOnDelivery page = Robolectric.buildActivity(CashOnDelivery.class, next).setup().get();
        // Checked whole, unlike the manual COD message.
        assertEquals("Nomor pembayaran anda adalah #1003, Kami akan segera memproses pesanan Anda.", page.paymentText.getText().toString());
    }

    /** The shop delivers Keripik Singkong itself from Jl. Asia Afrika: 2 km for Rp5.000, then Rp2.000 a km, up to 10 km. */
    private static final String DELIVERY_SETTING =
            "{\"lat\":-6.9218,\"lng\":107.6071,\"max_km\":10,\"min_km\":2,\"harga_minimal_km\":5000,\"harga_km\":2000}";

    /** On the delivery map the checkout opened, the user picks a point 4.2 km away and takes it back to the checkout. */
    private static void pickDeliveryPoint(Activity checkout, Intent pick) throws Exception {
        // Opens the map screen on the intent the checkout started for it.
        DeliveryMapActivity map = Robolectric.buildActivity(DeliveryMapActivity.class, pick).setup().get();
        // Moves the map to the point the test uses, 4.2 km from the shop.
        ShopTesting.routeToPickedPoint(map);
        // Phone and recipient are filled in before the pick is confirmed.
        map.phoneInput.setText("081234567890");
        map.recipientInput.setText("Budi");
        // Confirming sets the map's result intent.
        map.pickLocationButton.performClick();
        // Hands the map's result back to the checkout as if the map had returned to it, under the
        // same intent.
        shadowOf(checkout).receiveResult(pick, Activity.RESULT_OK, shadowOf(map).getResultIntent());
    }

    @Test
    public void localDeliveryChargesTheFeeOfThePointPickedOnTheMap() throws Exception {
        // Setting delivery_setting on product 3 makes the shop deliver it itself.
        server.shop().product("3").put("delivery_setting", DELIVERY_SETTING);
        KonfirmasiTranskasiSingle checkout = openSingleCheckout(new Intent(), "");
        ShopTesting.waitFor("the courier tariffs", () -> checkout.serviceSpinner.getAdapter() != null && checkout.serviceSpinner.getAdapter().getCount() > 0);
        ShopTesting.idle();
        // The delivery button starts the map screen.
        checkout.deliveryButton.performClick();
        Intent pick = shadowOf(checkout).getNextStartedActivity();
        pickDeliveryPoint(checkout, pick);
        checkout.transferRadio.performClick();
        checkout.checkoutButton.performClick();
        // Waits on the server through waitForServer while the order is posted.
        ShopTesting.waitForServer(server, "the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "1003") != null);
        JSONObject order = server.shop().find("transaksi", "nomor_pembayaran", "1003");
        // 4.2 km: 5.000 + 2.2 x 2.000
        assertEquals(9400, order.optInt("ongkir"));
        // 15000 + 9400 = 24400.
        assertEquals(24400, order.optInt("total"));
        // The shop's own delivery is stored as "DELIVERY".
        assertEquals("DELIVERY", order.optString("ekspedisi"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aCartTheShopDeliversItselfIsPaidCashOnDeliveryWithTheFeeOfThePointPicked() throws Exception {
        // Keripik Singkong x2 from the shop, which delivers it itself.
        server.shop().product("3").put("delivery_setting", DELIVERY_SETTING);
        // The cart below belongs to the signed-in seed user.
        ShopTesting.signInSeedUser();
        // Keripik Singkong x2, shipped by the shop itself.
        server.shop().table("keranjang").put(new JSONObject().put("id_cart", "13").put("id_user", "1").put("id_barang", "3")
                .put("id_varian", "").put("jumlah_barang", 2).put("catatan_cart", "").put("data_opsi", "").put("tanggal", "2026-01-01 10:00:00"));
        KonfirmasiTransaksi checkout = Robolectric.buildActivity(KonfirmasiTransaksi.class,
                AppHelper.getCheckoutIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        // For this cart the checkout selects delivery by itself, and the test waits for that.
        ShopTesting.waitFor("the delivery choice", () -> checkout.cartAdapter != null && checkout.deliveryRadio.isChecked());
        ShopTesting.idle();
        // cancelButton is the control that starts the map pick here, as the next started activity
        // shows.
        checkout.cancelButton.performClick();
        Intent pick = shadowOf(checkout).getNextStartedActivity();
        pickDeliveryPoint(checkout, pick);
        // Pays with the point picked and the checkout's current payment choice.
        checkout.payButton.performClick();
        ShopTesting.waitForServer(server, "the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "1003") != null);
        JSONObject order = server.shop().find("transaksi", "nomor_pembayaran", "1003");
        // 4.2 km: 5.000 + 2.2 x 2.000
        assertEquals(9400, order.optInt("ongkir"));
        // 2 x 15000 + 9400 = 39400.
        assertEquals(39400, order.optInt("total"));
        // The shop's delivery paid on arrival is stored as "DELIVERY COD".
        assertEquals("DELIVERY COD", order.optString("ekspedisi"));
        // The payment account is recorded as "COD".
        assertEquals("COD", order.optString("rekening"));
        // Ordering clears the cart.
        assertEquals(0, server.shop().table("keranjang").length());
    }

    /** The single checkout of Keripik Singkong made a postpaid bill product, for the customer number, with the balance on. */
    private KonfirmasiTranskasiSingle openPostpaidCheckout(String number) throws Exception {
        // is_pasca marks the digital product as a postpaid bill that must be looked up first.
        server.shop().product("3").put("setting_barang", "{\"digital\":{\"is_pasca\":true}}");
        // Called before the checkout opens, as showTopup also does.
        ShopTesting.openApp();
        // The customer number travels as the note.
        KonfirmasiTranskasiSingle checkout = openSingleCheckout(new Intent(), number);
        // digitalBill is set once the screen knows the bill product; before that the button has
        // nothing to act on.
        ShopTesting.waitFor("the bill check", () -> checkout.digitalBill != null);
        ShopTesting.idle();
        // This first click comes before the bill details are on screen. Tests click again to place
        // the order.
        checkout.checkoutButton.performClick();
        return checkout;
    }

    @Test
    public void aPostpaidOrderChargesTheLookedUpBillToTheBalance() throws Exception {
        KonfirmasiTranskasiSingle checkout = openPostpaidCheckout("530000000001");
        // The looked-up bill shows the customer's name.
        ShopTesting.waitFor("the bill", () -> checkout.statusText.getText().toString().contains("Nama pelanggan   :   Budi Santoso"));
        // The second click places the order.
        checkout.checkoutButton.performClick();
        ShopTesting.waitFor("the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "1003") != null);
        JSONObject order = server.shop().find("transaksi", "nomor_pembayaran", "1003");
        // The December bill of 85000 plus the 2500 admin fee, from the balance of 100000.
        assertEquals(87500, order.optInt("total"));
        // Paid from the balance, so the order is settled at once.
        assertEquals("Lunas", order.optString("status_bayar"));
        // 100000 - 87500 = 12500.
        assertEquals(12500, server.shop().user("1").optInt("saldo"));
    }

    @Test
    public void aFreeAmountTopUpIsCheckedAndChargesTheNominalTheProductPageGave() throws Exception {
        // A free-amount top-up with bounds of 10000 to 500000, which the 50000 below falls within.
        server.shop().product("3").put("setting_barang", "{\"digital\":{\"is_emoney_bebas\":true,\"is_emoney_bebas_min\":10000,\"is_emoney_bebas_max\":500000}}");
        ShopTesting.openApp();
        // The product page's "nominal" extra sets the amount to check.
        KonfirmasiTranskasiSingle checkout = openSingleCheckout(new Intent().putExtra("nominal", "50000"), "081211112222");
        ShopTesting.waitFor("the digital product", () -> checkout.digitalBill != null);
        ShopTesting.idle(); // the nominal is sent to the check 200 ms later
        // The checked bill shows the nominal as its total.
        ShopTesting.waitFor("the checked amount", () -> checkout.statusText.getText().toString().contains("Total Tagihan   :   Rp50.000"));
        checkout.checkoutButton.performClick();
        ShopTesting.waitForServer(server, "the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "1003") != null);
        // The order charges exactly the nominal.
        assertEquals(50000, server.shop().find("transaksi", "nomor_pembayaran", "1003").optInt("total"));
        // 100000 - 50000 = 50000.
        assertEquals(50000, server.shop().user("1").optInt("saldo"));
    }

    @Test
    public void anUnknownCustomerNumberFailsTheBillCheckAndNothingIsOrdered() throws Exception {
        // This customer number is not found on lookup.
        KonfirmasiTranskasiSingle checkout = openPostpaidCheckout("539999999999");
        ShopTesting.waitFor("the answer", () -> checkout.statusText.getText().toString()
                .equals("Pengecekan gagal, data tidak ditemukan atau nomor id pelanggan salah. Note : Nomor pelanggan tidak ditemukan"));
        // After a failed check the order button stays hidden.
        assertFalse(checkout.checkoutButton.isShown());
        // No order row is written.
        assertEquals(null, server.shop().find("transaksi", "nomor_pembayaran", "1003"));
    }
}
