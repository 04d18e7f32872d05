package androidx.biometric;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import app.handlers.ActionRunnable;

/**
 * The fingerprint dialog (FingerprintDialogFragment) as the inlined code names it: u the handler
 * and v the runnable that resets the dialog, w the view model, x the error and y the normal text
 * colour, z the fingerprint icon and A the help message view.
 */
public class E_2 extends DialogFragment {
    public final Handler u = new Handler(Looper.getMainLooper());
    public final ActionRunnable v = new ActionRunnable(14, this);
    public y_2 w;
    public int x;
    public int y;
    public ImageView z;
    public TextView A;
}
