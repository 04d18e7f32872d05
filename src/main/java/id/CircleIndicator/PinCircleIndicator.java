/*
 * Shows PIN progress as a row of six outlined circles, filling the first ones for the digits typed
 * so far. setupCircles creates the circle views and must run before setFilledCount has anything to
 * draw. setFilledCount redraws every circle each time it is called.
 */
package id.CircleIndicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The six circles above the PIN keypad; one more is filled for each digit typed.
 */
public class PinCircleIndicator extends LinearLayout {

    /**
     * The number of circles that setupCircles creates.
     */
    public static final int PIN_LENGTH = 6;

    private final int color = Color.DKGRAY;

    public PinCircleIndicator(Context context) {
        this(context, null);
    }

    public PinCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Creates the six empty circles. */
    public void setupCircles() {
        removeAllViews();
        // The size is 14dp rounded to pixels, with half of that as each circle's side margin.
        int size = Math.round(14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PIN_LENGTH; i++) {
            View circle = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(circle, params);
        }
        resetCircles();
    }

    /** Fills the first count circles and empties the rest. */
    public void setFilledCount(int count) {
        // Each circle keeps a 2dp outline whether filled or not, so empty circles stay visible.
        int stroke = Math.round(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setStroke(stroke, color);
            // A count of 3 fills circles 0 to 2; a count of 0 or less fills none, and 6 or more
            // fills all.
            circle.setColor(i < count ? color : Color.TRANSPARENT);
            getChildAt(i).setBackground(circle);
        }
    }

    public void resetCircles() {
        setFilledCount(0);
    }
}
