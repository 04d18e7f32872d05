package app.core2;

import android.content.Context;

/**
 * AlertController.AlertParams with the readable field names the code also uses (appcompat's
 * mTitle/mMessage/mIconId/mCancelable, and title/message/icon/iconId/cancelable). The builder
 * takes whichever of the names was set.
 */
public class AlertParams extends f.c_2 {
    public CharSequence title;
    public CharSequence mTitle;
    public CharSequence message;
    public CharSequence mMessage;
    public int icon;
    public int iconId;
    public int mIconId;
    public boolean cancelable = true;
    public boolean mCancelable = true;

    public AlertParams(Context context) {
        super(context);
    }
}
