package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;

/**
 * DialogFragment under its obfuscated name: p = the fragment's dialog, p(manager, tag) = show,
 * o(theme) = setStyle(STYLE_NORMAL, theme), l(allowStateLoss, fromOnDismiss) = dismiss.
 */
public class r_2 extends DialogFragment {
    public Dialog p;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        p = super.onCreateDialog(savedInstanceState);
        return p;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        p = null;
    }

    public void p(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public void o(int theme) {
        setStyle(STYLE_NORMAL, theme);
    }

    public void l(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
