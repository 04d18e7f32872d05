/*
 * Bundles the paint, text direction, break strategy and hyphenation frequency used to lay out
 * text, with value-style equality, so two bundles with the same settings compare equal. It can be
 * built from separate values or copied from a platform PrecomputedText.Params.
 */
package app.text;

import android.graphics.Paint;
import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {
    public final int breakStrategy;
    public final int hyphenationFrequency;
    public final TextPaint textPaint;
    public final TextDirectionHeuristic textDirection;
    public TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic textDirectionHeuristic, int breakStrategy, int hyphenationFrequency) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 29) {
            new PrecomputedText.Params.Builder(textPaint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirectionHeuristic).build();
        }
        this.textPaint = textPaint;
        this.textDirection = textDirectionHeuristic;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof TextLayoutParams)) {
                return false;
            }
            TextLayoutParams textLayoutParams = (TextLayoutParams) obj;
            // The paint is compared attribute by attribute, not by reference: size, scale, skew,
            // letter spacing, font features, flags, elegant height and locales. Floats are
            // compared with !=, so any difference, however small, makes them unequal.
            if (this.breakStrategy != textLayoutParams.breakStrategy || this.hyphenationFrequency != textLayoutParams.hyphenationFrequency || this.textPaint.getTextSize() != textLayoutParams.textPaint.getTextSize() || this.textPaint.getTextScaleX() != textLayoutParams.textPaint.getTextScaleX() || this.textPaint.getTextSkewX() != textLayoutParams.textPaint.getTextSkewX() || this.textPaint.getLetterSpacing() != textLayoutParams.textPaint.getLetterSpacing() || !TextUtils.equals(this.textPaint.getFontFeatureSettings(), textLayoutParams.textPaint.getFontFeatureSettings()) || this.textPaint.getFlags() != textLayoutParams.textPaint.getFlags() || this.textPaint.isElegantTextHeight() != textLayoutParams.textPaint.isElegantTextHeight() || !this.textPaint.getTextLocales().equals(textLayoutParams.textPaint.getTextLocales())) {
                return false;
            }
            // The typeface check handles null: two null typefaces match, but null against a
            // non-null typeface does not.
            if (this.textPaint.getTypeface() == null) {
                if (textLayoutParams.textPaint.getTypeface() != null) {
                    return false;
                }
            } else if (!this.textPaint.getTypeface().equals(textLayoutParams.textPaint.getTypeface())) {
                return false;
            }
            // Direction heuristics are compared by reference, so only the same instance matches.
            if (this.textDirection != textLayoutParams.textDirection) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Every value hashed here is also compared in equals, so equal objects give equal hashes.
        // Font feature settings are compared but not hashed, which can only add collisions.
        return Objects.hash(Float.valueOf(this.textPaint.getTextSize()), Float.valueOf(this.textPaint.getTextScaleX()), Float.valueOf(this.textPaint.getTextSkewX()), Float.valueOf(this.textPaint.getLetterSpacing()), Integer.valueOf(this.textPaint.getFlags()), this.textPaint.getTextLocales(), this.textPaint.getTypeface(), this.textPaint.isElegantTextHeight(), this.textDirection, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency));
    }

    @Override
    public final String toString() {
        // The text leaves out flags and font feature settings, so two unequal objects can print
        // the same.
        StringBuilder sb2 = new StringBuilder("{");
        sb2.append("textSize=" + this.textPaint.getTextSize());
        sb2.append(", textScaleX=" + this.textPaint.getTextScaleX());
        sb2.append(", textSkewX=" + this.textPaint.getTextSkewX());
        int sdkInt = Build.VERSION.SDK_INT;
        sb2.append(", letterSpacing=" + this.textPaint.getLetterSpacing());
        sb2.append(", elegantTextHeight=" + this.textPaint.isElegantTextHeight());
        sb2.append(", textLocale=" + this.textPaint.getTextLocales());
        sb2.append(", typeface=" + this.textPaint.getTypeface());
        // getFontVariationSettings exists only from API 26, so older devices skip this entry.
        if (sdkInt >= 26) {
            sb2.append(", variationSettings=" + this.textPaint.getFontVariationSettings());
        }
        sb2.append(", textDir=" + this.textDirection);
        sb2.append(", breakStrategy=" + this.breakStrategy);
        sb2.append(", hyphenationFrequency=" + this.hyphenationFrequency);
        sb2.append("}");
        return sb2.toString();
    }

    /**
     * Copies the four values straight from the platform object.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }
}
