/*
 * Robolectric tests for product reviews and shop testimonials against a local shop server, each
 * test starting signed in as the seed user with the app already opened. Helpers read the server's
 * ulasan rows for product 1, mark an order finished, open the product page until its reviews show
 * a given text, and find rows, dialog fragments by tag, the popup menu's first entry and clickable
 * buttons in the view tree. A test usually acts through the UI, polls the server with waitFor
 * until the write lands, then polls the screen until it shows the reload.
 */
package co.zalnevex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.tracking.ui.PlaceholderFragmentB;

import co.zalnevex.PRODUK.Detail_Barang;
import co.zalnevex.RIWAYAT_TRANSAKSI.ListTransaksiActivity;
import co.zalnevex.ULASAN.TestimoniActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import review.ReviewFragment;
import review.ReviewListFragment;
import review.TestimonialFragment;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test, so table edits stay within one test.
        server = ShopTesting.startServer();
        // Signs in before openApp, so the app starts with the seed user signed in.
        ShopTesting.signInSeedUser();
        ShopTesting.openApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Scans only product 1's reviews and returns the first by that user, or null when there is
     * none; tests use the null to wait for a new review or to remove the seed one.
     */
    private JSONObject review(String idUser) {
        for (JSONObject r : server.shop().all("ulasan", "id_barang", "1")) {
            if (r.optString("id_user").equals(idUser)) {
                return r;
            }
        }
        return null;
    }

    private void finishOrder(String nomor) throws Exception {
        // Setting status_pengiriman to selesai makes order 1002 finished, which the review form
        // needs before it accepts the buyer.
        server.shop().find("transaksi", "nomor_pembayaran", nomor).put("status_pengiriman", "selesai");
    }

    /**
     * Always opens product 1, and returns only once the review list shows the text, so the reviews
     * have loaded.
     */
    private static Detail_Barang productPage(String text) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detail_Barang.class).putExtra("id_barang", "1");
        Detail_Barang page = Robolectric.buildActivity(Detail_Barang.class, intent).setup().get();
        ShopTesting.waitFor("the product's reviews", () -> ShopTesting.screen(page.findViewById(R.id.recycler_ulasan)).contains(text));
        return page;
    }

    /** The texts of every row of the list, scrolling it from top to bottom. */
    private static List<String> scrolledThrough(RecyclerView list) {
        // A RecyclerView only binds the rows near the screen, so it is scrolled to each position
        // in turn and new texts are kept in first-seen order, duplicates skipped.
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            for (String text : ShopTesting.screen(list)) {
                if (!out.contains(text)) {
                    out.add(text);
                }
            }
        }
        return out;
    }

    /** The row of a list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Looks only at attached children, that is the rows now on screen; when none shows the
        // text it throws, listing what was shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ShopTesting.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + ShopTesting.texts(list));
    }

    /** A dialog fragment once its form has loaded. */
    private static <T extends Fragment> T shown(Activity host, String tag, java.util.function.Predicate<T> loaded) throws Exception {
        // A generic one-element array lets the lambda hand the fragment back; the unchecked cast
        // is what the type parameter needs.
        @SuppressWarnings("unchecked")
        T[] f = (T[]) new Fragment[1];
        ShopTesting.waitFor(tag, () -> {
            // The fragment is looked up again on every poll, because the tag may only be added
            // after the first poll.
            f[0] = (T) ((androidx.fragment.app.FragmentActivity) host).getSupportFragmentManager().findFragmentByTag(tag);
            // Requires a view before the loaded test runs, since every predicate here reads fields
            // of the fragment's views.
            return f[0] != null && f[0].getView() != null && loaded.test(f[0]);
        });
        return f[0];
    }

    /** Picks the first entry of the popup menu on screen (the last window added). */
    private static void pickFromPopupMenu() {
        // Reads WindowManagerGlobal's internal mViews list by reflection; a popup menu is the last
        // window added, so its ListView is searched there.
        List<View> windows = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance"), "mViews");
        ListView items = find(windows.get(windows.size() - 1), ListView.class);
        // Clicks item 0 with its own adapter id, as a tap on the first entry would.
        items.performItemClick(items.getChildAt(0), 0, items.getItemIdAtPosition(0));
    }

    /**
     * Depth-first: returns the view itself when it matches, otherwise the first match among the
     * children in order, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of that id under root that is on screen and takes clicks. */
    private static View shownButton(View root, int id) {
        // Stops at any view that is not VISIBLE, so a button inside a hidden parent is never
        // returned even when its own visibility is VISIBLE.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Both the id and an attached click listener are needed; a view with the same id but no
        // listener is passed over.
        if (root.getId() == id && root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownButton(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the positive button of the newest dialog, which must be an androidx AlertDialog, or
     * the cast fails.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    // ---- jobs: product reviews

    @Test
    public void theBuyerEditsTheirReviewFromTheProductPageAndThePageShowsTheNewOne() throws Exception {
        // Finishing the order first lets the form accept the seed user's edit.
        finishOrder("1002");
        Detail_Barang page = productPage("Bahannya adem, ukuran pas.");
        RecyclerView list = page.findViewById(R.id.recycler_ulasan);
        // The more-text view in the buyer's own review row opens the edit form.
        row(list, "Bahannya adem, ukuran pas.").findViewById(R.id.viewMoreTextView).performClick();
        // The form counts as loaded once its reviewCard is visible, after it has been filled from
        // the server.
        ReviewFragment form = shown(page, "ulasan", f -> ((ReviewFragment) f).reviewCard.getVisibility() == View.VISIBLE);
        assertEquals("Bahannya adem, ukuran pas.", form.reviewEditText.getText().toString());
        assertEquals(5f, form.ratingBar.getRating(), 0f);
        form.ratingBar.setRating(3f);
        form.reviewEditText.setText("Setelah dicuci agak menyusut.");
        form.submitButton.performClick();
        // The text and the rating of 3 arrive in the same save, so the rating is read straight
        // after.
        ShopTesting.waitFor("the saved review", () -> review("1").optString("isi_ulasan").equals("Setelah dicuci agak menyusut."));
        assertEquals(3, review("1").optInt("rating"));
        // The page reloads the product and its reviews once the form reports the save.
        ShopTesting.waitFor("the new review on the page", () -> ShopTesting.screen(list).contains("Setelah dicuci agak menyusut."));
    }

    @Test
    public void theBuyerAddsAPhotoToTheirReviewAndThePageShowsIt() throws Exception {
        finishOrder("1002");
        Detail_Barang page = productPage("Bahannya adem, ukuran pas.");
        RecyclerView list = page.findViewById(R.id.recycler_ulasan);
        row(list, "Bahannya adem, ukuran pas.").findViewById(R.id.viewMoreTextView).performClick();
        ReviewFragment form = shown(page, "ulasan", f -> ((ReviewFragment) f).reviewCard.getVisibility() == View.VISIBLE);
        // Tapping the image starts the picker; pickPhoto answers it and returns the picked bytes.
        form.reviewImage.performClick();
        byte[] photo = ShopTesting.pickPhoto(page);
        form.submitButton.performClick();
        ShopTesting.waitFor("the saved photo", () -> !review("1").optString("url_gambar_ulasan").isEmpty());
        // The downloaded file must match the picked bytes exactly, proving the upload kept the
        // photo as picked.
        assertArrayEquals(photo, ShopTesting.download(review("1").optString("url_gambar_ulasan")));
        ShopTesting.waitFor("the photo on the page", () -> ShopTesting.screen(list).contains("Bahannya adem, ukuran pas.")
                && row(list, "Bahannya adem, ukuran pas.").findViewById(R.id.imagePhoto).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFinishedOrdersBuyerReviewsItFromTheOrderHistory() throws Exception {
        // Removes the seed user's review of product 1 so the finished order offers a new one.
        server.shop().remove("ulasan", review("1"));
        finishOrder("1002");
        ListTransaksiActivity orders;
        // Holding the shop lets the tabs lay out before the reply, as on a real network.
        synchronized (server.shop()) {
            orders = Robolectric.buildActivity(ListTransaksiActivity.class).setup().get();
        }
        // Index 2 of the pager is the tab expected to list the finished order #1002.
        PlaceholderFragmentB history = (PlaceholderFragmentB) orders.pagerAdapter.fragments.get(2);
        ShopTesting.waitFor("the finished order", () -> history.list != null && ShopTesting.screen(history.list).contains("#1002"));
        row(history.list, "#1002").findViewById(R.id.btn_give_review).performClick();
        ReviewFragment form = shown(orders, "ulasan", f -> ((ReviewFragment) f).reviewCard.getVisibility() == View.VISIBLE);
        assertEquals("Kaos Polos", form.productName.getText().toString());
        form.ratingBar.setRating(4f);
        // One click turns the anonymous switch on; it is saved as anonim 1.
        form.anonymousSwitch.performClick();
        form.reviewEditText.setText("Pas di badan.");
        form.submitButton.performClick();
        ShopTesting.waitForServer(server, "the new review", () -> review("1") != null);
        assertEquals(4, review("1").optInt("rating"));
        assertEquals(1, review("1").optInt("anonim"));
        // The product's rating now counts it: one 5-star from before is gone, a 4-star joined.
        Detail_Barang page = productPage("Pas di badan.");
        View reviews = page.findViewById(R.id.recycler_ulasan);
        // "2 ulasan" counts the other buyer's review and the new one; a 4.0 average, with star4 at
        // 100 and star5 at 0, matches both having four stars.
        assertTrue(ShopTesting.screen(reviews).containsAll(List.of("Ulasan Saya", "2 ulasan", "4.0")));
        assertEquals(100, ((android.widget.ProgressBar) reviews.findViewById(R.id.star4)).getProgress());
        assertEquals(0, ((android.widget.ProgressBar) reviews.findViewById(R.id.star5)).getProgress());
    }

    @Test
    public void allReviewsOfAProductAreListedAndAReportedOneIsHiddenFromTheReporter() throws Exception {
        // User 3 and a 2-star review by them make three reviews on product 1, checked later as "3
        // ulasan".
        server.shop().table("users").put(new JSONObject().put("id_user", "3").put("nama_user", "Sari Dewi").put("foto_profil", ""));
        server.shop().table("ulasan").put(new JSONObject().put("id_ulasan", "3").put("id_barang", "1").put("id_user", "3")
                .put("rating", 2).put("isi_ulasan", "Jahitannya kurang rapi.").put("url_gambar_ulasan", "").put("anonim", 0)
                .put("balasan_admin", "").put("tanggal_ulasan", "2024-03-07 09:00:00"));
        Detail_Barang page = productPage("Warnanya sesuai foto.");
        RecyclerView list = page.findViewById(R.id.recycler_ulasan);
        // "Lihat semua" closes the review section.
        shownButton(list, R.id.loadMoreButton).performClick();
        ReviewListFragment all = shown(page, "semua_ulasan", f -> ((ReviewListFragment) f).adapter != null);
        // scrolledThrough collects the rows that don't fit on screen at once.
        List<String> listed = scrolledThrough(all.recyclerView);
        assertTrue(listed.toString(), listed.containsAll(List.of("Semua Ulasan", "Warnanya sesuai foto.", "Jahitannya kurang rapi.", "Bahannya adem, ukuran pas.", "3 ulasan")));
        // Closes the all-reviews dialog before acting on the product page underneath.
        all.requireView().findViewById(R.id.close_btn).performClick();
        // The report is offered on another buyer's review, from its menu.
        row(list, "Warnanya sesuai foto.").findViewById(R.id.viewMore).performClick();
        // The first popup entry on another buyer's review is the report; confirm() accepts its
        // dialog.
        pickFromPopupMenu();
        confirm();
        // review takes a user id, so "2" is user 2's review, which gains a disembunyikan array
        // once reported.
        ShopTesting.waitFor("the report", () -> review("2").optJSONArray("disembunyikan") != null);
        ShopTesting.waitFor("the page without it", () -> !ShopTesting.screen(list).contains("Warnanya sesuai foto."));
        // Only the reported review leaves the list; user 3's stays.
        assertTrue(ShopTesting.screen(list).contains("Jahitannya kurang rapi."));
    }

    // ---- jobs: testimonials

    private TestimoniActivity testimonials(String text) throws Exception {
        TestimoniActivity a = Robolectric.buildActivity(TestimoniActivity.class).setup().get();
        ShopTesting.waitFor("the testimonials", () -> ShopTesting.screen(a.recyclerView).contains(text));
        return a;
    }

    @Test
    public void testimonialsTurnedOffByTheShopSaySo() throws Exception {
        // Turns the testimonial switch off inside the ulasan branding data on the server.
        server.shop().find("branding", "tipe_branding", "ulasan").optJSONObject("data_json").optJSONObject("testimoni").put("testimoni_aktif", false);
        // the shop publishes it as a new branding version
        server.shop().setting().put("verified_id", 4).put("versi_popup", "2");
        ShopTesting.openApp();
        // Waits for the brand preferences to hold the switch as false, because the screen opened
        // next is checked without any wait.
        ShopTesting.waitFor("the new branding", () -> RuntimeEnvironment.getApplication().getSharedPreferences("brand", 0).getString("ulasan", "").contains("\"testimoni_aktif\":false"));
        TestimoniActivity a = Robolectric.buildActivity(TestimoniActivity.class).setup().get();
        assertTrue(ShopTesting.screen(a).contains("Saat ini fitur testimoni belum bisa digunakan"));
    }

    @Test
    public void testimonialsAreListedWhenTheShopSetsNoSwitchForThem() throws Exception {
        // With the key removed altogether, the list is still expected to show.
        server.shop().find("branding", "tipe_branding", "ulasan").optJSONObject("data_json").optJSONObject("testimoni").remove("testimoni_aktif");
        server.shop().setting().put("versi_popup", "2");
        ShopTesting.openApp();
        testimonials("Andi Wijaya");
    }

    @Test
    public void scrollingToTheEndOfTheTestimonialsLoadsTheNextPage() throws Exception {
        // Ten more testimonials by user 2 with ids 11 to 20; %02d pads the day, so i = 5 gives
        // "2024-05-05 08:00:00".
        for (int i = 1; i <= 10; i++) {
            server.shop().table("testimoni").put(new JSONObject().put("id_testimoni", String.valueOf(10 + i)).put("id_user", "2")
                    .put("isi_testimoni", "Pesanan ke-" + i + " datang cepat dan rapi.").put("tingkat_kepuasan", "puas")
                    .put("url_gambar_testimoni", "").put("tanggal_testimoni", String.format("2024-05-%02d 08:00:00", i)));
        }
        TestimoniActivity a = testimonials("Pesanan ke-10 datang cepat dan rapi.");
        // The eleventh, the seed's own, is on the second page.
        ShopTesting.waitFor("the next page", () -> {
            // Scrolls 400 pixels on each poll until reaching the end loads the next page with the
            // seed testimonial.
            a.recyclerView.scrollBy(0, 400);
            ShopTesting.idle();
            return ShopTesting.screen(a.recyclerView).contains("Pengiriman cepat, barang sesuai pesanan dan penjualnya ramah sekali.");
        });
    }

    @Test
    public void testimonialsAreListedAndTheUserWritesOne() throws Exception {
        TestimoniActivity a = testimonials("Andi Wijaya");
        a.findViewById(R.id.card20).performClick();
        // The form counts as ready once its submit button has a listener.
        TestimonialFragment form = shown(a, "testimoni", f -> ((TestimonialFragment) f).submitButton.hasOnClickListeners());
        // The less-satisfied card is saved as kurang_puas.
        form.cardLessSatisfied.performClick();
        form.textInput.setText("Pilihan barangnya banyak, tapi balasan chat kadang lama.");
        form.submitButton.performClick();
        // find returns null until the row exists, so the poll ends on the save.
        ShopTesting.waitFor("the saved testimonial", () -> server.shop().find("testimoni", "id_user", "1") != null);
        assertEquals("kurang_puas", server.shop().find("testimoni", "id_user", "1").optString("tingkat_kepuasan"));
        ShopTesting.waitFor("the new testimonial in the list", () -> ShopTesting.screen(a.recyclerView).contains("Budi Santoso"));
    }

    @Test
    public void aTestimonialCarriesThePhotoTheUserPicked() throws Exception {
        TestimoniActivity a = testimonials("Andi Wijaya");
        a.findViewById(R.id.card20).performClick();
        TestimonialFragment form = shown(a, "testimoni", f -> ((TestimonialFragment) f).submitButton.hasOnClickListeners());
        form.photoView.performClick();
        byte[] photo = ShopTesting.pickPhoto(a);
        form.textInput.setText("Barangnya sampai cepat, ini fotonya waktu paket dibuka.");
        form.submitButton.performClick();
        ShopTesting.waitFor("the saved testimonial", () -> server.shop().find("testimoni", "id_user", "1") != null);
        String link = server.shop().find("testimoni", "id_user", "1").optString("url_gambar_testimoni");
        assertArrayEquals(photo, ShopTesting.download(link));
        ShopTesting.waitFor("the photo in the list", () -> ShopTesting.screen(a.recyclerView).contains("Budi Santoso")
                && row(a.recyclerView, "Budi Santoso").findViewById(R.id.solver).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theAuthorDeletesTheirTestimonial() throws Exception {
        // A testimonial by the seed user himself, so its menu offers deletion and the dialog asks
        // to delete.
        server.shop().table("testimoni").put(new JSONObject().put("id_testimoni", "2").put("id_user", "1")
                .put("isi_testimoni", "Belanja di sini selalu lancar dari pesan sampai barang tiba.").put("tingkat_kepuasan", "puas")
                .put("url_gambar_testimoni", "").put("tanggal_testimoni", "2024-04-01 08:00:00"));
        TestimoniActivity a = testimonials("Budi Santoso");
        row(a.recyclerView, "Budi Santoso").findViewById(R.id.maxView).performClick();
        pickFromPopupMenu();
        assertTrue(ShopTesting.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Hapus testimoni ini?"));
        confirm();
        ShopTesting.waitFor("the deletion", () -> server.shop().find("testimoni", "id_user", "1") == null);
        ShopTesting.waitFor("the list without it", () -> !ShopTesting.screen(a.recyclerView).contains("Budi Santoso"));
        assertTrue(ShopTesting.screen(a.recyclerView).contains("Andi Wijaya"));
    }

    @Test
    public void anotherUsersTestimonialCanOnlyBeReportedAndIsThenHiddenFromTheReporter() throws Exception {
        TestimoniActivity a = testimonials("Andi Wijaya");
        row(a.recyclerView, "Andi Wijaya").findViewById(R.id.maxView).performClick();
        pickFromPopupMenu();
        // On user 2's testimonial the menu's first entry is a report, so the dialog asks to
        // report.
        assertTrue(ShopTesting.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Laporkan testimoni ini?"));
        confirm();
        // Reporting adds a dilaporkan array to user 2's testimonial on the server.
        ShopTesting.waitFor("the report", () -> server.shop().find("testimoni", "id_user", "2").optJSONArray("dilaporkan") != null);
        ShopTesting.waitFor("the emptied list", () -> a.emptyLayout.getVisibility() == View.VISIBLE);
        // null filters return every row: the reported testimonial is only hidden from the
        // reporter, not deleted, so one row is left.
        assertEquals(1, server.shop().all("testimoni", null, null).size());
    }

    // ---- rules and error paths

    @Test
    public void onlyAFinishedOrdersBuyerMayReview() throws Exception {
        // 1001 is still unpaid: the form refuses it and writes nothing.
        ListTransaksiActivity host = Robolectric.buildActivity(ListTransaksiActivity.class).setup().get();
        // The form is built by hand for order 1001 and shown under the tag the UI uses, with no
        // button leading to it.
        ReviewFragment form = new ReviewFragment();
        Bundle args = new Bundle();
        args.putString("nomor_pembayaran", "1001");
        form.setArguments(args);
        form.show(host.getSupportFragmentManager(), "ulasan");
        ShopTesting.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShopTesting.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Pembelian produk dibutuhkan"));
        // The refused form keeps its review card hidden.
        assertEquals(View.GONE, form.reviewCard.getVisibility());
        // Without a finished order the product page offers no review button either.
        server.shop().remove("ulasan", review("1"));
        Detail_Barang page = productPage("Warnanya sesuai foto.");
        assertEquals(View.GONE, page.findViewById(R.id.btn_tambah_ulasan).getVisibility());
    }

    @Test
    public void aTestimonialMustBeLongEnoughAndThereIsOnlyOnePerUser() throws Exception {
        TestimoniActivity a = testimonials("Andi Wijaya");
        a.findViewById(R.id.card20).performClick();
        TestimonialFragment form = shown(a, "testimoni", f -> ((TestimonialFragment) f).submitButton.hasOnClickListeners());
        // "Bagus." is rejected in the form itself; nothing is sent.
        form.textInput.setText("Bagus.");
        form.submitButton.performClick();
        assertEquals("Teks terlalu sedikit, silahkan tulis sedikit lebih panjang.", form.textInput.getError().toString());
        form.textInput.setText("Barangnya bagus dan pengirimannya juga cepat sekali.");
        form.submitButton.performClick();
        ShopTesting.waitFor("the saved testimonial", () -> server.shop().find("testimoni", "id_user", "1") != null);
        // A second one is refused when the form opens.
        ShopTesting.waitFor("the closed form", () -> a.getSupportFragmentManager().findFragmentByTag("testimoni") == null);
        a.findViewById(R.id.card20).performClick();
        ShopTesting.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShopTesting.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Kamu sudah memberikan testimoni"));
        // After the refusal the seed user still has exactly one testimonial.
        assertEquals(1, server.shop().all("testimoni", "id_user", "1").size());
    }
}
