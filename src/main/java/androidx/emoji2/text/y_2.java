/*
 * Wraps a Spannable so that reads pass straight through, while the first setSpan or removeSpan
 * call decides once whether the wrapped text must be swapped for a mutable copy. Every later call
 * uses whichever delegate that step left.
 */
package androidx.emoji2.text;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * UnprecomputeTextOnModificationSpannable (emoji2) under its obfuscated name: hands every call on to
 * the Spannable it wraps; before the first change, a PrecomputedText is swapped for a
 * SpannableString copy, since PrecomputedText does not take every span.
 */
public final class y_2 implements Spannable {
    private Spannable delegate;
    /**
     * Set true on the first write whatever the delegate was, so the copy check runs at most once.
     */
    private boolean safeToWrite = false;

    public y_2(Spannable delegate) {
        this.delegate = delegate;
    }

    private void ensureSafeWrites() {
        Spannable old = delegate;
        // The SDK check guards the instanceof, since PrecomputedText exists only from API 28. On
        // older devices, or for any other Spannable, the delegate is kept as is.
        if (!safeToWrite && Build.VERSION.SDK_INT >= 28 && old instanceof PrecomputedText) {
            // From here on, reads and writes go to the copy, not the text passed in.
            delegate = new SpannableString(old);
        }
        safeToWrite = true;
    }

    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        // Runs before the write so the span lands on the copy rather than on the PrecomputedText.
        ensureSafeWrites();
        delegate.setSpan(what, start, end, flags);
    }

    @Override
    public void removeSpan(Object what) {
        ensureSafeWrites();
        delegate.removeSpan(what);
    }

    @Override
    public <T> T[] getSpans(int start, int end, Class<T> type) {
        // Reads never trigger the swap, so before the first write they see the original text.
        return delegate.getSpans(start, end, type);
    }

    @Override
    public int getSpanStart(Object tag) {
        return delegate.getSpanStart(tag);
    }

    @Override
    public int getSpanEnd(Object tag) {
        return delegate.getSpanEnd(tag);
    }

    @Override
    public int getSpanFlags(Object tag) {
        return delegate.getSpanFlags(tag);
    }

    @Override
    public int nextSpanTransition(int start, int limit, Class type) {
        return delegate.nextSpanTransition(start, limit, type);
    }

    @Override
    public int length() {
        return delegate.length();
    }

    @Override
    public char charAt(int index) {
        return delegate.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return delegate.subSequence(start, end);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
