package f;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

/**
 * AlertController.AlertParams under its obfuscated field names: what an alert dialog builder
 * collects before it creates the dialog (see app.core2.AlertDialogBuilder).
 */
public class c_2 {
    /** Context. */
    public final Context a;
    /** Icon resource id. */
    public int c;
    /** Title. */
    public CharSequence e;
    /** Message. */
    public CharSequence g;
    /** Positive button text and listener. */
    public CharSequence h;
    public DialogInterface.OnClickListener i;
    /** Cancelable. */
    public boolean n = true;
    /** Dismiss listener. */
    public DialogInterface.OnDismissListener o;
    /** List adapter and its click listener. */
    public ListAdapter r;
    public DialogInterface.OnClickListener s;
    /** Single-choice list, and its checked item. */
    public boolean u;
    public int v = -1;

    public c_2(Context context) {
        this.a = context;
    }
}
