package app.pin;

import android.content.DialogInterface;

/**
 * Buttons of the PIN page's alerts: kind 0 "Coba lagi" after a mismatched new PIN goes back to
 * entering the new PIN, kind 1 "Batalkan Transaksi" closes the PIN page and the checkout.
 */
public final class PinOptionClickListener implements DialogInterface.OnClickListener {
    public final PinFragment fragment;
    public final int kind;

    public PinOptionClickListener(PinFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                this.fragment.pinRetryToken = null;
                this.fragment.putStatus(2, "step");
                this.fragment.renderPin();
                return;
            default:
                this.fragment.dismissInternal(false, false);
                if (this.fragment.getActivity() != null) {
                    this.fragment.getActivity().finish();
                }
        }
    }
}
