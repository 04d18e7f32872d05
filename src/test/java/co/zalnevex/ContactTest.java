/*
 * Checks under Robolectric that the contact screen shows the shop's contacts from a test shop
 * server, and that tapping the first contact card starts the dialer with its number. A fresh
 * server is started before each test and stopped after it, so no state carries over between tests.
 */
package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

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
    public void contactScreenListsTheShopsContacts() throws Exception {
        KontakActivity kontak = Robolectric.buildActivity(KontakActivity.class).setup().get();
        // The contacts arrive from the server after setup, so the test waits until the phone
        // entry's label appears before it reads the rest of the screen.
        ShopTesting.waitFor("the contacts", () -> ShopTesting.texts(kontak.getWindow().getDecorView()).contains("Telepon toko"));
        assertTrue(ShopTesting.texts(kontak.getWindow().getDecorView()).contains("WhatsApp admin"));
        // The phone number opens the dialer with it.
        kontak.contactList.getChildAt(0).findViewById(R.id.contactCard).performClick();
        // Robolectric records started activities instead of launching them, so the dial intent
        // from the click is read back here.
        android.content.Intent dial = org.robolectric.Shadows.shadowOf(kontak).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0221234567", dial.getDataString());
    }
}
