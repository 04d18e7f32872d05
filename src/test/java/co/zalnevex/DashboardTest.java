/*
 * Drives the main dashboard under Robolectric against a test shop server. It checks the bottom
 * tabs and home feed, the redirect of an account under moderation to its notice screen, and that a
 * second dashboard in the same process reloads the account settings. It also covers custom page
 * tabs built from the shop's own bottom menu. Each test changes the server's seed data (user 1,
 * the branding table) before it builds the activity, because the dashboard reads that data while
 * it starts. The helper withPageTab is shared by the two page-tab tests.
 */
package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.home.KostumPageFragment;
import app.util3.AppHelper;

import org.json.JSONObject;

import co.zalnevex.DASHBOARD.Dashboard_New;
import id.costum.kostumViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * A new server is made for each test, so seed changes made in one test never reach another.
     */
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopTesting.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startShowsTheBottomTabsAndTheShopsHomeFeed() throws Exception {
        Dashboard_New dashboard = Robolectric.buildActivity(Dashboard_New.class).setup().get();
        Menu tabs = ((BottomNavigationView) dashboard.findViewById(R.id.bottom_navigation)).getMenu();
        // With the seed's branding the menu has four items, Beranda first and Akun last.
        assertEquals(4, tabs.size());
        assertEquals("Beranda", tabs.getItem(0).getTitle().toString());
        assertEquals("Akun", tabs.getItem(3).getTitle().toString());
        // The home feed comes from dashboard/tampilan_home.php: the seed's featured product.
        ShopTesting.waitFor("the home feed", () -> ShopTesting.texts(dashboard.getWindow().getDecorView()).contains("Kaos Polos"));
        assertTrue(ShopTesting.texts(dashboard.getWindow().getDecorView()).contains("Rp50.000"));
    }

    @Test
    public void aSignedInAccountUnderModerationIsSentToTheModerationNotice() throws Exception {
        // This is set before sign-in and before the dashboard is built, so the account reply
        // already reports the moderation state.
        server.shop().user("1").put("status_akun", "moderasi");
        ShopTesting.signInSeedUser();
        Dashboard_New dashboard = Robolectric.buildActivity(Dashboard_New.class).setup().get();
        // The Akun tab asks dashboard/akun.php for the account's state.
        // Other screens the dashboard starts meanwhile (an intent with no component) are passed by.
        Intent[] moderation = new Intent[1];
        ShopTesting.waitFor("the moderation notice", () -> {
            // On each poll this reads started intents until the queue runs dry or one targets
            // ModerasiActivity. Any other intent read here, including one with no component, is
            // dropped.
            for (Intent next = shadowOf(dashboard).getNextStartedActivity(); next != null && moderation[0] == null; next = shadowOf(dashboard).getNextStartedActivity()) {
                moderation[0] = next.getComponent() != null && next.getComponent().getClassName().equals(ModerasiActivity.class.getName()) ? next : null;
            }
            return moderation[0] != null;
        });
        Intent started = moderation[0];
        // The extra falls back to 0 if it is missing, so a missing extra fails this check.
        assertEquals(1, started.getIntExtra("tipe", 0));
        // The notice is built from the captured intent, so it receives the same extras the
        // dashboard sent.
        ModerasiActivity notice = Robolectric.buildActivity(ModerasiActivity.class, started).setup().get();
        assertTrue(ShopTesting.screen(notice).containsAll(java.util.List.of("Akun anda sedang dalam proses verifikasi.", "Saya sudah verifikasi", "Hubungi toko")));
        notice.findViewById(R.id.btLogout).performClick();
        assertEquals(KontakActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
        notice.verifyButton.performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void aSecondDashboardInTheSameProcessTakesTheNewSettings() throws Exception {
        ShopTesting.signInSeedUser();
        Dashboard_New first = Robolectric.buildActivity(Dashboard_New.class).setup().get();
        ShopTesting.waitFor("the first home feed", () -> ShopTesting.texts(first.getWindow().getDecorView()).contains("Kaos Polos"));
        // This waits until the first dashboard has stored the seed balance of 100000, so the
        // balance change below comes after the first load.
        ShopTesting.waitFor("the first settings", () -> AppHelper.getTotalSaldo(first).equals("100000"));
        // Changing the balance only after the first load lets the second dashboard show that it
        // fetches again rather than reusing values kept in the process.
        server.shop().user("1").put("saldo", 250000);
        // A CLEAR_TASK intent (after sign-in, logout, ...) returns to a fresh dashboard in the same process.
        Intent back = new Intent(first, Dashboard_New.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Dashboard_New second = Robolectric.buildActivity(Dashboard_New.class, back).setup().get();
        ShopTesting.waitFor("the second settings", () -> AppHelper.getTotalSaldo(second).equals("250000"));
        ShopTesting.waitFor("the second home feed", () -> ShopTesting.texts(second.getWindow().getDecorView()).contains("Kaos Polos"));
    }

    /** A dashboard with the shop's own bottom menu from get_pop_branding.php: home and a custom page tab. */
    private Dashboard_New withPageTab(String idPage) throws Exception {
        // This adds a navigasi_bawah branding row with two items: Beranda with tujuan 1, and
        // Tentang with tujuan 5 whose nilai is the given page id.
        server.shop().table("branding").put(new JSONObject("{\"id_branding\":\"9\",\"tipe_branding\":\"navigasi_bawah\",\"data_json\":{\"list_menu\":["
                + "{\"judul\":\"Beranda\",\"icon\":\"ic_nav_home\",\"tujuan\":1},{\"judul\":\"Tentang\",\"icon\":\"ic_nav_explore\",\"tujuan\":5,\"nilai\":\"" + idPage + "\"}]}}"));
        Dashboard_New dashboard = Robolectric.buildActivity(Dashboard_New.class).setup().get();
        BottomNavigationView nav = dashboard.findViewById(R.id.bottom_navigation);
        // The dashboard applies the shop's menu 3 s after the branding reply.
        ShopTesting.waitFor("the shop's menu", () -> {
            // Idling on each poll lets the dashboard's delayed menu update run.
            ShopTesting.idle();
            // Two items means the shop's menu has replaced the default one.
            return nav.getMenu().size() == 2;
        });
        assertEquals("Tentang", nav.getMenu().getItem(1).getTitle().toString());
        return dashboard;
    }

    @Test
    public void aCustomPageTabShowsTheShopsPage() throws Exception {
        Dashboard_New dashboard = withPageTab("1");
        ((BottomNavigationView) dashboard.findViewById(R.id.bottom_navigation)).setSelectedItemId(1);
        // The adapter's fragment at index 1 belongs to the tab selected at index 1.
        KostumPageFragment page = (KostumPageFragment) dashboard.menuAdapter.getFragment(1);
        // dashboard/get_kostum_page.php with the tab's id_page: a text page.
        ShopTesting.waitFor("the custom page", () -> page.webView != null && shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("Toko pakaian dan camilan."));
        assertEquals(1, ((kostumViewPager) dashboard.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aTabOfAPageTypeTabsCannotShowOpensTheFullPageScreen() throws Exception {
        Dashboard_New dashboard = withPageTab("2");
        KostumPageFragment page = (KostumPageFragment) dashboard.menuAdapter.getFragment(1);
        // The page with id 2 must be flagged as unsupported before the tab is selected, so that
        // selecting it starts the full-page screen.
        ShopTesting.waitFor("the category page's reply", () -> page.unsupportedShown);
        ((BottomNavigationView) dashboard.findViewById(R.id.bottom_navigation)).setSelectedItemId(1);
        // The full-page screen receives the tab's page id as the id_page extra.
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(KostumPage.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("id_page"));
    }
}
