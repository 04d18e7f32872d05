package R;

import android.content.res.ColorStateList;
import android.widget.ImageView;

/** AndroidX ImageViewCompat under its shrunk name. */
public final class g {
    public static void c(ImageView view, ColorStateList tint) {
        androidx.core.widget.ImageViewCompat.setImageTintList(view, tint);
    }
}
