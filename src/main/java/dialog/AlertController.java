package dialog;

import android.widget.TextView;

/**
 * The message part of an alert dialog's controller: callers set message, and write it to
 * messageView as well once the dialog has been shown (see dialog.AlertDialog).
 */
public class AlertController {
    public CharSequence message;
    public TextView messageView;
}
