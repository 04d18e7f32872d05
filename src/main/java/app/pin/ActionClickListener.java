/*
 * Handles the positive button of the confirmation alerts that OptionItemClickListener builds for
 * PinOptionsFragment. The action code set at construction chooses the effect. Codes 0 and 1 turn
 * the fingerprint lock off or on through AppHelper and confirm with a toast. Every other code
 * shows a loading indicator and posts a reset_pin request. The owner's target is cast to
 * PinOptionsFragment, so this only works for owners whose target is that fragment.
 */
package app.pin;

import android.content.DialogInterface;

import app.callback.CallbackDispatcher;
import app.checkout3.FileUploader;
import app.toast.ToastUtils;
import app.util3.AppHelper;
import co.zalnevex.R;

import java.util.HashMap;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final OptionItemClickListener owner;
    public ActionClickListener(OptionItemClickListener owner, int action) {
        this.action = action;
        this.owner = owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The pressed button index `which` is ignored; only the action code decides what happens.
        switch (action) {
            case 0:
                PinOptionsFragment fingerprintoff = (PinOptionsFragment) owner.target;
                AppHelper.setFingerprintEnabled(fingerprintoff.getActivity(), false);
                ToastUtils.makeSuccess(1, fingerprintoff.getActivity(), "Fingerprint telah dimatikan").show();
                break;
            case 1:
                PinOptionsFragment fingerprinton = (PinOptionsFragment) owner.target;
                AppHelper.setFingerprintEnabled(fingerprinton.getActivity(), true);
                ToastUtils.makeSuccess(1, fingerprinton.getActivity(), "Fingerprint telah diaktifkan").show();
                break;
            default:
                PinOptionsFragment des = (PinOptionsFragment) owner.target;
                AppHelper.showLoading(des.getActivity());
                HashMap send = new HashMap();
                send.put("url",des.getString(R.string.base_url_v2) + "akun/pin/reset_pin.php");
                new FileUploader(des.getActivity(), send, 1, new CallbackDispatcher(4, this));
        }
    }
}
