package f;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

/**
 * AppCompat's AlertController under its shrunk name: i, l and o its positive, negative and
 * neutral buttons with their click messages k, n and q; F its handler and b its dialog.
 */
public class f_2 {
    public Button i;
    public Message k;
    public Button l;
    public Message n;
    public Button o;
    public Message q;
    public Handler F;
    public DialogInterface b;
}
