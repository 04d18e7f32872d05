package app.ui.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

/**
 * Shared paints, colors and gradient buffers used when drawing shadows.
 */
public final class ShadowPaints {

    // Three-stop gradient: color buffer and fixed stop positions.
    public static final int[] gradientColors = new int[3];
    /**
     * The colors and positions arrays must have the same length for a gradient shader: three here
     * and four below. These buffers are static and mutable, so every instance shares them.
     */
    public static final float[] gradientPositions = {0.0f, 0.5f, 1.0f};

    // Four-stop gradient: color buffer and fixed stop positions (first two stops share 0).
    public static final int[] innerGradientColors = new int[4];
    public static final float[] innerGradientPositions = {0.0f, 0.0f, 0.5f, 1.0f};

    /** Black at alpha 68. */
    public int ambientStartColor = ColorUtils.setAlphaComponent(-16777216, 68);

    /** Black at alpha 20. */
    public int ambientMidColor = ColorUtils.setAlphaComponent(-16777216, 20);

    /** Black at alpha 0. */
    public int ambientEndColor = ColorUtils.setAlphaComponent(-16777216, 0);

    /** Dithered fill paint. */
    public final Paint shadowPaint = new Paint(4);

    /** Paint drawn in {@link #ambientStartColor}. */
    public final Paint fillPaint;

    /** Copy of {@link #shadowPaint}. */
    public final Paint outlinePaint;

    public final Path path = new Path();

    public ShadowPaints() {
        // The copy below is made after this call, so outlinePaint starts with FILL and the same
        // flags. Later changes to shadowPaint are not shared.
        shadowPaint.setStyle(Paint.Style.FILL);
        fillPaint = new Paint();
        // The color is read once, here. Changing ambientStartColor later does not update
        // fillPaint.
        fillPaint.setColor(ambientStartColor);
        outlinePaint = new Paint(shadowPaint);
    }
}
