/*
 * Gives the image viewer's close and save buttons one click handler, where the int mode chosen in
 * ImageViewerFragment.onCreateView picks the action.
 */
package app.checkout3;

import android.view.View;

/**
 * Mode 0 calls dismiss(); any other mode saves the displayed image.
 */
public final class ImageViewerClickListener implements View.OnClickListener {
    public final int mode;
    public final ImageViewerFragment fragment;

    public ImageViewerClickListener(final ImageViewerFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        switch (this.mode) {
            default: {
                // saveImage reports success or failure with its own toasts, so nothing comes back
                // here.
                this.fragment.saveImage();
                return;
            }
            case 0: {
                this.fragment.dismiss();
                return;
            }
        }
    }
}
