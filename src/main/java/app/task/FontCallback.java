package app.task;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * ResourcesCompat.FontCallback; a loaded typeface reaches onFontRetrieved both through
 * onTypefaceReady (from a font request) and deliverTypeface (posted to the callback's handler).
 */
public abstract class FontCallback extends ResourcesCompat.FontCallback {

    public void onTypefaceReady(Typeface typeface) {
        onFontRetrieved(typeface);
    }

    public void deliverTypeface(Typeface typeface) {
        onFontRetrieved(typeface);
    }
}
