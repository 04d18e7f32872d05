/*
 * Handles the scanner dialog's two image buttons, chosen by kind. Kind 0, set on the close button,
 * releases the preview's camera source and dismisses the fragment. Any other kind, set on the
 * gallery button, stops the camera and starts image picking, but only while the fragment is
 * visible.
 */
package scanner;

import android.view.View;

import com.google.android.gms.vision.CameraSource;

import id.Scanner.plugin.CameraSourcePreview;

public final class ScannerClickListener implements View.OnClickListener {

    public final int kind;

    public final ScannerFragment scanner;

    public ScannerClickListener(ScannerFragment scanner, int type) {
        this.kind = type;
        this.scanner = scanner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ScannerFragment scanner = this.scanner;
                // Releases the preview's camera source and clears it so it is not released twice,
                // then calls dismiss().
                if (scanner.cameraSource != null) {
                    CameraSourcePreview cameraSourcePreview = scanner.preview;
                    CameraSource cameraSource = cameraSourcePreview.cameraSource;
                    if (cameraSource != null) {
                        cameraSource.release();
                        cameraSourcePreview.cameraSource = null;
                    }
                }
                scanner.dismiss();

                break;

            default:
                ScannerFragment scanner2 = this.scanner;
                // An invisible fragment ignores the click entirely.
                if (scanner2.isVisible()) {
                    CameraSource cameraSource2 = scanner2.preview.cameraSource;
                    if (cameraSource2 != null) {
                        // stop, unlike release, keeps the source, and startCamera hands it to the
                        // preview again from onStart.
                        cameraSource2.stop();
                    }
                    // pickImage may request storage permission first instead of opening the picker
                    // right away.
                    scanner2.pickImage();
                    break;
                }
        }
    }
}
