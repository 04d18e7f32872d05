/*
 * Checks, on the Robolectric application context, that DatabaseHelper's template cache starts
 * empty for a type (null HTML, version 0) and that a later saveHtml for the same type replaces the
 * earlier row.
 */
package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void templateCacheKeepsOneRowPerTypeAndItsVersion() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertNull(db.getHtml("html_checkout"));
        assertEquals(Integer.valueOf(0), db.getVersion("html_checkout"));
        db.saveHtml("<p>v1</p>", "html_checkout", 1, 0);
        // The second save for html_checkout must replace the first, so both reads below return the
        // v2 HTML and version 2.
        db.saveHtml("<p>v2</p>", "html_checkout", 2, 1);
        assertEquals("<p>v2</p>", db.getHtml("html_checkout"));
        assertEquals(Integer.valueOf(2), db.getVersion("html_checkout"));
    }
}
