package app.dialog;

import android.content.Context;

/** The alert builder's params under the name DialogParams; see app.core2.AlertParams. */
public class DialogParams extends app.core2.AlertParams {

    public DialogParams(Context context) {
        super(context);
    }
}
