package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import co.zalnevex.DASHBOARD.Dashboard_New;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        ShopTesting.installProviders();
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
        assertEquals(4, tabs.size());
        assertEquals("Beranda", tabs.getItem(0).getTitle().toString());
        assertEquals("Akun", tabs.getItem(3).getTitle().toString());
        // The home feed comes from dashboard/tampilan_home.php: the seed's featured product.
        ShopTesting.waitFor("the home feed", () -> ShopTesting.texts(dashboard.getWindow().getDecorView()).contains("Kaos Polos"));
        assertTrue(ShopTesting.texts(dashboard.getWindow().getDecorView()).contains("Rp50.000"));
    }

    @Test
    public void aSignedInAccountUnderModerationIsSentToTheModerationNotice() throws Exception {
        server.shop().user("1").put("status_akun", "moderasi");
        ShopTesting.signInSeedUser();
        Dashboard_New dashboard = Robolectric.buildActivity(Dashboard_New.class).setup().get();
        // The Akun tab asks dashboard/akun.php for the account's state.
        ShopTesting.waitFor("the moderation notice", () -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ModerasiActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("tipe", 0));
    }
}
