/*
 * Receives live camera detections and settles on one barcode value, using the scanner's shared
 * detectedValues list. Early readings fill the list. Once it holds more than three, the next frame
 * with a detection compares all entries with the first. If they agree, a DispatchRunnable with
 * that value is posted to the UI thread. Otherwise a ScannerRunnable hint is posted and the list
 * is emptied to start over.
 */
package scanner;

import app.core.DispatchRunnable;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;

import java.util.ArrayList;
import java.util.Iterator;

public final class BarcodeResultProcessor implements Detector.Processor {
    public final ScannerFragment scanner;

    public BarcodeResultProcessor(ScannerFragment scanner) {
        this.scanner = scanner;
    }

    @Override // com.google.android.gms.vision.Detector.Processor
    public final void receiveDetections(Detector.Detections detections) {

        SparseArray<Barcode> detectedItems = detections.getDetectedItems();
        int size = detectedItems.size();
        // Frames with no detections neither add to the list nor check it.
        if (size != 0) {
            // Collect a few readings and accept the value only when all of them agree
            if (scanner.detectedValues.size() > 3) {
                // When the scanner is not visible, the list is kept as it is and nothing is
                // posted.
                if (!scanner.isVisible()) {
                    return;
                }
                boolean isEquals = true;
                ArrayList<String> arrayList = scanner.detectedValues;
                String str = arrayList.get(0);
                Iterator<String> items = arrayList.iterator();
                while (true) {
                    if (!items.hasNext()) {
                        break;
                    } else if (!items.next().equals(str)) {
                        isEquals = false;
                        break;
                    }
                }
                if (isEquals) {
                    // The list is not cleared here, so each later frame with a detection posts the
                    // same value again while the scanner stays visible.
                    scanner.getActivity().runOnUiThread(new DispatchRunnable(scanner, str, 21, false));
                } else {
                    scanner.getActivity().runOnUiThread(new ScannerRunnable(this.scanner, 1));
                    arrayList.clear();
                }
            } else {
                ArrayList<String> arrayList2 = scanner.detectedValues;
                // Only the first barcode in the frame's SparseArray is recorded.
                arrayList2.add(((Barcode) detectedItems.valueAt(0)).displayValue);
            }
        }
    }

    @Override // com.google.android.gms.vision.Detector.Processor
    public final void release() {
    }


}
