// Stand-in for the tracker factory of Google's Vision barcode sample (BarcodeTrackerFactory): one
// tracker per barcode seen by the camera; the sample's trackers draw on the overlay, which has
// nothing to draw on here, so they only follow the barcode.
package tracking;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import id.Scanner.plugin.GraphicOverlay;

public final class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    public GraphicOverlay overlay;

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        return new Tracker<>();
    }
}
