/*
 * Exercises the account screens against a local shop server that is started and signed into before
 * each test. The screens are the dashboard's Akun tab with its shop-defined menu, the profile form
 * with photo upload and account deletion, the address list and new-address form, notifications,
 * and product and admin chats. Each test builds an activity with Robolectric, acts on its views,
 * then polls with ShopTesting.waitFor until the views or the server's shop tables reflect the
 * change. Shop data is edited directly before a screen opens to set up each case, and user reads
 * user 1 on each call so that waits see later writes.
 */
package co.zalnevex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.home.AccountFragment;
import app.notifications.UnreadNotificationsFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import co.zalnevex.AKUN.AlamatSaya;
import co.zalnevex.AKUN.CHAT.ChatActivity;
import co.zalnevex.AKUN.CHAT.ImageViewerActivity;
import co.zalnevex.AKUN.CHAT.SemuaChatActivity;
import co.zalnevex.AKUN.InformasiUser;
import co.zalnevex.AKUN.TambahAlamat;
import co.zalnevex.DASHBOARD.Dashboard_New;
import co.zalnevex.NOTIFIKASI.NotifikasiActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopTesting.startServer();
        // Signing in before every test means each screen here opens for user 1.
        ShopTesting.signInSeedUser();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Gathers the texts under the activity's decor view, so assertions can check what the whole
     * window shows.
     */
    private static java.util.List<String> texts(Activity a) {
        return ShopTesting.texts(a.getWindow().getDecorView());
    }

    private org.json.JSONObject user() {
        return server.shop().user("1");
    }

    @Test
    public void theAkunTabShowsTheUsersNameAndARowOpensItsScreen() throws Exception {
        // The Akun row labelled Alamat Saya must start the address list activity.
        assertEquals(AlamatSaya.class.getName(), clickAkunRow("Alamat Saya").getComponent().getClassName());
    }

    @Test
    public void anEntryWithoutAnIconOnTheShopsOwnAkunMenuOpensItsScreen() throws Exception {
        // A kostum_menu branding entry whose only item has an empty icon and tujuan 7; the test
        // expects that item to open AlamatSaya like the built-in row.
        server.shop().table("branding").put(new org.json.JSONObject().put("tipe_branding", "kostum_menu").put("data_json", new org.json.JSONObject()
                .put("status_aktif", true).put("data", new org.json.JSONArray().put(new org.json.JSONObject()
                        .put("judul", "Alamat pengiriman").put("icon", "").put("tujuan", 7).put("nilai", "")))));
        // the menu as the dashboard's branding fetch saves it
        ShopTesting.openApp();
        assertEquals(AlamatSaya.class.getName(), clickAkunRow("Alamat pengiriman").getComponent().getClassName());
    }

    /** Opens the dashboard's Akun tab once the user's name is in, clicks the row with the text and returns what it started. */
    private Intent clickAkunRow(String text) throws Exception {
        // granted, so that the dashboard asks for no permission once its settings are in
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        Dashboard_New dashboard = Robolectric.buildActivity(Dashboard_New.class).setup().get();
        BottomNavigationView tabs = dashboard.findViewById(R.id.bottom_navigation);
        // The fourth bottom-navigation item is selected, and the account fragment is then taken
        // from the dashboard's menu adapter.
        tabs.setSelectedItemId(tabs.getMenu().getItem(3).getItemId());
        AccountFragment account = dashboard.menuAdapter.getAccountFragment();
        // The name comes with the tab's own dashboard/akun.php reply.
        ShopTesting.waitFor("the user's name", () -> "Budi Santoso".contentEquals(account.nameText.getText()));
        // The rows may be bound again when a later reply arrives, so the row is looked up until it shows.
        View[] row = new View[1];
        ShopTesting.waitFor("the row " + text, () -> {
            // Each poll lays the list out through ShopTesting.screen and scans only the attached
            // children, so a row must be on screen to be found.
            ShopTesting.screen(account.recyclerView);
            for (int i = 0; i < account.recyclerView.getChildCount(); i++) {
                if (ShopTesting.texts(account.recyclerView.getChildAt(i)).contains(text)) {
                    row[0] = account.recyclerView.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        // The click is performed on the row's R.id.root child.
        row[0].findViewById(R.id.root).performClick();
        // Gives null when the click started nothing, and the callers' getComponent then fails.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void profileShowsTheAccountAndSavesChanges() throws Exception {
        InformasiUser a = Robolectric.buildActivity(InformasiUser.class).setup().get();
        EditText name = a.findViewById(R.id.namaInput);
        ShopTesting.waitFor("the profile", () -> name.getText().toString().equals("Budi Santoso"));
        // gantiFotoButton sends the whole form here; the test waits for the stored name on the
        // server and then checks the birth date.
        name.setText("Budi S");
        ((EditText) a.findViewById(R.id.tanggalLahirInput)).setText("1990-01-02");
        a.findViewById(R.id.gantiFotoButton).performClick();
        ShopTesting.waitForServer(server, "the saved profile", () -> user().optString("nama_user").equals("Budi S"));
        assertEquals("1990-01-02", user().optString("tanggal_lahir"));
    }

    @Test
    public void aNewProfilePhotoIsUploadedAndBecomesTheAccountsPhoto() throws Exception {
        InformasiUser a = Robolectric.buildActivity(InformasiUser.class).setup().get();
        ShopTesting.waitFor("the profile", () -> a.namaInput.getText().length() > 0);
        a.tanggalLahirInput.setText("1990-01-02");
        a.fotoProfil.performClick();
        // pickPhoto answers the picker opened by the photo tap and returns the bytes it supplied,
        // so the upload can be compared byte for byte with the file at foto_profil.
        byte[] photo = ShopTesting.pickPhoto(a);
        a.gantiFotoButton.performClick();
        ShopTesting.waitFor("the saved photo", () -> !user().optString("foto_profil").isEmpty());
        assertArrayEquals(photo, ShopTesting.download(user().optString("foto_profil")));
        // Opened again, the screen keeps the new photo to show.
        Robolectric.buildActivity(InformasiUser.class).setup();
        // After the second build, the settings key must hold the server's photo link; "none" is
        // only the default for an absent key.
        ShopTesting.waitFor("the new photo", () -> user().optString("foto_profil").equals(RuntimeEnvironment.getApplication()
                .getSharedPreferences("settings", Context.MODE_PRIVATE).getString("uylfb67t8gvuig76b7", "none")));
    }

    @Test
    public void aProfileWithoutANameIsNotSent() throws Exception {
        InformasiUser a = Robolectric.buildActivity(InformasiUser.class).setup().get();
        EditText name = a.findViewById(R.id.namaInput);
        ShopTesting.waitFor("the profile", () -> name.getText().length() > 0);
        name.setText("");
        // With the name cleared, the form refuses with a toast and sends nothing, so the server
        // keeps the original name.
        a.findViewById(R.id.gantiFotoButton).performClick();
        assertEquals("Semua data harus diisi", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("Budi Santoso", user().optString("nama_user"));
    }

    @Test
    public void deletingTheAccountWarnsOfTheBalanceThenOpensTheSitesConfirmation() throws Exception {
        ShopTesting.openApp();
        InformasiUser a = Robolectric.buildActivity(InformasiUser.class).setup().get();
        ShopTesting.waitFor("the profile", () -> ((EditText) a.findViewById(R.id.namaInput)).getText().length() > 0);
        a.findViewById(R.id.hapusAkunButton).performClick();
        // Deletion first shows a warning alert that mentions the balance, Rp100.000 for user 1.
        ShopTesting.waitFor("the balance warning", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShopTesting.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("Rp100.000"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShopTesting.waitFor("the browser", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Confirming opens a browser VIEW intent whose URL ends in the confirm-deletion path with
        // the user's token_hapus as read back from the server.
        assertTrue(browser.getDataString().endsWith("akun/confirm-deletion?token=" + user().optString("token_hapus")));
    }

    @Test
    public void aShopOnItsOwnDomainConfirmsTheDeletionOnThatDomain() throws Exception {
        // A bisnis shop with website_new set to kostum confirms on its own domain; with a zero
        // balance no warning dialog is shown, so the browser opens straight away.
        server.shop().setting().put("status_premium", "bisnis").optJSONObject("setting_aplikasi").put("website_new", "kostum");
        user().put("saldo", 0);
        ShopTesting.openApp();
        InformasiUser a = Robolectric.buildActivity(InformasiUser.class).setup().get();
        ShopTesting.waitFor("the profile", () -> a.namaInput.getText().length() > 0);
        a.hapusAkunButton.performClick();
        ShopTesting.waitFor("the browser", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("https://zalnevex.storebase.example/akun/confirm-deletion?token="));
    }

    private AlamatSaya addresses() throws Exception {
        AlamatSaya a = Robolectric.buildActivity(AlamatSaya.class).setup().get();
        RecyclerView list = a.findViewById(R.id.my_recycler_view);
        // The wait ends once the list shows one row per address of user 1 on the server, so tests
        // can then pick rows by position.
        ShopTesting.waitFor("the addresses", () -> list.getChildCount() == server.shop().all("alamat", "id_user", "1").size());
        return a;
    }

    @Test
    public void addressListShowsTheAddressesAndMakesAnotherTheMainOne() throws Exception {
        // Adds a second address that is not the main one; default_ekspedisi marks the main address
        // with 1.
        server.shop().table("alamat").put(new org.json.JSONObject().put("id_alamat", "9").put("id_user", "1")
                .put("alamat_lengkap", "Jl. Riau 5").put("kecamatan", "Sukajadi").put("default_ekspedisi", 0));
        AlamatSaya a = addresses();
        // The seed address shows its district, city and province joined on one line.
        assertTrue(texts(a).containsAll(Arrays.asList("Jl. Dago No. 10", "Coblong, Bandung, Provinsi Jawa Barat", "Jl. Riau 5")));
        RecyclerView list = a.findViewById(R.id.my_recycler_view);
        // On row 1, the added address, open_wholesale_button is the control that makes an address
        // the main one.
        list.getChildAt(1).findViewById(R.id.open_wholesale_button).performClick();
        ShopTesting.waitFor("the new main address", () -> server.shop().find("alamat", "id_alamat", "9").optInt("default_ekspedisi") == 1);
        // Only one address may be main: the new one turns to 1 and the seed address drops to 0.
        assertEquals(0, server.shop().find("alamat", "id_alamat", "1").optInt("default_ekspedisi"));
    }

    @Test
    public void fromTheCheckoutMakingAnAddressTheMainOneShowsItOnTheList() throws Exception {
        server.shop().table("alamat").put(new org.json.JSONObject().put("id_alamat", "9").put("id_user", "1")
                .put("alamat_lengkap", "Jl. Riau 5").put("kecamatan", "Sukajadi").put("default_ekspedisi", 0));
        // With the dari extra set to single, the list opens in the mode that the test name ties to
        // checkout.
        Intent fromCheckout = new Intent(RuntimeEnvironment.getApplication(), AlamatSaya.class).putExtra("dari", "single");
        AlamatSaya a = Robolectric.buildActivity(AlamatSaya.class, fromCheckout).setup().get();
        RecyclerView list = a.findViewById(R.id.my_recycler_view);
        ShopTesting.waitFor("the addresses", () -> list.getChildCount() == 2);
        list.getChildAt(1).findViewById(R.id.open_wholesale_button).performClick();
        ShopTesting.waitFor("the new main address on top", () -> {
            // Idles between checks until the first row shows both the Utama label and the new
            // address, so the new main address has moved to the top.
            ShopTesting.idle();
            return ShopTesting.texts(list.getChildAt(0)).containsAll(Arrays.asList("Utama", "Jl. Riau 5"));
        });
    }

    @Test
    public void anAddressInUseByAnOpenOrderIsNotDeleted() throws Exception {
        // The main address offers no deleting: another one is the main address, and the orders' address comes second.
        server.shop().find("alamat", "id_alamat", "1").put("default_ekspedisi", 0);
        server.shop().table("alamat").put(new org.json.JSONObject().put("id_alamat", "9").put("id_user", "1")
                .put("alamat_lengkap", "Jl. Riau 5").put("kecamatan", "Sukajadi").put("default_ekspedisi", 1));
        AlamatSaya a = addresses();
        RecyclerView list = a.findViewById(R.id.my_recycler_view);
        // dropdown_image on row 1 asks to delete that address, and the confirm dialog's positive
        // button sends the request, which the server refuses.
        list.getChildAt(1).findViewById(R.id.dropdown_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShopTesting.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShopTesting.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("Alamat ini sedang digunakan"));
        // The refused address must still exist on the server.
        assertTrue(server.shop().find("alamat", "id_alamat", "1") != null);
    }

    @Test
    public void newAddressIsSavedWithTheChosenDistrict() throws Exception {
        TambahAlamat a = Robolectric.buildActivity(TambahAlamat.class).setup().get();
        Spinner district = a.findViewById(R.id.spinnerKecamatan);
        // The region spinners fill from the server without blocking; the wait ends once the
        // district spinner has entries.
        ShopTesting.waitFor("the regions", () -> district.getAdapter() != null && district.getAdapter().getCount() > 0);
        assertTrue(texts(a).containsAll(Arrays.asList("Jawa Barat", "Bandung", "Coblong")));
        // The name goes in editTelepon and the phone in editNama (see their error texts).
        ((EditText) a.findViewById(R.id.editTelepon)).setText("Sari");
        ((EditText) a.findViewById(R.id.editNama)).setText("0811");
        ((EditText) a.findViewById(R.id.editAlamat)).setText("Jl. Riau 5");
        a.findViewById(R.id.buttonSimpan).performClick();
        ShopTesting.waitFor("the saved address", () -> server.shop().find("alamat", "alamat_lengkap", "Jl. Riau 5") != null);
        org.json.JSONObject saved = server.shop().find("alamat", "alamat_lengkap", "Jl. Riau 5");
        assertEquals("Sari", saved.optString("nama_penerima"));
        // The saved address must carry 101 as nomor_destinasi, the value tied to the district left
        // selected in the spinner.
        assertEquals("101", saved.optString("nomor_destinasi"));
    }

    @Test
    public void notificationsListTheUnreadOnesAndATapMarksOneRead() throws Exception {
        NotifikasiActivity a = Robolectric.buildActivity(NotifikasiActivity.class).setup().get();
        ShopTesting.waitFor("the notifications", () -> texts(a).contains("Promo kaos"));
        RecyclerView unread = ((UnreadNotificationsFragment) a.pagerAdapter.getItem(0)).recyclerView;
        // The first row of the unread tab must be the unread notification; tapping it sends the
        // read mark for notification 2.
        assertTrue(ShopTesting.texts(unread.getChildAt(0)).contains("Promo kaos"));
        unread.getChildAt(0).performClick();
        ShopTesting.waitFor("the read mark", () -> server.shop().find("notifikasi", "id_notif", "2").optInt("dibaca") == 1);
    }

    @Test
    public void deleteAllRemovesTheUnreadNotifications() throws Exception {
        NotifikasiActivity a = Robolectric.buildActivity(NotifikasiActivity.class).setup().get();
        ShopTesting.waitFor("the notifications", () -> texts(a).contains("Promo kaos"));
        // The menu's hapus item asks for confirmation, and confirming deletes the user's own
        // notification row outright.
        shadowOf(a).clickMenuItem(R.id.hapus);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShopTesting.waitFor("the deletion", () -> server.shop().find("notifikasi", "id_notif", "2") == null);
        // The one for every user is hidden for this user only.
        assertEquals("[\"1\"]", user().optJSONArray("notif_dihapus").toString());
    }

    @Test
    public void aNotificationThatCameWhileTheListWasEmptyShowsWhenTheScreenReturns() throws Exception {
        user().put("notif_dihapus", new org.json.JSONArray().put("1"));
        // Hiding notification 1 and marking 2 as read leaves the unread tab empty before the
        // screen first loads.
        server.shop().find("notifikasi", "id_notif", "2").put("dibaca", 1);
        org.robolectric.android.controller.ActivityController<NotifikasiActivity> screen = Robolectric.buildActivity(NotifikasiActivity.class).setup();
        UnreadNotificationsFragment unread = (UnreadNotificationsFragment) screen.get().pagerAdapter.getItem(0);
        ShopTesting.waitFor("the empty list", () -> unread.emptyView.getVisibility() == View.VISIBLE);
        server.shop().table("notifikasi").put(new org.json.JSONObject().put("id_notif", "3").put("id_user", "1").put("judul_notif", "Gratis ongkir")
                .put("isi_notif", "Hari ini saja").put("tipe_tujuan", "text").put("tujuan", "").put("tanggal", "2024-04-03 09:00:00").put("dibaca", 0));
        // The row added after the first load must appear after pause and resume, so the list has
        // to reload on resume and not only when it is created.
        screen.pause().resume();
        ShopTesting.waitFor("the new notification", () -> texts(screen.get()).contains("Gratis ongkir"));
    }

    @Test
    public void chatSendsAMessageAboutAProduct() throws Exception {
        // The send sound: Robolectric's media player needs to be told the clip's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("id_barang", "1").putExtra("nama_barang", "Kaos Polos");
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Text is sent only after the thread's adapter exists.
        ShopTesting.waitFor("the chat", () -> a.chatAdapter != null);
        a.messageInput.setText("Ready kak?");
        a.sendButton.performClick();
        // The last message's status turns to dikirim, and the stored row records u1 as the sender.
        ShopTesting.waitFor("the sent message", () -> a.messages.get(a.messages.size() - 1).status.equals("dikirim"));
        assertEquals("u1", server.shop().find("chat", "pesan_teks", "Ready kak?").optString("dari"));
        // An earlier chat with the admin stays in the list beside the product's and opens again.
        server.shop().table("chat").put(new org.json.JSONObject().put("id_chat", "9").put("id_user", "1").put("id_barang", "admin")
                .put("pesan_teks", "Halo admin").put("tipe", "teks").put("dari", "u1").put("tanggal_pesan", "2024-05-01 08:00:00"));
        SemuaChatActivity list = Robolectric.buildActivity(SemuaChatActivity.class).setup().get();
        ShopTesting.waitFor("the chat list", () -> texts(list).containsAll(Arrays.asList("Kaos Polos", "Chat ke Admin")));
        // Clicks the chatCard of each row labelled as the admin chat; with one such row only one
        // activity is started.
        for (int i = 0; i < list.chatList.getChildCount(); i++) {
            if (ShopTesting.texts(list.chatList.getChildAt(i)).contains("Chat ke Admin")) {
                list.chatList.getChildAt(i).findViewById(R.id.chatCard).performClick();
            }
        }
        // Reopening the admin thread passes admin as its id_barang.
        assertEquals("admin", shadowOf(list).getNextStartedActivity().getStringExtra("id_barang"));
    }

    @Test
    public void chatSendsAPictureThatTheThreadThenShows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("id_barang", "1").putExtra("nama_barang", "Kaos Polos");
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ShopTesting.waitFor("the chat", () -> a.chatAdapter != null);
        a.attachButton.performClick();
        byte[] photo = ShopTesting.pickPhoto(a);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShopTesting.waitFor("the picture's message", () -> server.shop().find("chat", "tipe", "gambar") != null);
        String link = server.shop().find("chat", "tipe", "gambar").optString("pesan_teks");
        assertArrayEquals(photo, ShopTesting.download(link));
        // the reloaded thread shows the picture itself, not its link
        ShopTesting.waitFor("the picture in the thread", () -> {
            ShopTesting.screen(a);
            // An empty list gives no picture, so the poll simply tries again.
            View picture = a.chatList.getChildCount() == 0 ? null : a.chatList.getChildAt(a.chatList.getChildCount() - 1).findViewById(R.id.msgImageView);
            return picture != null && picture.getVisibility() == View.VISIBLE;
        });
        // The link must not appear as text anywhere in the thread.
        assertFalse(ShopTesting.texts(a.chatList).contains(link));
        // a tap on it opens the picture viewer, which offers reloading it but no receipt printing
        a.chatList.getChildAt(a.chatList.getChildCount() - 1).findViewById(R.id.container).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(link, viewer.getStringExtra("url"));
        // The viewer's options menu is read after setup: refresh is visible and struk_print is
        // hidden for a chat picture.
        android.view.Menu menu = shadowOf(Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get()).getOptionsMenu();
        assertTrue(menu.findItem(R.id.refresh).isVisible());
        assertFalse(menu.findItem(R.id.struk_print).isVisible());
    }

    @Test
    public void deletingAChatRemovesTheThreadAndReturnsToTheDashboard() throws Exception {
        // An unread admin message in the product thread; opening the thread must set its dibaca to
        // 1 on the server.
        server.shop().table("chat").put(new org.json.JSONObject().put("id_chat", "7").put("id_user", "1").put("id_barang", "1")
                .put("pesan_teks", "Masih ada kak").put("dari", "admin").put("tanggal_pesan", "2024-05-03 09:00:00").put("dibaca", 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("id_barang", "1").putExtra("nama_barang", "Kaos Polos");
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ShopTesting.waitFor("the thread", () -> texts(a).contains("Masih ada kak"));
        assertEquals(1, server.shop().find("chat", "id_chat", "7").optInt("dibaca"));
        shadowOf(a).clickMenuItem(R.id.chat_hapus);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShopTesting.waitFor("the deletion", a::isFinishing);
        // Deleting removes every chat row of user 1, not only this message.
        assertTrue(server.shop().all("chat", "id_user", "1").isEmpty());
        // After deleting, the chat activity starts the dashboard.
        assertEquals(co.zalnevex.DASHBOARD.Dashboard_New.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
