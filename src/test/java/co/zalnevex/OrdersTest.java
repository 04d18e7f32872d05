/*
 * Drives the order screens against a local shop server seeded with orders: the three-tab order
 * list, the dashboard's orders tab, links from a shop page, the order detail with its cancel,
 * receipt, delivery and tracking actions, and the template-based detail page. Each test starts a
 * fresh server and signs in the seed user. It builds the activity with Robolectric, waits for a
 * condition that shows the asynchronous reply has been drawn, and then checks the views and the
 * order's record in the server's store. Orders 1001 (pending), 1002 (shipped and paid) and 1000
 * (done) are the seeded cases the assertions rely on.
 */
package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import app.home.TransactionsFragment;
import app.tracking.ui.PlaceholderFragmentA;
import app.tracking.ui.PlaceholderFragmentB;
import app.tracking.ui.PlaceholderFragmentC;

import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksi;
import co.zalnevex.RIWAYAT_TRANSAKSI.KOSTUM_TRANSAKSI.KostumDetailTransaksi;
import co.zalnevex.RIWAYAT_TRANSAKSI.ListTransaksiActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * A fresh server for each test; its store is read and edited directly, both to set up a case
     * and to check what the app wrote.
     */
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopTesting.startServer();
        ShopTesting.signInSeedUser();
    }

    @After
    public void stopServer() {
        // Stopping the server in @After runs even when a test fails, so no server outlives its
        // test.
        server.stop();
    }

    /**
     * Reads the texts from the activity's decor view, so the whole window is searched rather than
     * one fragment.
     */
    private static java.util.List<String> texts(Activity a) {
        return ShopTesting.texts(a.getWindow().getDecorView());
    }

    private static DetailTransaksi detail(String nomor) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailTransaksi.class).putExtra("nomor_pembayaran", nomor);
        DetailTransaksi a = Robolectric.buildActivity(DetailTransaksi.class, intent).setup().get();
        // The null checks come first so the condition can be evaluated while the order and its
        // views are still unbound; the wait ends only once the payment status has actually been
        // written.
        ShopTesting.waitFor("the order detail", () -> a.transaksiData != null && a.paymentStatusText != null && a.paymentStatusText.getText().length() > 0);
        return a;
    }

    private String status(String nomor) {
        // optString gives an empty string when the field is absent, so the equals checks in the
        // waits never meet null.
        return server.shop().find("transaksi", "nomor_pembayaran", nomor).optString("status_pengiriman");
    }

    @Test
    public void orderListSortsTheUsersOrdersIntoTheirTabs() throws Exception {
        ListTransaksiActivity a;
        // Holding the shop lets the tabs lay out before the reply, as on a real network.
        synchronized (server.shop()) {
            a = Robolectric.buildActivity(ListTransaksiActivity.class).setup().get();
        }
        // The pager keeps its fragments in tab order: bills first, then orders in process, then
        // history.
        PlaceholderFragmentC bills = (PlaceholderFragmentC) a.pagerAdapter.fragments.get(0);
        PlaceholderFragmentA inProcess = (PlaceholderFragmentA) a.pagerAdapter.fragments.get(1);
        PlaceholderFragmentB history = (PlaceholderFragmentB) a.pagerAdapter.fragments.get(2);
        // All three lists must have rows, because the reply can reach the tabs only after the
        // synchronized block has let go of the shop.
        ShopTesting.waitFor("the order list", () -> bills.list.getChildCount() > 0 && inProcess.list.getChildCount() > 0 && history.list.getChildCount() > 0);
        assertTrue(ShopTesting.texts(bills.getView()).contains("#1001"));
        assertTrue(ShopTesting.texts(inProcess.getView()).containsAll(java.util.Arrays.asList("#1002", "DIKIRIM", "LUNAS")));
        // the bulk queue's done order
        assertTrue(ShopTesting.texts(history.getView()).contains("#1000"));
    }

    /** The dashboard's orders tab once its bills are listed. */
    private TransactionsFragment ordersTab(Dashboard_New dashboard) throws Exception {
        BottomNavigationView tabs = dashboard.findViewById(R.id.bottom_navigation);
        // A one-slot array lets the lambda below hand the found fragment back, since a lambda
        // cannot assign a local variable.
        TransactionsFragment[] orders = new TransactionsFragment[1];
        synchronized (server.shop()) {
            // Selects the third item of the bottom navigation menu, which is the orders tab in
            // this dashboard.
            tabs.setSelectedItemId(tabs.getMenu().getItem(2).getItemId());
            ShopTesting.waitFor("the orders tab", () -> {
                // Scans the fragment manager on each check and keeps the last visible
                // TransactionsFragment; nothing is found until the tab switch has been applied.
                for (androidx.fragment.app.Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
                    if (f instanceof TransactionsFragment && f.isVisible()) {
                        orders[0] = (TransactionsFragment) f;
                    }
                }
                // Only the bills list view has to exist here, not its rows, because the shop is
                // still held; the rows are awaited after the lock is released.
                return orders[0] != null && ((PlaceholderFragmentC) orders[0].pagerAdapter.fragments.get(0)).list != null;
            });
        }
        PlaceholderFragmentC bills = (PlaceholderFragmentC) orders[0].pagerAdapter.fragments.get(0);
        ShopTesting.waitFor("the bills", () -> bills.list.getChildCount() > 0);
        return orders[0];
    }

    @Test
    public void dashboardOrdersTabListsTheBillsAndOpensAnOrder() throws Exception {
        Dashboard_New dashboard = Robolectric.buildActivity(Dashboard_New.class).setup().get();
        PlaceholderFragmentC bills = (PlaceholderFragmentC) ordersTab(dashboard).pagerAdapter.fragments.get(0);
        assertTrue(ShopTesting.texts(bills.getView()).contains("#1001"));
        // The shadow records the intent the click starts instead of opening it, so the target
        // class and the payment number extra can be checked.
        bills.list.getChildAt(0).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DetailTransaksi.class.getName(), started.getComponent().getClassName());
        assertEquals("1001", started.getStringExtra("nomor_pembayaran"));
    }

    @Test
    public void pullingTheOrdersTabDownReloadsIt() throws Exception {
        TransactionsFragment orders = ordersTab(Robolectric.buildActivity(Dashboard_New.class).setup().get());
        PlaceholderFragmentA inProcess = (PlaceholderFragmentA) orders.pagerAdapter.fragments.get(1);
        // Marks order 1001 paid only on the server, so the app can learn of the change only by
        // reloading.
        server.shop().find("transaksi", "nomor_pembayaran", "1001").put("status_bayar", "Lunas");
        // The refresh listener sits in a private field of SwipeRefreshLayout, so it is read by
        // reflection; the layout is looked up by its raw resource id, and calling onRefresh
        // directly stands in for the swipe gesture.
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener pull =
                org.robolectric.util.ReflectionHelpers.getField(orders.getView().findViewById(2131297319), "mListener");
        pull.onRefresh();
        // paid now, the order moves from the bills to the orders in process
        ShopTesting.waitFor("the reloaded lists", () -> ShopTesting.texts(inProcess.getView()).contains("#1001"));
    }

    @Test
    public void anOrderLinkOfAShopPageOpensTheOrder() throws Exception {
        // Takes the first paid order in the store rather than a fixed number, so the detail opened
        // from the link must show LUNAS.
        String nomor = server.shop().all("transaksi", "status_bayar", "Lunas").get(0).optString("nomor_pembayaran");
        KostumPage page = Robolectric.buildActivity(KostumPage.class, new Intent(RuntimeEnvironment.getApplication(), KostumPage.class).putExtra("id_page", "1")).setup().get();
        // The link is built from the app's own site address with page=transaksi and the order
        // number; the web client is expected to intercept it and start DetailTransaksi instead of
        // loading a page.
        page.webViewClient.shouldOverrideUrlLoading(page.webView, new GetDomainName(page).getNewWebsiteUrl() + "/akun?page=transaksi&nomor=" + nomor);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(DetailTransaksi.class.getName(), started.getComponent().getClassName());
        // The started intent is then opened for real, so the number carried by the link is also
        // checked against the server's data.
        DetailTransaksi a = detail(started.getStringExtra("nomor_pembayaran"));
        assertEquals("LUNAS", a.paymentStatusText.getText().toString());
    }

    @Test
    public void detailShowsTheOrderAndCancelsIt() throws Exception {
        DetailTransaksi a = detail("1001");
        assertEquals("PENDING", a.paymentStatusText.getText().toString());
        java.util.List<String> shown = texts(a);
        // indexOfSubList needs each label directly followed by its amount in screen order; the
        // amounts add up as a 50.000 subtotal plus 10.000 shipping, giving a 60.000 total. The
        // list itself is the failure message.
        assertTrue(shown.toString(), java.util.Collections.indexOfSubList(shown, java.util.Arrays.asList("Subtotal", "Rp50.000", "Ongkos kirim", "Rp10.000")) >= 0
                && java.util.Collections.indexOfSubList(shown, java.util.Arrays.asList("Total", "Rp60.000")) >= 0);
        // a courier's order: no card of the shop's own delivery
        assertFalse(shown.contains("Pengantaran"));
        // The cancel item asks for confirmation first, and the positive button of that dialog
        // sends the cancel.
        shadowOf(a).clickMenuItem(R.id.batalkanf);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the reloaded page shows again, with the order's new state
        ShopTesting.waitFor("the cancel", () -> status("1001").equals("Di Batalkan") && texts(a).contains("DI BATALKAN"));
    }

    @Test
    public void aLocalDeliveryOrderShowsTheDeliveryWithDirectionsToThePoint() throws Exception {
        // Turns order 1002 into a local delivery; because of the toString, data_delivery is stored
        // as a JSON string, not as a nested object.
        server.shop().find("transaksi", "nomor_pembayaran", "1002").put("ekspedisi", "DELIVERY").put("data_delivery", new org.json.JSONObject()
                .put("lat_client", "-6.9218").put("lng_client", "107.6071").put("lat_member", "-6.8847").put("lng_member", "107.6136")
                .put("nama_jalan", "Jl. Asia Afrika 8").put("no_delivery", "081234567890").put("penerima", "Budi").toString());
        DetailTransaksi a = detail("1002");
        assertTrue(ShopTesting.screen(a).containsAll(java.util.Arrays.asList("Pengantaran", "Nama Penerima : Budi", "Jl. Asia Afrika 8")));
        a.findViewById(R.id.confirmbtn).performClick();
        // The directions run from the client's point to the member's point: lat_client,lng_client
        // becomes origin=-6.9218,107.6071, and lat_member,lng_member becomes
        // destination=-6.8847,107.6136.
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=-6.9218,107.6071&destination=-6.8847,107.6136",
                shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void buyerConfirmsReceiptOfAShippedOrder() throws Exception {
        DetailTransaksi a = detail("1002");
        // The primary button opens a confirmation dialog held in a.dialog, and its buttonLanjut
        // sends the receipt.
        a.findViewById(R.id.confirmPrimaryBtn).performClick();
        a.dialog.findViewById(R.id.buttonLanjut).performClick();
        // The server stores the status in lower case, while the screen shows it in upper case.
        ShopTesting.waitFor("the receipt", () -> status("1002").equals("selesai") && texts(a).contains("SELESAI"));
    }

    @Test
    public void trackingShowsTheCouriersTimelineOfTheWaybill() throws Exception {
        DetailTransaksi a = detail("1002");
        // The track button lives in a row of the order's items, which is bound after the detail
        // itself, so it must be awaited on its own.
        ShopTesting.waitFor("the order rows", () -> a.recyclerView.findViewById(R.id.lacakButton) != null);
        // Holding the shop lets the dialog show before the courier's reply, as on a real network.
        synchronized (server.shop()) {
            a.recyclerView.findViewById(R.id.lacakButton).performClick();
            // The tracking dialog fragment is added under the LACAK tag, and the wait requires it
            // to be both present and visible.
            ShopTesting.waitFor("the tracking dialog", () -> a.getSupportFragmentManager().findFragmentByTag("LACAK") != null
                    && a.getSupportFragmentManager().findFragmentByTag("LACAK").isVisible());
        }
        // Texts are read from the dialog's own window, because a dialog's views are not part of
        // the activity's decor view.
        android.view.View dialog = ((androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("LACAK")).getDialog().getWindow().getDecorView();
        ShopTesting.waitFor("the timeline", () -> ShopTesting.texts(dialog).contains("On transit"));
        // The title names the shipment: the order's number and the district it leaves from.
        assertTrue(ShopTesting.texts(dialog).containsAll(java.util.Arrays.asList("JNE0001", "@1002-101")));
    }

    @Test
    public void customDetailFillsTheShopsTemplateAndConfirmsReceipt() throws Exception {
        ShopTesting.openApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KostumDetailTransaksi.class).putExtra("nomor_pembayaran", "1002");
        KostumDetailTransaksi a = Robolectric.buildActivity(KostumDetailTransaksi.class, intent).setup().get();
        // The page is drawn with loadDataWithBaseURL; the shadow keeps the last call, which stays
        // null until the template has been filled.
        ShopTesting.waitFor("the page", () -> shadowOf(a.webView).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(a.webView).getLastLoadDataWithBaseURL().data;
        // The item line reads 2 pieces for 110000 in total, that is 55000 each.
        assertTrue(page, page.contains("#1002") && page.contains("Kaos Polos (Putih L) x 2 = 110000") && page.contains("Jl. Dago No. 10, Coblong"));
        // The page's "Pesanan diterima" link.
        a.webViewClient.shouldOverrideUrlLoading(a.webView, new GetDomainName(a).getSiteUrl() + "konfirmasi_terima_barang?nomor_pembayaran=1002");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the server's status is checked, because this page is HTML rather than native views.
        ShopTesting.waitFor("the receipt", () -> status("1002").equals("selesai"));
    }

    @Test
    public void onlyAnUnpaidOrderOffersCancelling() throws Exception {
        DetailTransaksi shipped = detail("1002");
        // Order 1002 is already paid while 1001 is still pending, so only the second keeps the
        // cancel item visible.
        assertFalse(shadowOf(shipped).getOptionsMenu().findItem(R.id.batalkanf).isVisible());
        DetailTransaksi unpaid = detail("1001");
        assertTrue(shadowOf(unpaid).getOptionsMenu().findItem(R.id.batalkanf).isVisible());
    }

    @Test
    public void anOrderPaidMeanwhileNoLongerOffersCancellingAfterARefresh() throws Exception {
        DetailTransaksi a = detail("1001");
        // The page asks for the order once more as it binds its views: that answer comes first.
        ShopTesting.waitFor("both answers", () -> org.robolectric.shadows.ShadowLog.getLogsForTag("cek").stream()
                .filter(log -> log.msg.contains("\"status_trans\"")).count() == 2);
        // With both replies handled, the menu shows the pending order's state, and no late initial
        // reply can overwrite what the refresh below loads.
        assertTrue(shadowOf(a).getOptionsMenu().findItem(R.id.batalkanf).isVisible());
        server.shop().find("transaksi", "nomor_pembayaran", "1001").put("status_bayar", "Lunas");
        // The same reflective access to the swipe listener as in the orders tab test, here on the
        // detail's own refresh layout.
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener pull =
                org.robolectric.util.ReflectionHelpers.getField(a.refresh, "mListener");
        pull.onRefresh();
        ShopTesting.waitFor("the reloaded order", () -> "LUNAS".equals(a.paymentStatusText.getText().toString()));
        // Drains pending main-looper work, so any menu change queued with the reload is applied
        // before the item is read.
        ShopTesting.idle();
        assertFalse(shadowOf(a).getOptionsMenu().findItem(R.id.batalkanf).isVisible());
    }

    @Test
    public void anUnknownOrderClosesTheDetail() throws Exception {
        // 9999 matches no order in the seed data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailTransaksi.class).putExtra("nomor_pembayaran", "9999");
        DetailTransaksi a = Robolectric.buildActivity(DetailTransaksi.class, intent).setup().get();
        // The wait ends once the activity has called finish, which comes with the not-found toast
        // checked below.
        ShopTesting.waitFor("the reply", a::isFinishing);
        assertEquals("Data transaksi tidak ditemukan", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
