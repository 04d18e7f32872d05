// Stand-in for the receipt-to-bitmap builder the print dialog uses (a ReceiptBuilder-style library):
// it lays text, pictures, spaces and dividers out line by line on a white receipt 1200 px wide and
// draws them into a Bitmap (getBitmap), which the app saves and shows as the receipt picture.
package printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public final class ReceiptPrinter {
    private static final int WIDTH = 1200;
    private static final int MARGIN = 20;

    private static final int START = 0;
    private static final int TEXT = 1;
    private static final int LINE = 2;
    private static final int SPACE = 3;
    private static final int DIVIDER = 4;
    private static final int IMAGE = 5;

    /** One step of the receipt, with the text settings in force when it was added. */
    private static final class Op {
        final int kind;
        final String text;
        final float size;
        final Paint.Align align;
        final int height;
        final Bitmap image;

        Op(int kind, String text, float size, Paint.Align align, int height, Bitmap image) {
            this.kind = kind;
            this.text = text;
            this.size = size;
            this.align = align;
            this.height = height;
            this.image = image;
        }
    }

    private final List<Op> ops = new ArrayList<>();
    private float textSize = 40f;
    private Paint.Align align = Paint.Align.LEFT;

    /** Drops everything added so far and the text settings. */
    public void reset() {
        ops.clear();
        textSize = 40f;
        align = Paint.Align.LEFT;
    }

    /** Begins the receipt at its top. */
    public void start() {
        ops.add(new Op(START, null, textSize, align, 0, null));
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setAlign(Paint.Align align) {
        this.align = align;
    }

    /** Text on the current line, which stays open. */
    public void writeText(String text) {
        addText(text, false);
    }

    /** Text on the current line; with newLine the next text starts on a new line. */
    public void addText(String text, boolean newLine) {
        ops.add(new Op(TEXT, text == null ? "" : text, textSize, align, 0, null));
        if (newLine) {
            newLine();
        }
    }

    public void newLine() {
        ops.add(new Op(LINE, null, textSize, align, 0, null));
    }

    /** A blank vertical space of this many pixels. */
    public void addSpace(int height) {
        ops.add(new Op(SPACE, null, textSize, align, height, null));
    }

    public void drawDivider() {
        ops.add(new Op(DIVIDER, null, textSize, align, 0, null));
    }

    /** A picture, scaled down to the receipt's width when wider. */
    public void drawImage(Bitmap image) {
        ops.add(new Op(IMAGE, null, textSize, align, 0, image));
    }

    public Bitmap getBitmap() {
        int height = (int) Math.ceil(layout(null)) + MARGIN;
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        layout(canvas);
        return bitmap;
    }

    /** Walks the operations, drawing on the canvas when there is one; returns the height used. */
    private float layout(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        float y = MARGIN;
        float lineHeight = 0f;
        for (Op op : ops) {
            if (op.kind == START) {
                y = MARGIN;
                lineHeight = 0f;
            } else if (op.kind == TEXT) {
                paint.setTextSize(op.size);
                paint.setTextAlign(op.align);
                if (canvas != null) {
                    canvas.drawText(op.text, xFor(op.align), y + op.size, paint);
                }
                lineHeight = Math.max(lineHeight, op.size * 1.2f);
            } else if (op.kind == LINE) {
                y += lineHeight > 0f ? lineHeight : op.size * 1.2f;
                lineHeight = 0f;
            } else if (op.kind == SPACE) {
                y += op.height;
            } else if (op.kind == DIVIDER) {
                if (canvas != null) {
                    paint.setStrokeWidth(2f);
                    canvas.drawLine(MARGIN, y + 1f, WIDTH - MARGIN, y + 1f, paint);
                }
                lineHeight = Math.max(lineHeight, 2f);
            } else if (op.kind == IMAGE) {
                int width = Math.min(op.image.getWidth(), WIDTH - 2 * MARGIN);
                int height = Math.round((float) op.image.getHeight() * width / op.image.getWidth());
                if (canvas != null) {
                    float left = op.align == Paint.Align.CENTER ? (WIDTH - width) / 2f
                            : op.align == Paint.Align.RIGHT ? WIDTH - MARGIN - width : MARGIN;
                    canvas.drawBitmap(Bitmap.createScaledBitmap(op.image, width, height, true), left, y, null);
                }
                y += height;
            }
        }
        return y + lineHeight;
    }

    private static float xFor(Paint.Align align) {
        if (align == Paint.Align.CENTER) {
            return WIDTH / 2f;
        }
        return align == Paint.Align.RIGHT ? WIDTH - MARGIN : MARGIN;
    }
}
