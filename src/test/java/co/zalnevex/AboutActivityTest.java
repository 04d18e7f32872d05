/*
 * Checks under Robolectric that the about screen fills its version, build and patch text views
 * with the expected labels.
 */
package co.zalnevex;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutScreenShowsTheVersionBuildAndPatch() {
        // setup() drives the activity through create, start and resume, so the labels are already
        // set when they are read back.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Versi 8", ((TextView) about.findViewById(R.id.versi)).getText().toString());
        assertEquals("Build : 82", ((TextView) about.findViewById(R.id.build)).getText().toString());
        assertEquals("Patch Version : 82.5", ((TextView) about.findViewById(R.id.revisi)).getText().toString());
    }
}
