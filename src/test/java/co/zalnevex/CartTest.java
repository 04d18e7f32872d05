/*
 * Exercises the cart screen and the favourites list in Robolectric against a fresh shop server for
 * each test. Before each test the seed user is signed in and one cart row is added for product 1,
 * quantity 2. Because the cart loads from the server, tests wait for the product name to appear
 * before touching a row. They then check both the screen and the server's keranjang table.
 */
package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import co.zalnevex.KONFIRMASI.KeranjangBelanja;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Replaced in each startServer call, so the cart row added there belongs to this test alone.
     */
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopTesting.startServer();
        ShopTesting.signInSeedUser();
        // id_user 1 ties the row to the signed-in seed user, so the cart screen lists it.
        server.shop().table("keranjang").put(new JSONObject().put("id_cart", "11").put("id_user", "1").put("id_barang", "1")
                .put("id_varian", "").put("jumlah_barang", 2).put("catatan_cart", "").put("data_opsi", "").put("tanggal", "2026-01-01 10:00:00"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theCartShowsTheUsersLinesAndCheckoutOpensTheCheckoutScreen() throws Exception {
        KeranjangBelanja cart = Robolectric.buildActivity(KeranjangBelanja.class).setup().get();
        ShopTesting.waitFor("the cart line", () -> ShopTesting.texts(cart.getWindow().getDecorView()).contains("Kaos Polos"));
        cart.findViewById(R.id.buyButton).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        ShopTesting.waitFor("the checkout screen", () -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertNotNull(next.getComponent());
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("KonfirmasiTransaksi"));
    }

    @Test
    public void plusOnAClearedQuantityIgnoresTheTapAndCountsOnOnceANumberIsTyped() throws Exception {
        KeranjangBelanja cart = Robolectric.buildActivity(KeranjangBelanja.class).setup().get();
        ShopTesting.waitFor("the cart line", () -> ShopTesting.texts(cart.getWindow().getDecorView()).contains("Kaos Polos"));
        android.widget.EditText quantity = cart.findViewById(R.id.quantityEdit);
        android.view.View plus = cart.findViewById(R.id.increaseButton);
        assertTrue(plus.isShown());
        // A cleared field gives the plus button no number to count from, so the tap must leave it
        // empty. Starting from 1, the tap gives 2.
        quantity.setText("");
        tap(plus);
        assertEquals("", quantity.getText().toString());
        quantity.setText("1");
        tap(plus);
        assertEquals("2", quantity.getText().toString());
    }

    /** The plus and minus buttons repeat while held, so they act on the touch itself. */
    private static void tap(android.view.View button) {
        // Sends one down event and one up event with zero times and coordinates, with no pause
        // between them, so no repeat can start.
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void deletingALineRemovesItOnTheServerAndShowsTheEmptyCart() throws Exception {
        KeranjangBelanja cart = Robolectric.buildActivity(KeranjangBelanja.class).setup().get();
        ShopTesting.waitFor("the cart line", () -> ShopTesting.texts(cart.getWindow().getDecorView()).contains("Kaos Polos"));
        // Uses whichever of the two ids the row layout has, trying delete first.
        android.view.View delete = cart.findViewById(R.id.delete) != null ? cart.findViewById(R.id.delete) : cart.findViewById(R.id.removeButton);
        delete.performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShopTesting.waitFor("the empty cart", () -> cart.findViewById(R.id.emptyLayout).getVisibility() == android.view.View.VISIBLE);
        // The table held only the row added in startServer, so a length of 0 shows that the server
        // removed it.
        assertEquals(0, server.shop().table("keranjang").length());
    }

    @Test
    public void aFavouriteGoesIntoTheCartFromTheFavouritesList() throws Exception {
        server.shop().table("favorit").put(new JSONObject().put("id_favorit", "1").put("id_user", "1").put("id_barang", "2").put("tanggal", "2026-01-01 10:00:00"));
        co.zalnevex.AKUN.FavoriteActivity favourites = Robolectric.buildActivity(co.zalnevex.AKUN.FavoriteActivity.class).setup().get();
        ShopTesting.waitFor("the favourite", () -> favourites.findViewById(R.id.removeButton) != null);
        // In the favourites list this button puts the product in the cart, with quantity 1.
        favourites.findViewById(R.id.removeButton).performClick();
        ShopTesting.waitForServer(server, "the new cart line", () -> server.shop().find("keranjang", "id_barang", "2") != null);
        assertEquals(1, server.shop().find("keranjang", "id_barang", "2").optInt("jumlah_barang"));
    }

    @Test
    public void anOutOfStockFavouriteIsNotAddedToTheCart() throws Exception {
        // Stock 0 makes the add fail with a toast, and no cart row appears for product 2.
        server.shop().product("2").put("stok_barang", 0);
        server.shop().table("favorit").put(new JSONObject().put("id_favorit", "1").put("id_user", "1").put("id_barang", "2").put("tanggal", "2026-01-01 10:00:00"));
        co.zalnevex.AKUN.FavoriteActivity favourites = Robolectric.buildActivity(co.zalnevex.AKUN.FavoriteActivity.class).setup().get();
        ShopTesting.waitFor("the favourite", () -> favourites.findViewById(R.id.removeButton) != null);
        favourites.findViewById(R.id.removeButton).performClick();
        ShopTesting.waitFor("the failure toast", () -> org.robolectric.shadows.ShadowToast.shownToastCount() > 0);
        assertEquals(null, server.shop().find("keranjang", "id_barang", "2"));
    }
}
