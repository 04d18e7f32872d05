/*
 * Reports an exception as an error toast on an ImageViewerActivity, which it reaches through the
 * holder's target; that target must be an ImageLoadCallback. Mode 0 and every other mode run the
 * same steps, so mode does not change what is shown.
 */
package app.checkout3;

import co.zalnevex.AKUN.CHAT.ImageViewerActivity;

import app.core.DispatchRunnable;
import app.pagedata.ImageLoadCallback;
import app.toast.ToastUtils;

public final class ErrorDialogRunnable implements Runnable {
    public final DispatchRunnable holder;
    public final Exception error;
    public final int mode;

    public ErrorDialogRunnable(DispatchRunnable dispatchRunnable, Exception exc, int i) {
        this.mode = i;
        this.holder = dispatchRunnable;
        this.error = exc;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                DispatchRunnable emittableRunnable0 = this.holder;
                Exception ex0 = this.error;

                // Both casts throw ClassCastException if target is not an ImageLoadCallback or its
                // activity is not an ImageViewerActivity; the toast text is the exception's
                // toString, which normally holds the class name and message.
                ImageLoadCallback callback0 = (ImageLoadCallback) emittableRunnable0.target;

                ImageViewerActivity a0 = ((ImageViewerActivity) callback0.activity);

                ToastUtils
                        .errorToast(1, a0, ex0.toString())
                        .show();

                return;
            default:
                DispatchRunnable emittableRunnable1 = this.holder;
                Exception ex1 = this.error;

                ImageLoadCallback callback1 = (ImageLoadCallback) emittableRunnable1.target;

                ImageViewerActivity a1 = ((ImageViewerActivity) callback1.activity);
                ToastUtils
                        .errorToast(1, a1, ex1.toString())
                        .show();

        }
    }
}
