package B;

import android.content.Context;
import java.util.concurrent.Executor;

/** AndroidX ContextCompat's main-thread executor under its shrunk name. */
public final class ItemFragment {
    public static Executor a(Context context) {
        return androidx.core.content.ContextCompat.getMainExecutor(context);
    }
}
