package text;

import java.lang.ref.WeakReference;

/**
 * Material's TextDrawableHelper as its font callback (chip.ChipFontCallback) uses it: whether the
 * text width must be measured again, and the delegate to tell.
 */
public final class TextLayoutHelper {
    public WeakReference<TextLayoutListener> listenerRef;
    public boolean dirty = true;
}
