package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopTesting.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static PeraturanActivity open(String link) {
        // setup() takes the activity through create, start and resume, so it has read the link's
        // intent and begun loading before this returns.
        return Robolectric.buildActivity(PeraturanActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    private static String shown(PeraturanActivity a) throws Exception {
        // The reply comes in on a background thread, so waitFor keeps running the main looper
        // until the WebView has been given data, or fails after ten seconds.
        ShopTesting.waitFor("the rules", () -> shadowOf(a.webView).getLastLoadDataWithBaseURL() != null);
        return shadowOf(a.webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theRulesLinkShowsTheShopsRulesFromTheServer() throws Exception {
        String html = shown(open("peraturan://browser"));
        // aplikasi/peraturan.php gives the rules with the app's placeholders filled in by the app.
        assertTrue(html, html.contains("Peraturan Zalnevex Shop"));
        assertTrue(html.contains("Barang yang sudah dibeli tidak dapat ditukar."));
    }

    @Test
    public void thePrivacyTipeOpensTheSitesPolicyPageAndAShopWithoutRulesShowsANotice() throws Exception {
        PeraturanActivity privacy = open("peraturan://browser?tipe=privacy");
        String site = new GetDomainName(privacy).getSiteUrl();
        // The privacy page is loaded by URL rather than as data, so the check reads
        // getLastLoadedUrl against the site URL that GetDomainName gives.
        assertEquals(site + "page/mobile-privacy-policy.php", shadowOf(privacy.webView).getLastLoadedUrl());
        assertEquals("Privacy Policy", privacy.getSupportActionBar().getTitle().toString());

        // This changes the server's data only after the privacy activity has loaded, so only the
        // activity opened on the next line sees an empty rules setting.
        server.shop().setting().put("peraturan", "");
        assertEquals("Belum ada data", shown(open("peraturan://browser")));
    }
}
