package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.util3.AppHelper;
import co.zalnevex.KONFIRMASI.KOSTUM_TRANSAKSI.KostumHalamanTransaksi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopserver.ShopServer;

/** The checkout on the shop's HTML template (override_checkout): its links are followed as taps would. */
@RunWith(RobolectricTestRunner.class)
public class KostumCheckoutTest {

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
    public void checkingOutOnTheTemplateMakesTheOrder() throws Exception {
        // Kaos Polos, variant Putih L (55000, 200 g), one of them.
        KostumHalamanTransaksi page = open("1", "12", "1");
        assertTrue(html(page).contains("Kaos Polos Putih L"));
        chooseCourier(page, "JNE REG");
        tap(page, "Isi dropship");
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.dropship_nama_pengirim)).setText("Toko Ani");
        ((EditText) form.findViewById(R.id.dropship_nomor_pengirim)).setText("0811111");
        reloadAfter(page, () -> form.findViewById(R.id.dropship_isi_btn).performClick());
        tap(page, "Pilih metode bayar");
        DialogFragment methods = dialog(page);
        clickText(methods.getDialog().getWindow().getDecorView(), "Saldo");
        reloadAfter(page, () -> ((app.checkout2.PaymentMethodDialog) methods).confirmButton.performClick());
        assertTrue(html(page).contains("Total 63000"));

        tap(page, "Bayar sekarang");
        ShopTesting.waitFor("the order", () -> server.shop().find("transaksi", "nomor_pembayaran", "INV-1003") != null);
        JSONObject order = server.shop().find("transaksi", "nomor_pembayaran", "INV-1003");
        // 55000 plus JNE REG inside Bandung (one kilogram, 8000), paid from the balance.
        assertEquals(63000, order.optInt("total"));
        assertEquals("JNE REG", order.optString("ekspedisi"));
        assertTrue(order.optString("data_dropship").contains("Toko Ani"));
        assertEquals(37000, server.shop().user("1").optInt("saldo"));
        assertEquals(19, server.shop().product("1").optJSONArray("varian").optJSONObject(1).optInt("stok_varian"));
        ShopTesting.waitFor("the result screen", page::isFinishing);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("INV-1003", next.getStringExtra("nomor_pembayaran"));
    }

    @Test
    public void aVoucherIsCheckedAgainstTheShopsVouchers() throws Exception {
        // Kemeja Flanel, 120000: HEMAT10 takes 10%, at most 20000.
        KostumHalamanTransaksi page = open("2", "", "1");
        enterVoucher(page, "SALAH1");
        ShopTesting.waitFor("the refusal", () -> "Kode Voucher tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(html(page).contains("Total 120000"));

        reloadAfter(page, () -> enterVoucher(page, "HEMAT10"));
        assertTrue(html(page).contains("Voucher: HEMAT10 -12000"));
        assertTrue(html(page).contains("Total 108000"));
    }

    @Test
    public void changingTheCourierChangesTheTotal() throws Exception {
        KostumHalamanTransaksi page = open("2", "", "1");
        chooseCourier(page, "JNE REG");
        assertTrue(html(page).contains("Total 128000"));
        chooseCourier(page, "JNE YES");
        assertTrue(html(page).contains("Total 135000"));
    }

    // ---- helpers

    /** The checkout intent of the product page for the signed-in seed user, with override_checkout on. */
    private KostumHalamanTransaksi open(String idBarang, String varian, String jumlah) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShopTesting.signInSeedUser();
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("override_checkout", true).commit();
        Intent intent = AppHelper.getCheckoutIntent(app, true).putExtra("id_barang", idBarang).putExtra("jumlah_item", jumlah)
                .putExtra("catatan", "").putExtra("varian", varian);
        KostumHalamanTransaksi page = Robolectric.buildActivity(KostumHalamanTransaksi.class, intent).setup().get();
        ShopTesting.waitFor("the checkout page", () -> html(page) != null);
        return page;
    }

    private static String html(KostumHalamanTransaksi page) {
        ShadowWebView.LoadDataWithBaseURL last = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        return last == null ? null : last.data;
    }

    /** Follows the template's link with this text, resolved against the page's base URL. */
    private static void tap(KostumHalamanTransaksi page, String label) {
        ShadowWebView.LoadDataWithBaseURL last = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(label) + "</a>").matcher(last.data);
        assertTrue(label, m.find());
        page.webViewClient.shouldOverrideUrlLoading(page.webView, URI.create(last.baseUrl).resolve(m.group(1)).toString());
        ShopTesting.idle();
    }

    /** Runs the action and waits until the page has been loaded again from the server. */
    private static void reloadAfter(KostumHalamanTransaksi page, Runnable action) throws InterruptedException {
        ShadowWebView.LoadDataWithBaseURL before = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        action.run();
        ShopTesting.waitFor("the page again", () -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != before);
    }

    private static DialogFragment dialog(KostumHalamanTransaksi page) {
        return (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("pilih_ongkir");
    }

    private static void chooseCourier(KostumHalamanTransaksi page, String service) throws InterruptedException {
        tap(page, "Pilih kurir");
        View list = dialog(page).getDialog().getWindow().getDecorView();
        reloadAfter(page, () -> clickText(list, service));
    }

    private static void enterVoucher(KostumHalamanTransaksi page, String code) {
        tap(page, "Pakai voucher");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.kostum_voucher_tukar_field)).setText(code);
        dialog.findViewById(R.id.kostum_voucher_tanya_button).performClick();
    }

    /** Clicks the nearest clickable view holding a text view with this text. */
    private static void clickText(View root, String text) {
        View v = find(root, text);
        assertTrue(text, v != null);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
