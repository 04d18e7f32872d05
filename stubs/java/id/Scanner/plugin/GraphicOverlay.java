// Stand-in for the overlay view of Google's Vision barcode sample (GraphicOverlay), which draws the
// tracked barcodes over the camera picture; with no camera picture here it draws nothing.
package id.Scanner.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GraphicOverlay extends View {

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
