package J;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import androidx.print.PrintHelper;

import app.core2.AlertDialogBuilder;
import dialog.AlertDialog;

/**
 * Merged class, by kind: 5 is the alert dialog builder (b = its params, l = positive button,
 * j = negative button, m = show), 7 is androidx PrintHelper (a = scale mode, g = print a bitmap).
 */
public final class h_2 {
    public final Context context;
    /** Kind 5: the dialog's params (title e, message g, icon c, cancelable n, ...). */
    public final f.c_2 b;
    /** Kind 7: PrintHelper scale mode. */
    public int a = PrintHelper.SCALE_MODE_FILL;
    private final AlertDialogBuilder builder;

    public h_2(Context context, int kind) {
        this.context = context;
        if (kind == 5) {
            this.builder = new AlertDialogBuilder(context, kind);
            this.b = builder.params;
        } else {
            this.builder = null;
            this.b = null;
        }
    }

    public h_2 l(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public h_2 j(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog m() {
        return builder.show();
    }

    public void g(String jobName, Bitmap bitmap) {
        PrintHelper helper = new PrintHelper(context);
        helper.setScaleMode(a);
        helper.printBitmap(jobName, bitmap);
    }
}
