/*
 * Robolectric tests that follow an order from the order page, from a shop web page's receipt link
 * and from the shop's HTML receipt screen, all against a local shop server. They check the receipt
 * picture handed to the image viewer, the text sent to a paired Bluetooth printer and the HTML
 * receipt. Each test gets a fresh server in startServer and loses it in stopServer, so data edited
 * through server.shop() lasts only for that test. Most tests open an order with orderPage, load it
 * with load, then poll with receiptPicture until the viewer's intent appears. priceEditor adds a
 * step before printing: it ticks and prices the first product line.
 */
package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.printing.PrintTask;

import co.zalnevex.AKUN.CHAT.ImageViewerActivity;
import co.zalnevex.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksi;
import co.zalnevex.RIWAYAT_TRANSAKSI.KOSTUM_TRANSAKSI.KostumCetakStruk;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import receipt.OrderGroup;
import receipt.PrintDialogFragment;
import receipt.PrintReceipt;
import receipt.TransactionDetailDialog;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class PrintTest {

    /**
     * The running shop server; tests edit its data through server.shop() before the app requests
     * it, so the app sees the edited rows.
     */
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for every test keeps one test's edits to the shop data out of the next.
        server = ShopTesting.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }



    /**
     * Signs in the seed user first, because setup() creates and resumes the page at once and the
     * page loads the order named by the nomor_pembayaran extra.
     */
    private static DetailTransaksi orderPage(String nomor) {
        ShopTesting.signInSeedUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailTransaksi.class).putExtra("nomor_pembayaran", nomor);
        return Robolectric.buildActivity(DetailTransaksi.class, intent).setup().get();
    }

    /** What the order page's print buttons and the receipt link (akun?cetak_struk) do: load the order. */
    private static TransactionDetailDialog load(DetailTransaksi a, String nomor, boolean editPrices) {
        // editPrices true leads to the price editor fragment tagged edit_harga_struk, as
        // priceEditor uses it; false goes straight on to the receipt picture, as printReceipt uses
        // it.
        TransactionDetailDialog loading = new TransactionDetailDialog(a, nomor, editPrices);
        loading.show();
        loading.loadDetail();
        return loading;
    }

    /**
     * Chains orderPage, load without price editing and receiptPicture, and returns the intent that
     * opens the image viewer.
     */
    private static Intent printReceipt(String nomor) throws Exception {
        DetailTransaksi a = orderPage(nomor);
        load(a, nomor, false);
        return receiptPicture(a);
    }

    private static Intent receiptPicture(android.app.Activity a) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals; it
        // carries the found intent out of waitFor.
        Intent[] viewer = new Intent[1];
        ShopTesting.waitFor("the receipt picture", () -> {
            ShopTesting.idle();
            // Each poll idles first so pending work can start its activity, then drains every
            // queued started intent and keeps the last one aimed at ImageViewerActivity, skipping
            // all others.
            for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
                // Implicit intents have no component, so the null check comes before the class
                // name is read.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(ImageViewerActivity.class.getName())) {
                    viewer[0] = i;
                }
            }
            return viewer[0] != null;
        });
        return viewer[0];
    }

    @Test
    public void aPaidOrdersReceiptIsDrawnWithTheTemplateForItsProducts() throws Exception {
        Intent viewer = printReceipt("1002");
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // isstruk marks receipt mode, and "url" is a file path: a non-empty file there shows the
        // picture was written.
        assertTrue(viewer.getBooleanExtra("isstruk", false));
        assertTrue(new File(viewer.getStringExtra("url")).length() > 0);
        assertEquals("1002", ((PrintReceipt) viewer.getSerializableExtra("data_printing")).paymentNumber);
        // Clothes are neither PLN, pulsa nor vouchers: the stock "other" template (Umum).
        assertEquals("Umum", ((OrderGroup) viewer.getSerializableExtra("template_data")).displayName);
    }

    @Test
    public void aTemplateTheShopNamesByItsIdIsTheOneUsed() throws Exception {
        // The stock templates under the ids the shop gave them: "other" names Voucher by its id.
        org.json.JSONObject struk = ReflectionHelpers.<org.json.JSONObject>getField(server.shop(), "db").optJSONObject("struk");
        // Gives the four stock templates the ids 21 to 24 in order, so the template at index 2
        // gets 23, the id that config_bawaan's "other" entry then names.
        for (int i = 0; i < 4; i++) {
            struk.optJSONArray("bawaan").optJSONObject(i).put("id_template", String.valueOf(21 + i));
        }
        struk.optJSONObject("config_bawaan").put("other", 23);
        assertEquals("Voucher", ((OrderGroup) printReceipt("1002").getSerializableExtra("template_data")).displayName);
    }

    @Test
    public void theReceiptLinkOfAShopPageDrawsTheOrdersReceipt() throws Exception {
        ShopTesting.signInSeedUser();
        // Takes the first Lunas (paid) order in the server data instead of hard-coding its number.
        String nomor = server.shop().all("transaksi", "status_bayar", "Lunas").get(0).optString("nomor_pembayaran");
        KostumPage page = Robolectric.buildActivity(KostumPage.class, new Intent(RuntimeEnvironment.getApplication(), KostumPage.class).putExtra("id_page", "1")).setup().get();
        // Calls the web view client as a tapped link would, with the shop's domain from
        // GetDomainName followed by the akun receipt path and the order number.
        page.webViewClient.shouldOverrideUrlLoading(page.webView, new GetDomainName(page).getNewWebsiteUrl() + "/akun?page=cetak_struk&nomor_pembayaran=" + nomor);
        assertEquals(nomor, ((PrintReceipt) receiptPicture(page).getSerializableExtra("data_printing")).paymentNumber);
    }

    @Test
    public void theReceiptViewerPrintsOnThePairedBluetoothPrinter() throws Exception {
        Intent intent = printReceipt("1002");
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        // A bonded device built on the shadow; its name is what the printer list shows, and its
        // class is set through BluetoothClass's int constructor, which is reached by reflection.
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("RPP02N");
        shadowOf(printer).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.Major.IMAGING | 0x80)));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        // Counts earlier prints first, so the check below looks for exactly one new text whatever
        // ran before in the same JVM.
        int before = PrintTask.printed().size();
        // Grants both runtime permissions up front so the print path does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        assertTrue(shadowOf(viewer).getOptionsMenu().findItem(R.id.struk_print).isVisible());
        shadowOf(viewer).clickMenuItem(R.id.struk_print);
        ListView[] list = new ListView[1];
        ShopTesting.waitFor("the printer list", () -> {
            ShopTesting.idle();
            // the order page behind may still show its own dialogs, so look through all of them
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getListView() != null) {
                    list[0] = ((AlertDialog) d).getListView();
                }
            }
            return list[0] != null;
        });
        ListView printers = list[0];
        assertEquals("RPP02N", printers.getAdapter().getItem(0).toString());
        // Clicks the first row with its own view, position 0 and id 0, as a tap on the only bonded
        // printer would.
        printers.performItemClick(printers.getAdapter().getView(0, null, printers), 0, 0);
        List<String> printed = PrintTask.printed();
        assertEquals(before + 1, printed.size());
        // The newest entry is the one this click printed.
        String text = printed.get(printed.size() - 1);
        assertTrue(text, text.contains("#1002") && text.contains("Kaos Polos (Putih L)"));
    }

    /** The price editor of order 1002's receipt, its line ticked and priced 99000. */
    private static PrintDialogFragment priceEditor(DetailTransaksi a) throws Exception {
        // true here asks for the price editor instead of a direct receipt.
        load(a, "1002", true);
        ShopTesting.waitFor("the price editor", () -> a.getSupportFragmentManager().findFragmentByTag("edit_harga_struk") != null);
        PrintDialogFragment editor = (PrintDialogFragment) a.getSupportFragmentManager().findFragmentByTag("edit_harga_struk");
        // Idles so the fragment's input rows are built before the first checkbox and price field
        // are touched.
        ShopTesting.idle();
        // The user ticks the products to print and sets their prices.
        ((android.widget.CheckBox) editor.checkInputs.get(0)).performClick();
        ((EditText) editor.inputs.get(0)).setText("99000");
        return editor;
    }

    @Test
    public void editedPricesAndTheShopNameGoOnTheReceipt() throws Exception {
        DetailTransaksi a = orderPage("1002");
        PrintDialogFragment editor = priceEditor(a);
        editor.inputNamaToko.setText("Toko Budi");
        editor.buttonPrint.performClick();
        PrintReceipt receipt = (PrintReceipt) receiptPicture(a).getSerializableExtra("data_printing");
        assertEquals("Toko Budi", receipt.storeName);
        // The typed text "99000" arrives in the receipt as the Integer 99000.
        assertEquals(Integer.valueOf(99000), receipt.items.get(0).price);
    }

    @Test
    public void theShopsHtmlReceiptShowsTheOrder() throws Exception {
        ShopTesting.signInSeedUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KostumCetakStruk.class).putExtra("nomor_pembayaran", "1002");
        KostumCetakStruk page = Robolectric.buildActivity(KostumCetakStruk.class, intent).setup().get();
        WebView web = page.findViewById(R.id.kostum_transaksi_factur);
        // Waits until the WebView has been given content through loadDataWithBaseURL; its data
        // string is read next.
        ShopTesting.waitFor("the receipt page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The page embeds the order as JSON, so the totals are matched as JSON text; 120000 is the
        // server order's total_bayar.
        assertTrue(html, html.contains("Struk #1002") && html.contains("Kaos Polos (Putih L)") && html.contains("\"total_bayar\":120000"));
        // The template is kept for the next receipt.
        DatabaseHelper cache = new DatabaseHelper(page);
        // A version of 1 stored under html_struk shows the template was cached locally for the
        // next receipt.
        assertEquals(Integer.valueOf(1), cache.getVersion("html_struk"));
        cache.close();
    }

    @Test
    public void theShopsHtmlReceiptShowsTheEditedPricesWithoutShipping() throws Exception {
        // With override_struk on, the print button opens the HTML receipt screen instead of the
        // picture; openApp runs afterwards so the app reads the changed setting.
        server.shop().setting().optJSONObject("setting_aplikasi").put("override_struk", true);
        ShopTesting.openApp();
        DetailTransaksi a = orderPage("1002");
        PrintDialogFragment editor = priceEditor(a);
        // Unticking shipping makes ongkos_kirim 0, so total_bayar becomes the edited price alone:
        // 99000 + 0 = 99000.
        editor.checkOngkir.setChecked(false);
        editor.buttonPrint.performClick();
        // Builds the receipt screen from the intent that the print button started on the order
        // page.
        KostumCetakStruk page = Robolectric.buildActivity(KostumCetakStruk.class, shadowOf(a).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.kostum_transaksi_factur);
        ShopTesting.waitFor("the receipt page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("\"total_harga\":99000") && html.contains("\"ongkos_kirim\":0") && html.contains("\"total_bayar\":99000"));
    }

    @Test
    public void anotherUsersOrderGivesNoReceipt() throws Exception {
        // Moves order 1001 to user 2 on the server, so the seed user's request for it is refused,
        // while the page itself is opened on their own order 1002.
        server.shop().find("transaksi", "nomor_pembayaran", "1001").put("id_user", "2");
        DetailTransaksi a = orderPage("1002");
        load(a, "1001", false);
        // Passes only when the refusal toast appears.
        ShopTesting.waitFor("the refusal", () -> "Transaksi tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()));
    }
}
