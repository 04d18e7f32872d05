/*
 * Handles the outcome of an asynchronous font load for either a chip or a TextLayoutHelper, chosen
 * by kind. For kind 0, a retrieved font makes the chip set its text again, then lay out and
 * redraw; a failure is ignored. For other kinds, the helper is marked dirty and its weakly held
 * TextLayoutListener, if still alive, is told the layout changed. That happens on failure and when
 * the font arrives asynchronously.
 */
package chip;

import android.graphics.Typeface;

import app.util3.ActivityHelper;

import com.google.android.material.chip.Chip;

import java.lang.ref.WeakReference;

import text.TextLayoutHelper;
import text.TextLayoutListener;

public final class ChipFontCallback extends ActivityHelper {
    /**
     * 0 means target is a Chip; any other value means target is a TextLayoutHelper.
     */
    public final int kind;

    public final Object target;

    public ChipFontCallback(int kind, Object dialog) {
        super(0);
        this.kind = kind;
        this.target = dialog;
    }

    private final void ignoreReason(int reason) {
    }

    @Override // app.util3.ActivityHelper
    public final void onFontRetrievalFailed(int reason) {
        switch(this.kind) {
            case 0:
                break;

            default:
                TextLayoutHelper holder = (TextLayoutHelper) this.target;
                holder.dirty = true;
                // The listener is held weakly and may already be collected. In that case get()
                // returns null and only the dirty flag is set.
                WeakReference<TextLayoutListener> reference = holder.listenerRef;
                TextLayoutListener listener = (TextLayoutListener) reference.get();
                if (listener != null) {
                    listener.onTextLayoutChanged();
                }
                return;
        }
    }

    @Override // app.util3.ActivityHelper
    public final void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        switch (this.kind) {
            case 0:
                Chip chip = (Chip) this.target;
                SelectDialog ch = SelectDialog.of(chip);
                // Setting the text again makes the chip measure it with the new typeface. The text
                // is SelectDialog's own text when drawsText is set, otherwise the chip's current
                // text. requestLayout and invalidate then apply the size and drawing changes. This
                // branch expects SelectDialog.of to return a state for the chip.
                chip.setText ( ch.drawsText ? ch.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // Only a font that arrived asynchronously marks the helper dirty and notifies the
                // listener. A synchronous result does nothing here.
                if (!fontResolvedSynchronously) {
                    TextLayoutHelper holder = (TextLayoutHelper) this.target;
                    holder.dirty = true;
                    WeakReference<TextLayoutListener> reference = holder.listenerRef;
                    TextLayoutListener listener = (TextLayoutListener) reference.get();
                    if (listener != null) {
                        listener.onTextLayoutChanged();
                    }
                    return;
                }
        }

    }

}
