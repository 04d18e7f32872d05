// Stand-in for the camera preview view of Google's Vision barcode sample (CameraSourcePreview): it
// would show the camera picture; there is no camera here, so it only starts the CameraSource
// stand-in when a start was requested.
package id.Scanner.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

public class CameraSourcePreview extends FrameLayout {
    public CameraSource cameraSource;
    public GraphicOverlay overlay;
    public boolean startRequested;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startIfReady() throws IOException {
        if (startRequested && cameraSource != null) {
            cameraSource.start(null);
            startRequested = false;
        }
    }
}
