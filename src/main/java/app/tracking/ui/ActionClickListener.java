/*
 * Click handler shared by the tracking dialog's buttons, which picks its action from the int given
 * at construction. A value of 0 dismisses the dialog; any other value copies the fragment's
 * resiNumber to the clipboard as plain text and shows a toast.
 */
package app.tracking.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import toast.ToastUtils;

public final class ActionClickListener implements View.OnClickListener {

    public final int onClick;

    public final TrackingDialogFragment fragment;

    public ActionClickListener(TrackingDialogFragment trackingDialogFragment, int i) {
        this.onClick = i;
        this.fragment = trackingDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.onClick) {
            case 0: {
                this.fragment.dismiss();
                return;
            }
            default: {
                // resiNumber is read at click time, so it holds whatever onCreateView stored from
                // the arguments.
                Context activity = this.fragment.getActivity();
                this.fragment.getActivity();
                ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("nomor resi", this.fragment.resiNumber));
                ToastUtils.create(1, this.fragment.getActivity(), "Nomor resi telah dicopy").show();
            }
        }
    }
}
