/*
 * Gives the mobile vision MultiProcessor a fresh tracker and overlay graphic for each barcode it
 * starts following. The tracker adds the graphic when the barcode appears, refreshes its value on
 * each update, takes it off while the barcode is lost, and removes it for good when tracking ends.
 */
package tracking;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import id.Scanner.plugin.GraphicOverlay;

/**
 * Makes one tracker per barcode the camera finds; while the barcode stays in view its value is
 * drawn on the overlay.
 */
public final class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    /**
     * Read when create builds each graphic, and read again by the tracker on every callback, so it
     * must be set before detection starts.
     */
    public GraphicOverlay overlay;

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        final BarcodeGraphic graphic = new BarcodeGraphic(overlay);
        return new Tracker<Barcode>() {
            // Set by onMissing so that the next update puts the graphic back on the overlay once,
            // then clears itself.
            private boolean missing;

            @Override
            public void onNewItem(int id, Barcode item) {
                graphic.barcode = item;
                overlay.add(graphic);
            }

            @Override
            public void onUpdate(Detector.Detections<Barcode> detections, Barcode item) {
                graphic.barcode = item;
                if (missing) {
                    overlay.add(graphic);
                    missing = false;
                }
                // Requests a redraw even right after re-adding, so the latest value is drawn.
                graphic.postInvalidate();
            }

            @Override
            public void onMissing(Detector.Detections<Barcode> detections) {
                missing = true;
                overlay.remove(graphic);
            }

            @Override
            public void onDone() {
                // onDone can follow onMissing, in which case remove is called for a graphic
                // already taken off.
                overlay.remove(graphic);
            }
        };
    }

    /** The value of one tracked barcode, drawn near the top of the preview. */
    static final class BarcodeGraphic extends GraphicOverlay.Graphic {
        Barcode barcode;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BarcodeGraphic(GraphicOverlay overlay) {
            super(overlay);
            paint.setColor(Color.GREEN);
            paint.setTextSize(36f);
        }

        @Override
        public void draw(Canvas canvas) {
            if (barcode != null && barcode.displayValue != null) {
                // Draws at a fixed point 24 by 64 from the canvas origin rather than at the
                // barcode's bounds, so values of several tracked barcodes land on the same spot.
                canvas.drawText(barcode.displayValue, 24f, 64f, paint);
            }
        }
    }
}
