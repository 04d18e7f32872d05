package androidx.emoji2.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * TypefaceEmojiSpan (emoji2) under its obfuscated name, made from a v_2: sizes and draws through
 * emoji2's TypefaceEmojiSpan for the rasterizer's metadata.
 */
public final class w_2 extends ReplacementSpan {
    public final TypefaceEmojiSpan span;

    public w_2(v_2 rasterizer) {
        this.span = new TypefaceEmojiSpan(rasterizer.a);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return span.getSize(paint, text, start, end, fm);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        span.draw(canvas, text, start, end, x, top, y, bottom, paint);
    }
}
