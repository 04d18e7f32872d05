package font;

import android.graphics.Typeface;

/**
 * FontRequestWorker.TypefaceResult (androidx.core): the typeface a font request gave, or the status
 * it failed with. Status 0 is success.
 */
public final class FontResult {
    public final Typeface typeface;
    public final int status;

    public FontResult(int status) {
        this.typeface = null;
        this.status = status;
    }

    public FontResult(Typeface typeface) {
        this.typeface = typeface;
        this.status = 0;
    }
}
