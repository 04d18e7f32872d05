/*
 * Drives screens of the shop app end to end under Robolectric against a ShopServer started before
 * each test and stopped after it. The screens are the dashboard's branding popup, the
 * digital-product picker on a custom page (nominal, contact pick, barcode scan), a web page's scan
 * link, the delivery map's pricing and range limit, and the bulk order queue with its list. Each
 * test builds an activity with setup() and waits for the server's data to arrive. It then acts
 * through views, shadows or fragment callbacks and checks the started intent, the shown texts or
 * the rows written to the server's tables. The helpers rows, digitalPage, picker and scan hold the
 * steps that several tests share.
 */
package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.bulk.BulkItemViewHolder;
import app.bulk.BulkListFragment;
import app.bulk.ListItemViewHolder;
import app.home.KostumDialogFragment;
import app.home.ProductHolder;

import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.KONFIRMASI.BULK.BulkTransaksiActivity;
import co.zalnevex.RIWAYAT_TRANSAKSI.ListTransaksiActivity;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import scanner.ScannerFragment;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {

    /**
     * The shop backend the app talks to; each test gets its own from ShopTesting.startServer, and
     * tests read and edit its tables directly.
     */
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopTesting.startServer();
    }

    @After
    public void stopServer() {
        // JUnit runs @After even when the test fails, so the server is stopped in every case.
        server.stop();
    }



    /** The texts of a list's rows, laid out on a phone-sized screen. */
    private static List<String> rows(RecyclerView list) {
        // Measuring and laying out at 1080 by 1920 pixels makes the RecyclerView bind the rows
        // that fit; without a layout pass it may hold no child views and return no texts.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ShopTesting.texts(list);
    }

    @Test
    public void theDashboardsPopupOpensTheCategoryItsImagePointsTo() throws Exception {
        Dashboard_New dashboard = Robolectric.buildActivity(Dashboard_New.class).setup().get();
        // The condition runs queued main-looper work itself on each check before it reads the
        // latest dialog, and only a showing dialog that contains custom_img counts as the popup.
        ShopTesting.waitFor("the branding popup", () -> {
            ShopTesting.idle();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.custom_img) != null;
        });
        Dialog popup = ShadowDialog.getLatestDialog();
        // Every text under the dialog's decor view is collected, so the call-to-action label is
        // found wherever it sits in the layout.
        assertTrue(ShopTesting.texts(popup.getWindow().getDecorView()).contains("Lihat Promo"));
        popup.findViewById(R.id.custom_img).performClick();
        // Clicking the image must start KategoriActivity with id_kategori "1" and also dismiss the
        // popup.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(KategoriActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id_kategori"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void theDigitalPickerSendsTheChosenNominalAndNumberToCheckout() throws Exception {
        ShopTesting.signInSeedUser();
        // digitalPage returns only after the picker fragment exists and the looper has run, so its
        // views and list are already filled.
        KostumPage page = digitalPage();
        KostumDialogFragment picker = picker(page);
        assertEquals("Nomor HP", picker.name_view.getText().toString());
        RecyclerView list = picker.result_list;
        // The nominals come sorted by price: Keripik Singkong (15.000) first.
        assertEquals(Arrays.asList("Keripik Singkong", "Rp15.000", "Topi Baseball", "Rp45.000"), rows(list));
        ((ProductHolder) list.findViewHolderForAdapterPosition(1)).card.performClick();
        // The tap above chose position 1, the second row (Topi Baseball at Rp45.000), which the
        // checkout intent is expected to carry as id_barang 4.
        picker.input_field.setText("081234567890");
        // With a nominal chosen and a number typed, submit starts the next activity with the typed
        // number as catatan and a quantity of "1".
        picker.submit_button.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("4", next.getStringExtra("id_barang"));
        assertEquals("081234567890", next.getStringExtra("catatan"));
        assertEquals("1", next.getStringExtra("jumlah_item"));
    }

    /** The digital products page (seed page 3: a widget with "kontak") once its picker shows. */
    private static KostumPage digitalPage() throws Exception {
        // The page is chosen by the string extra id_page; setup() takes the activity through
        // create, start and resume.
        KostumPage page = Robolectric.buildActivity(KostumPage.class, new Intent().putExtra("id_page", "3")).setup().get();
        // The picker is looked up by fragment tag, so this waits until the page has added it.
        ShopTesting.waitFor("the picker", () -> picker(page) != null);
        ShopTesting.idle();
        return page;
    }

    private static KostumDialogFragment picker(KostumPage page) {
        // Returns null until a fragment tagged kostum_dialog is added; the cast fails if a
        // fragment of another type uses that tag.
        return (KostumDialogFragment) page.getSupportFragmentManager().findFragmentByTag("kostum_dialog");
    }

    @Test
    public void theDigitalPickersContactButtonPutsThePickedNumberInTheField() throws Exception {
        KostumPage page = digitalPage();
        KostumDialogFragment picker = picker(page);
        // On this picker clear_button opens the contact chooser: an ACTION_PICK on phone numbers
        // started for a result.
        picker.clear_button.performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());
        // The content resolver hands out the fake cursor below only for this exact URI, which is
        // also the data of the result delivered to the page.
        Uri contact = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "7");
        // A one-element array lets the anonymous cursor record close() from inside, since inner
        // classes may only capture effectively final locals.
        boolean[] closed = {false};
        shadowOf(page.getContentResolver()).setCursor(contact, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                // Only the phone NUMBER column exists; any other name reports -1, the cursor
                // convention for a missing column.
                return column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                // The number is returned with a dash and a space; the page is expected to strip
                // them, leaving 081299990000.
                return "0812-9999 0000";
            }

            @Override
            public void close() {
                closed[0] = true;
            }
        });
        // Delivers the chosen contact to the page as a successful result of the pick intent.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("081299990000", picker.input_field.getText().toString());
        // The page must close the cursor after reading the number.
        assertTrue(closed[0]);
    }

    @Test
    public void theDigitalPickersScanButtonScansACodeIntoTheField() throws Exception {
        // Granting the camera permission first lets the scanner start without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The scan flag is set on display 1 before the page is built, so the picker it loads
        // offers the scan action.
        server.shop().find("tampilan_individual", "id_tampilan", "1").put("scan", true);
        KostumPage page = digitalPage();
        KostumDialogFragment picker = picker(page);
        picker.action_button.performClick();
        // Idling lets the fragment transaction commit, so scan() can find the scanner by its tag.
        ShopTesting.idle();
        scan(page, "512345678901");
        assertEquals("512345678901", picker.input_field.getText().toString());
    }

    @Test
    public void aWebPagesScanLinkHandsTheScannedCodeToThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A full URL passed as id_page with url set to true makes the page load that address in
        // its WebView.
        Intent intent = new Intent().putExtra("id_page", "https://zalnevex.storebase.example/cek-resi").putExtra("url", true);
        KostumPage page = Robolectric.buildActivity(KostumPage.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // A link of the shop's own site asks for a QR scan whose result the page keeps under "_2".
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new GetDomainName(page).getNewWebsiteUrl() + "/scan_qr_2");
        // Idling commits the scanner fragment the link opened before scan() looks it up.
        ShopTesting.idle();
        ScannerFragment scanner = scan(page, "JNE0001");
        // The scanned code is handed to the page by evaluating JavaScript that writes it to
        // localStorage under hasil_scan_2.
        assertEquals("localStorage.setItem(\"hasil_scan_2\", \"JNE0001\");", shadowOf(web).getLastEvaluatedJavascript());
        // After delivering the code the scanner is expected to remove itself from the page.
        assertFalse(scanner.isAdded());
    }

    /** The scanner showing on the page: its camera sees the same code in a few frames. */
    private static ScannerFragment scan(androidx.fragment.app.FragmentActivity page, String code) {
        // The scanner must already be added under the tag scan; otherwise the lookup returns null
        // and the next line throws.
        ScannerFragment scanner = (ScannerFragment) page.getSupportFragmentManager().findFragmentByTag("scan");
        // The camera's surface comes up, then the camera sees the code in a few frames.
        SurfaceView surface = (SurfaceView) scanner.preview.getChildAt(0);
        // Robolectric's fake surface holder never reports a surface by itself, so each registered
        // callback is told it was created, which lets the camera source start.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        // Five frames all carry one barcode with the same raw value, giving the scanner agreeing
        // readings to settle on.
        for (int i = 0; i < 5; i++) {
            scanner.cameraSource.deliverFrame(new Frame.Builder().setBarcodes(new Barcode(256, code)).build());
        }
        // The scanner settles on a code 800 ms after the readings agree.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Returned so callers can check whether the scanner was removed afterwards.
        return scanner;
    }

    @Test
    public void theDeliveryMapPricesTheRouteToThePickedPointAndReturnsIt() throws Exception {
        ShopTesting.signInSeedUser();
        // The shop is on Jl. Asia Afrika; 2 km for Rp5.000, then Rp2.000 a km, up to 10 km.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryMapActivity.class)
                .putExtra("max_km", 10).putExtra("min_km", 2).putExtra("min_harga", 5000).putExtra("harga_km", 2000)
                .putExtra("lat_client", -6.9218d).putExtra("lng_client", 107.6071d);
        DeliveryMapActivity map = Robolectric.buildActivity(DeliveryMapActivity.class, intent).setup().get();
        // routeToPickedPoint picks a destination and resolves its route from the shop's
        // coordinates; the price and name asserted below come from that route.
        ShopTesting.routeToPickedPoint(map);
        // 4.2 km: 5.000 + 2.2 x 2.000
        assertEquals("Rp9.400", map.shippingCostText.getText().toString());
        // The phone number and recipient are filled before the pick button, which is expected to
        // set the result and finish the map.
        map.phoneInput.setText("081234567890");
        map.recipientInput.setText("Budi");
        map.pickLocationButton.performClick();
        Intent result = shadowOf(map).getResultIntent();
        assertTrue(map.isFinishing());
        // The result carries the cost as a plain int, 9400, while the label shows it formatted as
        // Rp9.400.
        assertEquals(9400, result.getIntExtra("total_harga", 0));
        assertEquals("Jl. Ir. H. Juanda No. 10, Bandung", result.getStringExtra("nama"));
    }

    @Test
    public void cancellingABulkQueueCancelsOnlyItsWaitingOrders() throws Exception {
        ShopTesting.signInSeedUser();
        // The queue is chosen by its uuid extra; BLK-7F3A has one done row and one waiting row in
        // the seed data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BulkTransaksiActivity.class).putExtra("uuid", "BLK-7F3A");
        BulkTransaksiActivity queue = Robolectric.buildActivity(BulkTransaksiActivity.class, intent).setup().get();
        ShopTesting.waitFor("the queue", () -> queue.recyclerView.getAdapter() != null);
        // The header total is read once the adapter is set, that is after the queue data has
        // arrived.
        assertEquals("Rp15.000", queue.totalText.getText().toString());
        assertTrue(rows(queue.recyclerView).containsAll(Arrays.asList("081234567890", "Sukses", "081298765432", "Waiting")));
        // The done row opens the order it made: the Keripik Singkong to its number.
        ((BulkItemViewHolder) queue.recyclerView.findViewHolderForAdapterPosition(0)).card.performClick();
        Intent order = shadowOf(queue).getNextStartedActivity();
        // The started order is looked up on the server by its payment number to confirm its item
        // went to the done row's number.
        JSONObject made = server.shop().find("transaksi", "nomor_pembayaran", order.getStringExtra("nomor_pembayaran"));
        assertEquals("081234567890", made.optJSONArray("barang").optJSONObject(0).optString("catatan"));
        // Delete first shows a confirmation dialog; only its positive button cancels the queue.
        shadowOf(queue).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list reloads after the cancel, so the test waits until a row reads Batal.
        ShopTesting.waitFor("the cancelled queue", () -> rows(queue.recyclerView).contains("Batal"));
        assertTrue(rows(queue.recyclerView).contains("Sukses"));
        // On the server the waiting entry, id_bulk 2, becomes batal while the done entry, id_bulk
        // 1, stays sukses.
        assertEquals("batal", server.shop().find("antrian_bulk", "id_bulk", "2").optString("status"));
        assertEquals("sukses", server.shop().find("antrian_bulk", "id_bulk", "1").optString("status"));
    }

    @Test
    public void theBulkQueueListOpensAQueue() throws Exception {
        ShopTesting.signInSeedUser();
        ListTransaksiActivity orders = Robolectric.buildActivity(ListTransaksiActivity.class).setup().get();
        // The flash menu item shows the bulk queues in a fragment tagged list_bulk.
        shadowOf(orders).clickMenuItem(R.id.flash);
        // Idling commits the fragment transaction so findFragmentByTag can see it.
        ShopTesting.idle();
        BulkListFragment list = (BulkListFragment) orders.getSupportFragmentManager().findFragmentByTag("list_bulk");
        ShopTesting.waitFor("the queues", () -> list.recyclerView.getAdapter() != null);
        // Row 0 is expected to be queue BLK-7F3A, shown with its product name.
        assertTrue(rows(list.recyclerView).containsAll(Arrays.asList("BLK-7F3A", "Keripik Singkong")));
        ((ListItemViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0)).card.performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(BulkTransaksiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("BLK-7F3A", next.getStringExtra("uuid"));
    }

    // ---- rules and error paths

    @Test
    public void aOnceOnlyPopupIsNotShownOnTheNextStart() throws Exception {
        // The controller is kept so the first dashboard can be paused, stopped and destroyed
        // before the second one starts.
        ActivityController<Dashboard_New> first = Robolectric.buildActivity(Dashboard_New.class).setup();
        ShopTesting.waitFor("the branding popup", () -> {
            ShopTesting.idle();
            // Only a showing dialog that has custom_close counts, since that button is what
            // dismisses the popup.
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.custom_close) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_close).performClick();
        // Counts every dialog shown so far; any popup shown on the second start would raise the
        // count.
        int shown = ShadowDialog.getShownDialogs().size();
        first.pause().stop().destroy();
        Dashboard_New again = Robolectric.buildActivity(Dashboard_New.class).setup().get();
        // popupQueue turning non-null means the second dashboard has loaded its popups, so the
        // count is compared after they would have been shown.
        ShopTesting.waitFor("the popups", () -> again.popupQueue != null);
        ShopTesting.idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theDigitalPickerNeedsANominalBeforeCheckout() throws Exception {
        ShopTesting.signInSeedUser();
        KostumPage page = digitalPage();
        KostumDialogFragment picker = picker(page);
        // A number is typed but no row is tapped, so submit must refuse with a toast and start
        // nothing.
        picker.input_field.setText("081234567890");
        picker.submit_button.performClick();
        assertEquals("Pilih nominal terlebih dahulu", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aPointBeyondTheDeliveryRangeCannotBePicked() throws Exception {
        ShopTesting.signInSeedUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryMapActivity.class)
                .putExtra("max_km", 3).putExtra("min_km", 2).putExtra("min_harga", 5000).putExtra("harga_km", 2000)
                .putExtra("lat_client", -6.9218d).putExtra("lng_client", 107.6071d);
        DeliveryMapActivity map = Robolectric.buildActivity(DeliveryMapActivity.class, intent).setup().get();
        ShopTesting.routeToPickedPoint(map);
        assertEquals("Jarak maksimal pengiriman yaitu 3km.", map.errorText.getText().toString());
        // The pick button is hidden as well, so the out-of-range point cannot be returned.
        assertEquals(View.GONE, map.pickLocationButton.getVisibility());
    }
}
