/*
 * Draws a horizontal row of numbered circles joined by line segments, with an optional caption
 * under each circle. The setters only store state and call invalidate, plus requestLayout when new
 * captions can change the step count. onDraw works out everything else at draw time: the step
 * count from maxStateNumber, and each step's cell from the padded width. A circle is filled in the
 * foreground colour when its step is at or before currentState, or when allStatesCompleted is set.
 */
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of numbered steps joined by a line, with a caption under each (the order status on the
 * transaction detail screen). Steps up to the current one are drawn in the foreground colour;
 * with all states completed every step is.
 */
public class StateProgressBar extends View {

    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private String[] descriptions = new String[0];
    private int maxStateNumber = 5;
    private int currentState = 1;
    private boolean allStatesCompleted;
    private int foregroundColor = Color.parseColor("#4CAF50");
    private int backgroundColor = Color.LTGRAY;
    private int currentDescriptionColor = Color.parseColor("#4CAF50");
    private int descriptionColor = Color.GRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** One caption per step; the number of captions becomes the number of steps. */
    public void setStateDescriptionData(String[] data) {
        descriptions = data == null ? new String[0] : data;
        // A null or empty array keeps the previous step count, so only a non-empty caption list
        // changes it.
        if (descriptions.length > 0) {
            maxStateNumber = descriptions.length;
        }
        requestLayout();
        invalidate();
    }

    public void setCurrentStateNumber(StateNumber number) {
        currentState = number.getValue();
        invalidate();
    }

    public void setAllStatesCompleted(boolean completed) {
        allStatesCompleted = completed;
        invalidate();
    }

    public void setForegroundColor(int color) {
        foregroundColor = color;
        invalidate();
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setCurrentStateDescriptionColor(int color) {
        currentDescriptionColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the circle row plus the captions: 32dp plus 2.5 text sizes. At density 2
        // with 22px text that is 64 + 55 = 119px, before padding.
        int height = Math.round(32 * density + textPaint.getTextSize() * 2.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At least one cell is laid out, so the width is never divided by zero.
        int count = Math.max(1, maxStateNumber);
        // Each step gets an equal share of the padded width. With 300px and 3 steps, a cell is 100
        // and the centres fall at 50, 150 and 250 past the left padding.
        float cell = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / count;
        float radius = 12 * density;
        float cy = getPaddingTop() + radius + 2 * density;
        paint.setStrokeWidth(3 * density);
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2;
            // currentState counts from 1 while i counts from 0, hence i + 1.
            boolean done = allStatesCompleted || i + 1 <= currentState;
            if (i < count - 1) {
                // The segment to the next step takes the colour of that later step. With
                // currentState 2, the segment at i=0 is foreground and the one at i=1 is
                // background.
                boolean lineDone = allStatesCompleted || i + 2 <= currentState;
                paint.setColor(lineDone ? foregroundColor : backgroundColor);
                // The line runs from centre to centre and is drawn before this circle and the next
                // one, so both circles cover its ends.
                canvas.drawLine(cx, cy, cx + cell, cy, paint);
            }
            paint.setColor(done ? foregroundColor : backgroundColor);
            canvas.drawCircle(cx, cy, radius, paint);
            textPaint.setColor(Color.WHITE);
            // Subtracting half of descent plus ascent, where ascent is negative, centres the digit
            // vertically on cy.
            canvas.drawText(String.valueOf(i + 1), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            // Steps past the end of the caption array get no caption.
            if (i < descriptions.length) {
                // Only the current step's caption uses currentDescriptionColor, even when all
                // states are completed.
                textPaint.setColor(i + 1 == currentState ? currentDescriptionColor : descriptionColor);
                canvas.drawText(descriptions[i], cx, cy + radius + textPaint.getTextSize() * 1.5f, textPaint);
            }
        }
    }
}
