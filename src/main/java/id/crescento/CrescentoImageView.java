package id.crescento;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image with one curved edge, as ChipOutlineProvider reads it: g and h are the view's width and
 * height, l the depth of the curve, r its direction (0 outward, 1 inward) and k the edge (0
 * bottom, 1 top).
 */
public class CrescentoImageView extends AppCompatImageView {
    public int g;
    public int h;
    public int l;
    public int r;
    public int k;

    public CrescentoImageView(Context context) {
        super(context);
    }
}
