/*
 * Starts a fresh shop server and the dashboard activity, then runs the main looper for three
 * seconds so that replies have time to arrive. It then stops the server, prints every visible
 * non-empty text and draws the window's decor view into a PNG file.
 */
package co.zalnevex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.zalnevex.DASHBOARD.Dashboard_New;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the stand-in shop server and the app as Android would: the manifest's Application, then the
 * launcher activity; waits for the dashboard's first replies, prints the texts on the screen and
 * writes target/screenshots/start.png. Not part of the test run:
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        shopserver.ShopServer server = ShopTesting.startServer();
        Activity activity = Robolectric.buildActivity(Dashboard_New.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The wait is a fixed three seconds rather than a condition: the main looper is idled
        // about every 50 ms, roughly 60 rounds, so results posted from background threads get
        // delivered.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        server.stop();
        printTexts(root);
        // createBitmap rejects a zero width or height, so a decor view that was never laid out
        // still yields a 1x1 bitmap instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /**
     * The walk is depth-first and stops at any view that is not VISIBLE, so the children of an
     * INVISIBLE or GONE group are skipped even when they are visible themselves.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
