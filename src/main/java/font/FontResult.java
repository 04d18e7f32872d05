package font;

import android.graphics.Typeface;

/**
 * FontRequestWorker.TypefaceResult (androidx.core): the typeface a font request gave, or the status
 * it failed with. Status 0 is success.
 */
public final class FontResult {
    public Typeface typeface;
    public int status;
}
