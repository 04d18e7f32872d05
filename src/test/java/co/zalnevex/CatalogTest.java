/*
 * Covers browsing and buying in Robolectric against a fresh shop server for each test. This
 * includes search with sorting and paging, categories, and the native Detail_Barang and
 * template-driven KostumDetailProduk product pages. It also covers custom pages and their links,
 * the explore tab, shipping costs, vouchers and points. Only tests that need a user call
 * signInSeedUser, and tests that change shop settings call openApp after the change. Activities
 * start with one string extra through start(). Tests then wait for text found by
 * ShopTesting.screen before acting, because content arrives from the server. Screens that a tap
 * starts are read back from the shadow's intent queue, since Robolectric does not launch them.
 */
package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.home.ExploreFragment;
import app.transaction.ProductItem;

import co.zalnevex.AKUN.ListHalamanActivity;
import co.zalnevex.AKUN.VOUCHER.PromoActivity;
import co.zalnevex.AUTH.LoginActivity;
import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.PRODUK.Detail_Barang;
import co.zalnevex.PRODUK.KostumDetailProduk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopTesting.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Names the class in the Intent, adds a single string extra, and runs the activity to the
     * resumed, visible state.
     */
    private static <T extends Activity> T start(Class<T> type, String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(extra, value);
        return Robolectric.buildActivity(type, intent).setup().get();
    }


    /**
     * btnFavorite gaining a listener is taken as the sign that the product has loaded, so later
     * clicks on the page's buttons reach their handlers.
     */
    private static Detail_Barang productPage(String id) throws Exception {
        Detail_Barang page = start(Detail_Barang.class, "id_barang", id);
        ShopTesting.waitFor("the product page", () -> page.findViewById(R.id.btnFavorite).hasOnClickListeners());
        return page;
    }

    // ---- jobs

    @Test
    public void searchShowsTheMatchingProductsAndSortsThemByPrice() throws Exception {
        // The one-letter query "k" matches several seed products at once.
        CariActivity search = start(CariActivity.class, "query", "k");
        ShopTesting.waitFor("the search results", () -> ShopTesting.screen(search).contains("Keripik Singkong"));
        assertTrue(ShopTesting.screen(search).containsAll(List.of("Kaos Polos", "Kemeja Flanel", "Rp15.000")));
        // Sort "Harga Tertinggi": the dearest product comes first.
        search.findViewById(R.id.batal).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = dialog.findViewById(R.id.option_dlg_list_view);
        // Picks position 3 of the sort options, then the OK button applies it.
        choices.performItemClick(null, 3, 3);
        ((Button) dialog.findViewById(R.id.option_dlg_btn_ok)).performClick();
        ShopTesting.waitFor("the sorted results", () -> ShopTesting.screen(firstRow(search.recyclerView)).contains("Kemeja Flanel"));
    }

    @Test
    public void scrollingToTheEndOfTheSearchResultsLoadsTheNextPage() throws Exception {
        // Adds ten products with "Kaos" in the name, ids 101 to 110 and prices 40001 to 40010. The
        // asserts show eleven matches for "kaos" in all: ten on the first page, and Kaos Motif 10
        // alone on the next page.
        for (int i = 1; i <= 10; i++) {
            server.shop().table("produk").put(new JSONObject().put("id_barang", String.valueOf(100 + i))
                    .put("nama_barang", "Kaos Motif " + i).put("id_kategori", "2").put("harga_barang", 40000 + i)
                    .put("stok_barang", 5).put("dihapus", 0));
        }
        CariActivity search = start(CariActivity.class, "query", "kaos");
        // A count of 10 is the full first page, before any loading row is appended.
        ShopTesting.waitFor("the first page", () -> search.adapter != null && search.adapter.getItemCount() == 10);
        // Scrolling the outer scroll view to its child's full height brings the end of the list
        // into view.
        search.scrollView.scrollTo(0, search.scrollView.getChildAt(0).getHeight());
        // The next page is asked for shortly after the list end shows its loading row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        // A count of 11 alone could be the loading row, which is null in items. The non-null check
        // waits for the real product.
        ShopTesting.waitFor("the second page", () -> search.adapter.getItemCount() == 11 && search.adapter.items.get(10) != null);
        assertEquals("Kaos Motif 10", ((ProductItem) search.adapter.items.get(10)).name);
    }

    @Test
    public void aSearchResultGoesIntoTheCartFromItsCartButton() throws Exception {
        ShopTesting.signInSeedUser();
        // The shop's advanced settings show the cart button ("ker") on product cards.
        server.shop().setting().optJSONObject("setting_aplikasi").optJSONObject("pengaturan_lanjutan").put("aksi", new JSONObject().put("ker", true));
        ShopTesting.openApp();
        CariActivity search = start(CariActivity.class, "query", "kemeja");
        ShopTesting.waitFor("the search results", () -> ShopTesting.screen(search).contains("Kemeja Flanel"));
        // With the "ker" action on, R.id.delete in a product card is the cart button.
        firstRow(search.recyclerView).findViewById(R.id.delete).performClick();
        // Cart ids join the user, product and variant ids, as with 1112 below. User 1 and product
        // 2 with no variant give 12.
        ShopTesting.waitFor("the cart", () -> server.shop().find("keranjang", "id_cart", "12") != null);
    }

    private static View firstRow(RecyclerView list) {
        // Idles for 20 ms so pending layout fills the list. With no rows it returns the list
        // itself, so screen() reads an empty view instead of failing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.getChildCount() == 0 ? list : list.getChildAt(0);
    }

    @Test
    public void categoryShowsItsProductsAndSubcategories() throws Exception {
        KategoriActivity category = start(KategoriActivity.class, "id_kategori", "1");
        ShopTesting.waitFor("the category", () -> ShopTesting.screen(category).contains("Kemeja Flanel"));
        // The sub-category Kaos and its product; the out of stock Topi Baseball is left out.
        assertTrue(ShopTesting.screen(category).containsAll(List.of("Kaos", "Kaos Polos", "Rp120.000")));
        assertFalse(ShopTesting.screen(category).contains("Topi Baseball"));
        // A tap on the sub-category opens its own page.
        RecyclerView subcategories = category.findViewById(R.id.layout_list_kategoriKategori);
        subcategories.getChildAt(0).findViewById(R.id.cardView2).performClick();
        // The next started intent is read right after the click without any wait, since the page
        // starts it during the click.
        Intent opened = shadowOf(category).getNextStartedActivity();
        assertEquals(KategoriActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("id_kategori"));
    }

    @Test
    public void productPageShowsTheProductAndCopiesItsLink() throws Exception {
        ShopTesting.openApp();
        Detail_Barang page = productPage("2");
        assertTrue(ShopTesting.screen(page).containsAll(List.of("Kemeja Flanel", "Rp120.000", "8 produk", "KF-02")));
        // Share, then "Copy link produk": the shop's link to this product is on the clipboard.
        page.findViewById(R.id.btn_share).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 of the share options copies the link, which ends with the product's slug and
        // id.
        options.performItemClick(null, 1, 1);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("?produk=kemeja-flanel-2"));
    }

    @Test
    public void productDescriptionShowsTheProductsPhotoInItsPhotoSlot() throws Exception {
        // The {{foto_produk_1}} placeholder must be replaced by the product's first photo URL,
        // which ends in img/kemeja.png.
        server.shop().product("2").put("deskripsi_panjang", "<p>Flanel tebal.</p><img src=\"{{foto_produk_1}}\">");
        Detail_Barang page = productPage("2");
        String html = shadowOf(page.descWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("img/kemeja.png\">"));
    }

    @Test
    public void templateProductPageFillsTheShopsTemplateWithTheProduct() throws Exception {
        KostumDetailProduk page = start(KostumDetailProduk.class, "id_barang", "2");
        // The action bar title showing the product name marks the template as filled.
        ShopTesting.waitFor("the product page", () -> "Kemeja Flanel".contentEquals(page.getSupportActionBar().getTitle()));
        String html = shadowOf(page.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3>Kemeja Flanel</h3>") && html.contains("Stok 8"));
        // The template is kept for the next visit.
        assertEquals("1", page.getSharedPreferences("html", Context.MODE_PRIVATE).getString("versi_html_produk", ""));
    }

    @Test
    public void templateProductPageLinksPutTheChosenVariantInTheCartAndBuyIt() throws Exception {
        ShopTesting.signInSeedUser();
        KostumDetailProduk page = start(KostumDetailProduk.class, "id_barang", "1");
        ShopTesting.waitFor("the product page", () -> "Kaos Polos".contentEquals(page.getSupportActionBar().getTitle()));
        // Both links use the site's product path and differ only in the aksi value, cart or beli.
        String link = new GetDomainName(page).getNewWebsiteUrl() + "/produk/kaos-polos-1?aksi=";
        // The page's cart link asks for the variant first.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(page.webView, link + "cart"));
        Dialog order = ShadowDialog.getLatestDialog();
        ((Spinner) order.findViewById(R.id.order_dlg_option_spinner)).setSelection(1);
        order.findViewById(R.id.order_dlg_confirm_button).performClick();
        ShopTesting.waitFor("the cart row", () -> server.shop().find("keranjang", "id_cart", "1112") != null);
        assertEquals("12", server.shop().find("keranjang", "id_cart", "1112").optString("id_varian"));
        // Its buy link takes the variant and quantity to checkout.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(page.webView, link + "beli"));
        View buy = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((Spinner) buy.findViewById(R.id.variantSpinner)).setSelection(1);
        ((EditText) buy.findViewById(R.id.quantity)).setText("2");
        // button1 confirms the buy dialog, and checkout receives the quantity and the variant as
        // string extras.
        buy.findViewById(R.id.button1).performClick();
        Intent checkout = shadowOf(page).getNextStartedActivity();
        assertEquals("2", checkout.getStringExtra("jumlah_item"));
        assertEquals("12", checkout.getStringExtra("varian"));
    }

    @Test
    public void aBarcodeRangeLinkTakesEachCodeOfTheRangeToCheckout() throws Exception {
        KostumDetailProduk page = start(KostumDetailProduk.class, "id_barang", "1");
        ShopTesting.waitFor("the product page", () -> "Kaos Polos".contentEquals(page.getSupportActionBar().getTitle()));
        // The last five digits count up from 00099 to 00101.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(page.webView, new GetDomainName(page).getNewWebsiteUrl()
                + "/produk/kaos-polos-1?list_catatan_barcode_awal=8990000099&list_catatan_barcode_akhir=8990000101"));
        Intent checkout = shadowOf(page).getNextStartedActivity();
        // The range is inclusive at both ends, and each code keeps its ten-digit width as 00099
        // rolls over to 00100.
        assertEquals(List.of("8990000099", "8990000100", "8990000101"), checkout.getStringArrayListExtra("list_bulk"));
    }

    @Test
    public void cekOngkirShowsTheCouriersCostsToTheMainAddress() throws Exception {
        ShopTesting.signInSeedUser();
        ShopTesting.openApp();
        Detail_Barang page = productPage("2");
        page.findViewById(R.id.klik_ongkir).performClick();
        // Idles so that the CEK_ONGKIR dialog fragment is committed before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment shipping = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("CEK_ONGKIR");
        View dialog = shipping.requireView();
        ShopTesting.waitFor("the main address", () -> ShopTesting.screen(dialog).contains("Coblong"));
        dialog.findViewById(R.id.ship_frag_submit_button).performClick();
        // Bandung to Bandung, 400 g: JNE REG at the city rate.
        ShopTesting.waitFor("the costs", () -> dialog.findViewById(R.id.ship_frag_shipping_layout).getVisibility() == View.VISIBLE);
        assertTrue(ShopTesting.screen(dialog).toString().contains("JNE - REG. Rp8.000"));
    }

    @Test
    public void buyNowTakesTheQuantityToCheckout() throws Exception {
        ShopTesting.signInSeedUser();
        Detail_Barang page = productPage("2");
        page.findViewById(R.id.btnBeli).performClick();
        // The buy dialog is read through its window's decor view, which holds quantity and
        // button1.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.quantity)).setText("2");
        dialog.findViewById(R.id.button1).performClick();
        Intent checkout = shadowOf(page).getNextStartedActivity();
        // From the plain buy dialog, the product id goes to checkout as id_barang next to the
        // quantity.
        assertEquals("2", checkout.getStringExtra("id_barang"));
        assertEquals("2", checkout.getStringExtra("jumlah_item"));
    }

    @Test
    public void plusOnAnEmptyQuantityLeavesTheOrderDialogOpen() throws Exception {
        ShopTesting.signInSeedUser();
        Detail_Barang page = productPage("2");
        page.findViewById(R.id.btnBeli).performClick();
        Dialog order = ShadowDialog.getLatestDialog();
        ((EditText) order.findViewById(R.id.quantity)).setText("");
        View plus = order.findViewById(R.id.plus);
        // Sends touch events rather than performClick, matching how the quantity buttons are
        // driven in the cart tests. An empty quantity must not close the dialog.
        plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(order.isShowing());
    }

    /** The page of a product bought for many phone numbers at once, its Beli dialog open. */
    private Detail_Barang bulkProductBought() throws Exception {
        // setting_barang is a JSON string describing a digital product with a numeric input
        // captioned "Nomor HP". is_bulk lets one purchase carry several codes.
        server.shop().product("3").put("setting_barang", "{\"digital\":{\"caption\":\"Nomor HP\",\"tipe_input\":\"angka\",\"is_bulk\":true}}");
        ShopTesting.signInSeedUser();
        Detail_Barang page = productPage("3");
        page.findViewById(R.id.btnBeli).performClick();
        return page;
    }

    @Test
    public void aCodeListProductTakesTheCodesTypedOneByOneToCheckout() throws Exception {
        Detail_Barang page = bulkProductBought();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // the product's own input ("Nomor HP") stays for a plain purchase
        assertTrue(dialog.findViewById(R.id.et).isShown());
        // The switch shows the bulk entry, while the product's own input stays available for a
        // plain purchase.
        dialog.findViewById(R.id.preOrderSwitch).performClick();
        // "Isi kode satu per satu", a code in the first field, another in an added one.
        ((RadioGroup) dialog.findViewById(R.id.modeGroup)).getChildAt(1).performClick();
        // buttonConfirm adds a code field to notes. The two code fields end up at children 1 and
        // 3, with other views between them, and each field's EditText is its first child.
        dialog.findViewById(R.id.buttonConfirm).performClick();
        ViewGroup notes = dialog.findViewById(R.id.notes);
        ((EditText) ((ViewGroup) notes.getChildAt(1)).getChildAt(0)).setText("081211110001");
        ((EditText) ((ViewGroup) notes.getChildAt(3)).getChildAt(0)).setText("081211110002");
        dialog.findViewById(R.id.button1).performClick();
        Intent checkout = shadowOf(page).getNextStartedActivity();
        assertEquals("3", checkout.getStringExtra("id_barang"));
        // The codes reach checkout in the order they were typed.
        assertEquals(List.of("081211110001", "081211110002"), checkout.getStringArrayListExtra("list_bulk"));
    }

    @Test
    public void aCodeRangeCountsOnAcrossAThousandInItsLastFiveDigits() throws Exception {
        Detail_Barang page = bulkProductBought();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.preOrderSwitch).performClick();
        // "Kode berurutan": the first and the last code of the range.
        ((EditText) dialog.findViewById(R.id.minCode)).setText("081211100998");
        ((EditText) dialog.findViewById(R.id.maxCode)).setText("081211101001");
        dialog.findViewById(R.id.button1).performClick();
        Intent checkout = shadowOf(page).getNextStartedActivity();
        // Only the last five digits count on: 00998 to 01001 gives four codes, passing from 00999
        // to 01000 while the leading digits stay the same.
        assertEquals(List.of("081211100998", "081211100999", "081211101000", "081211101001"), checkout.getStringArrayListExtra("list_bulk"));
    }

    @Test
    public void addToCartWithAVariantPutsThatVariantInTheCart() throws Exception {
        ShopTesting.signInSeedUser();
        Detail_Barang page = productPage("1");
        // On this page btnFavorite adds to the cart. For a product with variants it first opens
        // the order dialog.
        page.findViewById(R.id.btnFavorite).performClick();
        Dialog order = ShadowDialog.getLatestDialog();
        Spinner variants = order.findViewById(R.id.order_dlg_option_spinner);
        variants.setSelection(1);
        // Idles after the selection so the dialog updates for the chosen variant before its
        // visibility is checked.
        ShopTesting.idle();
        // Its variants have no options: no chips, but the variant picker stays.
        assertTrue(variants.isShown());
        order.findViewById(R.id.order_dlg_confirm_button).performClick();
        // the cart row of user 1, product 1, variant 12
        ShopTesting.waitFor("the cart row", () -> server.shop().find("keranjang", "id_cart", "1112") != null);
        assertEquals("12", server.shop().find("keranjang", "id_cart", "1112").optString("id_varian"));
    }

    @Test
    public void pageListOpensACategoryPage() throws Exception {
        ListHalamanActivity pages = Robolectric.buildActivity(ListHalamanActivity.class).setup().get();
        ShopTesting.waitFor("the pages", () -> ShopTesting.screen(pages).contains("Kategori Pakaian"));
        assertTrue(ShopTesting.screen(pages).contains("Tentang Kami"));
        RecyclerView list = pages.findViewById(R.id.recyclerHalaman);
        // Row 1 is the Kategori Pakaian page, and its card opens category 1.
        list.getChildAt(1).findViewById(R.id.notificationCard).performClick();
        Intent opened = shadowOf(pages).getNextStartedActivity();
        assertEquals(KategoriActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("id_kategori"));
    }

    @Test
    public void pageListLinksToTheExploreAndOrdersTabsOpenThemOnTheDashboard() throws Exception {
        ShopTesting.signInSeedUser();
        ShopTesting.openApp();
        ActivityController<Dashboard_New> home = Robolectric.buildActivity(Dashboard_New.class).setup();
        BottomNavigationView tabs = home.get().findViewById(R.id.bottom_navigation);
        // Four tabs show that the dashboard has loaded its menu. The selected id is read from this
        // same view later.
        ShopTesting.waitFor("the tabs", () -> tabs.getMenu().size() == 4);
        // Links built from the site URL are the ones the dashboard maps to its own tabs.
        String site = new GetDomainName(home.get()).getSiteUrl();
        server.shop().table("halaman").put(new JSONObject().put("id_page", "8").put("nama_page", "Semua Kategori").put("tipe", "url")
                .put("isi_page", "").put("isi_lainnya", site + "kategori"))
                .put(new JSONObject().put("id_page", "9").put("nama_page", "Pesanan Saya").put("tipe", "url")
                .put("isi_page", "").put("isi_lainnya", site + "user?page=transaksi"));
        ListHalamanActivity pages = Robolectric.buildActivity(ListHalamanActivity.class).setup().get();
        ShopTesting.waitFor("the pages", () -> ShopTesting.screen(pages).contains("Pesanan Saya"));
        RecyclerView list = pages.findViewById(R.id.recyclerHalaman);
        // "kategori" is the explore tab (Jelajah), the user's orders the Transaksi tab.
        list.getChildAt(3).findViewById(R.id.notificationCard).performClick();
        // Passes the link to the dashboard through newIntent, as for a dashboard that is already
        // open, and the dashboard switches tab.
        home.newIntent(shadowOf(pages).getNextStartedActivity());
        assertEquals("Jelajah", tabs.getMenu().findItem(tabs.getSelectedItemId()).getTitle().toString());
        list.getChildAt(4).findViewById(R.id.notificationCard).performClick();
        home.newIntent(shadowOf(pages).getNextStartedActivity());
        assertEquals("Transaksi", tabs.getMenu().findItem(tabs.getSelectedItemId()).getTitle().toString());
    }

    @Test
    public void customPageShowsTheAdminsTextPage() throws Exception {
        KostumPage page = start(KostumPage.class, "id_page", "1");
        ShopTesting.waitFor("the page", () -> "Tentang Kami".contentEquals(page.getSupportActionBar().getTitle()));
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("Toko pakaian dan camilan."));
    }

    @Test
    public void aShopSiteLinkInAPageOpensTheAppsOwnScreens() throws Exception {
        ShopTesting.signInSeedUser();
        KostumPage page = start(KostumPage.class, "id_page", "1");
        String site = new co.zalnevex.GetDomainName(page).getNewWebsiteUrl();
        // A true return means the app took over the link. The product path opens the product with
        // id_barang 1, and the cart path opens KeranjangBelanja.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(page.webView, site + "/produk/kaos-polos-1"));
        assertEquals("1", shadowOf(page).getNextStartedActivity().getStringExtra("id_barang"));
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(page.webView, site + "/cart"));
        assertEquals(co.zalnevex.KONFIRMASI.KeranjangBelanja.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPageGivesTheStoresKeyInItsUserAgentOnlyToTheShopsOwnSite() throws Exception {
        ShopTesting.openApp();
        KostumPage page = start(KostumPage.class, "id_page", "1");
        // The store's API key appears in the user agent wrapped in three parentheses on each side.
        String key = "(((" + server.shop().setting().optString("api_key_store") + ")))";
        assertTrue(page.webView.getSettings().getUserAgentString().contains(key));
        // A link to another site is loaded in the page, without the key.
        assertFalse(page.webViewClient.shouldOverrideUrlLoading(page.webView, "https://example.org/berita"));
        // Following an outside link removes the key from the user agent, and the next shop link
        // below puts it back.
        assertFalse(page.webView.getSettings().getUserAgentString().contains(key));
        page.webViewClient.shouldOverrideUrlLoading(page.webView, new GetDomainName(page).getNewWebsiteUrl() + "/halaman-promo");
        assertTrue(page.webView.getSettings().getUserAgentString().contains(key));
    }

    @Test
    public void customActionPageOpensItsScreenInsteadOfItself() throws Exception {
        // A new_kostum page carries an action number in isi_lainnya. With 13 the page starts
        // ListHalamanActivity and finishes itself.
        server.shop().table("halaman").put(new JSONObject().put("id_page", "9").put("nama_page", "Semua Halaman")
                .put("tipe", "new_kostum").put("isi_page", "").put("isi_lainnya", "13"));
        KostumPage page = start(KostumPage.class, "id_page", "9");
        ShopTesting.waitFor("the action", page::isFinishing);
        assertEquals(ListHalamanActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exploreTabShowsTheShopsExploreSections() throws Exception {
        // Adds two explore sections: a flash sale of product 1 that ends far in the future, and a
        // digital section for product 3 with a top margin setting.
        server.shop().table("tampilan_jelajah").put(new JSONObject().put("tipe", "flashsale").put("nama_tampilan", "Flash Sale")
                .put("produk", new JSONArray().put("1")).put("tgl_flash", "2099-01-01 00:00:00"))
                .put(new JSONObject().put("tipe", "digital").put("nama_tampilan", "Camilan").put("caption", "Nomor HP")
                .put("produk", new JSONArray().put("3")).put("data_setting", new JSONObject().put("jarak_atas", 8)));
        Dashboard_New dashboard = Robolectric.buildActivity(Dashboard_New.class).setup().get();
        BottomNavigationView tabs = dashboard.findViewById(R.id.bottom_navigation);
        // Menu index 1 is the explore tab.
        tabs.setSelectedItemId(tabs.getMenu().getItem(1).getItemId());
        // The seed's explore page: products by top category, first Pakaian with its Kemeja Flanel.
        ShopTesting.waitFor("the explore tab", () -> explore(dashboard) != null && ShopTesting.screen(explore(dashboard).requireView()).contains("Kemeja Flanel"));
        assertTrue(ShopTesting.screen(explore(dashboard).requireView()).containsAll(List.of("Pakaian", "Rp120.000")));
        // Further down, the flash sale with its product; at the end, a digital product with its
        // price and the input that opens its order dialog.
        explore(dashboard).recyclerView.scrollToPosition(3);
        ShopTesting.waitFor("the flash sale", () -> ShopTesting.screen(explore(dashboard).requireView()).containsAll(List.of("Flash Sale", "Kaos Polos")));
        explore(dashboard).recyclerView.scrollToPosition(4);
        ShopTesting.waitFor("the digital product", () -> ShopTesting.screen(explore(dashboard).requireView()).containsAll(List.of("Keripik Singkong", "Rp15.000")));
        // tvMsg belongs to the digital section, and clicking it opens the order dialog under the
        // kostum_dialog tag.
        explore(dashboard).requireView().findViewById(R.id.tvMsg).performClick();
        ShopTesting.waitFor("the order dialog", () -> dashboard.getSupportFragmentManager().findFragmentByTag("kostum_dialog") != null);
    }

    private static ExploreFragment explore(Dashboard_New dashboard) {
        // Returns the first ExploreFragment that has a view, or null while the tab is not built
        // yet. Waits call this again on each poll.
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExploreFragment && f.getView() != null) {
                return (ExploreFragment) f;
            }
        }
        return null;
    }

    @Test
    public void redeemingAVoucherWithPointsGivesItToTheUser() throws Exception {
        ShopTesting.signInSeedUser();
        ShopTesting.openApp();
        PromoActivity promo = start(PromoActivity.class, "halaman", "redeem");
        // The voucher must not be listed before the redeem. Redeeming then costs 100 of the seed's
        // 250 points, leaving 150.
        assertFalse(ShopTesting.screen(promo).contains("Hemat 10%"));
        openRedeem(promo).requireView().findViewById(R.id.btn_redeem).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShopTesting.waitFor("the redeem", () -> "Voucher berhasil diredeem".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(150, server.shop().user("1").optInt("poin"));
        assertEquals("2", server.shop().all("voucher_saya", "id_user", "1").get(0).optString("id_voucher"));
    }

    @Test
    public void pointHistoryShowsTheBalanceAndConvertsPointsToBalance() throws Exception {
        ShopTesting.signInSeedUser();
        ShopTesting.openApp();
        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class).setup().get();
        shadowOf(promo).clickMenuItem(133);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment history = (DialogFragment) promo.getSupportFragmentManager().findFragmentByTag("lihat_poin");
        ShopTesting.waitFor("the balance", () -> ShopTesting.screen(history.requireView()).contains("250"));
        // Convert 100 points: Rp10.000 more balance, 150 points left.
        View convertTab = history.requireView().findViewById(R.id.layout_info);
        assertEquals(java.util.List.of("Convert Poin"), ShopTesting.texts(convertTab));
        convertTab.performClick();
        Dialog convert = ShadowDialog.getLatestDialog();
        ((EditText) convert.findViewById(R.id.poinInput)).setText("100");
        convert.findViewById(R.id.ggLoginBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The convert dialog closes once the server has answered.
        ShopTesting.waitFor("the conversion", () -> !convert.isShowing());
        assertEquals(150, server.shop().user("1").optInt("poin"));
        assertEquals(110000, server.shop().user("1").optInt("saldo"));
        // The history lists the conversion with the names of both.
        history.dismiss();
        shadowOf(promo).clickMenuItem(133);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment again = (DialogFragment) promo.getSupportFragmentManager().findFragmentByTag("lihat_poin");
        ShopTesting.waitFor("the conversion in the history", () -> ShopTesting.screen(again.requireView()).contains("Convert Poin ke Saldo"));
    }

    /** The redeem page of the first voucher for points in the open list. */
    private static DialogFragment openRedeem(PromoActivity promo) throws Exception {
        ShopTesting.waitFor("the vouchers for points", () -> ShopTesting.screen(promo).contains("Potongan Rp5.000"));
        // Takes the first visible RecyclerView with rows, here the voucher list, and opens its
        // first card.
        findList(promo.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.cardView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment redeem = (DialogFragment) promo.getSupportFragmentManager().findFragmentByTag("redeem");
        ShopTesting.waitFor("the voucher details", () -> ShopTesting.screen(redeem.requireView()).contains("POTONG5K"));
        return redeem;
    }

    /**
     * Searches depth-first in child order. A hidden or empty RecyclerView is not returned, but
     * because it is also a ViewGroup its own children are still searched.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE && ((RecyclerView) view).getChildCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- rules and error paths

    @Test
    public void searchWithoutHitsSaysTheKeywordWasNotFound() throws Exception {
        CariActivity search = start(CariActivity.class, "query", "sepatu");
        ShopTesting.waitFor("the not-found notice", () -> ShopTesting.screen(search).contains("Kata kunci 'sepatu' tidak ditemukan"));
    }

    @Test
    public void aGuestIsSentToLoginInsteadOfAddingToTheCart() throws Exception {
        Detail_Barang page = productPage("2");
        page.findViewById(R.id.btnFavorite).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The guest is sent to login, and no cart row exists for product 2.
        assertTrue(server.shop().all("keranjang", "id_barang", "2").isEmpty());
    }

    @Test
    public void tooFewPointsSayCannotRedeemAndTakeNothing() throws Exception {
        server.shop().user("1").put("poin", 50);
        ShopTesting.signInSeedUser();
        ShopTesting.openApp();
        PromoActivity promo = start(PromoActivity.class, "halaman", "redeem");
        openRedeem(promo).requireView().findViewById(R.id.btn_redeem).performClick();
        // The refusal is a dialog titled "Poin tidak cukup". The null filter checks the whole
        // voucher_saya table, so no user gets a voucher.
        assertEquals("Poin tidak cukup", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        assertEquals(50, server.shop().user("1").optInt("poin"));
        assertTrue(server.shop().all("voucher_saya", null, null).isEmpty());
    }

    @Test
    public void anOutOfStockProductSaysSoAndIsNotAddedToTheCart() throws Exception {
        ShopTesting.signInSeedUser();
        // Product 4 is out of stock in the seed data, so the page says so before any tap.
        Detail_Barang page = productPage("4");
        assertTrue(ShopTesting.screen(page).contains("Stok produk ini sedang kosong."));
        page.findViewById(R.id.btnFavorite).performClick();
        ShopTesting.waitFor("the refusal", () -> "Item gagal ditambahkan".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.shop().all("keranjang", "id_barang", "4").isEmpty());
    }
}
