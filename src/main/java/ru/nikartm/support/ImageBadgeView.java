/*
 * Draws a red circle with a white bold count over the icon's normal image. Both setters store
 * their value and call invalidate, so onDraw repaints with the new state. Each setter returns the
 * view, so calls can be chained.
 */
package ru.nikartm.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Icon with a count badge in its top right corner (cart, chat and notification buttons). The
 * badge shows while it is visible and the value is above 0; values above 99 show as "99+".
 */
public class ImageBadgeView extends AppCompatImageView {

    private int badgeValue;
    private boolean badgeVisible = true;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageBadgeView(Context context) {
        this(context, null);
    }

    public ImageBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        // Scaling 10 by scaledDensity makes the badge text follow the user's font size setting.
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public ImageBadgeView setBadgeValue(int value) {
        badgeValue = value;
        invalidate();
        return this;
    }

    public ImageBadgeView visibleBadge(boolean visible) {
        badgeVisible = visible;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!badgeVisible || badgeValue <= 0) {
            return;
        }
        String text = badgeValue > 99 ? "99+" : String.valueOf(badgeValue);
        // The radius is the larger of two values. With a 30 px text size and text 20 px wide, 10 +
        // 9 = 19 loses to 24, so short counts keep a fixed circle and only wide text such as "99+"
        // enlarges it.
        float radius = Math.max(textPaint.getTextSize() * 0.8f, textPaint.measureText(text) / 2 + textPaint.getTextSize() * 0.3f);
        // The centre sits one radius in from the right and top edges, so the circle touches both.
        float cx = getWidth() - radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline and
        // centres the text vertically on cy.
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
