package chip;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

import java.lang.reflect.Method;

/**
 * Material's ChipDrawable as the copies of Chip's inner classes in this package read it: the
 * close icon and whether it shows, whether the drawable draws the text itself, the text, and the
 * outline. Also the close icon's touch bounds and the empty bounds Chip gives other ids.
 */
public final class SelectDialog {
    public static final Rect EMPTY_BOUNDS = new Rect();

    public final ChipDrawable drawable;
    public final Drawable closeIcon;
    public final boolean closeIconVisible;
    public final boolean drawsText;
    public final CharSequence text;

    private SelectDialog(ChipDrawable drawable) {
        this.drawable = drawable;
        this.closeIcon = drawable.getCloseIcon();
        this.closeIconVisible = drawable.isCloseIconVisible();
        this.drawsText = shouldDrawText(drawable);
        this.text = drawable.getText();
    }

    /** The chip's drawable, or null when it has none. */
    public static SelectDialog of(Chip chip) {
        Drawable drawable = chip.getChipDrawable();
        return drawable instanceof ChipDrawable ? new SelectDialog((ChipDrawable) drawable) : null;
    }

    public void getOutline(Outline outline) {
        drawable.getOutline(outline);
    }

    /** Where a touch hits the close icon; empty when the chip has none. */
    public static Rect closeIconBounds(Chip chip) {
        RectF bounds = new RectF();
        SelectDialog state = of(chip);
        if (state != null && state.closeIcon != null) {
            state.drawable.getCloseIconTouchBounds(bounds);
        }
        return new Rect((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
    }

    /** ChipDrawable keeps this flag package-private; a Chip turns it off, as its TextView draws the text. */
    private static boolean shouldDrawText(ChipDrawable drawable) {
        try {
            Method method = ChipDrawable.class.getDeclaredMethod("shouldDrawText");
            method.setAccessible(true);
            return (Boolean) method.invoke(drawable);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
