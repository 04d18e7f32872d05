// Stand-in for com.google.android.gms.vision.Frame (play-services-vision): one picture for a
// detector. There is no barcode decoder here, so a frame also says which barcodes it shows; only a
// test's own call puts any there (Builder.setBarcodes).
package com.google.android.gms.vision;

import android.graphics.Bitmap;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Frame {
    private final Bitmap bitmap;
    private final List<Barcode> barcodes;

    private Frame(Bitmap bitmap, List<Barcode> barcodes) {
        this.bitmap = bitmap;
        this.barcodes = barcodes;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public List<Barcode> getBarcodes() {
        return barcodes;
    }

    public static final class Builder {
        private Bitmap bitmap;
        private final List<Barcode> barcodes = new ArrayList<>();

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setBarcodes(Barcode... barcodes) {
            this.barcodes.addAll(Arrays.asList(barcodes));
            return this;
        }

        public Frame build() {
            return new Frame(bitmap, new ArrayList<>(barcodes));
        }
    }
}
