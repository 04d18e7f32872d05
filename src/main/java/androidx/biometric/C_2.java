/*
 * Starts a drawable's animation when it is an animated vector; any other drawable is left
 * untouched.
 */
package androidx.biometric;

import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;

/** The fingerprint dialog's icon animation helper (FingerprintDialogFragment.Api21Impl). */
public final class C_2 {
    public static void a(Drawable drawable) {
        if (drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).start();
        }
    }
}
