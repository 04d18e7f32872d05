/*
 * Margin-aware layout parameters for chip containers. They can be built from a size, from other
 * params or from XML attributes, and each constructor hands its arguments straight to
 * ViewGroup.MarginLayoutParams.
 */
package chip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ChipLayoutParams extends ViewGroup.MarginLayoutParams {
    public ChipLayoutParams(int width, int height) {
        super(width, height);
    }

    public ChipLayoutParams(ViewGroup.LayoutParams p) {
        super(p);
    }

    public ChipLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }
}
