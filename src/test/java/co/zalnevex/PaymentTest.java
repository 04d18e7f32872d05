/*
 * Covers the screens shown after an order is made, each opened for seeded order 1001 with the
 * extras built by made. These are the transfer page with its account and total, the QRIS copy and
 * picture, the cash-on-delivery page, the shop's HTML result page, the payment confirmation with a
 * proof photo, and the gateway page. Each test gets its own shop server and signed-in user, waits
 * for the asynchronous reply, and then checks the views and the server's records, including how
 * many notifications the user received.
 */
package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import app.checkout3.ImageViewerFragment;
import co.zalnevex.AKUN.OVERRIDE.OverrideTransaksi;
import co.zalnevex.KONFIRMASI.CashOnDelivery;
import co.zalnevex.KONFIRMASI.KonfirmasiPembayaran;
import co.zalnevex.KONFIRMASI.KostumTransaksiDibuat;
import co.zalnevex.KONFIRMASI.Transaksi_Dibuat;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import shopserver.ShopServer;

/** After ordering: the payment page, COD, the HTML result page, confirming a transfer, the gateway page. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Restarted for each test, so notification counts and order states begin from the seed data
     * every time.
     */
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopTesting.startServer();
        ShopTesting.signInSeedUser();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What the checkout starts after making order 1001 (60000, pending, to BCA). */
    private static Intent made(Class<? extends Activity> screen) {
        // Every screen gets the same three extras; a test that needs another order number puts
        // nomor_pembayaran again, which replaces 1001.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("nomor_pembayaran", "1001").putExtra("dari", "konfirmasi")
                .putExtra("tipe_cod", "auto");
    }

    private int notifications(String title) {
        // Counts the notifications of user 1 whose title matches exactly, so a title that only
        // begins the same way is not counted.
        int n = 0;
        for (JSONObject row : server.shop().all("notifikasi", "id_user", "1")) {
            n += row.optString("judul_notif").equals(title) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theTransferPageShowsTheAccountAndTotalAndLeadsToTheConfirmation() throws Exception {
        Transaksi_Dibuat page = Robolectric.buildActivity(Transaksi_Dibuat.class, made(Transaksi_Dibuat.class)).setup().get();
        // rekening_arr is set when the payment data arrives, so the views are checked only after
        // that.
        ShopTesting.waitFor("the payment data", () -> page.rekening_arr != null);
        assertEquals("Rp60.000", page.total_bayar.getText().toString());
        // The account number 1234567890 is shown in groups of four, giving 1234 5678 90.
        assertEquals("1234 5678 90", page.rekening_nomor.getText().toString());
        assertEquals("BCA", page.nama_bank_text.getText().toString());
        // Once the page has loaded, the new-order notification exists exactly once.
        assertEquals(1, notifications("Pesanan baru anda telah dibuat"));
        page.konfirmasi.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(KonfirmasiPembayaran.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("nomor_pembayaran"));
    }

    @Test
    public void anOrderPaidByQrisCopiesItsTotalAndShowsItsQrPicture() throws Exception {
        server.shop().find("transaksi", "nomor_pembayaran", "1001").put("rekening", "QRIS");   // chosen at checkout
        Transaksi_Dibuat page = Robolectric.buildActivity(Transaksi_Dibuat.class, made(Transaksi_Dibuat.class)).setup().get();
        ShopTesting.waitFor("the payment data", () -> page.rekening_arr != null);
        // The detail button copies the total to the clipboard and confirms this with a toast.
        page.detailButton.performClick();
        assertEquals("Nominal pembayaran telah di copy", ShadowToast.getTextOfLatestToast());
        page.qrisBtn.performClick();
        // Idling inside the condition runs queued fragment transactions and image loading on each
        // check, so the viewer and its picture can appear while the wait goes on.
        ShopTesting.waitFor("the QR picture", () -> {
            ShopTesting.idle();
            ImageViewerFragment viewer = (ImageViewerFragment) page.getSupportFragmentManager().findFragmentByTag("detail_gambar");
            return viewer != null && viewer.imageView.getDrawable() != null;
        });
    }

    @Test
    public void theCodPageThanksTheBuyerAndTheOrderIsAnnouncedOnce() throws Exception {
        CashOnDelivery page = Robolectric.buildActivity(CashOnDelivery.class, made(CashOnDelivery.class)).setup().get();
        assertTrue(page.paymentText.getText().toString().startsWith("Nomor pembayaran anda adalah #1001, Kami akan segera memproses"));
        ShopTesting.waitFor("the notification", () -> notifications("Pesanan baru anda telah dibuat") == 1);
        // Opening the same COD page a second time with the same extras must not announce the order
        // again.
        Robolectric.buildActivity(CashOnDelivery.class, made(CashOnDelivery.class)).setup();
        // Drains pending work, so any second notification would already be written before the
        // count.
        ShopTesting.idle();
        assertEquals(1, notifications("Pesanan baru anda telah dibuat"));
    }

    @Test
    public void theShopsHtmlResultPageShowsTheAccountToPayInto() throws Exception {
        // The page's own settings travel in a nested bundle under the data extra, beside the
        // intent's plain extras; tipe_halaman selects the kind of template.
        Bundle data = new Bundle();
        data.putString("nomor_pembayaran", "1001");
        data.putString("tipe_halaman", "data_html_rek");
        KostumTransaksiDibuat page = Robolectric.buildActivity(KostumTransaksiDibuat.class,
                made(KostumTransaksiDibuat.class).putExtra("data", data)).setup().get();
        // In this template the amount is written as Rp60.000 but the account number is not
        // grouped, unlike on the transfer page.
        WebView web = page.findViewById(R.id.webView);
        // The template and the order's data come in separate replies; the page is drawn again when each arrives.
        ShopTesting.waitFor("the page with the order's account", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Pesanan #1001")
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Transfer Rp60.000 ke BCA 1234567890 atas nama Zalnevex Shop"));
    }

    @Test
    public void confirmingATransferWithAProofPhotoPutsTheOrderUpForChecking() throws Exception {
        KonfirmasiPembayaran screen = Robolectric.buildActivity(KonfirmasiPembayaran.class,
                made(KonfirmasiPembayaran.class).putExtra("nama_bank", "BCA")).setup().get();
        // The bank spinner gets its adapter once the bank list has arrived, so the form is filled
        // only after that.
        ShopTesting.waitFor("the banks", () -> screen.bank.getAdapter() != null);
        screen.nama_pengirim.setText("Budi Santoso");
        screen.tanggal.setText("2026-01-02");
        pickProof(screen);
        // The click on chooseImage is what sends the form here, as the wait for the success page
        // shows.
        screen.chooseImage.performClick();
        ShopTesting.waitFor("the success page", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("co.zalnevex.KONFIRMASI.KonfirmasiBerhasil", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The server record holds both the new payment status and, in its konfirmasi object, the
        // sender's name.
        JSONObject order = server.shop().find("transaksi", "nomor_pembayaran", "1001");
        assertEquals("Di Konfirmasi", order.optString("status_bayar"));
        assertEquals("Budi Santoso", order.optJSONObject("konfirmasi").optString("nama_pengirim"));
    }

    @Test
    public void aPaidOrderCannotBeConfirmedAgain() throws Exception {
        KonfirmasiPembayaran screen = Robolectric.buildActivity(KonfirmasiPembayaran.class,
                made(KonfirmasiPembayaran.class).putExtra("nomor_pembayaran", "1002")).setup().get();
        ShopTesting.waitFor("the banks", () -> screen.bank.getAdapter() != null);
        screen.nama_pengirim.setText("Budi Santoso");
        screen.tanggal.setText("2026-01-02");
        pickProof(screen);
        screen.chooseImage.performClick();
        // The refusal closes the screen with an error toast, and the order keeps its Lunas status.
        ShopTesting.waitFor("the refusal", screen::isFinishing);
        assertEquals("Terjadi kesalahan saat menyimpan data, silahkan coba kembali", ShadowToast.getTextOfLatestToast());
        assertEquals("Lunas", server.shop().find("transaksi", "nomor_pembayaran", "1002").optString("status_bayar"));
    }

    /** The user taps the photo button, picks the gallery and a picture there. */
    private static void pickProof(KonfirmasiPembayaran screen) throws Exception {
        // Tapping the photo button first lets pickPhoto answer the picker it opens.
        screen.upload.performClick();
        ShopTesting.pickPhoto(screen);
    }

    @Test
    public void theGatewayPageShowsTheOrderAndPaysNothing() throws Exception {
        OverrideTransaksi page = Robolectric.buildActivity(OverrideTransaksi.class, made(OverrideTransaksi.class)).setup().get();
        ShopTesting.waitFor("the page", () -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page.webView).getLastLoadDataWithBaseURL().data;
        // The gateway page writes the total without grouping, Rp60000, unlike the transfer page's
        // Rp60.000.
        assertTrue(html, html.contains("Pembayaran 1001") && html.contains("Total Rp60000"));
        // Showing the page leaves the order pending on the server.
        assertEquals("pending", server.shop().find("transaksi", "nomor_pembayaran", "1001").optString("status_bayar"));
    }

    @Test
    public void anOrderBelowTheGatewayMinimumGoesToTheTransferPage() throws Exception {
        // A total of 900 lies below the gateway's minimum, so the page hands over to the transfer
        // page instead of drawing itself.
        server.shop().find("transaksi", "nomor_pembayaran", "1001").put("total", 900);
        OverrideTransaksi page = Robolectric.buildActivity(OverrideTransaksi.class, made(OverrideTransaksi.class)).setup().get();
        ShopTesting.waitFor("the transfer page", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("co.zalnevex.KONFIRMASI.Transaksi_Dibuat", next.getComponent().getClassName());
        // dari carries detail rather than the konfirmasi value that made put in, which marks where
        // the transfer page was opened from.
        assertEquals("detail", next.getStringExtra("dari"));
    }
}
