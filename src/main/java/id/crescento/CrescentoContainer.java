package id.crescento;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Container whose bottom edge is curved outward, as ChipOutlineProvider reads it: g and h are the
 * view's width and height, i the depth of the curve.
 */
public class CrescentoContainer extends RelativeLayout {
    public int g;
    public int h;
    public int i;

    public CrescentoContainer(Context context) {
        super(context);
    }
}
