package M;

import android.view.View;

import app.compat.InsetsCompat;
import app.compat.WindowInsetsListener;

/** ViewCompat under its obfuscated name: u = setOnApplyWindowInsetsListener. */
public final class F_2 {

    public static void u(View view, WindowInsetsListener listener) {
        InsetsCompat.setOnApplyInsets(view, listener);
    }
}
