// Stand-in for com.google.android.gms.vision.Frame (play-services-vision): one picture for a
// detector. There is no barcode decoder here, so a frame keeps no picture but says which barcodes
// it shows; only a test's own call puts any there (Builder.setBarcodes).
package com.google.android.gms.vision;

import android.graphics.Bitmap;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Frame {
    private final List<Barcode> barcodes;

    private Frame(List<Barcode> barcodes) {
        this.barcodes = barcodes;
    }

    public List<Barcode> getBarcodes() {
        return barcodes;
    }

    public static final class Builder {
        private final List<Barcode> barcodes = new ArrayList<>();

        public Builder setBitmap(Bitmap bitmap) {
            return this;
        }

        public Builder setBarcodes(Barcode... barcodes) {
            this.barcodes.addAll(Arrays.asList(barcodes));
            return this;
        }

        public Frame build() {
            return new Frame(new ArrayList<>(barcodes));
        }
    }
}
