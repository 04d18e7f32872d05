package A;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** ActivityCompat under its obfuscated name: d = requestPermissions. */
public final class f_2 {

    public static void d(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
