// Stand-in for com.google.android.gms.vision.barcode.BarcodeDetector (play-services-vision). No
// barcode decoder runs here: detect gives the barcodes the frame says it shows (see Frame), of the
// formats asked for (0 is all formats), keyed by their position.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

public class BarcodeDetector extends Detector<Barcode> {
    private final int formats;

    private BarcodeDetector(int formats) {
        this.formats = formats;
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        for (Barcode barcode : frame.getBarcodes()) {
            if (formats == 0 || (barcode.format & formats) != 0) {
                found.append(found.size(), barcode);
            }
        }
        return found;
    }

    public static class Builder {
        private int formats;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
