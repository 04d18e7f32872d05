/*
 * Hosts a full-size SurfaceView and starts the camera source into it only once three things hold:
 * a start was requested, the surface exists and a camera source is set. Both the surface callback
 * and outside callers go through startIfReady. Whichever of the request and the surface arrives
 * last triggers the start. startRequested is cleared after each attempt that passes the check, so
 * one request starts the camera once.
 */
package id.Scanner.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * The scanner's camera preview: a SurfaceView that the camera source draws into. The source is
 * started once both a start was requested (startRequested) and the surface exists.
 */
public class CameraSourcePreview extends FrameLayout {

    public final SurfaceView surfaceView;
    public CameraSource cameraSource;
    public GraphicOverlay overlay;
    public boolean startRequested;
    public boolean surfaceAvailable;

    public CameraSourcePreview(Context context) {
        this(context, null);
    }

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Set before startIfReady so its check sees the new surface; surfaceDestroyed
                // clears it again, so a later request waits for a fresh surface.
                surfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException e) {
                    Log.e("CameraSourcePreview", "Could not start camera source.", e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceAvailable = false;
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Starts the camera source into the surface when both are ready; the caller handles an I/O failure. */
    public void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable && cameraSource != null) {
            try {
                cameraSource.start(surfaceView.getHolder());
                if (overlay != null) {
                    overlay.clear();
                }
            } catch (SecurityException e) {
                Log.e("CameraSourcePreview", "Could not start camera source.", e);
                // A SecurityException, such as missing camera permission, releases the source and
                // drops it, so later calls skip the start until a new cameraSource is assigned.
                cameraSource.release();
                cameraSource = null;
            }
            // Reached after success or a SecurityException; an IOException from start leaves the
            // method earlier, so startRequested stays true and the next surfaceCreated tries
            // again.
            startRequested = false;
        }
    }
}
