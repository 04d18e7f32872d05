// Stand-in for com.google.android.gms.vision.barcode.Barcode (play-services-vision): a barcode's
// format and value.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public final int format;
    public final String displayValue;

    public Barcode(int format, String value) {
        this.format = format;
        this.displayValue = value;
    }
}
